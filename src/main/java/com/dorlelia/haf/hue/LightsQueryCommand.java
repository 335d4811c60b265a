/*
 * Handles the get_hue_lights command by posting a ReportLightsTask to the manager's handler, so
 * collecting and reporting the lights happen on the manager's thread.
 */
package com.dorlelia.haf.hue;

import com.dorlelia.haf.cloud.bayeux.ChannelHandler;

import org.json.JSONObject;

final class LightsQueryCommand
  extends ChannelHandler
{
  final HueManager manager;
  
  LightsQueryCommand(HueManager manager)
  {
    this.manager = manager;
  }
  
  @Override
  public final String getType()
  {
    return "command";
  }
  
  @Override
  public final String getName()
  {
    return "get_hue_lights";
  }
  
  @Override
  public final void handle(JSONObject command)
  {
    this.manager.handler.post(new ReportLightsTask(this.manager));
  }
}
