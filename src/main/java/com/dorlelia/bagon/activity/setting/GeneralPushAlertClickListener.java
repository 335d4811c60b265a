/*
 * Click handler that launches PushAlertActivity from its GeneralActivity with
 * startActivityForResult and request code 1, so any reply the screen sets arrives in that
 * activity's onActivityResult.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.view.View;

final class GeneralPushAlertClickListener
	implements View.OnClickListener 
{
	final GeneralActivity activity;
	
	GeneralPushAlertClickListener(GeneralActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onClick(View v) {
        final Intent intent = new Intent(activity, PushAlertActivity.class);
        activity.startActivityForResult(intent, 1);
    }	

}
