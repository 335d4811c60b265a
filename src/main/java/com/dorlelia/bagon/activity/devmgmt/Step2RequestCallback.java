/*
 * Task callback for one component's target class update. The Step2RequestTracker passed as the
 * task tag is handed to handleUpdateResult on both outcomes.
 */
package com.dorlelia.bagon.activity.devmgmt;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import android.view.View;

final class Step2RequestCallback extends Task {
    final Step2SubmitClickListener listener;

    /**
     * o becomes the task tag and must be a Step2RequestTracker, because both callbacks cast
     * getTag() to that type.
     */
    Step2RequestCallback(final Step2SubmitClickListener listener, final TaskManager taskManager, final Object o) {
        super(taskManager, o);
        this.listener = listener;
    }

    @Override
    public final void onComplete() {
        this.listener.activity.handleUpdateResult((Step2RequestTracker) this.getTag());
    }

    @Override
    public final void onError(final String s) {
        // An error also hides the content layout before the result is reported.
        this.listener.activity.contentLayout.setVisibility(View.INVISIBLE);
        this.listener.activity.handleUpdateResult((Step2RequestTracker) this.getTag());
    }
}
