/*
 * Repeating runnable that replays the slide-in animation on each device icon, then posts itself
 * again after four seconds.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import android.widget.ImageView;

import com.dorlelia.bagon.res.IdRes;

final class AssocAddAnimationTask implements Runnable {
	AssocAddAnimationTask(DeviceAssocAddActivity activity) {
		this.activity = activity;
	}

	final DeviceAssocAddActivity activity;

	@Override
	public final void run() {
		// With null deviceViews this round is skipped, but the task still reschedules.
		if (activity.deviceViews != null) {
			for (View deviceView : activity.deviceViews) {
				ImageView imgView = (ImageView)deviceView.findViewById(IdRes.deviceIcon);
				imgView.startAnimation(activity.slideInAnimation);
			}
		}
		// Nothing here ends the loop; it runs until this runnable is removed from the handler.
		activity.getHandler().postDelayed(this, 4000L);
	}
}
