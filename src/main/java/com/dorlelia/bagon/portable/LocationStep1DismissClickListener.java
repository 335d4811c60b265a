/*
 * Hides the step-1 suggestion list when it is showing; a click while the list is already hidden
 * does nothing.
 */
package com.dorlelia.bagon.portable;

import android.view.View;

final class LocationStep1DismissClickListener implements View.OnClickListener {
	final PoDeviceNewLocationNameSettingStep1Activity activity;

	LocationStep1DismissClickListener(PoDeviceNewLocationNameSettingStep1Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.suggestionList.getVisibility() == View.VISIBLE)
			this.activity.setSuggestionsVisible(false);
	}
}
