/*
 * Opens the exclusion screen only when a coordinator is present and idle. It finds the first
 * Coordinator among the service's nodes. With no coordinator nothing happens, and a mode other
 * than NORMAL yields a short "not ready" toast. Only NORMAL mode starts PoExclusionActivity.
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

final class DeviceMgmtExclusionClickListener implements View.OnClickListener {
	final PoDeviceMgmtActivity activity;

	DeviceMgmtExclusionClickListener(PoDeviceMgmtActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The raw Iterator means each element is cast to Component, so getNodes must hold only
		// Component instances or the cast throws ClassCastException.
		Iterator iterator = this.activity.service.getNodes()
				.iterator();

		Coordinator coordinator = null;
		// first coordinator among the components
		while (iterator.hasNext()) {
			Component component = (Component) iterator.next();
			if (component instanceof Coordinator) {
				coordinator = (Coordinator) component;
				break;
			}
		}
		// No coordinator found means the click has no visible effect.
		if (coordinator != null) {
			if (coordinator.getMode() != CoordinatorMode.NORMAL) {
				Toast.makeText(this.activity.getApplicationContext(),
						this.activity.getResources().getString(R.string.coordinator_not_ready), Toast.LENGTH_SHORT).show();
			} else {
				this.activity.startActivity(new Intent(this.activity, PoExclusionActivity.class));
			}
		}
	}
}
