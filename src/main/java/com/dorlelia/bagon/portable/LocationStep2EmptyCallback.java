/*
 * Callback for step 2 whose success and failure handlers both do nothing; it only forwards handler
 * and tag to Callback.
 */
package com.dorlelia.bagon.portable;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class LocationStep2EmptyCallback extends Callback {
	final PoDeviceNewLocationNameSettingStep2Activity activity;

	LocationStep2EmptyCallback(PoDeviceNewLocationNameSettingStep2Activity activity,
			Handler handler, String tag) {
		super(handler, tag, null);
		this.activity = activity;
	}

	@Override
	public final void onSuccess() {
	}

	@Override
	public final void onFailure(int code) {
	}
}
