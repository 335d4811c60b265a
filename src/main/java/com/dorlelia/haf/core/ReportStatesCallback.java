/*
 * Completion handler for Component.reportStates. Both outcomes do nothing, and the constructor
 * passes null params.
 */
package com.dorlelia.haf.core;

import android.os.Handler;

import com.dorlelia.haf.cloud.JsonCommandRequest;

final class ReportStatesCallback extends JsonCommandRequest
{
   final Component component;

   ReportStatesCallback(Component component, Handler h, String type)
   {
      super(h, type, null);
      this.component = component;
   }

   @Override
   public final void onSuccess()
   {
   }

   @Override
   public final void onFailure(int result)
   {
   }
}
