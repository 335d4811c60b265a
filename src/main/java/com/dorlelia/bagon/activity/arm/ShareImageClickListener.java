/*
 * Shares the detail screen's current image through the system chooser.
 */
package com.dorlelia.bagon.activity.arm;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class ShareImageClickListener implements View.OnClickListener {
	final CameraLogDetailActivity activity;
	ShareImageClickListener(CameraLogDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String path = activity.copyImageToExternalStorage();
		// A null path means copying the image to external storage produced no file, so nothing is
		// shared.
		if (path == null) {
			return;
		}
		
		Intent share = new Intent(Intent.ACTION_SEND);
	    // The copy is offered as a file Uri with the JPEG MIME type so receiving apps can open it.
	    Uri uri = Uri.fromFile(new File(path));
	    share.setType("image/jpeg");
	    share.putExtra(Intent.EXTRA_STREAM, uri);
	    activity.startActivity(Intent.createChooser(share, "Share image using"));
	}
}
