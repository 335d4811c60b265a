/*
 * Updates a delete row from its snapshot view. With no snapshot, it shows the default snapshot
 * image; otherwise it writes the snapshot's date into timeText and its time of day into
 * detailText. The row is redrawn in both cases.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.graphics.BitmapFactory;

import com.dorlelia.bagon.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class IpCamDeleteItemRefreshTask implements Runnable {
	final IpCamDeleteItemView itemView;

	IpCamDeleteItemRefreshTask(IpCamDeleteItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public final void run() {
		if (!this.itemView.snapshotView.hasSnapshot()) {
			this.itemView.snapshotView.setBitmap(
				BitmapFactory.decodeResource(
					this.itemView.getResources(),
					R.drawable.ip_cam_default_snapshot));
		} else {
			// The formatters are made on each run with the default locale, using a year-month-day
			// pattern for the date and a 24-hour hour-minute-second pattern for the time.
			SimpleDateFormat dateFormatter =
				new SimpleDateFormat(
					"yyyy-MM-dd", Locale.getDefault());

			SimpleDateFormat timeFormatter =
				new SimpleDateFormat(
					"HH:mm:ss", Locale.getDefault());

			Date timeSnapped = this.itemView.snapshotView.getSnapshotTime();
			this.itemView.timeText.setText(dateFormatter.format(timeSnapped));
			this.itemView.detailText.setText(timeFormatter.format(timeSnapped));
		}

		this.itemView.invalidate();
	}
}
