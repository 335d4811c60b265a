package com.dorlelia.bagon.portable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.device.listener.ConnectionCallback;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.Device;

/**
 * Keeps the hub's coordinator in inclusion mode while it is open; when a node joins, the screen
 * returns its device id to device management as the "new" extra.
 */
public class PoInclusionActivity extends PortableActivity implements ConnectionCallback {

	InclusionController controller;
	Handler handler;
	private TextView statusText;
	private boolean found = false;
	private final Runnable repeatTask = new InclusionRepeatTask(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		View rootView = LayoutInflater.from(this).inflate(R.layout.po_inclusion, null);
		showContent(rootView, MenuCategory.DEVICE_MANAGEMENT, true);
		statusText = (TextView) rootView.findViewById(R.id.po_inclusion_status);
		statusText.setText(R.string.po_inclusion_waiting);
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
	public void onPause() {
		super.onPause();
		if (isFinishing()) {
			stopInclusion();
		}
	}

	@Override
	public void onDestroy() {
		stopInclusion();
		super.onDestroy();
	}

	/** Ends the repeat task and returns the coordinator to NORMAL. */
	private void stopInclusion() {
		handler.removeCallbacks(repeatTask);
		if (controller != null) {
			controller.clearListener();
			controller.stopMode();
			controller = null;
		}
	}

	/** The found node has been set up and registered: its id goes back to device management. */
	@Override
	public void onAdded(Device device) {
		super.onAdded(device);
		Intent intent = new Intent();
		intent.putExtra("new", "" + device.getId());
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/** Inclusion started. */
	@Override
	public void onDisconnect() {
		statusText.setText(R.string.po_inclusion_searching);
	}

	/** A node answered: inclusion ends so that the hub sets the node up. */
	@Override
	public void onBind() {
		found = true;
		statusText.setText(R.string.po_inclusion_found);
		handler.removeCallbacks(repeatTask);
		controller.stopMode();
	}

	/**
	 * Inclusion finished: the coordinator is back in NORMAL. Without a node the screen closes;
	 * with one it waits for the node to be added.
	 */
	@Override
	public void onOpen() {
		handler.removeCallbacks(repeatTask);
		if (controller != null) {
			controller.clearListener();
			controller = null;
		}
		if (!found) {
			statusText.setText(R.string.po_inclusion_done);
			finish();
		}
	}

	@Override
	public void onClose() {
	}

	@Override
	public void onConnect() {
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
