/*
 * Opens the hub list editor for a result under request code 23.
 */
package com.dorlelia.bagon.activity.prizm;

import android.content.Intent;
import android.view.View;

final class PrizmListAddClickListener
		implements
			View.OnClickListener {
	final PrizmListActivity activity;

	PrizmListAddClickListener(PrizmListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, PrizmListEditActivity.class);
		// NO_HISTORY drops the editor from the back stack as soon as the user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		activity.startActivityForResult(intent, 23);
	}
}
