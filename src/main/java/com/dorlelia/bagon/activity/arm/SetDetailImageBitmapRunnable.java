/*
 * Carries an ImageView and a bitmap for the detail screen so the bitmap can be set later by
 * whatever runs it, such as a handler on the UI thread, where Android requires view changes.
 */
package com.dorlelia.bagon.activity.arm;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class SetDetailImageBitmapRunnable implements Runnable {

	final CameraLogDetailActivity activity;
	final ImageView imageView;
	final Bitmap bitmap;
	
	SetDetailImageBitmapRunnable(CameraLogDetailActivity activity, ImageView imageView, Bitmap bitmap) {
		this.activity = activity;
		this.imageView = imageView;
		this.bitmap = bitmap;
	}
	
	@Override
	public final void run() {
		imageView.setImageBitmap(bitmap);
	}
}
