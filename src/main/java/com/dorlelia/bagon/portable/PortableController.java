package com.dorlelia.bagon.portable;

import android.os.Handler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.TimeZone;

import com.dorlelia.bagon.api.HubType;
import com.dorlelia.haf.GeoLocation;
import com.dorlelia.haf.camera.IpCameraManager;
import com.dorlelia.haf.cloud.MessageClient;
import com.dorlelia.haf.cloud.SocketConnector;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.core.DeviceObserver;
import com.dorlelia.haf.hue.HueManager;
import com.dorlelia.haf.net.NetDeviceFactory;
import com.dorlelia.haf.nest.NestManager;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.Controller;
import com.dorlelia.haf.startup.DataStore;
import com.dorlelia.haf.startup.GatewayInfo;
import com.dorlelia.haf.startup.ProgressIndicator;
import com.dorlelia.haf.startup.StatusListener;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.NodeManager;
import com.dorlelia.haf.zwave.ZwaveController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gateway controller for the portable build; start() runs a fixed chain of startup steps, and each
 * step reads fields that earlier steps set.
 */
public final class PortableController extends Controller {
	private final String logTag;
	
	private boolean running;
	private String startTimestamp;

	private String instanceId;
	GeoLocation location;
	
	StatusListener statusListener;
	
	protected DataStore dataStore;
	protected DeviceCache deviceManager;
	

	protected ZwaveController lifecycle = new ZwaveController();
	File dataDir;
	Handler handler;

	protected MessageClient cloudServer;
	protected NodeManager zwaveNetwork;
	InclusionController deviceBridge;
	protected IpCameraManager cameraManager;
	NetDeviceFactory netNodeManager;
	protected NestManager nestManager;
	protected HueManager hueManager; 

	ProgressIndicator progressIndicator;
	
	/**
	 * Only ever initialised to an empty list.
	 */
	private final LinkedList pendingRequests;
	
	
	public PortableController() {
		logTag = "bagon " + getClass().getSimpleName();
		running = false;
		// Registers this controller with the module lifecycle before any startup step can run.
		lifecycle.onFrameSent(this);

		instanceId = "undefined";
		// Location starts from a null JSON object until LoadConfigurationStep replaces it with the
		// "system" section of the config.
		location = new GeoLocation(null);
		
		pendingRequests = new LinkedList();
	}


	@Override
	public void probe(LinkedList devices, Callback callback) {
		// Probing runs on its own thread so that probing each candidate channel does not block the
		// caller.
		CommandDispatchThread worker = new CommandDispatchThread(this, devices, callback);
		worker.start();
	}
	
	
	@Override
	public void start(Callback callback) {
		// The Handler binds to the calling thread's looper, so start() must be called on a thread
		// that has one; sendStatus and notifyStarted post to it.
		handler = new Handler();
		
		// chain of tasks
		new TaskChain("startup", callback)
			.addStep(new ModuleStartupStep(this, "module startup"))
			
			.addStep(new BuildDataStoreStep(this, "build data store"))
			.addStep(new GetProgressIndicatorStep(this, "get progress indicator"))
			.addStep(new StartCloudServerStep(this, "start cloud server"))
			.addStep(new LoadConfigurationStep(this, "load configuration"))
			
			.addStep(new StartNodeManagerStep(this, "start node manager"))
			.addStep(new StartCameraManagerStep(this, "start camera manager"))
			.addStep(new StartHueManagerStep(this, "start hue manager"))
			.addStep(new StartNetNodeManagerStep(this, "start net node manager"))
			.addStep(new StartNestManagerStep(this, "start nest manager"))
			
			.addStep(new DisplayBeforeStartStep(this, "display indication before starting manager"))
			.addStep(new StartDeviceManagerStep(this, "start device manager"))
			.addStep(new LoadDeviceStatesStep(this, "load device states from network"))
			.addStep(new DisplayAfterStartStep(this, "display indication after starting manager"))
			
			.addStep(new ReportDeviceDatabaseStep(this, "report device database"))
			.execute();
			
		
		// store for later
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
		// UTC keeps the timestamp independent of the device time zone, e.g. "20240101T120000".
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

		// Stamped when the chain is started, not when it finishes, because execute() may finish
		// asynchronously.
		startTimestamp = sdf.format(new Date());
	}


