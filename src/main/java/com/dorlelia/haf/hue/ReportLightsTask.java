/*
 * Gathers every bridge's lights through getLightsJson, wraps them under a "lights" key, and posts
 * that object to the REPORT_HUE_LIGHTS_RESULT path with ReportLightsResultTask as callback. It
 * runs on the manager's handler after LightsQueryCommand posts it.
 */
package com.dorlelia.haf.hue;

import com.dorlelia.haf.cloud.AppRequest;
import com.dorlelia.haf.cloud.JsonCommandRequest;
import com.dorlelia.haf.cloud.MessageType;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ReportLightsTask
  implements Runnable
{
  final HueManager manager;
  
  ReportLightsTask(HueManager manager)
  {
    this.manager = manager;
  }
  
  @Override
  public final void run()
  {
    JSONArray lights = this.manager.getLightsJson();
    JSONObject report = new JSONObject();
    try
    {
      report.put("lights", lights);
    }
    catch (JSONException e)
    {
      // If the array cannot be stored, nothing is sent.
      return;
    }
    new StringBuilder("Report hue lights of all bridges : ").append(report);
    AppRequest appRequest = AppRequest.acquire();
    JsonCommandRequest resultTask = new ReportLightsResultTask(this.manager, this.manager.handler, "report hue rights", new Object[0]);
    try
    {
      // An encoding failure drops the report without retrying.
      appRequest.post(MessageType.REPORT_HUE_LIGHTS_RESULT.toPath(new Object[0]), resultTask, report);
    }
    catch (UnsupportedEncodingException e) {}
  }
}
