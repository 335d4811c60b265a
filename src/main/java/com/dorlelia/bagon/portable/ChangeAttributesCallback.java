/*
 * Receives the result of a component attribute change sent by ChangeAttributesClickListener. On
 * success it copies the nameInput text and selectedType onto the component, hides the overlay,
 * returns RESULT_OK with the activity's intent and closes the activity. On failure it logs the
 * error and only hides the overlay, so the activity stays open for another try.
 */
package com.dorlelia.bagon.portable;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.startup.Callback;

final class ChangeAttributesCallback extends Callback {
	final ChangeAttributesClickListener parent;
	final Component device;
	
	ChangeAttributesCallback(ChangeAttributesClickListener parent, Handler callbackHandler, String description, Component device) {
		super(callbackHandler, description, null);
		
		this.parent = parent;
		this.device = device;
	}
	
	@Override
	public void onSuccess() {
		// The name is read from the field again when the callback runs rather than passed in, so
		// the stored name is whatever the field holds at that moment.
		device.setName(parent.activity.nameInput.getText().toString());
		device.setType(parent.activity.selectedType);
		parent.activity.overlay.setVisibility(View.GONE);
		parent.activity.setResult(Activity.RESULT_OK, parent.activity.intent);
		parent.activity.finish();
	}

	@Override
	public void onFailure(int errorCode) {
		Log.e(parent.activity.logTag, "requestChangeAttributes Error");
		parent.activity.overlay.setVisibility(View.GONE);
	}
}
