/*
 * Fills the detail screen's date, weekday, time and counter labels for the selected image, using
 * the activity's formatters with the selected index.
 */
package com.dorlelia.bagon.activity.arm;

final class UpdateDetailTextRunnable implements Runnable {

	final CameraLogDetailActivity activity;
	UpdateDetailTextRunnable(CameraLogDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// Only dateLabel is checked, so the other three labels must be set by the time it is.
		if (activity.dateLabel == null) {
			return;
		}
		
		int index = activity.selectedIndex;
  		// The counter is one-based: selectedIndex 0 shows "1", and 4 shows "5".
  		String num = String.valueOf(index + 1);
  		activity.dateLabel.setText(CameraLogDetailActivity.formatLogDate(activity, index));
  		activity.weekdayLabel.setText(CameraLogDetailActivity.formatLogWeekday(activity, index));
  		activity.timeLabel.setText(CameraLogDetailActivity.formatLogTime(activity, index));
  		activity.clockLabel.setText(num);
	}
}
