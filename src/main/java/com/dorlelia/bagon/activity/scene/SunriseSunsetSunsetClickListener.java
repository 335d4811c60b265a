/*
 * Click handler that makes sunset the activity's sun type, which the save listener passes to the
 * trigger, and restyles the type buttons so sunset shows its on icon and highlight while sunrise
 * shows its off icon and dim colors.
 */
package com.dorlelia.bagon.activity.scene;

import android.graphics.Color;
import android.view.View;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.controller.SunType;

final class SunriseSunsetSunsetClickListener implements View.OnClickListener {
	
	final SunriseSunsetTriggerActivity activity;
	
	SunriseSunsetSunsetClickListener(final SunriseSunsetTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// Only sunTime changes here; the offset and the isSunrise flag are left as they are.
		this.activity.sunTime = SunType.SUNSET;
        this.activity.sunsetTypeButton.setBackgroundColor(Color.parseColor("#544972"));
        this.activity.sunsetTypeIcon.setImageResource(R.drawable.sunset_on);
        this.activity.sunsetTypeLabel.setTextColor(Color.parseColor("#ffffff"));
		this.activity.sunriseTypeButton.setBackgroundColor(Color.parseColor("#202020"));
        this.activity.sunriseTypeIcon.setImageResource(R.drawable.sunrise_off);
        this.activity.sunriseTypeLabel.setTextColor(Color.parseColor("#585858"));
	}
}
