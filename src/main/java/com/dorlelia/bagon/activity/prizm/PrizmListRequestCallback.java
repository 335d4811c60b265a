/*
 * Task callback for opening a hub from the list; its tag is the HubService being opened. Unless
 * firstLaunch is set, each outcome clears pending timer message 100 and hides the progress
 * overlay. Completion sends an incompletely set-up hub to the name, description and location
 * screen or else posts the timeout runnable, cancel asks for reauthentication, and error opens the
 * error screen under request code 21.
 */
package com.dorlelia.bagon.activity.prizm;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class PrizmListRequestCallback
		extends
			Task {
	PrizmListRequestCallback(PrizmListActivity activity,
			TaskManager requestHelper, Object tag) {
		super(requestHelper, tag);
		this.activity = activity;
	}

	final PrizmListActivity activity;

	@Override
	public final void onComplete() {
		if (activity.firstLaunch)
			return;
		activity.timerHandler.removeMessages(100);
		activity.progressOverlay.setVisibility(View.GONE);
		// Nothing is launched unless the activity is resumed.
		if (!activity.resumed)
			return;
		HubService device = (HubService) getTag();
		// Setup counts as incomplete when name or email is empty or no location is set.
		if (device.getName().isEmpty() || device.getEmail().isEmpty() || device.getLocation() == null) {
			Intent intent = new Intent(new Intent(
					"com.dorlelia.bagon.intent.action.NameDescLocationActivity"));
			intent.putExtra("serial", device.getSerial());
			activity.startActivity(intent);
		} else {
			activity.uiHandler.post(activity.timeoutRunnable);
		}
	}

	@Override
	public final void onCancel() {
		activity.progressOverlay.setVisibility(View.GONE);
		if (activity.firstLaunch)
			return;
		activity.timerHandler.removeMessages(100);
		activity.progressOverlay.setVisibility(View.GONE);
		HubService device = (HubService) getTag();
		activity.requestReauth(device);
	}

	@Override
	public final void onError(String error) {
		activity.progressOverlay.setVisibility(View.GONE);
		if (activity.firstLaunch)
			return;
		activity.timerHandler.removeMessages(100);
		activity.progressOverlay.setVisibility(View.GONE);
		if (!activity.resumed)
			return;
		Intent intent = new Intent(activity, PrizmListErrorMsgActivity.class);
		intent.putExtra("errorstate", "disabled");
		activity.startActivityForResult(intent, 21);
	}
}
