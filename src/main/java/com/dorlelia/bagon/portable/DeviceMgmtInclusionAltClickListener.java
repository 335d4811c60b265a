/*
 * Opens the inclusion screen only when a coordinator is present and idle. It looks up the first
 * Coordinator among the service's nodes. With none the click does nothing, and a mode other than
 * NORMAL shows a short "not ready" toast. In NORMAL mode PoInclusionActivity is launched for a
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

final class DeviceMgmtInclusionAltClickListener implements View.OnClickListener {
	final PoDeviceMgmtActivity activity;

	DeviceMgmtInclusionAltClickListener(PoDeviceMgmtActivity activity) {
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
		// A null coordinator means no Coordinator was among the nodes, and the click is ignored.
		if (coordinator != null) {
			if (coordinator.getMode() != CoordinatorMode.NORMAL) {
				Toast.makeText(this.activity.getApplicationContext(),
						this.activity.getResources().getString(R.string.coordinator_not_ready), Toast.LENGTH_SHORT).show();
			} else {
				Intent  i = new Intent(this.activity, PoInclusionActivity.class);
				// The result comes back through the activity's onActivityResult tagged with
				// request code 9997, which is how the handler there can recognise it.
				this.activity.startActivityForResult(i, 9997);
			}
		}
	}
}
