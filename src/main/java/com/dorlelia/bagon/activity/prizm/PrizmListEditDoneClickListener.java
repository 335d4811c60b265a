/*
 * Done button in the list editor: resets the editor's scroll view if one exists, and does nothing
 * otherwise.
 */
package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class PrizmListEditDoneClickListener
		implements
			View.OnClickListener {
	final PrizmListEditActivity activity;

	PrizmListEditDoneClickListener(PrizmListEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.scrollView != null)
			activity.scrollView.reset();
	}
}
