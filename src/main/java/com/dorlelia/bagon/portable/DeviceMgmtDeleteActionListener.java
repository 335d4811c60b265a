package com.dorlelia.bagon.portable;

import android.view.View;

final class DeviceMgmtDeleteActionListener implements View.OnClickListener {
	final PoDeviceMgmtDeleteActivity activity;

	DeviceMgmtDeleteActionListener(PoDeviceMgmtDeleteActivity paramDeviceMgmtDeleteActivity) {
		this.activity = paramDeviceMgmtDeleteActivity;
	}

	@Override
	public final void onClick(View paramView) {
		// Only shows the loading bar; the delete itself is started elsewhere.
		this.activity.showLoadingBar();
	}
}
