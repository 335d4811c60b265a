/*
 * Task callback for the step 1 info update started by Step1SubmitClickListener. Success does
 * nothing here; on error, the content layout that the click made visible is set to gone.
 */
package com.dorlelia.bagon.activity.devmgmt;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import android.view.View;

final class Step1SubmitCallback extends Task {
    final Step1SubmitClickListener listener;

    Step1SubmitCallback(final Step1SubmitClickListener listener, final TaskManager taskManager) {
        super(taskManager, null);
        this.listener = listener;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(final String s) {
        final String logTag = this.listener.activity.logTag;
        this.listener.activity.contentLayout.setVisibility(View.GONE);
    }
}
