package com.dorlelia.bagon.ipcam;

import com.dorlelia.bagon.device2.CameraComponent;
import com.dorlelia.bagon.service.FileCache;
import com.dorlelia.bagon.service.ProbeQueue;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Makes the stream of a camera: from the hub's local address while the app reaches the hub on the
 * local network. Returns null when the camera cannot be streamed (no camera, no local address).
 */
public final class IpCamStreamFactory {
	private IpCamStreamFactory() {
	}

	public static IpCamStream create(FileCache cache, String localIp, String localPort, CameraComponent camera,
			String authToken, String serial, boolean isLocal, ProbeQueue storage) throws UnknownHostException {
		if (camera == null || !isLocal || localIp == null || localIp.isEmpty()) return null;
		int port;
		int cameraId;
		try {
			port = Integer.parseInt(localPort);
			cameraId = Integer.parseInt(camera.getLabel());
		} catch (NumberFormatException e) {
			return null;
		}
		return new IpCamStream(cache, InetAddress.getByName(localIp), port, cameraId, authToken, serial,
				camera.getLabel());
	}
}
