/*
 * Task callback for applying a multilevel sensor trigger. On error it logs the message under the
 * activity's log tag and hides the activity's content layout; on completion it only reads the tag.
 */
package com.dorlelia.bagon.activity.scene;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import android.view.View;

final class MultilevelSensorTriggerApplyCallback extends Task {

  /**
   * The activity is reached through this helper's activity field, for both the log tag and the
   * content layout.
   */
  final SceneMultilevelSensorTriggerApplyListener helper;

  MultilevelSensorTriggerApplyCallback(SceneMultilevelSensorTriggerApplyListener sceneMultilevelsensortriggerapplylistener, TaskManager taskmanager) {
    super(taskmanager, null);
    helper = sceneMultilevelsensortriggerapplylistener;
  }

  @Override
  public final void onComplete() {
    String tag = helper.activity.logTag;
  }

  @Override
  public final void onError(String message) {
    // The log line is "apply onError : " followed by the message from the task, so a null message
    // prints as "null".
    Log.e(helper.activity.logTag, (new StringBuilder("apply onError : ")).append(message).toString());
    helper.activity.contentLayout.setVisibility(View.GONE);
  }
}
