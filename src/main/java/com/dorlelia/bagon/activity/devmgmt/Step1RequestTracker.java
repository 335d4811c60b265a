/*
 * Holds the step 1 activity, the device being edited, a completion flag and a pending request
 * count. The count starts at zero, and markComplete sets the flag.
 */
package com.dorlelia.bagon.activity.devmgmt;

import com.dorlelia.bagon.device.DeviceManager;

final class Step1RequestTracker {
    private final DeviceManager device;
    final DeviceNewLocationNameSettingStep1Activity activity;
    private boolean complete;
    private int pendingCount;

    public Step1RequestTracker(final DeviceNewLocationNameSettingStep1Activity activity,
            final DeviceManager device) {
        this.activity = activity;
        this.complete = false;
        this.pendingCount = 0;
        this.device = device;
    }

    public final void markComplete() {
        this.complete = true;
    }
}
