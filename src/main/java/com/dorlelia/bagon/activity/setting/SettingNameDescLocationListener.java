/*
 * Click handler that starts whichever activity answers the custom action string below. The intent
 * names no class, so Android resolves it through declared intent filters.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.view.View;

final class SettingNameDescLocationListener implements View.OnClickListener
{
	SettingNameDescLocationListener(SettingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent("com.dorlelia.bagon.intent.action.NameDescLocationEditActivity");
		activity.startActivity(intent);
	}
	
	final SettingActivity activity;
}
