/*
 * Click handler that switches from the inclusion screen to the exclusion screen, finishing
 * inclusion so it leaves the back stack.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.view.View;

final class OpenExclusionClickListener implements View.OnClickListener {
	OpenExclusionClickListener(InclusionActivity activity) {
		this.activity = activity;
	}

	final InclusionActivity activity;

	@Override
	public final void onClick(View view) {
		activity.startActivity(new Intent(activity, ExclusionActivity.class));
		activity.finish();
	}
}
