/*
 * Send callback for the button trigger. On error it logs the message under the screen's log tag
 * and hides the content layout that the send click listener showed before sending. Completion
 * changes no view.
 */
package com.dorlelia.bagon.activity.scene;

import android.util.Log;
import android.view.View;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class ButtonTriggerSendCallback extends Task {

    final ButtonTriggerSendClickListener clickListener;

    ButtonTriggerSendCallback(ButtonTriggerSendClickListener clickListener, TaskManager tm) {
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
        clickListener.activity.contentLayout.setVisibility(View.GONE);
    }
}
