/*
 * Task callback for submitting a time trigger. Only failures act: onError logs the message under
 * the activity's tag and hides the content layout that the apply click made visible before
 * submitting.
 */
package com.dorlelia.bagon.activity.scene;

import android.util.Log;
import android.view.View;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class TimeTriggerApplyCallback extends Task {

   final TimeTriggerApplyClickListener parent;

   TimeTriggerApplyCallback(TimeTriggerApplyClickListener parent, TaskManager manager) {
      super(manager, null);
      this.parent = parent;
   }

   @Override
   public final void onComplete() {
      String tag = this.parent.activity.logTag;
   }

   @Override
   public final void onError(String message) {
      Log.e(this.parent.activity.logTag, new StringBuilder("apply onError : ").append(message).toString());
      this.parent.activity.contentLayout.setVisibility(View.GONE);
   }
}
