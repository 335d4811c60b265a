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

	LocationStep2ComponentCallback(LocationStep2SaveClickListener paramSaveClickListener,
			Handler paramHandler,
			String paramString, Component paramComponent, ComponentType paramComponentType,
			PendingRequestCounter paramPendingRequestCounter) {
		super(paramHandler, paramString, null);
		this.parent = paramSaveClickListener;
		this.component = paramComponent;
		this.type = paramComponentType;
		this.counter = paramPendingRequestCounter;
	}

	@Override
	public final void onSuccess() {
		// The local type is updated only after the server accepts it.
		this.component.setType(this.type);
		PoDeviceNewLocationNameSettingStep2Activity.finishRequest(this.parent.activity, this.counter);
	}

	@Override
	public final void onFailure(int paramInt) {
		Log.e(this.parent.activity.logTag, "requestChangeTargetType Error");
		this.parent.activity.contentLayout.setVisibility(View.GONE);
		// Failures are counted as done too, so the counter can still complete.
		PoDeviceNewLocationNameSettingStep2Activity.finishRequest(this.parent.activity, this.counter);
	}
}
