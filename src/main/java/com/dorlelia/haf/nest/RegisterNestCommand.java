/*
 * Handles the "register_nest" command by building a new device from the message's params.nest
 * object. It draws fresh device and component ids from the registry, names the device, adds it to
 * the registry, registers it with a RegisterNestTask callback and subscribes to its data. A
 * message without params or nest throws JSONException and is dropped with nothing registered.
 */
package com.dorlelia.haf.nest;

import android.os.Handler;

import com.dorlelia.haf.cloud.bayeux.ChannelHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterNestCommand extends ChannelHandler {

	final NestManager manager;

	RegisterNestCommand(NestManager manager){
		this.manager = manager;
	}

	@Override
	public final String getType(){
		return "command";
	}
	@Override
	public final String getName(){
		return "register_nest";
	}

	@Override
	public final void handle(JSONObject message) {


		try {
			JSONObject params = message.getJSONObject("params");

			new StringBuilder("handles command register_nest with params : ").append(params.toString());

			JSONObject device = params.getJSONObject("nest");
			// optString yields "" for missing fields, so a request without type, nest_device_id or
			// structure_id still builds a device, with empty ids.
			final NestDevice nest = manager.createDevice(device.optString("type"));
			nest.setDeviceId(device.optString("nest_device_id"));
			nest.setStructureId(device.optString("structure_id"));
			

			int deviceId = manager.registry.nextDeviceId();
			
			// Two component ids: cids[0] for the thermostat component and cids[1] for the humidity
			// sensor, as ThermostatDevice.attach expects.
			int cidCount = 2;
			int[] cids = new int[cidCount];
			for (int i = 0; i < cidCount; i++) {
				cids[i] = manager.registry.nextComponentId();
			}
			   
			com.dorlelia.haf.core.NestDevice persistent = new com.dorlelia.haf.core.NestDevice(deviceId, nest);
			nest.attach(persistent, cids);
			
			String name = device.optString("name", "no name");
			String location = device.optString("description", "no location");
			
			persistent.setName(name);
			persistent.setDescription(location);
			
			new StringBuilder("adding nest device with device_id : ").append(nest.getDeviceId()); 
			manager.registry.addDevice(persistent);
			// On success the task starts the manager's device listener.
			persistent.register(new RegisterNestTask(manager, new Handler(), "register nest"));

			nest.subscribe();

		} catch (JSONException e) {
			new StringBuilder("invalid register set_nest_auth request: ").append(message);
		}
		catch (IllegalArgumentException e) {
			new StringBuilder("Build failed ").append(message);
		}
	}


}
