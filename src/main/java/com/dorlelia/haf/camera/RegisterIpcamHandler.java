/*
 * Answers "register_ipcam" by building a camera from params.ipcam and giving it new device and
 * component ids from the registry. It stores the camera in the manager as handleInfo does, starts
 * polling, and only then registers the device remotely. A key already held by a managed camera
 * ends the command with no effect. A missing key falls back to "default", so only one camera
 * without a key can be registered.
 */
package com.dorlelia.haf.camera;

import android.os.Handler;

import com.dorlelia.haf.camera.node.CameraType;
import com.dorlelia.haf.cloud.bayeux.ChannelHandler;
import com.dorlelia.haf.core.IpCamDevice;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterIpcamHandler extends ChannelHandler
{
	final IpCameraManager owner;

	RegisterIpcamHandler(IpCameraManager owner)
	{
		this.owner = owner;
	}

	@Override
	public final String getType()
	{
		return "command";
	}

	@Override
	public final String getName()
	{
		return "register_ipcam";
	}

	@Override
	public final void handle(JSONObject node)
	{
		if (owner.streamServer == null) {
			return;
		}

		try {
			JSONObject params = node.getJSONObject("params");
			JSONObject ipcam = params.getJSONObject("ipcam");
			String model = ipcam.getString("model");
			String key = ipcam.optString("key", "default");
			// This check runs before createCamera and the registry id calls, so a duplicate
			// request changes nothing.
			if (owner.hasCameraKey(key)) {
				return;
			}

			CameraBase camera = CameraType.createCamera(model, key, owner.streamHandler,
					owner.streamServer.getSocket(), owner.ftpHandler, owner.directory);

			int did = owner.registry.nextDeviceId();
			int cid = owner.registry.nextComponentId();
			IpCamDevice device = new IpCamDevice(did, camera);
			camera.attachDevice(device, cid);

			String name = ipcam.optString("name", "no name");
			String description = ipcam.optString("description", "no location");

			device.setName(name);
			device.setDescription(description);

			camera.loadIpcamSettings(params);
			owner.registry.addDevice(device);

			owner.cameras.append(cid, camera);
			owner.userManager.addConnection(camera);
			camera.startPolling();

			// Registration comes last, so the camera is already stored and polling when the remote
			// call is made.
			device.register(new RegisterCameraCallback(this, new Handler(), "register camera"));

		} catch (JSONException je) {
			new StringBuilder("invalid register ipcam request: ").append(node);
		} catch (IllegalArgumentException ie) {
			new StringBuilder("Build failed ").append(node);
		}
	}

}
