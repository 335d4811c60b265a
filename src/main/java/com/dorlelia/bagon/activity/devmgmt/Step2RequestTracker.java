/*
 * Counts the component updates issued during a step 2 submit. beginRequest and endRequest move a
 * pending counter, markComplete flags that issuing has finished, and isComplete is true only when
 * the flag is set and the counter is back to zero.
 */
package com.dorlelia.bagon.activity.devmgmt;

import com.dorlelia.bagon.device.DeviceManager;

final class Step2RequestTracker {
    private final DeviceManager device;
    final DeviceNewLocationNameSettingStep2Activity activity;
    private boolean complete;
    private int pendingCount;

    public Step2RequestTracker(final DeviceNewLocationNameSettingStep2Activity activity,
            final DeviceManager device) {
        this.activity = activity;
        this.complete = false;
        this.pendingCount = 0;
        this.device = device;
    }

    public final DeviceManager getDevice() {
        return this.device;
    }

    public final void markComplete() {
        this.complete = true;
    }

    public final void beginRequest() {
        ++this.pendingCount;
    }

    /**
     * The counter is not clamped, so an endRequest with no matching beginRequest leaves it
     * negative and isComplete false.
     */
    public final void endRequest() {
        --this.pendingCount;
    }

    public final boolean isComplete() {
        return this.complete && this.pendingCount == 0;
    }
}
