/*
 * Task callback for sending a siren action. On error it logs "apply onError : " plus the message
 * under the activity's log tag and hides the content layout; on completion it only reads the tag.
 */
package com.dorlelia.bagon.activity.scene;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import android.view.View;

final class SirenActionApplyCallback extends Task {

  /**
   * The save listener that created this callback; the activity is reached through it.
   */
  final SirenActionSaveListener listener;

  SirenActionApplyCallback(SirenActionSaveListener scenesirenactionapplylistener, TaskManager taskManager) {
    super(taskManager, null);
    listener = scenesirenactionapplylistener;
  }

  @Override
  public final void onComplete() {
    String tag = listener.sirenActionActivity.logTag;
  }

  @Override
  public final void onError(String message) {
    Log.e(listener.sirenActionActivity.logTag, (new StringBuilder("apply onError : ")).append(message).toString());
    listener.sirenActionActivity.contentLayout.setVisibility(View.GONE);
  }
}
