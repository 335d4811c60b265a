/*
 * OK button on the error screen: reports RESULT_OK to the activity that started it, then closes
 * the screen.
 */
package com.dorlelia.bagon.activity.prizm;

import android.app.Activity;
import android.view.View;

final class PrizmListErrorOkClickListener
		implements
			View.OnClickListener {
	final PrizmListErrorMsgActivity activity;

	PrizmListErrorOkClickListener(PrizmListErrorMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
