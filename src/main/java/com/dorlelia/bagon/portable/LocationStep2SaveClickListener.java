package com.dorlelia.bagon.portable;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;

import java.util.Iterator;

final class LocationStep2SaveClickListener implements View.OnClickListener {
	final PoDeviceNewLocationNameSettingStep2Activity activity;

	LocationStep2SaveClickListener(
			PoDeviceNewLocationNameSettingStep2Activity paramNewLocationNameSettingStep2Activity) {
		this.activity = paramNewLocationNameSettingStep2Activity;
	}

	@Override
	public final void onClick(View paramView) {
		// Saves only when isEverySlotTyped returns true and a device is loaded.
		if ((this.activity.isEverySlotTyped()) && (this.activity.device != null)) {
			this.activity.beginUpdate();

			this.activity.contentLayout.setVisibility(View.VISIBLE);

			// Tracks the per-slot type-change requests so completion is detected once all have
			// returned.
			final PendingRequestCounter localPendingRequestCounter = new PendingRequestCounter(
					this.activity, this.activity.device);

			Iterator<View> localIterator = this.activity.slotViews.iterator();

			while (localIterator.hasNext()) {
				View localView = (View) localIterator.next();
				// Counted before the request is sent, so a quick reply can't bring the count to
				// zero early.
				localPendingRequestCounter.addPending();
				final Component localComponent = (Component) localView.getTag();
				// The type is read from the slot's label text; each slot's tag must hold its
				// Component.
				final ComponentType localComponentType = ComponentType
						.fromTypeName(((TextView) localView
								.findViewById(R.id.slotTypeText)).getText().toString());
				localComponent.changeTargetType(localComponentType,
						new LocationStep2ComponentCallback(this, new Handler(),
								"requestChangeTargetType component", localComponent,
								localComponentType, localPendingRequestCounter));
			}
			// Marked finished only after every request is out; before this the counter can't
			// report complete.
			localPendingRequestCounter.markFinished();
			PoDeviceNewLocationNameSettingStep2Activity.checkSceneAssociation(this.activity, localPendingRequestCounter);
			// Attributes are saved in parallel and don't wait for the component requests.
			this.activity.device.changeAttributes(this.activity.name,
					this.activity.location, new LocationStep2AttributesCallback(this,
							new Handler(), "requestChangeAttributes device"));
		}
	}
}
