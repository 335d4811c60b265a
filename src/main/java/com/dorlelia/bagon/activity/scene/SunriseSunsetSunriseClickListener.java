/*
 * Click handler that makes sunrise the activity's sun type, which the save listener passes to the
 * trigger, and restyles the type buttons so sunrise shows its on icon and highlight while sunset
 * shows its off icon and dim colors.
 */
package com.dorlelia.bagon.activity.scene;

import android.graphics.Color;
import android.view.View;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.controller.SunType;

final class SunriseSunsetSunriseClickListener implements View.OnClickListener {
	
	final SunriseSunsetTriggerActivity activity;
	
	SunriseSunsetSunriseClickListener(final SunriseSunsetTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// Only sunTime changes here; the offset and the isSunrise flag are left as they are.
		this.activity.sunTime = SunType.SUNRISE;
        this.activity.sunriseTypeButton.setBackgroundColor(Color.parseColor("#544972"));
        this.activity.sunriseTypeIcon.setImageResource(R.drawable.sunrise_on);
        this.activity.sunriseTypeLabel.setTextColor(Color.parseColor("#ffffff"));
		this.activity.sunsetTypeButton.setBackgroundColor(Color.parseColor("#202020"));
        this.activity.sunsetTypeIcon.setImageResource(R.drawable.sunset_off);
        this.activity.sunsetTypeLabel.setTextColor(Color.parseColor("#585858"));
	}
}
