/*
 * Click handler that opens GeneralActivity from the settings screen through an explicit intent
 * naming that class.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.view.View;

final class SettingGeneralOpenListener implements View.OnClickListener
{
	SettingGeneralOpenListener(SettingActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, GeneralActivity.class);
        activity.startActivity(intent);
    }
    
    final SettingActivity activity;
}
