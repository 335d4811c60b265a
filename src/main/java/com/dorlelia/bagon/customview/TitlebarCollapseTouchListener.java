/*
 * Touch listener that collapses the titlebar's more panel on any touch action. It consumes the
 * event by returning true, so the touched view gets none of it.
 */
package com.dorlelia.bagon.customview;

import android.view.MotionEvent;
import android.view.View;

final class TitlebarCollapseTouchListener implements View.OnTouchListener {
    TitlebarCollapseTouchListener(TitlebarLayout titlebar) {
        this.titlebar = titlebar;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        titlebar.setMoreVisible(false);
        return true;
    }

    final TitlebarLayout titlebar;
}
