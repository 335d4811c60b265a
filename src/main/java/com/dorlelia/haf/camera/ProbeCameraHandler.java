package com.dorlelia.haf.camera;

import android.os.Handler;

import org.json.JSONObject;

import com.dorlelia.haf.camera.discovery.CameraProbe;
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
		CameraProbe probe = new CameraProbe();
		probe.probe(new ProbeResultCallback(this, new Handler()));
	}
}
