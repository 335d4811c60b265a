/*
 * Last step of the two-part chain. Once the second part is encrypted, it goes out through
 * sendDirect with the caller's callback, its only argument. A failure is passed to that same
 * callback.
 */
package com.dorlelia.haf.zwave.command2;

import android.os.Handler;
import com.dorlelia.haf.startup.Callback;

final class SecureSecondEncryptTask extends SecureMessage {
  final SecurityCommandClass owner;

  SecureSecondEncryptTask(SecurityCommandClass owner, Handler handler, String info, Frame packet,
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
    ((Callback) getArgument()).fail(result);
  }
}
