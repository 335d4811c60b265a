package com.dorlelia.bagon.activity.scene;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

/**
 * Apply callback for the temperature trigger. On error it logs and hides the content layout.
 */
final class TemperatureTriggerApplyCallback extends Task {

  final TemperatureTriggerSaveListener listener;

  TemperatureTriggerApplyCallback(TemperatureTriggerSaveListener scenetemperaturetriggerapplylistener, TaskManager taskManager) {
    super(taskManager, null);
    listener = scenetemperaturetriggerapplylistener;
  }

  @Override
  public final void onComplete() {
    String tag = listener.temperatureTriggerActivity.tag;
  }

  @Override
  public final void onError(String message) {   
    Log.e(listener.temperatureTriggerActivity.tag, (new StringBuilder("apply onError : ")).append(message).toString());
    // 8 is View.GONE.
    listener.temperatureTriggerActivity.contentLayout.setVisibility(8);
  }
}
