/*
 * Handles the outcome of a request to delete one device on the delete screen. On success the
 * service forgets the device and its row is hidden. On failure the row stays and only the bars and
 * the loading overlay are cleared.
 */
package com.dorlelia.bagon.portable;

import android.os.Handler;
import android.view.View;

import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.startup.Callback;

final class DeviceDeleteCallback extends Callback {
	final PoDeviceMgmtDeleteActivity activity;
	final Device device;
	final View view;

	DeviceDeleteCallback(PoDeviceMgmtDeleteActivity activity, Handler handler,
			String tag, Device device, View view) {
		super(handler, tag, null);
		this.activity = activity;
		this.device = device;
		this.view = view;
	}

	@Override
	public final void onSuccess() {
		String str = this.activity.logTag;
		this.activity.service.forgetNode(this.device);
		// The loading overlay is hidden on both outcomes, so the screen stays usable whichever way
		// the request ends.
		this.activity.loadingOverlay.setVisibility(View.GONE);
		this.view.setVisibility(View.GONE);
	}

	@Override
	public final void onFailure(int code) {
		String str = this.activity.logTag;
		this.activity.hideAllBars();
		this.activity.loadingOverlay.setVisibility(View.GONE);
	}
}
