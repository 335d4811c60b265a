/*
 * Handles register_hue_light: reads params.hue_light, takes fresh device and component ids from
 * the registry, builds the light on the bridge named by bridge_id, names it, and registers it
 * remotely with RegisterLightTask as callback.
 */
package com.dorlelia.haf.hue;

import com.dorlelia.haf.cloud.bayeux.ChannelHandler;
import com.dorlelia.haf.startup.Callback;

import org.json.JSONObject;

final class RegisterLightCommand
  extends ChannelHandler
{
  final HueManager manager;
  
  RegisterLightCommand(HueManager manager)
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
    return "register_hue_light";
  }
  
  @Override
  public final void handle(JSONObject command)
  {
    JSONObject hueLight = command.optJSONObject("params").optJSONObject("hue_light");
    int bridgeId = hueLight.optInt("bridge_id");
    String lightId = hueLight.optString("hue_light_id");
    String model = hueLight.optString("model");
    // The name defaults to "hue light" and the description to empty when absent; a missing
    // bridge_id reads as 0.
    String name = hueLight.optString("name", "hue light");
    String description = hueLight.optString("description", "");
    int deviceId = this.manager.registry.nextDeviceId();
    int componentId = this.manager.registry.nextComponentId();
    // addLight returns null when bridge_id is not a key in the manager's bridges, and the lines
    // below dereference the result, so the bridge must already be added.
    com.dorlelia.haf.core.HueDevice device = this.manager.addLight(deviceId, componentId, lightId, bridgeId, model);
    device.setName(name);
    device.setDescription(description);
    this.manager.registry.addDevice(device);
    Callback registerTask = new RegisterLightTask(this.manager, this.manager.handler, "register hue light");
    device.register(registerTask);
  }
}
