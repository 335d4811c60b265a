/*
 * Last step of device registration. It relays the create-device response to the Callback that
 * CreateDeviceRequest passed as its argument, which is the caller's callback from Device.register.
 * A success calls finish and a failure forwards the result code.
 */
package com.dorlelia.haf.core;

import android.os.Handler;

import com.dorlelia.haf.cloud.JsonCommandRequest;
import com.dorlelia.haf.startup.Callback;

final class CreateDeviceCallback extends JsonCommandRequest
{
   /**
    * Held here only; neither outcome method reads it.
    */
   final CreateDeviceRequest request;

   CreateDeviceCallback(CreateDeviceRequest request, Handler h, String type, Object[] params)
   {
      super(h, type, params);
      this.request = request;
   }

   @Override
   public final void onSuccess()
   {
      final Callback next = (Callback)this.getArgument();
      next.finish();
   }

   @Override
   public final void onFailure(int result)
   {
      final Callback next = (Callback)this.getArgument();
      next.fail(result);
   }
}
