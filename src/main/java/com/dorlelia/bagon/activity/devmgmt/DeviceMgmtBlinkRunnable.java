/*
 * Every 4 seconds, replays the activity's fade-in animation on the blink icon inside each device
 * item view, then reschedules itself on the activity's handler.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import android.widget.ImageView;

import com.dorlelia.bagon.res.IdRes;

import java.util.Iterator;

final class DeviceMgmtBlinkRunnable implements Runnable {
	final DeviceMgmtActivity activity;
	
	DeviceMgmtBlinkRunnable(DeviceMgmtActivity A) {
		activity = A;
	}
	
	@Override
	public final void run() {
		if (activity.deviceItems != null) {
			Iterator<View> iter = activity.deviceItems.iterator();
			while (iter.hasNext()) {
				// Each item view must contain a blinkIcon ImageView for this cast and call to
				// work.
				ImageView image = (ImageView) iter.next().findViewById(IdRes.blinkIcon);
				image.startAnimation(activity.fadeInAnimation);
			}
		}
		activity.getHandler().postDelayed(this, 4000);
	}
}
