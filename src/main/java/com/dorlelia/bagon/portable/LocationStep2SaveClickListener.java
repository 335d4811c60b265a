/*
 * Saves step 2 once every slot has a type and a device is loaded. It shows the content layout and
 * creates one PendingRequestCounter shared by all requests. It then sends a type-change request
 * per slot, checks the scene association, and finally sends the name and location change for the
 * device.
 */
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
			PoDeviceNewLocationNameSettingStep2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Saves only when isEverySlotTyped returns true and a device is loaded.
		if ((this.activity.isEverySlotTyped()) && (this.activity.device != null)) {
			// beginUpdate is called before any request is issued.
			this.activity.beginUpdate();

			this.activity.contentLayout.setVisibility(View.VISIBLE);

			final PendingRequestCounter counter = new PendingRequestCounter(
					this.activity, this.activity.device);

			Iterator<View> iterator = this.activity.slotViews.iterator();

			while (iterator.hasNext()) {
				View slotView = iterator.next();
				// The count rises before the request goes out, so a callback that finishes it is
				// matched by an earlier increment.
				counter.addPending();
				// Each slot view's tag must hold its Component, and its slotTypeText label must
				// name a ComponentType.
				final Component component = (Component) slotView.getTag();
				final ComponentType componentType = ComponentType
						.fromTypeName(((TextView) slotView
								.findViewById(R.id.slotTypeText)).getText().toString());
				component.changeTargetType(componentType,
						new LocationStep2ComponentCallback(this, new Handler(),
								"requestChangeTargetType component", component,
								componentType, counter));
			}
			// Marking the counter finished only after the loop keeps isComplete false while slots
			// are still being issued; with three slots, pending is 3 at this point.
			counter.markFinished();
			PoDeviceNewLocationNameSettingStep2Activity.checkSceneAssociation(this.activity, counter);
			// The device attributes use a separate callback that is not counted; name and location
			// come from the step-1 extras held by the activity.
			this.activity.device.changeAttributes(this.activity.name,
					this.activity.location, new LocationStep2AttributesCallback(this,
							new Handler(), "requestChangeAttributes device"));
		}
	}
}
