/*
 * Replays the activity's animation on the blink icon of each view in blinkingViews, then reposts
 * itself on the activity's handler so the blink repeats every 4 seconds.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import android.widget.ImageView;

import com.dorlelia.bagon.res.IdRes;

import java.util.Iterator;

final class DeleteActivityBlinkRunnable implements Runnable {
	final DeviceMgmtDeleteActivity activity;
	
	DeleteActivityBlinkRunnable(DeviceMgmtDeleteActivity A) {
		activity = A;
	}
	
	@Override
	public final void run() {
		if (activity.blinkingViews != null) {
			Iterator<View> iter = activity.blinkingViews.iterator();
			while (iter.hasNext()) {
				ImageView image = (ImageView) iter.next().findViewById(IdRes.blinkIcon);
				image.startAnimation(activity.animation);
			}
		}
		// Reposts even when the list is null, so the loop keeps running.
		activity.getHandler().postDelayed(this, 4000);
	}
}
