/*
 * Applies a button-style option as soon as it is clicked. The ButtonParam captured at construction
 * supplies the key and the button value sent to the device manager.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

import com.dorlelia.bagon.device.ButtonParam;

final class OptionChangeClickListener implements View.OnClickListener {
    /**
     * The option this listener writes; it is set once in the constructor.
     */
    final ButtonParam setting;
    final DeviceOptionActivity activity;

    OptionChangeClickListener(final DeviceOptionActivity activity, final ButtonParam setting) {
        this.activity = activity;
        this.setting = setting;
    }

    @Override
    public final void onClick(final View view) {
        // The overlay is shown before the request and is removed by OptionChangeCallback.
        this.activity.getOverlayLayout().setVisibility(View.VISIBLE);
        this.activity.deviceManager.setConfigParam(this.setting.getKey(),
                this.setting.getButtonValue(),
                new OptionChangeCallback(this, this.activity.serviceConnector));
    }
}
