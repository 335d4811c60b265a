/*
 * Hides the light view's overlay for every message, whatever its code, then calls updateView only
 * for codes 101 and 1011, so other codes just clear the overlay.
 */
package com.dorlelia.bagon.customview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HueLightHandler extends Handler {
    final HueLightView view;

    HueLightHandler(HueLightView hueLightView) {
        this.view = hueLightView;
    }

    @Override
    public final void handleMessage(Message message) {
        this.view.overlay.setVisibility(View.GONE);
        switch (message.what) {
            case 101:
            case 1011:
                this.view.updateView();
                break;
            default:
                break;
        }
    }
}
