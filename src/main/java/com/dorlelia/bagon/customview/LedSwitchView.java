/*
 * Draws a switch as a centered text label above a rounded color bar, both sized from the inherited
 * switch width, height and scale. An LED color of 0 means unset and grays out both parts.
 * Otherwise the on flag picks the label and the bar shows the color given to setColor, which also
 * redraws.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dorlelia.bagon.ResourceIds.StringIds;

public class LedSwitchView extends SwitchView {

    public LedSwitchView(Context context) {
        super(context);
    }

    public LedSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LedSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean on;
    private int ledColor;

    public final void setColor(int color) {
        ledColor = color;
        invalidate();

    }

    @Override
    public final void release() {
    }

    // True while no LED color is set.
    private boolean init() {
        return ledColor == 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize * scale);
        paint.setTypeface(regularFont);

        if (init()) {
            paint.setColor(grayColor);
        } else {
            paint.setColor(activeColor);
        }

        // With no color the off label shows; with a color, on shows the blink label and off shows
        // the on label.
        if (init()) {
            canvas.drawText(context.getResources().getString(StringIds.led_off), switchWidth * scale / 2, switchHeight
                    * scale / 2, paint);
        } else if (on) {
            canvas.drawText(context.getResources().getString(StringIds.led_blink), switchWidth * scale / 2, switchHeight
                    * scale / 2, paint);
        } else {
            canvas.drawText(context.getResources().getString(StringIds.led_on), switchWidth * scale / 2, switchHeight
                    * scale / 2, paint);
        }

        RectF rect = new RectF();
        // The bar fills the lower part of the view from height/1.7 down, so at height 100 and
        // scale 1 it spans y 58.8 to 100.
        rect.set(0, switchHeight * scale / 1.7f, switchWidth * scale, switchHeight * scale);
        if (init()) {
            paint.setColor(grayColor);
        } else {
            // Adding 0xFF000000 makes a 24-bit RGB value opaque.
            paint.setColor(ledColor + 0xFF000000);
        }
        canvas.drawRoundRect(rect, (int) (7 * scale), (int) (7 * scale), paint);
    }

}
