/*
 * Request callback for the HUE_PROGRESS report that HueSearchCallback sends; success and failure
 * are both ignored.
 */
package com.dorlelia.haf.hue;

import android.os.Handler;

import com.dorlelia.haf.cloud.JsonCommandRequest;

final class ProbeResultTask
  extends JsonCommandRequest
{
  final HueManager manager;
  
  ProbeResultTask(HueManager manager, Handler handler, String name, Object[] args)
  {
    super(handler, name, args);
    this.manager = manager;
  }
  
  @Override
  public final void onSuccess() {}
  
  @Override
  public final void onFailure(int code) {}
}