	@Override
	public void stop() {
		// Stops the module first, then drops queued handler work so no runnable runs against the
		// managers being torn down.
		lifecycle.stop();
		
		if (handler != null) {
			// A null token removes every pending callback and message on this handler.
			handler.removeCallbacksAndMessages(null);
		}
		
		if (cloudServer != null) {
			cloudServer.stop();
			cloudServer = null;
		}
	
		if (zwaveNetwork != null) {
			zwaveNetwork.stop();
			zwaveNetwork = null;
		}
		
		if (cameraManager != null) {
			cameraManager.stop();
			cameraManager = null;
		}
		
		if (nestManager != null) {
			nestManager.disconnect();
			nestManager = null;
		}
		
		if (hueManager != null) {
			hueManager.stop();
			hueManager = null;
		}
	}

	@Override
	public GatewayInfo getGatewayInfo() {
		// Null until BuildDataStoreStep has run.
		return dataStore;
	}
	
	
	@Override
	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}


	@Override
	public String getInstanceId() {
		return instanceId;
	}


	@Override
	public void setDataDir(File dataDir) {
		this.dataDir = dataDir;
	}


	@Override
	public String getStartTimestamp() {
		return startTimestamp;
	}


	@Override
	public void sendStatus() {
		// Runs on the handler thread; it needs start() to have run and the network and device
		// managers to exist.
		handler.post(new SendStatusRunnable(this));
	}


	@Override
	public void notifyStarted() {
		handler.post(new NotifyStartedRunnable(this));
	}


	/**
	 * Takes the Z-Wave network config and adds "system" (location) and "updateNetwork"; it needs
	 * zwaveNetwork and deviceManager to be non-null.
	 */
	JSONObject buildStatusJson() {
		JSONObject dataJson = zwaveNetwork.toJsonConfig();
		JSONObject sysJson = location.toJson();
		

		// The put errors are ignored, so the status is still sent without these keys.
		try {
 			dataJson.put("system", sysJson);
			dataJson.put("updateNetwork", 1);
		} catch (JSONException e) {
		}

		// append device states
		return deviceManager.appendStates(dataJson);
	}
	

	@Override
	public void setStatusListener(StatusListener listener) {
		this.statusListener = listener;
	}
	
	
	@Override
	public void addListener(SocketConnector connectionListener) {
		if (cloudServer != null) {
			cloudServer.addListener(connectionListener);
		}
	}
	
	
	@Override
	public String getGatewayName() {
		if (dataStore != null) {
			return dataStore.getName();
		}
		
		return "";
	}


	@Override
	public GeoLocation getLocation() {
		// Returns a copy made from JSON, so callers cannot change the controller's location.
		return new GeoLocation(location.toJson());
	}


	@Override
	public boolean isPasswordRequired() {
		if (cloudServer != null) {
			return cloudServer.isPasswordRequired();
		}
		
		return false;
	}

	
	public ArrayList findDevicesByKind(HubType kind) {
		if (deviceManager != null) {
			return deviceManager.getDevicesByType(kind);
		}
		
		return new ArrayList();
	}
	
	
	@Override
	public Device getDevice(int deviceId) {
		if (deviceManager != null) {
			return deviceManager.getDevice(deviceId);
		}
		
		return null;
	}
	
	
	public ArrayList getDeviceList() {
		ArrayList list;
		
		if (deviceManager != null) {
			DeviceCache cache = deviceManager;
			
			list = new ArrayList();
			// Copies into a new list, so callers can change the result without touching the cache.
			for (Component child : cache.getComponents()) {
				list.add(child);
			}
		}
		else {
			list = new ArrayList();
		}

		return list;
	}
	
	
	public Component findDevice(String compid) {
		if (deviceManager != null) {
			return deviceManager.getComponentById(compid);
		}
		
		return null;
	}	
	
	
	@Override
	public void addDeviceObserver(DeviceObserver observer) {
		// Throws if called before StartNodeManagerStep has created the network.
		zwaveNetwork.addNetworkListener(observer);
	}


	@Override
	public void removeDeviceObserver(DeviceObserver observer) {
		zwaveNetwork.removeNetworkListener(observer);
	}
}
