/*
 * Handler that reacts only to message code 101 by refreshing its humidity sensor view. Messages
 * with any other code are ignored.
 */
package com.dorlelia.bagon.customview;

import android.os.Handler;
import android.os.Message;

final class RelativeHumiditySensorHandler extends Handler {
    final RelativeHumiditySensorView sensorView;

    RelativeHumiditySensorHandler(RelativeHumiditySensorView sensorView) {
        this.sensorView = sensorView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                sensorView.refresh();
                break;
        }
    }
}
