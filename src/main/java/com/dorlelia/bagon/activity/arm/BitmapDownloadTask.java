/*
 * Downloads one image over HTTP on a background thread and decodes it at reduced size. Back on the
 * UI thread, it stores the result in ImageLoader's shared cache and shows it, but only if the
 * target ImageView still carries an AsyncDrawable that points at this task. ImageLoader creates
 * the task, sets that placeholder, and then calls execute with the URL in a String array.
 */
package com.dorlelia.bagon.activity.arm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class BitmapDownloadTask extends AsyncTask {

    public String url;

    public String cacheKey;

    private WeakReference viewRef;

    public BitmapDownloadTask(final String imageUrl, final ImageView imageView) {
        super();

        // The requested URL doubles as the cache key.
        cacheKey = imageUrl;
        // The reference is weak so a pending download does not keep a discarded view alive; a
        // collected view simply gets no image.
        viewRef = new WeakReference(imageView);
    }

    @Override
    protected Bitmap doInBackground(final Object... arg) {

        // arg[0] is the url.
        final Bitmap bitmap = downloadBitmap(((String[]) arg)[0]);

        return bitmap;
    }

    @Override
    protected void onPostExecute(final Object param) {

        // Once the image is downloaded, associates it to the imageView.
        Bitmap bitmap = (Bitmap) param;

        // A cancelled task passes on null in place of whatever it downloaded.
        if (isCancelled()) {
            bitmap = null;
        }

        if (viewRef != null) {
            final ImageView imageView =  (ImageView) viewRef.get();
            BitmapDownloadTask bitmapDownloadTask = null;

            if (imageView != null) {
                final Drawable drawable = imageView.getDrawable();
                if (drawable instanceof AsyncDrawable) {
                    final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                    bitmapDownloadTask = asyncDrawable.getTask();
                }
            }

            // The identity check drops stale results. If the view was handed to a newer download,
            // its placeholder names that task instead, and a collected view yields null here, so
            // neither case matches.
            if (this == bitmapDownloadTask) {
                // The cache receives whatever bitmap is present at this point, including null
                // after a failed or cancelled download.
                ImageLoader.cache.put(cacheKey, bitmap);
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    private static Bitmap downloadBitmap(final String url) {

        Bitmap bitmap = null;
        final HttpClient client = new DefaultHttpClient();
        final HttpGet getRequest = new HttpGet(url);

        try {
            final HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();

            // Any status other than 200 skips decoding, so the method returns null.
            if (statusCode != HttpStatus.SC_OK) {
                new StringBuilder("Error ").append(statusCode).append(" while retrieving bitmap from ").append(url);
            } else {
                final HttpEntity entity = response.getEntity();

                if (entity != null) {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 halves both dimensions, so an 800x600 image decodes to
                    // 400x300, about a quarter of the memory.
                    options.inSampleSize = 2;
                    InputStream inputStream = null;
                    final Bitmap decoded;
                    try {
                        inputStream = entity.getContent();
                        // The wrapper makes skips inside the decoder run to completion on the
                        // network stream.
                        decoded = BitmapFactory.decodeStream(new SkipFullyInputStream(inputStream), null, options);
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        // Consuming the entity after closing releases the HTTP connection, even
                        // when decoding threw.
                        entity.consumeContent();
                    }
                    bitmap = decoded;
                }
            }
        } catch (final Exception e) {
            // Any exception, including a decode or network failure, aborts the request and leaves
            // the result null.
            getRequest.abort();
        }

        return bitmap;
    }

}
