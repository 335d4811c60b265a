/*
 * Touch listener that swaps the right icon to the button type's pressed image on DOWN and back to
 * its normal image on UP.
 */
package com.dorlelia.bagon.customview;

import android.view.MotionEvent;
import android.view.View;

final class TitlebarModeTouchListener implements View.OnTouchListener {
    TitlebarModeTouchListener(TitlebarLayout titlebar) {
        this.titlebar = titlebar;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Unlike the icon-press listener, this does not check the icon's visibility first.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                titlebar.rightIcon.setImageResource(titlebar.buttonType.getPressedIconResId());
                break;
            case MotionEvent.ACTION_UP:
                titlebar.rightIcon.setImageResource(titlebar.buttonType.getIconResId());
                break;
        }
        // The event is left unconsumed so clicks still reach the view.
        return false;
    }

    final TitlebarLayout titlebar;
}
