package com.dorlelia.bagon.portable;

import android.os.Bundle;

import com.dorlelia.bagon.R;

/**
 * Keeps the hub's coordinator in exclusion (reset) mode while it is open and shows each node that
 * leaves the network.
 */
public class PoExclusionActivity extends PoModeActivity {

	@Override
	Runnable newRepeatTask() {
		return new ExclusionRepeatTask(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showStatus(R.layout.po_exclusion, R.id.po_exclusion_status, R.string.po_exclusion_waiting);
	}

	/** Exclusion started. */
	@Override
	public void onExclusionStarted() {
		statusText.setText(R.string.po_exclusion_searching);
	}

	/** A node left the network: exclusion ends. */
	@Override
	public void onNodeExcluded() {
		nodeFound(R.string.po_exclusion_done);
	}

	/** Exclusion finished: the screen closes. */
	@Override
	public void onNormalMode() {
		super.onNormalMode();
		finish();
	}
}
