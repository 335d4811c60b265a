package com.dorlelia.bagon.portable;

import android.view.View;

final class PoDevCompTypeSelectCloseListener implements View.OnClickListener {
	final PoDevCompTypeSelectActivity activity;

	PoDevCompTypeSelectCloseListener(PoDevCompTypeSelectActivity paramCompTypeSelectActivity) {
		this.activity = paramCompTypeSelectActivity;
	}

	@Override
	public final void onClick(View paramView) {
		// Closes without setting a result.
		this.activity.finish();
	}
}
