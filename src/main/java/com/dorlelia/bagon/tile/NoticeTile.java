/*
 * Draws a square grey tile with an icon, a fixed "Notice" label and a large count, and darkens the
 * background while pressed. Sizes are design units scaled by a factor fixed at the first measure.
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

public class NoticeTile extends Tile {

    /**
     * Icon rectangle in design units, 78 by 61, the same size passed to measure.
     */
    private static final Rect bounds = new Rect(55, 45, 133, 106);

    /**
     * A negative count is drawn as two dashes, and -1 is the starting value.
     */
    private int count = -1;
    private ImageView icon;

    public NoticeTile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two-argument constructor delegates here, so the icon and background are set up once on
     * either path.
     */
    public NoticeTile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // add icon
        icon = new ImageView(getContext());
        icon.setImageResource(DrawableIds.noticeIcon);
        addView(icon);

        setBackgroundColor(Color.rgb(75, 75, 75));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The factor is set only while it is still zero, from the measured width divided by the
        // cell size.
        if (scale == 0) {
            int wid = MeasureSpec.getSize(widthMeasureSpec);
            scale = wid / TileLayout.cellSize;
        }

        // measure icon
        icon.measure(MeasureSpec.makeMeasureSpec((int) (78 * scale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (61 * scale), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        icon.layout((int) (bounds.left * scale), (int) (bounds.top * scale), (int) (bounds.right * scale), (int) (bounds.bottom * scale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Set fonts
        paint.setTypeface(lightFont);
        paint.setColor(Color.WHITE);

        // The label sits at x 15 with its baseline at 170. The count sits at x 120 with its
        // baseline at 160 and is left aligned, Paint's default, so wider numbers grow to the
        // right.
        paint.setTextSize(22 * scale);
        canvas.drawText("Notice", 15 * scale, 170 * scale, paint);
        paint.setTextSize(75 * scale);
        if (count < 0) {
            canvas.drawText("--", 120 * scale, 160 * scale, paint);
        } else {
            canvas.drawText("" + count, 120 * scale, 160 * scale, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The base grey #4b4b4b is the same colour as rgb(75, 75, 75) in the constructor.
        // ACTION_DOWN darkens it and ACTION_UP or ACTION_CANCEL restores it.
        if (ev.getAction() == MotionEvent.ACTION_CANCEL)
            setBackgroundColor(Color.parseColor("#4b4b4b"));
        if (ev.getAction() == MotionEvent.ACTION_UP)
            setBackgroundColor(Color.parseColor("#4b4b4b"));
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            setBackgroundColor(Color.parseColor("#2c2d2d"));
        return super.onTouchEvent(ev);
    }
}
