/*
 * Picks the next step when the test camera screen's request completes. It reads the coordinator's
 * IPCAM components, adds a test camera when there are none, and otherwise starts streaming. Errors
 * are ignored.
 */
package com.dorlelia.bagon;

import java.util.ArrayList;

import com.dorlelia.bagon.api.DeviceType;
import com.dorlelia.bagon.device2.CameraComponent;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class IpCamListCallback extends Task{
	final TestIpCamActivity activity;

    IpCamListCallback(final TestIpCamActivity activity, final TaskManager taskManager, final Object o) {
        super(taskManager, o);
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        final ArrayList<CameraComponent> list = this.activity.coordinator.getComponentsOfType(DeviceType.IPCAM);
        // An empty list leads to addTestIpCam. Otherwise only the component at index 0 is
        // streamed, and any others are left alone.
        if (list.size() <= 0) {
            this.activity.addTestIpCam();
        }
        else {
            this.activity.startStream(list.get(0));
        }
    }

    @Override
    public final void onError(final String s) {
    }
}
