/*
 * Opens RequestNickChangeEditActivity, passing the current text of nameField as the "nick" extra.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.view.View;

final class NickChangeLaunchListener implements View.OnClickListener
{
	final PrizmManagerNameEditActivity activity;
	
	NickChangeLaunchListener(PrizmManagerNameEditActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, RequestNickChangeEditActivity.class);
        // FLAG_ACTIVITY_NO_HISTORY keeps the launched screen off the back stack, so it is dropped
        // once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("nick", activity.nameField.getText().toString());
        activity.startActivity(intent);
    }
}
