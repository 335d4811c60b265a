/*
 * Opens the exclusion screen only when a coordinator is present and idle. It scans the service's
 * nodes for the first Coordinator. With no coordinator the click does nothing, and in any mode
 * other than NORMAL a short "not ready" toast is shown. Only in NORMAL mode is PoExclusionActivity
 * started.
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

final class DeviceMgmtExclusionAltClickListener implements View.OnClickListener {
	final PoDeviceMgmtActivity activity;

	DeviceMgmtExclusionAltClickListener(PoDeviceMgmtActivity activity) {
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
		// A null coordinator means the node list held none, and the click is ignored without
		// feedback.
		if (coordinator != null) {
			if (coordinator.getMode() != CoordinatorMode.NORMAL) {
				Toast.makeText(this.activity.getApplicationContext(),
						this.activity.getResources().getString(R.string.coordinator_not_ready), Toast.LENGTH_SHORT).show();
			} else {
				// Started with plain startActivity, so no result comes back to this activity,
				// unlike the inclusion flow.
				this.activity.startActivity(new Intent(this.activity, PoExclusionActivity.class));
			}
		}
	}
}
