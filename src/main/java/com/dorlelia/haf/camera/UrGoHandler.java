/*
 * Handles "ur_go" by finding the camera with component id "cp" and setting its frame rate from
 * "ck". It then adds the peer's host and urPort as a destination tagged with "fc". Nothing happens
 * until the stream server and peer both exist.
 */
package com.dorlelia.haf.camera;

import java.net.InetAddress;
import java.net.UnknownHostException;

import com.dorlelia.haf.cloud.bayeux.ChannelHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class UrGoHandler extends ChannelHandler
{
	final IpCameraManager owner;

	UrGoHandler(IpCameraManager owner)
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
		return "ur_go";
	}

	@Override
	public final void handle(JSONObject node)
	{
		if (owner.streamServer != null && owner.peer != null) {
			try {
				JSONObject params = node.getJSONObject("params");
				int cameraId = params.getInt("cp");
				int urid = params.getInt("fc");
				int key = params.getInt("ck");
				CameraBase camera = (CameraBase) owner.cameras.get(cameraId);
				// An unknown component id ends the command without touching any camera.
				if (camera == null) {
					new StringBuilder("No such camera: ").append(node);
					return;
				}

				camera.setFrameRate(key);

				// If the host cannot be resolved, the frame rate is already changed but no
				// destination is added.
				InetAddress address = InetAddress.getByName(owner.peer.host);
				camera.addDestination(new Destination(address, owner.peer.urPort, urid));
			}
			catch (JSONException je) {
				new StringBuilder("invalid relay request: ").append(node);
			}
			catch (UnknownHostException uhe) {
				new StringBuilder("invalid relay address: ").append(owner.peer.host);
				return;
			}
		}
	}
}
