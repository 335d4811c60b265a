package com.dorlelia.bagon.portable;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.device.listener.ConnectionCallback;

/**
 * The inclusion and exclusion screens: each keeps the hub's coordinator in its mode while it is
 * open, arming the mode again every 10 seconds, and shows how it goes on its status text.
 */
abstract class PoModeActivity extends PortableActivity implements ConnectionCallback {

	InclusionController controller;
	Handler handler;
	TextView statusText;
	private final Runnable repeatTask = newRepeatTask();

	abstract Runnable newRepeatTask();

	/** Shows the layout, its status text saying the waiting text. */
	final void showStatus(int layout, int statusId, int waiting) {
		handler = new Handler();
		View rootView = LayoutInflater.from(this).inflate(layout, null);
		showContent(rootView, MenuCategory.DEVICE_MANAGEMENT, true);
		statusText = (TextView) rootView.findViewById(statusId);
		statusText.setText(waiting);
	}

	@Override
	public void finishUpdate() {
		super.finishUpdate();
		if (controller != null) {
			return;
		}
		for (Object item : service.getNodes()) {
			if (item instanceof InclusionController) {
				controller = (InclusionController) item;
			}
		}
		if (controller == null) {
			finish();
			return;
		}
		controller.setListener(this);
		handler.post(repeatTask);
	}

	@Override
	public void onDestroy() {
		stopMode();
		super.onDestroy();
	}

	/** Ends the repeat task and returns the coordinator to NORMAL. */
	final void stopMode() {
		handler.removeCallbacks(repeatTask);
		if (controller != null) {
			controller.clearListener();
			controller.stopMode();
			controller = null;
		}
	}

	/** A node answered or left: the mode ends. */
	final void nodeFound(int status) {
		statusText.setText(status);
		handler.removeCallbacks(repeatTask);
		controller.stopMode();
	}

	/** The mode finished: the coordinator is back in NORMAL. */
	@Override
	public void onNormalMode() {
		handler.removeCallbacks(repeatTask);
		if (controller != null) {
			controller.clearListener();
			controller = null;
		}
	}

	@Override
	public void onExclusionStarted() {
	}

	@Override
	public void onNodeExcluded() {
	}

	@Override
	public void onInclusionStarted() {
	}

	@Override
	public void onInclusionProgress() {
	}

	@Override
	public void poll() {
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
