/*
 * Turns a swipe on the detail screen into a pan or tilt. The down position is stored, and on
 * release the difference from the up position is passed to actionPanOrTilt.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.MotionEvent;
import android.view.View;

final class SwipeTouchListener implements View.OnTouchListener {
	int downX, downY;
    final IpCamDetailActivity activity;

    SwipeTouchListener(IpCamDetailActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		boolean flag = false;
		String logTag;
		// While directionActive is true, touches are not consumed and no pan or tilt is sent.
		if(this.activity.directionActive != false) {
			flag = false;
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.downX = (int) event.getX();
				this.downY = (int) event.getY();
				logTag = this.activity.logTag;
				(new StringBuilder()).append("ACTION_DOWN x y = ").append(this.downX).append("/").append(this.downY);
			break;

			case MotionEvent.ACTION_UP:
				logTag = this.activity.logTag;
				// The deltas are down minus up, so a leftward swipe gives positive x. For example,
				// down at (300, 200) and up at (100, 220) passes (200, -20).
				IpCamDetailActivity.actionPanOrTilt(this.activity, downX - (int)event.getX(), downY - (int)event.getY());
			break;

			case MotionEvent.ACTION_MOVE:
			default:
			break;

			case MotionEvent.ACTION_CANCEL:
				logTag = this.activity.logTag;
			break;

			}
			// Every event is consumed while directionActive is false, including move and cancel,
			// so this listener keeps the whole gesture.
			flag = true;
		}

		return flag;
	}
}
