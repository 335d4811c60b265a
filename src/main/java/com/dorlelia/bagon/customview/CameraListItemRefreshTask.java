/*
 * Runnable that refreshes one CameraListItemView. With no snapshot it shows a placeholder bitmap;
 * otherwise it writes the snapshot's date and time into two text views. Both paths end by
 * invalidating the view.
 */
package com.dorlelia.bagon.customview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorlelia.bagon.resource.DrawableIds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class CameraListItemRefreshTask implements Runnable {

	final CameraListItemView view;

	CameraListItemRefreshTask(CameraListItemView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (!view.snapshotView.hasSnapshot()) {
			Bitmap loading = BitmapFactory.decodeResource(
					this.view.getResources(),
					DrawableIds.cameraPlaceholder);
			view.snapshotView.setBitmap(loading);
		} else {
			// Fresh formatters on each run avoid sharing SimpleDateFormat, which is not
			// thread-safe. infoView gets year-month-day and statusView gets the 24-hour time of
			// the same snapshot.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
					Locale.getDefault());
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss",
					Locale.getDefault());
			Date date = view.snapshotView.getSnapshotTime();
			view.infoView.setText(dateFormat.format(date));
			view.statusView.setText(timeFormat.format(date));
		}
		view.invalidate();
	}

}
