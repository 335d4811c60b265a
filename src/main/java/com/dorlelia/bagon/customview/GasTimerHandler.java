/*
 * Calls updateViews on its gas timer row for message codes 101 and 1011 and ignores every other
 * code; it runs on the looper of the thread that created it.
 */
package com.dorlelia.bagon.customview;

import android.os.Handler;
import android.os.Message;

final class GasTimerHandler extends Handler {
    final GasTimerListItemView view;

    GasTimerHandler(GasTimerListItemView gasTimerListItemView) {
        this.view = gasTimerListItemView;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 101:
            case 1011:
                this.view.updateViews();
                break;
            default:
                break;
        }
    }
}
