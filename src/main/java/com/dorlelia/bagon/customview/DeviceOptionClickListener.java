/*
 * Click handler that hands the second element of the list view's item, cast to String, to the
 * view's receiver.
 */
package com.dorlelia.bagon.customview;

import android.view.View;

final class DeviceOptionClickListener implements View.OnClickListener {
	final DeviceOptionListView view;

	DeviceOptionClickListener(DeviceOptionListView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		this.view.receiver.receive((String) this.view.item.second);
	}
}
