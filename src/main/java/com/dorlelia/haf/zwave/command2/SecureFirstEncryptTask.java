/*
 * First step of the two-part chain. Once part one is encrypted, it goes out through sendDirect
 * with getArgument's callback, which in sendCommand's chain is the SecureFirstSentTask. Failures
 * go to the caller's callback at argument index 1.
 */
package com.dorlelia.haf.zwave.command2;

import android.os.Handler;
import com.dorlelia.haf.startup.Callback;

final class SecureFirstEncryptTask extends SecureMessage {
  final SecurityCommandClass owner;

  SecureFirstEncryptTask(SecurityCommandClass owner, Handler handler, String info, Frame packet,
      Object[] args) {
    super(handler, info, packet, args);
    this.owner = owner;
  }

  @Override
  public final void onSuccess() {
    owner.sendDirect(getOriginalPacket(), (Callback) getArgument());
  }

  @Override
  public final void onFailure(int result) {
    ((Callback) getArg(1)).fail(result);
  }
}
