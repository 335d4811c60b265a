/*
 * Carries an ImageView and a bitmap for the camera log list so the image can be set later by
 * whatever runs it, such as the UI thread.
 */
package com.dorlelia.bagon.activity.arm;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class SetImageBitmapRunnable implements Runnable {

	final CameraLogActivity activity;
	final ImageView imageView;
	final Bitmap bitmap;
	
	SetImageBitmapRunnable(CameraLogActivity activity, ImageView imageView, Bitmap bitmap) {
		this.activity = activity;
		this.imageView = imageView;
		this.bitmap = bitmap;
	}
	
	@Override
	public final void run() {
		imageView.setImageBitmap(bitmap);
	}
}
