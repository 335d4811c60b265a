/*
 * Opens the inclusion screen only when a coordinator is present and idle. It finds the first
 * Coordinator among the service's nodes. With none found nothing happens, and a mode other than
 * NORMAL shows a short "not ready" toast. Only NORMAL mode launches PoInclusionActivity for a
 * result.
 */
package com.dorlelia.bagon.portable;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dorlelia.bagon.R;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.device.Coordinator;
import com.dorlelia.haf.device.CoordinatorMode;

import java.util.Iterator;

final class DeviceMgmtInclusionClickListener implements View.OnClickListener {
	final PoDeviceMgmtActivity activity;

	DeviceMgmtInclusionClickListener(PoDeviceMgmtActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Iterator<Component> iterator = this.activity.service.getNodes().iterator();
		Coordinator coordinator = null;
		// first coordinator among the components
		while (iterator.hasNext()) {
			Component component = iterator.next();
			if (component instanceof Coordinator) {
				coordinator = (Coordinator) component;
				break;
			}
		}
		// Without a coordinator the click has no visible effect.
		if (coordinator != null) {
			if (coordinator.getMode() != CoordinatorMode.NORMAL) {
				Toast.makeText(this.activity.getApplicationContext(),
						this.activity.getResources().getString(R.string.coordinator_not_ready), Toast.LENGTH_SHORT).show();
			} else {
				Intent i = new Intent(activity, PoInclusionActivity.class);
				// The result returns to the activity's onActivityResult with request code 9997, so
				// it can be told apart from other launches.
				activity.startActivityForResult(i, 9997);
			}
		}
	}
}
