/*
 * Next button on the naming screen: when nextEnabled is set, opens the nickname change request
 * with the hub serial, the typed name and the target screen.
 */
package com.dorlelia.bagon.activity.prizm;

import android.content.Intent;
import android.view.View;

final class PrizmManagerNameNextClickListener
		implements
			View.OnClickListener {
	final PrizmManagerNameActivity activity;

	PrizmManagerNameNextClickListener(PrizmManagerNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.nextEnabled)
			return;
		Intent intent = new Intent(activity, RequestNickChangeActivity.class);
		// NO_HISTORY keeps the request screen off the back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.putExtra("serial", activity.selectedDevice.getSerial());
		intent.putExtra("nick", activity.nameInput
				.getText().toString());
		intent.putExtra("to", activity.targetScreen);
		activity.startActivity(intent);
	}
}
