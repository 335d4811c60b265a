/*
 * Send callback for the email action. On error it logs the message under the screen's log tag and
 * hides the overlay layout that the send click listener showed.
 */
package com.dorlelia.bagon.activity.scene;

import android.util.Log;
import android.view.View;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class EmailSendCallback extends Task {

    final EmailSendClickListener clickListener;

    EmailSendCallback(EmailSendClickListener clickListener, TaskManager tm) {
        super(tm, null);
        this.clickListener = clickListener;
    }

    @Override
    public void onComplete() {
        final String TAG = clickListener.activity.logTag;
    }

    @Override
    public void onError(String error) {
        final String TAG = clickListener.activity.logTag;
        Log.e(TAG, "apply onError : " + error);
        clickListener.activity.overlayLayout.setVisibility(View.GONE);
    }
}
