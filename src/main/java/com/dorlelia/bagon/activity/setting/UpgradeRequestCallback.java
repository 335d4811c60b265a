/*
 * Handles the result of a firmware upgrade request started from the confirm screen. Completion
 * goes back to the top screen, and cancellation hides the overlay, finishes the upgrade and
 * closes. An error hides the overlay, opens the error screen and closes.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.dorlelia.bagon.TopActivity;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

class UpgradeRequestCallback extends Task {
	
	private final UpgradeConfirmClickListener listener;

	UpgradeRequestCallback(UpgradeConfirmClickListener listener, TaskManager taskManager) {
		super(taskManager, null);
		this.listener = listener;
	}
	
	@Override
	public void onComplete() {
		Intent intent = new Intent (listener.activity, TopActivity.class);
		intent.putExtra("from", "upgrade");
		// CLEAR_TOP with SINGLE_TOP reuses a running TopActivity and removes the screens above it,
		// so the upgrade screens leave the back stack; the from extra is set to upgrade.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		listener.activity.startActivity(intent);
	}
	
	@Override
	public void onCancel() {
		// clear text spinner
		listener.activity.overlayLayout.setVisibility(View.GONE);
		listener.activity.finishUpgrade();
		listener.activity.finish();
	}
	
	@Override
	public void onError(String message) {
		Log.e("UpgradeConfirmActivity", "requestUpgrade onError: " + message);
		// clear text spinner
		listener.activity.overlayLayout.setVisibility(View.GONE);
		// go to prizm error activity
		Intent intent = new Intent(listener.activity, PrizmErrorMsgActivity.class);
		intent.putExtra("errorstate", "upgrade_error");
		listener.activity.startActivity(intent);
		// Closing the confirm screen means going back from the error screen does not return to it.
		listener.activity.finish();	
	}
}
