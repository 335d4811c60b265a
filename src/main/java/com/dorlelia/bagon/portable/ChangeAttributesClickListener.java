/*
 * Click handler on the component settings screen that sends a name and type change for one
 * component. It looks up the device by deviceId through the activity's service and the component
 * by componentId, then calls changeAttributes with the nameInput text, the device's description
 * and selectedType, and a ChangeAttributesCallback that finishes the activity or hides the
 * overlay.
 */
package com.dorlelia.bagon.portable;

import android.os.Handler;
import android.view.View;

import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.Device;

final class ChangeAttributesClickListener implements View.OnClickListener {
	final PoDeviceComponentSettingActivity activity;

	ChangeAttributesClickListener(PoDeviceComponentSettingActivity activity) {
		super();
		
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// When hasText is false the click is ignored and no request is sent.
		if (activity.hasText == true){
			// The overlay is shown before the request, and ChangeAttributesCallback hides it on
			// both success and failure.
			activity.overlay.setVisibility(View.VISIBLE);
			
			try {
				Device deviceCatalog = activity.service.getDevice(activity.deviceId);
				Component dev = deviceCatalog.findComponent(activity.componentId);
				
				// new Handler() binds to the looper of the thread running onClick, which is the UI
				// thread for click events.
				ChangeAttributesCallback callback = new ChangeAttributesCallback(this, new Handler(), "requestChangeAttributes component", dev);
				dev.changeAttributes(activity.nameInput.getText().toString(), deviceCatalog.getDescription(), 
						activity.selectedType, callback);
			} catch (NullPointerException e) {
				// A null device or component from the lookups ends up here and is reported with
				// showError.
				activity.showError();
			}
		}	
	}	
}
