/*
 * Callback that walks the owner's sorted device map one device at a time. Argument 0 is the outer
 * Callback and argument 1 is the device just handled; success and error both move to the next
 * device.
 */
package com.dorlelia.haf.core;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

import java.util.Map;

final class NextDeviceCallback extends Callback {
    final DeviceManager owner;

    NextDeviceCallback(DeviceManager owner, Handler handler, String name,
            Object[] args) {
        super(handler, name, args);
        this.owner = owner;
    }

    private void processNext() {
        Device current = (Device) getArg(1);
        // higherEntry returns the next larger id, so with ids 3, 7 and 9 and current 7 it yields
        // 9; after 9 it yields null and all devices are pushed.
        Map.Entry next = owner.devices.higherEntry(current.getId());
        if (next == null) {
            owner.pushAllDevices((Callback) getArg(0));
        } else {
            owner.fetchDevice((Callback) getArg(0), (Device) next.getValue());
        }
    }

    @Override
    public final void onSuccess() {
        processNext();
    }

    @Override
    public final void onError(int i) {
        processNext();
    }
}
