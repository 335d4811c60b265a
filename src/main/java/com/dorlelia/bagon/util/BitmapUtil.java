package com.dorlelia.bagon.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public final class BitmapUtil {
	/**
	 * Given a resource ID, return its bitmap turned upside down. If the rotated
	 * bitmap cannot be created, the unrotated bitmap is returned.
	 */
	public static Bitmap loadRotatedBitmap(Resources res, int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(res, resId);

		if (bitmap != null) {
			// Create rotation matrix
			Matrix rotateMatrix = new Matrix();
			// Pivot at the bitmap's center so the 180-degree turn keeps the image within the same
			// width and height bounds.
			rotateMatrix.setRotate(180, (float) bitmap.getWidth() / 2,
					(float) bitmap.getHeight() / 2);

			// Create rotated bitmap
			Bitmap rotatedBitmap = null;
			try {
				rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), rotateMatrix,
						true);
				// createBitmap may hand back the source itself; recycling it then would free the
				// bitmap being returned.
				if (bitmap != rotatedBitmap) {
					bitmap.recycle();
					return rotatedBitmap;
				}
			} catch (OutOfMemoryError e) {
				// Failed to create rotated bitmap.
			}
		}
		// Null when the resource cannot be decoded; callers must handle a null result.
		return bitmap;
	}

}
