/*
 * Ends the single-frame encryption path of SecurityCommandClass.sendCommand. On success, the frame
 * from getOriginalPacket is sent through sendDirect with the caller's callback, its only argument.
 * On failure, that callback receives the result code.
 */
package com.dorlelia.haf.zwave.command2;

import android.os.Handler;
import com.dorlelia.haf.startup.Callback;

final class SecureEncapsulationTask extends SecureMessage {
  final SecurityCommandClass owner;

  SecureEncapsulationTask(SecurityCommandClass owner, Handler handler, String label, Frame packet,
      Object[] args) {
    super(handler, label, packet, args);
    this.owner = owner;
  }

  @Override
  public final void onSuccess() {
    owner.sendDirect(getOriginalPacket(), (Callback) getArgument());
  }

  @Override
  public final void onFailure(int result) {
    ((Callback) getArgument()).fail(result);
  }
}
