/*
 * A chain step that frees one user slot: it sends the slot, parsed from its string, as AVAILABLE
 * with code "0000" and hands the step's callback to sendUserCode. A slot that is not numeric
 * throws NumberFormatException.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.UserCodeStatus;

final class UserCodeClearTask extends TaskStep {
  final UserCodeDevice owner;
  final String userSlot;

  UserCodeClearTask(UserCodeDevice device, String name, String userSlot) {
    super(name);
    this.owner = device;
    this.userSlot = userSlot;
  }

  @Override
  public final void execute(TaskChain chain, final Callback callback) {
    owner.userCodeClient.sendUserCode(Integer.parseInt(this.userSlot),
        UserCodeStatus.AVAILABLE,
        "0000",
        callback);
  }
}
