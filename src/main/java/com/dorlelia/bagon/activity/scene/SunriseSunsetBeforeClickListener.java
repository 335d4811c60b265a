/*
 * Click handler that clears the activity's isSunrise flag and restyles the two offset buttons so
 * the plus option looks selected and the minus option dimmed.
 */
package com.dorlelia.bagon.activity.scene;

import android.graphics.Color;
import android.view.View;

import com.dorlelia.bagon.R;

final class SunriseSunsetBeforeClickListener implements View.OnClickListener {
	
	final SunriseSunsetTriggerActivity activity;
	
	SunriseSunsetBeforeClickListener(final SunriseSunsetTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// With this flag false the save listener keeps the offset seconds positive, so 10 minutes
		// stays 600.
		this.activity.isSunrise = false;
        this.activity.sunsetButton.setBackgroundColor(Color.parseColor("#77689f"));
        this.activity.sunsetIcon.setImageResource(R.drawable.offset_plus_on);
        this.activity.sunsetLabel.setTextColor(Color.parseColor("#ffffff"));
		this.activity.sunriseButton.setBackgroundColor(Color.parseColor("#2c2c2c"));
        this.activity.sunriseIcon.setImageResource(R.drawable.offset_minus_off);
        this.activity.sunriseLabel.setTextColor(Color.parseColor("#666666"));
	}
}
