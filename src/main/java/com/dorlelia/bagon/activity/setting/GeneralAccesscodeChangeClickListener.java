/*
 * Click handler that opens AccesscodeChangeActivity from the GeneralActivity it was built with,
 * using plain startActivity, so no result comes back to the caller.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.view.View;

final class GeneralAccesscodeChangeClickListener 
	implements View.OnClickListener 
{
	final GeneralActivity activity;
	
	GeneralAccesscodeChangeClickListener(GeneralActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onClick(View v) {
    	activity.startActivity(new Intent(
    			activity, AccesscodeChangeActivity.class));
    }	
}
