/*
 * Serves as a transparent placeholder set on an ImageView while a BitmapDownloadTask fetches its
 * image. It holds a weak reference to that task so the loader and the task can tell which download
 * owns the view.
 */
package com.dorlelia.bagon.activity.arm;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

final class AsyncDrawable extends ColorDrawable {

    private final WeakReference taskRef;

    public AsyncDrawable(final BitmapDownloadTask bitmapDownloadTask) {

        super(Color.TRANSPARENT);

        taskRef = new WeakReference(bitmapDownloadTask);
    }

    public final BitmapDownloadTask getTask() {
        // Returns null once the task has been garbage-collected.
        return (BitmapDownloadTask) taskRef.get();
    }
}
