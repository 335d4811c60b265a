/*
 * Shows a fixed shortcut icon and title on a one-cell tile, scaled from the measured width against
 * TileLayout.cellSize and highlighted while pressed.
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

import com.dorlelia.bagon.ResourceIds;

public class ShortcutTile extends Tile {
    private ImageView iconView;
    /**
     * It is final and every constructor sets it to -1, so it is -1 for every instance.
     */
    private final int shortcutId;
    /**
     * 48 by 51 design units, the same size onMeasure gives the icon.
     */
    private static final Rect iconRect = new Rect(70, 55, 118, 106);

    public ShortcutTile(Context context) {
        super(context);
        this.shortcutId = -1;
        this.initViews();
    }

    public ShortcutTile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortcutTile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.shortcutId = -1;
        this.initViews();
    }

    private void initViews() {
        this.iconView = new ImageView(this.getContext());
        this.iconView.setImageResource(ResourceIds.DrawableIds.shortcut_icon);
        this.addView(this.iconView);
        this.setBackgroundColor(Color.parseColor("#444444"));
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.scale == 0.0F) {
            // Fixed at the first measure. A width of twice cellSize gives scale 2, a 96 by 102 px
            // icon, and icon bounds from (140, 110) to (236, 212).
            this.scale = MeasureSpec.getSize(widthMeasureSpec) / TileLayout.cellSize;
        }

        this.iconView.measure(MeasureSpec.makeMeasureSpec((int)(48.0F * this.scale), MeasureSpec.EXACTLY),
                         MeasureSpec.makeMeasureSpec((int)(51.0F * this.scale), MeasureSpec.EXACTLY));
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        this.iconView.layout((int)(iconRect.left * this.scale), (int)(iconRect.top * this.scale),
                             (int)(iconRect.right * this.scale), (int)(iconRect.bottom * this.scale));
    }

    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(this.regularFont);
        paint.setColor(Color.WHITE);
        paint.setTextSize(this.textSize * this.scale);
        paint.setTextAlign(Paint.Align.CENTER);
        // Centred at x 95 design units with its baseline at 140, using Tile's textSize.
        canvas.drawText(context.getResources().getString(ResourceIds.StringIds.shortcut_title),
                95.0F * this.scale, 140.0F * this.scale, paint);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Pressing shows #6e6e6e, and release or cancel restores #444444; the event then goes on
        // to Tile's gesture handling.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.setBackgroundColor(Color.parseColor("#444444"));
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.setBackgroundColor(Color.parseColor("#444444"));
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.setBackgroundColor(Color.parseColor("#6e6e6e"));
        }

        return super.onTouchEvent(event);
    }
}
