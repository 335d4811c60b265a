/*
 * Calls updateViews on its motion sensor view only for message code 101; every other code, 1011
 * included, is ignored.
 */
package com.dorlelia.bagon.customview;

import android.os.Handler;
import android.os.Message;

final class HsmMotionHandler extends Handler {
    final HsmMotionSensorView view;

    HsmMotionHandler(HsmMotionSensorView hsmMotionSensorView) {
        this.view = hsmMotionSensorView;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 101) {
            this.view.updateViews();
        }
    }
}
