/*
 * Task callback for applying a temperature trigger. On error it logs "apply onError : " plus the
 * message under the activity's log tag and hides the activity's section view; on completion it
 * only reads the tag.
 */
package com.dorlelia.bagon.activity.scene;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import android.view.View;

final class TemperatureTriggerApplyCallback extends Task {

  /**
   * The save listener that created this callback; the activity is reached through it.
   */
  final TemperatureTriggerSaveListener listener;

  TemperatureTriggerApplyCallback(TemperatureTriggerSaveListener scenetemperaturetriggerapplylistener, TaskManager taskManager) {
    super(taskManager, null);
    listener = scenetemperaturetriggerapplylistener;
  }

  @Override
  public final void onComplete() {
    String tag = listener.temperatureTriggerActivity.logTag;
  }

  @Override
  public final void onError(String message) {   
    Log.e(listener.temperatureTriggerActivity.logTag, (new StringBuilder("apply onError : ")).append(message).toString());
    // This hides the section, which the save listener made visible before sending.
    listener.temperatureTriggerActivity.section.setVisibility(View.GONE);
  }
}
