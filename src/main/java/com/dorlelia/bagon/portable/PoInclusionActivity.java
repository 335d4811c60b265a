package com.dorlelia.bagon.portable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorlelia.bagon.R;
import com.dorlelia.haf.core.Device;

/**
 * Keeps the hub's coordinator in inclusion mode while it is open; when a node joins, the screen
 * returns its device id to device management as the "new" extra.
 */
public class PoInclusionActivity extends PoModeActivity {

	private boolean found = false;

	@Override
	Runnable newRepeatTask() {
		return new InclusionRepeatTask(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showStatus(R.layout.po_inclusion, R.id.po_inclusion_status, R.string.po_inclusion_waiting);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isFinishing()) {
			stopMode();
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
	public void onInclusionStarted() {
		statusText.setText(R.string.po_inclusion_searching);
	}

	/** A node answered: inclusion ends so that the hub sets the node up. */
	@Override
	public void onInclusionProgress() {
		found = true;
		nodeFound(R.string.po_inclusion_found);
	}

	/**
	 * Inclusion finished: the coordinator is back in NORMAL. Without a node the screen closes;
	 * with one it waits for the node to be added.
	 */
	@Override
	public void onNormalMode() {
		super.onNormalMode();
		if (!found) {
			statusText.setText(R.string.po_inclusion_done);
			finish();
		}
	}
}
