/*
 * A text view that, when fit is on, shrinks its font after each draw until the text fits the view
 * width.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class FitTextView extends TextView {

    boolean fit = false;

    public FitTextView(Context context) {
        super(context);
    }

    public FitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setFit(Boolean fit) {
        this.fit = fit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.fit) {
            // Each step lowers the size by 2 px and re-measures with the paint that setTextSize
            // updated. It stops once the text fits or the size is below 8, for example 13 → 11 → 9
            // → 7. With a width of 0 before layout, any non-empty text shrinks below 8.
            while (true) {
                float textWidth = this.getPaint().measureText(getText().toString());
                int viewWidth = this.getWidth();
                float textSize = this.getTextSize();

                if (textWidth > viewWidth && textSize >= 8) {
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 2);
                } else {
                    break;
                }
            }
        }
    }
}
