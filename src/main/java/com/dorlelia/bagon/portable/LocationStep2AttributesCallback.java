/*
 * Finishes the device rename in step 2 once the attribute request returns. On success it updates
 * the local device, notifies the service, and leaves for device management. On failure it logs and
 * hides the content layout.
 */
package com.dorlelia.bagon.portable;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.dorlelia.haf.startup.Callback;

final class LocationStep2AttributesCallback extends Callback {
	final LocationStep2SaveClickListener parent;

	LocationStep2AttributesCallback(LocationStep2SaveClickListener parent,
			Handler handler,
			String tag) {
		super(handler, tag, null);
		this.parent = parent;
	}

	@Override
	public final void onSuccess() {
		// The local device takes the new name and location only after the request succeeds, so a
		// failed save leaves the cached values as they were.
		this.parent.activity.device.setNameAndDescription(this.parent.activity.name,
				this.parent.activity.location);
		this.parent.activity.service.notifyDeviceChanged(this.parent.activity.device);
		PoDeviceNewLocationNameSettingStep2Activity.returnToDeviceManagement(this.parent.activity);
	}

	@Override
	public final void onFailure(int code) {
		// contentLayout is the layout the save listener made visible before sending requests.
		Log.e(this.parent.activity.logTag, "requestChangeAttributes Error");
		// On failure returnToDeviceManagement is not called, so the flow does not move on.
		this.parent.activity.contentLayout.setVisibility(View.GONE);
	}
}
