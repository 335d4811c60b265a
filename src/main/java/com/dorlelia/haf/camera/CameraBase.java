package com.dorlelia.haf.camera;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import com.dorlelia.haf.b.capability.IpProperty;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.camera.discovery.CameraDriver;
import com.dorlelia.haf.camera.discovery.HandlerListener;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.IpCamDevice;
import com.dorlelia.haf.device.IpCamera;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for IP cameras: holds connection settings, posts packet and destination work to
 * workHandler, and polls on pollHandler.
 */
public abstract class CameraBase implements FrameListener {

	HandlerListener handlerListener;

	String username = "";
	String password = ""; 

	CameraSettings session;
	InetAddress address;
	int port;
	String key;

	boolean running = false;
	boolean discovered = false;
	boolean camlogEnabled = false;
	private FtpUser logWriter = null;
	/**
	 * Random start in 0 to 65535; the double product is truncated to int.
	 */
	int sequenceNumber = (int) (65535.0 * Math.random());
	
	DatagramSocket socket;
	
	List pending;
	List destinations = new LinkedList();
	
	private IpCamDevice settings;

	private int componentId;

	private String name;

	private final String tag;
	private final String randomId;

	protected final int id;
	final Handler handler;

	private Handler pollHandler;

	private final File logDir;
	private Handler workHandler;
	
	public CameraBase(String name, String key, Handler workHandler,
			DatagramSocket socket, Handler handler, int id, File rootDir) {
		this.key = key;
		this.workHandler = workHandler;
		this.socket = socket;
		this.name = name;
		this.handler = handler;
		this.id = id;
		// Per-camera log directory under rootDir, named "camlog_" plus the key, e.g.
		// "camlog_front".
		this.logDir = new File(rootDir.getAbsolutePath(), "camlog_" + key);
		logDir.mkdirs();
		
		Random random = new Random();
		
		tag = "e" + key;
		// Random decimal id below 100000000, fixed per instance.
		randomId = Integer.toString(random.nextInt(100000000));
		
		try {
			address = InetAddress.getByAddress(new byte[] { 0, 0, 0, 0 } );
		} catch (UnknownHostException e) {
			Log.e("haf", "failed to init the address", e);
		}
		pending = (List) new LinkedList();
	}

	/**
	 * Serialises id, key and type; only the first component is written as "ipcam". Needs attachDevice()
	 * first, or settings is null.
	 */
	public final JSONObject toJson() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("id", settings.getId());
			jo.put("key", key);
			jo.put("type", "ipcam");

			final Collection components = settings.getComponentsCopy();
			for (Iterator i = components.iterator(); i.hasNext();) {
				Component component = (Component) i.next();
				jo.put("ipcam", component.toJson());
				break;
			}
		} catch (JSONException _ex) {
		}
		return jo;
	}

	public final InetAddress getAddress() {
		return address;
	}

	public final int getPort() {
		return port;
	}

	public final String getUsername() {
		return username;
	}

	public final String getPassword() {
		return password;
	}

	public final int getComponentId() {
		return componentId;
	}

	public final int getDeviceId() {
		return settings.getId();
	}

	public final File getLogDir() {
		return logDir;
	}

	public final String getTag() {
		return tag;
	}

	public final String getRandomId() {
		return randomId;
	}

	public final Handler getHandler() {
		return handler;
	}

	public final boolean isCamlogEnabled() {
		return camlogEnabled;
	}

	public final FtpUser getLogWriter() {
		return logWriter;
	}

	public final void setLogWriter(FtpUser logWriter) {
		this.logWriter = logWriter;
	}
	
	public boolean isReady() {
		return true;
	}

	public boolean isConnected() {
		return true;
	}

	public final String getName() {
		return name;
	}

	/**
	 * A missing key falls back to "default".
	 */
	public final void loadKey(JSONObject json) {
		key = json.optString("key", "default");
	}

	public final void loadIpcamSettings(JSONObject json) {
		JSONObject settings = json.optJSONObject("ipcam");
		if (settings == null) {
			throw new IllegalArgumentException();
		}

		try {
			// Hostnames are resolved here, so this call may block.
			address = InetAddress.getByName(settings.optString("ip", "0.0.0.0"));
			port = settings.optInt("port", 80);
			username = settings.optString("username");
			password = settings.optString("password");
			camlogEnabled = settings.optBoolean("camlog", false);
			key = settings.optString("key", "default");
		} catch (UnknownHostException e) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Must run before toJson, getDeviceId or pan and tilt, since those use settings and session.
	 */
	public final void attachDevice(IpCamDevice settings, int componentId) {
		this.settings = settings;
		this.componentId = componentId;
		session = new CameraSettings(this);

		attachListener(settings, componentId, this.session);
	}

	public void attachListener(IpCamDevice settings, int componentId, CameraSettings session) {
		new IpCamera(settings, componentId, session);
	}
	
	@Override
	public final void onFrames(List packets) {
		workHandler.post(new SendPacketsTask(this, packets));
	}

	@Override
	public final void onError() {
		postPoll();
	}
	
	public final String getKey() {
		return key;
	}
	
	public final void addDestination(Destination dest) {
		workHandler.post(new AddDestinationTask(this, dest));
	}
	
	public final void removeDestination(Destination dest) {
		workHandler.post(new RemoveDestinationTask(this, dest));
	}
	
	public final void postPoll() {
		workHandler.post(new ClearDestinationsTask(this));
	}
	
	/**
	 * Must be called on a looper thread; the first poll comes after 5 seconds.
	 */
	public final void startPolling() {
		pollHandler = new Handler();
		handlerListener = new ConnectionListHandler(this, pollHandler);
		pollDelayed(5000);
	}

	final void pollDelayed(int millis) {
		pollHandler.postDelayed(new StartStreamTask(this), millis);
	}

	/**
	 * Later polls come every 60 seconds.
	 */
	final void pollLater() {
		pollDelayed(60000);
	}

	final void notifyStatus(boolean value) {
		handler.post(new SetStreamingTask(this, value));
	}

	final void notifyResult(boolean value) {
		handler.post(new DelayedRestartTask(this, value));
	}

	/**
	 * Only valid after startPolling, since pollHandler is null otherwise; drops every pending
	 * poll.
	 */
	public final void stopPolling() {
		releaseDriver();
		pollHandler.removeCallbacksAndMessages(null);
		pollHandler = null;
	}

	public abstract void setFrameRate(int rate);
	protected abstract void startStream();
	protected abstract void stopStream();
	protected abstract void releaseDriver();
	protected abstract void configureFtp();
	protected abstract void clearSettings(boolean firstTime);
	protected abstract CameraDriver getDriver();

	/**
	 * Runs on the FTP handler: on sets the camera up to upload to this hub's FTP server, off
	 * removes that set-up.
	 */
	protected void setStreaming(boolean streaming) {
		if (streaming) {
			configureFtp();
		} else {
			clearSettings(false);
		}
	}

	/**
	 * The camera's HTTP requests run on the FTP handler's thread, not the polling one.
	 */
	final void startCamlog(boolean firstTime) {
		notifyStatus(true);
	}

	/**
	 * Sends a one-entry change list; session is null until attachDevice().
	 */
	public final void sendPan(int pan) {
		List changes = new LinkedList();
		changes.add(new PropertyEntry(IpProperty.PAN, pan));
		session.dispatch(changes);
	}

	protected void panTo(int degrees) {
		sendPan(degrees);
	}
	
	protected void sendTilt(int tilt) {
		List changes = new LinkedList();
		changes.add(new PropertyEntry(IpProperty.TILT, tilt));
		session.dispatch(changes);
	}
}
