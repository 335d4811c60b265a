/*
 * Shares the camera log entries the user has selected as a batch of JPEG files: it refreshes the
 * activity's selection, exports each entry to a file, and sends the file Uris in one multiple-send
 * intent.
 */
package com.dorlelia.bagon.activity.arm;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

final class ShareImagesClickListener implements View.OnClickListener {

	final CameraLogActivity activity;
	ShareImagesClickListener(CameraLogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// This call must come first, because selectedTimes is read right after it.
		activity.collectSelectedTimes();
		
		if (activity.selectedTimes.isEmpty()) {
			return;
		}
		
		final ArrayList<Uri> uris = new ArrayList<Uri>();
		for (String pictureEntry : activity.selectedTimes) {
			String path = activity.exportEntry(pictureEntry);
			// Entries whose export gives no path, or a path that is not a regular file, are left
			// out of the share.
			if (path == null) {
				continue;
			}
			File file = new File(path);
			if (file.isFile()) {
				uris.add(Uri.fromFile(file));
			}
		}
		
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        share.setType("image/jpeg");
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Started for a result with request code 9, so the activity's onActivityResult sees the
        // return under that code.
        activity.startActivityForResult(share, 9);
	}
}
