/*
 * Click handler that closes the component-type picker by finishing it, without setting a result.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class CloseCompTypeClickListener implements View.OnClickListener {
	CloseCompTypeClickListener(DevCompTypeSelectActivity activity) {
		this.activity = activity;
	}

	final DevCompTypeSelectActivity activity;

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
