/*
 * Draws a checkable button as a filled circle, a two-stroke V mark and a centered label, all
 * placed from a 240 by 70 design grid multiplied by the inherited scale. A lit flag, changed by
 * setLit or toggle, picks every color and triggers a redraw. The LED color set through setLedColor
 * fills the circle only while lit and nonzero.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dorlelia.bagon.ResourceIds.StringIds;

public class LedBlinkChkBtnView extends CircleBtnView {

    public LedBlinkChkBtnView(Context context) {
        super(context);
    }

    public LedBlinkChkBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LedBlinkChkBtnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean lit;
    private int ledColor;

    /**
     * Added to a 24-bit RGB value to make it opaque, for example 0x00FF0000 plus 0xFF000000 gives
     * 0xFFFF0000.
     */
    private final int colorBlack = 0xFF000000;
    private final int colorDisabledGray = Color.parseColor("#999999");
    private final int colorStrokeGray = Color.parseColor("#777777");
    private final int colorTextGray = Color.parseColor("#b3b3b3");
    private final int colorWhite = 0xFFFFFFFF;

    private final float designWidth = 240;
    private final float designHeight = 70;

    private final float labelTextSize = 40;
    private final float strokeWidth = 5;
    private final float circleRadius = 18;
    private final float textOffsetX = 20;
    private final float textOffsetY = 20;
    private final float iconHeight = 70;

    /**
     * Stores the color without calling invalidate, so the change appears at the next draw; a value
     * of 0 counts as no color and keeps the circle gray.
     */
    public final void setLedColor(int color) {
        ledColor = color;

    }

    @Override
    public final void release() {
        // Nothing to release.
    }

    // Returns whether the LED is lit.
    public final boolean isLit() {
        return lit;

    }

    public final void setLit(boolean lit) {
        this.lit = lit;
        invalidate();
    }

    public final void toggle() {
        lit = !lit;
        invalidate();
    };

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero color is treated as unset, so the circle stays gray even while lit.
        if (lit && ledColor != 0) {
            paint.setColor(ledColor + colorBlack);
        } else {
            paint.setColor(colorDisabledGray);
        }
        // The circle sits left of the middle: at scale 1 its center is x = 240/2 - 70 = 50, y =
        // 70/2 = 35, with radius 18.
        canvas.drawCircle(scale * designWidth / 2 - (int) (scale * iconHeight), scale * iconHeight / 2,
                (int) (circleRadius * scale), paint);

        if (lit) {
            paint.setColor(colorBlack);
        } else {
            paint.setColor(colorStrokeGray);
        }

        paint.setStrokeWidth((int) (strokeWidth * scale));

        // Two strokes whose lower ends nearly meet form a V; at scale 1 they run from (49, 41) to
        // (40, 33) and from (47, 41) to (60, 29), each offset truncated to whole pixels on its
        // own.
        canvas.drawLine(scale * designWidth / 2 - (int) (71 * scale), scale * iconHeight / 2 + (int) (6 * scale),
                scale * designWidth / 2 - (int) (80 * scale), scale * iconHeight / 2 + (int) (-2 * scale), paint);
        canvas.drawLine(scale * designWidth / 2 - (int) (73 * scale), scale * iconHeight / 2 + (int) (6 * scale),
                scale * designWidth / 2 - (int) (60 * scale), scale * iconHeight / 2 + (int) (-6 * scale), paint);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize((int) (labelTextSize * scale));
        paint.setTypeface(regularTypeface);
        if (lit) {
            paint.setColor(colorWhite);
        } else {
            paint.setColor(colorTextGray);
        }
        // Center-aligned at x = 120 + 20 = 140 with baseline y = 70 - 20 = 50 at scale 1, the
        // label sits to the right of the circle.
        canvas.drawText(context.getResources().getString(StringIds.led_blink),
                scale * designWidth / 2 + (int) (scale * textOffsetX), scale * iconHeight - (int) (scale * textOffsetY),
                paint);
    }

}
