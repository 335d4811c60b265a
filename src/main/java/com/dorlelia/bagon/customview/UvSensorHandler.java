/*
 * Handler that reacts only to message code 101 by refreshing the UV sensor view's values. Other
 * codes are ignored.
 */
package com.dorlelia.bagon.customview;

import android.os.Handler;
import android.os.Message;

final class UvSensorHandler extends Handler {
    final UvSensorView sensorView;

    UvSensorHandler(UvSensorView sensorView) {
        this.sensorView = sensorView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                sensorView.refreshValues();
                break;
        }
    }
}
