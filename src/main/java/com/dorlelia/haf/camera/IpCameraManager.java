/*
 * Manages "ipcam" devices attached to the gateway and registers five command channel handlers that
 * work on its package-private fields directly. start brings up an FTP server for camera uploads, a
 * stream handler thread and a UDP stream server protected by a random auth token. Cameras come
 * either from stored configuration in handleInfo or from a register_ipcam command. Each camera is
 * kept by component id, added as an FTP connection and polled. start must run before any camera is
 * built, and stop tears everything down.
 */
package com.dorlelia.haf.camera;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Base64;
import android.util.SparseArray;

import java.io.File;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import com.dorlelia.haf.cloud.ServerInfo;
import com.dorlelia.haf.cloud.SocketConnector;
import com.dorlelia.haf.cloud.bayeux.CommandChannelRouter;
import com.dorlelia.haf.camera.node.CameraType;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.core.DeviceListener;
import com.dorlelia.haf.core.DeviceLifecycle;
import com.dorlelia.haf.core.DeviceManager;
import com.dorlelia.haf.core.IpCamDevice;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.DeviceInfo;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.json.JSONException;
import org.json.JSONObject;

// subservice for handling user device(camera with embedded IPCAM) attached to the current gateway
public final class IpCameraManager implements DeviceListener
{
	final private String type = "ipcam";
	private SocketConnector commandChannel;
	/**
	 * Keyed by component id and holding CameraBase values; stream events and the ur_go and ur_stop
	 * commands look cameras up by that key.
	 */
	SparseArray cameras;
	/**
	 * Null until start binds a port, and null again after stop; handlers check it before doing
	 * stream work.
	 */
	UdpReceiverThread streamServer;
	HandlerThread streamThread;
	Handler streamHandler;
	/**
	 * Set by AddressListener on connect; it supplies the host and urPort used for relay
	 * destinations.
	 */
	ServerInfo peer;
	String authToken;
	private FtpServer ftpServer;
	FtpUserManager userManager;
	HandlerThread ftpThread;
	Handler ftpHandler;
	DeviceInfo deviceInfo;
	DeviceManager registry;
	File directory;
	DeviceLifecycle eventSink;

	public IpCameraManager(CommandChannelRouter commandChannelRouter, DeviceInfo deviceInfo)
	{
		cameras = new SparseArray();
		this.deviceInfo = deviceInfo;

		this.commandChannel = new AddressListener(this);

		commandChannelRouter.addHandler(new RegisterIpcamHandler(this));
		commandChannelRouter.addHandler(new UrGoHandler(this));
		commandChannelRouter.addHandler(new UrStopHandler(this));
		commandChannelRouter.addHandler(new PunchRequestHandler(this));
		commandChannelRouter.addHandler(new ProbeCameraHandler(this));
	}

	public final void start(Callback callback)
	{
		ftpThread = new HandlerThread("Camera FTP Thread");
		ftpThread.start();

		ftpHandler = new Handler(ftpThread.getLooper());

		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setPort(2221);
		serverFactory.addListener("default", listenerFactory.createListener());

		userManager = new FtpUserManager();
		serverFactory.setUserManager(userManager);

		Map ftplets = new HashMap();
		ftplets.put("myftplet", new AccessFtplet());
		serverFactory.setFtplets(ftplets);

		FtpServer ftpServer = serverFactory.createServer();

		try {
			// A failed start is only printed, and the server is still stored, so stop will call
			// stop on it.
			ftpServer.start();
		}
		catch (FtpException e) {
			e.printStackTrace();
		}

		this.ftpServer = ftpServer;

		// Camera Stream Thread 생성
		streamThread = new HandlerThread("Camera Stream Thread");
		streamThread.start();

		streamHandler = new Handler(streamThread.getLooper());

		// 32 random bytes, encoded as Base64, form the token shared by the stream server, the
		// service point registration and the punch responses.
		byte[] hash = new byte[32];
		new SecureRandom().nextBytes(hash);
		authToken = Base64.encodeToString(hash, Base64.DEFAULT);

		// create streaming server 50001~50050
		for (int base = 50001; base < 50051; base++) {
			try {
				streamServer = new UdpReceiverThread(base, authToken, new RelayListener(this));
				streamServer.start();
				callback.finish();
				return;
			}
			catch (SocketException e) {
			}
		}
		streamServer = null;
		callback.fail(104);
	}

	public final void stop()
	{
		if (streamServer != null) {
			streamServer.shutdown();
			streamServer = null;
		}

		if (ftpServer != null) {
			ftpServer.stop();
			ftpServer = null;
		}

		// Each camera gets a final poll, then its polling stops and its FTP connection is removed;
		// userManager must already exist, so stop relies on start having run.
		for (int i = 0; i < cameras.size(); i++) {
			CameraBase camera = (CameraBase) cameras.valueAt(i);
			camera.postPoll();
			camera.stopPolling();
			userManager.removeConnection(camera);
		}
		cameras.clear();

		// Both threads are quit by tasks posted to their own handlers, so work already queued on
		// them runs first.
		streamHandler.post(new StreamThreadQuitter(this));
		ftpHandler.post(new FtpThreadQuitter(this));
	}

	final boolean hasCameraKey(String key)
	{
		boolean found = false;
		for (int i = 0; i < cameras.size(); i++) {
			if (((CameraBase) cameras.valueAt(i)).getKey().equals(key)) {
				found = true;
				break;
			}
		}
		return found;
	}

	public final void setRegistry(DeviceManager registry)
	{
		this.registry = registry;
	}

	public final void setListener(DeviceLifecycle eventSink)
	{
		this.eventSink = eventSink;
	}

	public final void setDirectory(File directory)
	{
		this.directory = directory;
	}

	public final SocketConnector getCommandChannel()
	{
		return commandChannel;
	}

	@Override
	public final boolean accepts(String deviceType)
	{
		return type.equals(deviceType);
	}

	@Override
	public final void handleInfo(JSONObject data)
	{
		new StringBuilder("build camera from configuration :").append(data);

		CameraBase camera;
		try {
			// The model is read from ipcam.states.model. A missing path, or an
			// IllegalArgumentException while building the camera, skips that camera with no trace.
			String model = data.getJSONObject(type).getJSONObject("states").getString("model");
			String key = data.optString("key");

			// Camera Model에 따라 Camera 객체 생성
			camera = CameraType.createCamera(model, key, streamHandler, streamServer.getSocket(),
					ftpHandler, directory);

			int deviceId = data.getInt("id");
			int componentId = data.getJSONObject(type).getInt("id");
			IpCamDevice device = new IpCamDevice(deviceId, camera);
			camera.attachDevice(device, componentId);
			camera.loadKey(data);
			registry.addDevice(device);

			// Stored under the same component id that RelayListener and the ur handlers look up.
			cameras.append(componentId, camera);
			userManager.addConnection(camera);
			camera.startPolling();
		} catch (IllegalArgumentException iae) {
		} catch (JSONException je) {
		}
	}

	@Override
	public final void handleDevice(Device device)
	{
		// Removes one camera the same way stop does: a final poll, removal from the map, its FTP
		// connection dropped and polling stopped, then the device leaves the registry.
		IpCamDevice cam = (IpCamDevice) device;

		CameraBase camera = cam.getCamera();
		camera.postPoll();
		cameras.remove(camera.getComponentId());
		userManager.removeConnection(camera);
		camera.stopPolling();

		registry.removeDevice(device);
	}

}
