/*
 * Click handler that launches TemperatureScaleActivity from its GeneralActivity with
 * startActivityForResult and request code 1, the same code the push alert listener passes, so
 * replies from both screens share that code.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.view.View;

final class GeneralTemperatureScaleClickListener
	implements View.OnClickListener 
{
	final GeneralActivity activity;
	
	GeneralTemperatureScaleClickListener(GeneralActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onClick(View v) {
        final Intent intent = new Intent(activity, TemperatureScaleActivity.class);
        activity.startActivityForResult(intent, 1);
    }	

}
