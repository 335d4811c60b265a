/*
 * Replays the fade animation on each device icon of the delete screen, then reposts itself on the
 * activity's handler. The effect therefore repeats every 4000 ms until the runnable is removed
 * from that handler.
 */
package com.dorlelia.bagon.portable;

import android.view.View;
import android.widget.ImageView;

import com.dorlelia.bagon.R;

import java.util.Iterator;

final class DeleteActivityAnimationRunnable implements Runnable {
	final PoDeviceMgmtDeleteActivity activity;

	DeleteActivityAnimationRunnable(PoDeviceMgmtDeleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (this.activity.deviceItemViews != null) {
			Iterator<View> iterator = this.activity.deviceItemViews.iterator();
			while (iterator.hasNext()) {
				View itemView = iterator.next();
				((ImageView) itemView.findViewById(R.id.device_icon))
						.startAnimation(this.activity.fadeAnimation);
			}
		}
		// Rescheduling happens even when deviceItemViews is null, so the loop keeps running and
		// animates the rows once the list exists.
		this.activity.getHandler().postDelayed(this, 4000L);
	}
}
