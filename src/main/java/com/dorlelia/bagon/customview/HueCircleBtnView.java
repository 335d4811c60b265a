/*
 * Draws a filled circle whose colour and alpha are set together through setColorAndAlpha, using
 * the paint, centre and radius fields inherited from CircleBtnView.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class HueCircleBtnView extends CircleBtnView {

    private int alpha;

    public HueCircleBtnView(Context context) {
        super(context);
        this.context = context;
    }

    public HueCircleBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HueCircleBtnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public final void setColorAndAlpha(int color, int alpha) {
        this.fillColor = color;
        this.alpha = alpha;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(this.fillColor);
        // setAlpha runs after setColor, so alpha replaces the colour's own alpha. Until
        // setColorAndAlpha is called, alpha is 0 and the circle is fully transparent.
        paint.setAlpha(this.alpha);
        canvas.drawCircle(this.center, this.center, this.radius, paint);
    }

    @Override
    public final void release() {}
}
