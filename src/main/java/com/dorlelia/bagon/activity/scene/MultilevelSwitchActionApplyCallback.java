/*
 * Task callback for sending a multilevel switch action. On error it logs "apply onError : " plus
 * the message under the activity's log tag and hides the content layout; on completion it only
 * reads the tag.
 */
package com.dorlelia.bagon.activity.scene;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import android.view.View;

final class MultilevelSwitchActionApplyCallback extends Task {

  /**
   * The save listener that created this callback; the activity is reached through it for the log
   * tag and content layout.
   */
  final MultilevelSwitchActionSaveListener listener;

  MultilevelSwitchActionApplyCallback(MultilevelSwitchActionSaveListener scenemultilevelswitchactionapplylistener, TaskManager taskManager) {
    super(taskManager, null);
    listener = scenemultilevelswitchactionapplylistener;
  }

  @Override
  public final void onComplete() {
    String tag = listener.multilevelSwitchActionActivity.logTag;
  }

  @Override
  public final void onError(String message) {
    Log.e(listener.multilevelSwitchActionActivity.logTag, (new StringBuilder("apply onError : ")).append(message).toString());
    // This hides the content layout that the save listener made visible just before sending.
    listener.multilevelSwitchActionActivity.contentLayout.setVisibility(View.GONE);
  }
}
