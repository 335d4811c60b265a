/*
 * Result callback for sending a lux trigger. Success does nothing. An error is logged under the
 * activity's tag and hides the overlay content that was shown when the send began.
 */
package com.dorlelia.bagon.activity.scene;

import android.util.Log;
import android.view.View;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class SceneLuminanceLuxTriggerApplyCallback extends Task {
    final SceneLuminanceLuxTriggerApplyListener owner;

    SceneLuminanceLuxTriggerApplyCallback(SceneLuminanceLuxTriggerApplyListener owner, TaskManager mgr ) {
        super(mgr, null);
        this.owner = owner;
    }


    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(String msg) {
        Log.e(owner.activity.logTag, "apply onError : "+msg);
        owner.activity.overlayContent.setVisibility(View.GONE);
    }

}
