/*
 * Runs after the first part has been sent. It passes the second SecureMessage, which sendCommand
 * placed first in the arguments, to the encryptor. A failure is reported to the caller's callback
 * at index 1.
 */
package com.dorlelia.haf.zwave.command2;

import android.os.Handler;
import com.dorlelia.haf.startup.Callback;

final class SecureFirstSentTask extends Callback {
  final SecurityCommandClass owner;

  SecureFirstSentTask(SecurityCommandClass owner, Handler handler, String info, Object[] args) {
    super(handler, info, args);
    this.owner = owner;
  }

  @Override
  public final void onSuccess() {
    SecureMessage secondMessage = (SecureMessage) getArgument();
    owner.encryptor.sendEncrypted(secondMessage);
  }

  @Override
  public final void onFailure(int result) {
    ((Callback) getArg(1)).fail(result);
  }
}
