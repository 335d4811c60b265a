/*
 * Completion handler for Device.reportInfo. It reads the response data on success and leaves
 * failures unhandled.
 */
package com.dorlelia.haf.core;

import android.os.Handler;

import org.json.JSONObject;

import com.dorlelia.haf.cloud.JsonCommandRequest;

final class ReportInfoCallback extends JsonCommandRequest
{
   /**
    * Held here only; neither outcome method reads it.
    */
   final Device device;

   ReportInfoCallback(Device device, Handler h, String type, Object[] params)
   {
      super(h, type, params);
      this.device = device;
   }

   @Override
   public final void onSuccess()
   {
      JSONObject addedInfo = this.getData();
      new StringBuilder("reported => ").append(addedInfo);
   }

   @Override
   public final void onFailure(int result)
   {
   }
}
