/*
 * A chain step that makes the device's pending JSON current, applies it through applyJson, and
 * then finishes the step.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ApplyPendingStateTask extends TaskStep {
  final UserCodeDevice owner;

  ApplyPendingStateTask(UserCodeDevice device, String name) {
    super(name);
    this.owner = device;
  }

  @Override
  public final void execute(TaskChain chain, Callback callback) {
    this.owner.currentJson = this.owner.pendingJson;
    this.owner.applyJson(this.owner.pendingJson);
    callback.finish();
  }
}
