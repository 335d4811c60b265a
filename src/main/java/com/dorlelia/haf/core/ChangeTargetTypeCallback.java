/*
 * Turns the server's answer to a target-type change, sent by Component.changeTargetType, into a
 * call on the caller's Callback. A success calls finish, and a failure forwards the result code to
 * fail.
 */
package com.dorlelia.haf.core;

import android.os.Handler;

import com.dorlelia.haf.cloud.JsonCommandRequest;
import com.dorlelia.haf.startup.Callback;

final class ChangeTargetTypeCallback extends JsonCommandRequest
{
   /**
    * Held here only; neither outcome method reads it.
    */
   final Component component;
   final Callback callback;

   ChangeTargetTypeCallback(Component component, Handler handler, String type,
                                     Object[] params, Callback callback)
   {
      super(handler, type, params);
      this.component = component;
      this.callback = callback;
   }

   @Override
   public final void onSuccess()
   {
      callback.finish();
   }

   @Override
   public final void onFailure(int result)
   {
      callback.fail(result);
   }
}
