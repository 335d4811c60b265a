/*
 * Reports one component's type-change request back to the step-2 save flow. On success the new
 * type is applied to the local component. On failure the error is logged and the content layout
 * hidden. Both outcomes then call finishRequest with the shared counter.
 */
package com.dorlelia.bagon.portable;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.startup.Callback;

final class LocationStep2ComponentCallback extends Callback {
	final LocationStep2SaveClickListener parent;
	final Component component;
	final ComponentType type;
	final PendingRequestCounter counter;

	LocationStep2ComponentCallback(LocationStep2SaveClickListener parent,
			Handler handler,
			String tag, Component component, ComponentType type,
			PendingRequestCounter counter) {
		super(handler, tag, null);
		this.parent = parent;
		this.component = component;
		this.type = type;
		this.counter = counter;
	}

	@Override
	public final void onSuccess() {
		// The local type is changed only after the request succeeds.
		this.component.setType(this.type);
		PoDeviceNewLocationNameSettingStep2Activity.finishRequest(this.parent.activity, this.counter);
	}

	@Override
	public final void onFailure(int code) {
		Log.e(this.parent.activity.logTag, "requestChangeTargetType Error");
		this.parent.activity.contentLayout.setVisibility(View.GONE);
		// finishRequest runs on failure too, so each issued request is reported exactly once and
		// the counter's pending count can still return to zero.
		PoDeviceNewLocationNameSettingStep2Activity.finishRequest(this.parent.activity, this.counter);
	}
}
