/*
 * Touch listener that swaps the right icon between the pressed and normal images of the current
 * button type, giving press feedback.
 */
package com.dorlelia.bagon.customview;

import android.view.MotionEvent;
import android.view.View;

final class TitlebarIconPressTouchListener implements View.OnTouchListener {
    TitlebarIconPressTouchListener(TitlebarLayout titlebar) {
        this.titlebar = titlebar;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // A hidden or gone icon gets no image swap, and the event passes on.
        if (titlebar.rightIcon.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The pressed image is set on DOWN and the normal one on UP. Other actions leave the image
        // as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                titlebar.rightIcon.setImageResource(titlebar.buttonType.getPressedIconResId());
                break;
            case MotionEvent.ACTION_UP:
                titlebar.rightIcon.setImageResource(titlebar.buttonType.getIconResId());
                break;
        }
        // Returning false never consumes the event, so the icon's click listener still fires.
        return false;
    }

    final TitlebarLayout titlebar;
}
