/*
 * Loads images into ImageViews by URL through a static bitmap cache shared with
 * BitmapDownloadTask. On a miss, it marks the view with an AsyncDrawable that points at a new
 * download task, so a later load into the same view can find and cancel that task.
 */
package com.dorlelia.bagon.activity.arm;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.HashMap;

public final class ImageLoader {

    public static HashMap cache = new HashMap();

    public static void loadImage(final String url, final ImageView imageView) {

        // A cache hit is shown at once and starts no download.
        final Bitmap bitmap = (Bitmap) cache.get(url);

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }

        BitmapDownloadTask bitmapDownloadTask = null;

        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                bitmapDownloadTask = asyncDrawable.getTask();
            }
        }

        boolean download = true;

        if (bitmapDownloadTask != null) {
            final String currentUrl = bitmapDownloadTask.url;
            // The pending task is cancelled unless its url field equals the requested URL; a null
            // url always counts as different.
            if (currentUrl == null || !currentUrl.equals(url)) {
                bitmapDownloadTask.cancel(true);
            } else {
                // The same URL is already being downloaded.
                download = false;
            }
        }

        if (download) {
            // The cache has no eviction order. Once it holds more than 30 entries, it is emptied
            // entirely before the next download starts.
            if (cache.size() > 30) {
                cache.clear();
            }

            bitmapDownloadTask = new BitmapDownloadTask(url, imageView);
            imageView.setImageDrawable(new AsyncDrawable(bitmapDownloadTask));
            // The URL travels as a String array because doInBackground casts its arguments to that
            // type.
            bitmapDownloadTask.execute(new String[]{url});
        }
    }
}
