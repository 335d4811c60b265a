/*
 * Takes events from the UDP stream server and finds the managed camera whose component id matches
 * cameraId. A stream event adds the sender as a destination with its urid, a session event removes
 * it, and unknown ids are ignored.
 */
package com.dorlelia.haf.camera;

import java.net.InetAddress;

final class RelayListener extends UdpEventDispatcher
{
	final IpCameraManager owner;

	RelayListener(IpCameraManager owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onStreamEvent(InetAddress address, int port, int cameraId, int urid)
	{
		CameraBase camera = (CameraBase) owner.cameras.get(cameraId);
		if (camera != null) {
			camera.addDestination(new Destination(address, port, urid));
		}
	}

	@Override
	public final void onSessionEvent(InetAddress address, int port, int cameraId)
	{
		CameraBase camera = (CameraBase) owner.cameras.get(cameraId);
		if (camera != null) {
			camera.removeDestination(new Destination(address, port, 0));
		}
	}
}
