/*
 * Turns the server's answer to a device name-and-description change into a call on the caller's
 * Callback. A success calls finish, and a failure passes the result code to fail.
 */
package com.dorlelia.haf.core;

import android.os.Handler;

import com.dorlelia.haf.cloud.JsonCommandRequest;
import com.dorlelia.haf.startup.Callback;

final class ChangeAttributesCallback extends JsonCommandRequest
{
   /**
    * Held here only; neither outcome method reads it.
    */
   final Device device;
   final Callback callback;

   ChangeAttributesCallback(Device device, Handler handler, String type, Object[] params,
                            Callback callback)
   {
      super(handler, type, params);
      this.device = device;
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
