package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * One step in a chain that requests a schedule entry and, on each advance, moves the owner's
 * progress value forward unless the owner is paused.
 */
final class AdvancingStepTask extends TaskStep {
  final UserCodeDevice owner;

  AdvancingStepTask(final UserCodeDevice paramUserCodeDevice, String paramString, Object... paramArrayOfObject) {
    super(paramString, paramArrayOfObject);
    owner = paramUserCodeDevice;
  }

  @Override
  public final void runStep(TaskChain paramTaskChain, final Callback paramCallback) {
    // Args 0 and 1 must be Integers; any other type throws ClassCastException here.
    owner.scheduleClient.requestSchedule(((Integer) getArg(0)).intValue(), ((Integer) getArg(1)).intValue(), paramCallback);
  }

  @Override
  public final boolean advanceAndCheck(TaskChain paramTaskChain) {
    boolean bool = false;
    // While paused, the progress value stays put and the step reports false, so the chain does not
    // move on.
    if (!this.owner.paused) {
      owner.scheduleValue += this.owner.progressStep;
      UserCodeDevice.updateProgress(owner, owner.scheduleValue);
      bool = super.advanceAndCheck(paramTaskChain);
    }
    return bool;
  }
}
