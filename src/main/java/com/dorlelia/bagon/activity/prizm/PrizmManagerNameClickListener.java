/*
 * Click handler on the naming screen that sends the user to the top screen through openTopScreen.
 */
package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class PrizmManagerNameClickListener
		implements
			View.OnClickListener {
	final PrizmManagerNameActivity activity;

	PrizmManagerNameClickListener(PrizmManagerNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.openTopScreen();
	}
}
