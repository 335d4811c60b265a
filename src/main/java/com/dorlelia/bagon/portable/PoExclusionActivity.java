package com.dorlelia.bagon.portable;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.device.listener.ConnectionCallback;

/**
 * Keeps the hub's coordinator in exclusion (reset) mode while it is open and shows each node that
 * leaves the network.
 */
public class PoExclusionActivity extends PortableActivity implements ConnectionCallback {

	InclusionController controller;
	Handler handler;
	private TextView statusText;
	private final Runnable repeatTask = new ExclusionRepeatTask(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		View rootView = LayoutInflater.from(this).inflate(R.layout.po_exclusion, null);
		showContent(rootView, MenuCategory.DEVICE_MANAGEMENT, true);
		statusText = (TextView) rootView.findViewById(R.id.po_exclusion_status);
		statusText.setText(R.string.po_exclusion_waiting);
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
		handler.removeCallbacks(repeatTask);
		if (controller != null) {
			controller.clearListener();
			controller.stopMode();
			controller = null;
		}
		super.onDestroy();
	}

	/** Exclusion started. */
	@Override
	public void onClose() {
		statusText.setText(R.string.po_exclusion_searching);
	}

	/** A node left the network: exclusion ends. */
	@Override
	public void onConnect() {
		statusText.setText(R.string.po_exclusion_done);
		handler.removeCallbacks(repeatTask);
		controller.stopMode();
	}

	/** Exclusion finished: the coordinator is back in NORMAL. */
	@Override
	public void onOpen() {
		handler.removeCallbacks(repeatTask);
		if (controller != null) {
			controller.clearListener();
			controller = null;
		}
		finish();
	}

	@Override
	public void onDisconnect() {
	}

	@Override
	public void onBind() {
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
