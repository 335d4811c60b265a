/*
 * Handles probe_hue: a params.mode of "start" begins discovery with the manager's current bridges
 * as the known set, so bridges already added are not reported again. Any other mode stops
 * discovery.
 */
package com.dorlelia.haf.hue;

import com.dorlelia.haf.cloud.bayeux.ChannelHandler;

import org.json.JSONObject;

final class ProbeCommand
  extends ChannelHandler
{
  final HueManager manager;
  
  ProbeCommand(HueManager manager)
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
    return "probe_hue";
  }
  
  @Override
  public final void handle(JSONObject command)
  {
    if (command.optJSONObject("params").optString("mode").equals("start")) {
      this.manager.discovery.startSearch(this.manager.bridges.values());
    } else {
      this.manager.discovery.stop();
    }
  }
}
