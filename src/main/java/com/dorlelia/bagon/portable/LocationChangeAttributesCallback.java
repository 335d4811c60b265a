/*
 * Receives the result of the device attribute change started by LocationSaveClickListener. On
 * success it copies the entered name and location into the local device object, tells the service
 * the device changed, and posts the activity's pending task. On error it logs and hides the
 * content layout.
 */
package com.dorlelia.bagon.portable;

import android.os.Handler;
import android.util.Log;
import com.dorlelia.haf.startup.Callback;
import android.view.View;

final class LocationChangeAttributesCallback extends Callback {
    final LocationSaveClickListener outer;

    LocationChangeAttributesCallback(LocationSaveClickListener locationSaveClickListener, Handler handler, String name) {
        super(handler, name, null);
        outer = locationSaveClickListener;
    }

    @Override
    public final void onSuccess() {
        outer.activity.device.setNameAndDescription(outer.activity.nameInput.getText().toString(), outer.activity.locationInput.getText().toString());
        outer.activity.service.notifyDeviceChanged(outer.activity.device);
        // Removing the task first means it is queued only once, even if it was already posted.
        outer.activity.handler.removeCallbacks(outer.activity.pendingTask);
        outer.activity.handler.post(outer.activity.pendingTask);
    }

    @Override
    public final void onError(int errorCode) {
        Log.e(outer.activity.logTag, "requestChangeAttributes Error");
        outer.activity.contentLayout.setVisibility(View.INVISIBLE);
    }
}
