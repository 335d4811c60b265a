/*
 * Handler that reacts only to message code 101 by making its temperature sensor view refresh from
 * the device. Other codes are ignored.
 */
package com.dorlelia.bagon.customview;

import android.os.Handler;
import android.os.Message;

final class TemperatureSensorHandler extends Handler {
    final TemperatureSensorView sensorView;

    TemperatureSensorHandler(TemperatureSensorView sensorView) {
        this.sensorView = sensorView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                sensorView.refreshFromDevice();
                break;
        }
    }
}
