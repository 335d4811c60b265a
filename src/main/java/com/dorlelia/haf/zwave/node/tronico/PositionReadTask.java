/*
 * Callback handed to the position read during interview; when the read succeeds, it finishes the
 * interview callback it wraps, so that interview step completes only after the read.
 */
package com.dorlelia.haf.zwave.node.tronico;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class PositionReadTask extends Callback
{
   final TronicoCurtain curtain;
   final Callback callback;

   @Override
   public final void onSuccess()
   {
      callback.finish();
   }

   PositionReadTask(TronicoCurtain curtainRef, Handler handler, String tag, Callback callback)
   {
      super(handler, tag, null);
      curtain = curtainRef;
      this.callback = callback;
   }
}
