/*
 * Closes the component type selection screen by finishing the activity when the close control is
 * clicked.
 */
package com.dorlelia.bagon.portable;

import android.view.View;

final class PoDevCompTypeSelectCloseListener implements View.OnClickListener {
	final PoDevCompTypeSelectActivity activity;

	PoDevCompTypeSelectCloseListener(PoDevCompTypeSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
