package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.UserCodeStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same as UserCodeSetTask: writes the configured code into the slot as occupied.
 */
final class UserCodeSetRetryTask extends TaskStep {
  final UserCodeDevice owner;
  final JSONObject config;
  final String userSlot;

  UserCodeSetRetryTask(UserCodeDevice device, String name, JSONObject config, String userSlot) {
    super(name);
    this.owner = device;
    this.config = config;
    this.userSlot = userSlot;
  }

  @Override
  public final void execute(TaskChain chain, final Callback callback) {
    String str = null;
    try {
      str = this.config.getString("code");
      // An empty code sends nothing: the step finishes, so the chain goes on.
      if (str.isEmpty()) {
        callback.finish();
        return;
      }
    }
    catch (JSONException e) {
      // The message is built but not logged; a missing "code" fails the step and sends nothing.
      new StringBuilder("usercode set JSONException : ").append(e);
      callback.fail(3600000);
      return;
    }
    // userSlot must parse as an int or NumberFormatException is thrown.
    owner.userCodeClient.sendUserCode(Integer.parseInt(this.userSlot),
        UserCodeStatus.OCCUPIED,
        str,
        callback);
  }
}
