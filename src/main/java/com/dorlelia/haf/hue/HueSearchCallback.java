/*
 * Receives discovery results for the manager. onBridges reports the number of bridges found
 * through a HUE_PROGRESS GET. onBridge turns one bridge into a device with a fresh registry id, a
 * default name and a default description, then registers it remotely; RegisterBridgeTask starts
 * the lifecycle listener when that registration succeeds.
 */
package com.dorlelia.haf.hue;

import android.os.Handler;

import com.dorlelia.haf.cloud.AppRequest;
import com.dorlelia.haf.cloud.JsonCommandRequest;
import com.dorlelia.haf.cloud.MessageType;
import com.dorlelia.haf.startup.Callback;

import java.util.List;

final class HueSearchCallback
  extends BridgeCallback
{
  final HueManager manager;
  
  HueSearchCallback(HueManager manager, Handler handler)
  {
    super(handler);
    this.manager = manager;
  }
  
  @Override
  public final void onBridges(List bridges)
  {
    new StringBuilder(" ").append(bridges.size()).append(" hue bridges found");
    JsonCommandRequest resultTask = new ProbeResultTask(this.manager, this.manager.handler, "report hue probe result", new Object[0]);
    AppRequest.acquire().get(MessageType.HUE_PROGRESS.toPath(new Object[] { Integer.valueOf(bridges.size()) }), resultTask);
  }
  
  @Override
  public final void onBridge(HueBridge bridge)
  {
    int deviceId = this.manager.registry.nextDeviceId();
    bridge.setId(deviceId);
    // Drops listeners attached earlier, such as the BridgeAuthListener that SsdpListener adds.
    bridge.clearListeners();
    com.dorlelia.haf.core.HueDevice device = this.manager.addBridge(deviceId, bridge);
    device.setName("Philips hue bridge");
    device.setDescription("hue bridge");
    this.manager.registry.addDevice(device);
    new StringBuilder("adding hue bridge : ").append(bridge);
    Callback registerTask = new RegisterBridgeTask(this.manager, this.manager.handler, "register hue bridge");
    device.register(registerTask);
  }
}
