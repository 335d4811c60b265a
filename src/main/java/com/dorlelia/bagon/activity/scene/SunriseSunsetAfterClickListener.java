/*
 * Click handler that sets the activity's isSunrise flag to true and restyles the two offset
 * buttons so the minus option looks selected and the plus option dimmed.
 */
package com.dorlelia.bagon.activity.scene;

import android.graphics.Color;
import android.view.View;

import com.dorlelia.bagon.R;

final class SunriseSunsetAfterClickListener implements View.OnClickListener {
	
	final SunriseSunsetTriggerActivity activity;
	
	SunriseSunsetAfterClickListener(final SunriseSunsetTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// With this flag true the save listener negates the offset seconds, so 10 minutes becomes
		// -600.
		this.activity.isSunrise = true;
        this.activity.sunriseButton.setBackgroundColor(Color.parseColor("#77689f"));
        this.activity.sunriseIcon.setImageResource(R.drawable.offset_minus_on);
        this.activity.sunriseLabel.setTextColor(Color.parseColor("#ffffff"));
		this.activity.sunsetButton.setBackgroundColor(Color.parseColor("#2c2c2c"));
        this.activity.sunsetIcon.setImageResource(R.drawable.offset_plus_off);
        this.activity.sunsetLabel.setTextColor(Color.parseColor("#666666"));
	}
}
