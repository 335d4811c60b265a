/*
 * Draws a fixed square tile holding a scaled icon, a centred title string and a grey background
 * that lightens while pressed. Every size is in design units multiplied by a scale taken from the
 * first measured width, so a measure pass must run before layout or drawing can place anything.
 */
package com.dorlelia.bagon.tile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dorlelia.bagon.res.DrawableIds;
import com.dorlelia.bagon.res.StringIds;

public class EventsSceneTile extends Tile {

    /**
     * Icon rectangle in design units. Its 48 by 51 size is the same size the icon is given in
     * onMeasure.
     */
    private final static Rect bounds = new Rect(70, 55, 118, 106);

    private ImageView image;

    public EventsSceneTile(Context context) {
        super(context);
        initViews();
    }

    public EventsSceneTile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EventsSceneTile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Both constructor paths end here, so the icon child exists before the first measure pass.
     */
    private void initViews() {
        image = new ImageView(getContext());
        image.setImageResource(DrawableIds.eventsSceneIcon);
        addView(image);

        setBackgroundColor(Color.parseColor("#444444"));
    }

    public static void preload() {
        // Intentionally empty.
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The scale is set only while it is still zero, so later width changes keep the first
        // factor. For example, a width of 400 with a cell size of 200 gives 2.
        if (scale == 0) {
            int wid = MeasureSpec.getSize(widthMeasureSpec);
            scale = wid / TileLayout.cellSize;
        }

        image.measure(
                MeasureSpec.makeMeasureSpec((int) (48 * scale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (51 * scale), MeasureSpec.EXACTLY)
        );
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Places the icon at its design rectangle times the scale; at scale 2 it spans 140,110 to
        // 236,212. The position arguments passed to the tile are not used.
        image.layout(
                (int) (bounds.left * scale),
                (int) (bounds.top * scale),
                (int) (bounds.right * scale),
                (int) (bounds.bottom * scale)
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setTypeface(regularFont);
        paint.setColor(Color.WHITE);

        // The title is centred on x = 95 design units with its baseline at 140, below the icon.
        paint.setTextSize(textSize * scale);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(context.getResources().getString(StringIds.eventsSceneTitle), 95 * scale, 140 * scale, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ACTION_DOWN lightens the background and ACTION_UP or ACTION_CANCEL restores the base
        // grey. Every event is still passed on to the superclass afterwards.
        if (ev.getAction() == MotionEvent.ACTION_CANCEL)
            setBackgroundColor(Color.parseColor("#444444"));
        if (ev.getAction() == MotionEvent.ACTION_UP)
            setBackgroundColor(Color.parseColor("#444444"));
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            setBackgroundColor(Color.parseColor("#6e6e6e"));
        return super.onTouchEvent(ev);
    }
}
