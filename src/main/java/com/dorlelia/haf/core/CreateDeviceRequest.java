/*
 * Callback that Device.register hands to Device.onRegistered. When onRegistered finishes or fails,
 * this request POSTs the device's registration JSON to the create-device path. It chains a
 * CreateDeviceCallback that carries the original caller's callback, so that callback is settled
 * only by the server's answer.
 */
package com.dorlelia.haf.core;

import android.os.Handler;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.cloud.AppRequest;
import com.dorlelia.haf.cloud.MessageType;
import com.dorlelia.haf.startup.Callback;

final class CreateDeviceRequest extends Callback
{
   final Device device;

   CreateDeviceRequest(Device device, Handler h, String type, Object[] params)
   {
      super(h, type, params);
      this.device = device;
   }

   @Override
   public final void onSuccess()
   {
      sendCreate((Callback)this.getArgument());
   }

   /**
    * A failure from onRegistered still sends the create request, so a failing hook does not stop
    * registration. The result code is not passed on.
    */
   @Override
   public final void onFailure(final int result)
   {
      sendCreate((Callback)this.getArgument());
   }

   private void sendCreate(Callback next)
   {
      final JSONObject request = new JSONObject();
      // The body is {"device": toRegistrationJson()}. The base Device sends an empty object there.
      final JSONObject registry = this.device.toRegistrationJson();
      try {
         request.put("device", registry);
      }
      catch (JSONException ex) {
         return;
      }
      final AppRequest req = AppRequest.acquire();
      // Reuses the handler of next and passes next as the argument that CreateDeviceCallback reads
      // back.
      final CreateDeviceCallback cb = new CreateDeviceCallback(this, next.getHandler(),
                                                   "device registartion", new Object[]{next});
      try {
         req.post(MessageType.CREATE_DEVICE.toPath(), cb, request);
      }
      catch (UnsupportedEncodingException e) {
      }
   }
}
