/*
 * Answers the "probe_camera" command by starting a CameraScanner scan. The scan results go to a
 * ProbeResultCallback built with a new Handler, and that callback reaches the manager through this
 * handler's owner field.
 */
package com.dorlelia.haf.camera;

import android.os.Handler;

import org.json.JSONObject;

import com.dorlelia.haf.camera.discovery.CameraScanner;
import com.dorlelia.haf.cloud.bayeux.ChannelHandler;

final class ProbeCameraHandler extends ChannelHandler
{
	final IpCameraManager owner;

	ProbeCameraHandler(IpCameraManager owner)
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
		return "probe_camera";
	}

	@Override
	public final void handle(JSONObject node)
	{
		CameraScanner probe = new CameraScanner();
		probe.scan(new ProbeResultCallback(this, new Handler()));
	}
}
