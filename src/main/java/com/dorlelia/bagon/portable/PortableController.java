/*
 * Gateway implementation that owns the hub's subsystems: the lifecycle controller, data store,
 * cloud client, node manager, camera, hueManager, netNodeManager and nestManager, and the device
 * cache. start() builds them through a TaskChain of step classes, each of which writes its result
 * into this object's package-private fields, so later steps and the getters read what earlier
 * steps set. Status changes are posted to the handler created in start() and sent to the cloud as
 * JSON built by buildStatusJson. close() stops the lifecycle, clears the handler queue and stops
 * and nulls the cloud, node, camera, nest and hue managers.
 */
package com.dorlelia.bagon.portable;

import android.os.Handler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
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
import com.dorlelia.haf.startup.Gateway;
import com.dorlelia.haf.startup.DataStore;
import com.dorlelia.haf.startup.GatewayInfo;
import com.dorlelia.haf.startup.DeviceCommand;
import com.dorlelia.haf.startup.GatewayListener;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.NodeManager;
import com.dorlelia.haf.zwave.ZwaveController;

import org.json.JSONException;
import org.json.JSONObject;

public final class PortableController extends Gateway {
	private final String logTag;
	
	private boolean running;
	/**
	 * Stays null until start() runs, then holds the UTC launch time in yyyyMMdd'T'HHmmss form;
	 * getBootInfo returns it.
	 */
	private String startTimestamp;

	/**
	 * Starts as "undefined" until setName replaces it, and getName returns it.
	 */
	private String instanceId;
	/**
	 * Starts as GeoLocation(null) and is replaced by LoadConfigurationStep from the config's
	 * "system" object and by SetLocationCommand; buildStatusJson writes it back under "system".
	 */
	GeoLocation location;
	
	/**
	 * Set by setListener; the posted notification runnables and notifyUpdate check it for null
	 * when they run.
	 */
	GatewayListener statusListener;
	
	/**
	 * Null until BuildDataStoreStep runs; getLabel and getSerialNumber fall back to "" while it is
	 * null.
	 */
	protected DataStore dataStore;
	/**
	 * Null until StartDeviceManagerStep runs; the device getters below then return empty lists or
	 * null.
	 */
	protected DeviceCache deviceManager;
	

	/**
	 * Created eagerly, unlike the other subsystems, so the constructor can register this
	 * controller as its listener and ModuleStartupStep can start it first.
	 */
	protected ZwaveController lifecycle = new ZwaveController();
	/**
	 * Must be set with setDirectory before start(); BuildDataStoreStep and StartCameraManagerStep
	 * read it.
	 */
	File dataDir;
	/**
	 * Created in start(); saveConfiguration, stop and notifyUpdate post to it, so they need
	 * start() to have run first.
	 */
	Handler handler;

	/**
	 * Created by StartCloudServerStep and nulled again by close(); addConnector and
	 * requiresPassword check it for null.
	 */
	protected MessageClient cloudServer;
	protected NodeManager zwaveNetwork;
	InclusionController deviceBridge;
	protected IpCameraManager cameraManager;
	NetDeviceFactory netNodeManager;
	protected NestManager nestManager;
	protected HueManager hueManager; 

	/**
	 * Set by GetProgressIndicatorStep; StartDeviceManagerStep attaches a MulticolorLight only when
	 * it is a ColorBlinkCommand.
	 */
	DeviceCommand progressIndicator;
	
	private final LinkedList pendingRequests;
	
	
	public PortableController() {
		logTag = "bagon " + getClass().getSimpleName();
		running = false;
		// Registers this controller for lifecycle events before any startup step runs.
		lifecycle.setListener(this);

		instanceId = "undefined";
		location = new GeoLocation(null);
		
		pendingRequests = new LinkedList();
	}


	@Override
	public void execute(LinkedList devices, Callback callback) {
		// Probing runs on a new thread, so execute returns at once and the callback's finish or
		// fail is called from that thread.
		CommandDispatchThread worker = new CommandDispatchThread(this, devices, callback);
		worker.start();
	}
	
	
	/**
	 * Each step reads fields set by steps added before it: the node, camera, hue, net-node and
	 * nest steps need cloudServer and dataStore, and StartDeviceManagerStep needs every manager in
	 * place. Keep the order of the add calls when changing this chain.
	 */
	@Override
	public void start(Callback callback) {
		// The Handler binds to the calling thread's looper, so start() must be called on a thread
		// that has one; saveConfiguration and stop post to it.
		handler = new Handler();
		
		// chain of tasks
		new TaskChain("startup", callback)
			.add(new ModuleStartupStep(this, "module startup"))
			
			.add(new BuildDataStoreStep(this, "build data store"))
			.add(new GetProgressIndicatorStep(this, "get progress indicator"))
			.add(new StartCloudServerStep(this, "start cloud server"))
			.add(new LoadConfigurationStep(this, "load configuration"))
			
			.add(new StartNodeManagerStep(this, "start node manager"))
			.add(new StartCameraManagerStep(this, "start camera manager"))
			.add(new StartHueManagerStep(this, "start hue manager"))
			.add(new StartNetNodeManagerStep(this, "start net node manager"))
			.add(new StartNestManagerStep(this, "start nest manager"))
			
			.add(new DisplayBeforeStartStep(this, "display indication before starting manager"))
			.add(new StartDeviceManagerStep(this, "start device manager"))
			.add(new LoadDeviceStatesStep(this, "load device states from network"))
			.add(new DisplayAfterStartStep(this, "display indication after starting manager"))
			
			.add(new ReportDeviceDatabaseStep(this, "report device database"))
			.start();
			
		
		// store for later
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
		// UTC keeps the boot info independent of the device's time zone; a launch at 09:05:30 UTC
		// gives a string ending in T090530.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

		// Stamped when the chain is started, not when it finishes, because start() may finish
		// asynchronously.
		startTimestamp = sdf.format(new Date());
	}


	@Override
	public void close() {
		// Handler callbacks are cleared (a null token removes them all) before the managers are
		// nulled, so queued status sends and notices don't run against them; handler is null if
		// start() never ran.
		lifecycle.stop();
		
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		
		if (cloudServer != null) {
			cloudServer.stop();
			// Nulling the field makes addConnector and requiresPassword treat the cloud client as
			// gone.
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
	public GatewayInfo getInfo() {
		// The data store doubles as the gateway info, so this returns null before
		// BuildDataStoreStep.
		return dataStore;
	}
	
	
	@Override
	public void setName(String instanceId) {
		this.instanceId = instanceId;
	}


	@Override
	public String getName() {
		return instanceId;
	}


	@Override
	public void setDirectory(File dataDir) {
		this.dataDir = dataDir;
	}


	@Override
	public String getBootInfo() {
		return startTimestamp;
	}


	@Override
	public void saveConfiguration() {
		// Posted rather than run inline, so the status JSON is built and sent on the handler's
		// thread; SendStatusRunnable needs zwaveNetwork, location, deviceManager and cloudServer
		// to be set.
		handler.post(new SendStatusRunnable(this));
	}


	@Override
	public void stop() {
		// NotifyStartedRunnable calls statusListener.onShutdown, and ServiceStopCallback answers
		// that by stopping the controller and the service.
		handler.post(new NotifyStartedRunnable(this));
	}


	/**
	 * Starts from the node manager's JSON config, adds the location under "system" and
	 * updateNetwork set to 1, then lets the device cache append device states; zwaveNetwork and
	 * deviceManager must be set.
	 */
	JSONObject buildStatusJson() {
		JSONObject dataJson = zwaveNetwork.toJsonConfig();
		JSONObject sysJson = location.toJson();
		

		try {
 			dataJson.put("system", sysJson);
			dataJson.put("updateNetwork", 1);
		} catch (JSONException e) {
		}

		// append device states
		return deviceManager.saveConfig(dataJson);
	}
	

	@Override
	public void setListener(GatewayListener listener) {
		this.statusListener = listener;
	}
	
	
	@Override
	public void addConnector(SocketConnector connectionListener) {
		// A listener passed in before the cloud client exists is dropped, not queued.
		if (cloudServer != null) {
			cloudServer.addListener(connectionListener);
		}
	}
	
	
	@Override
	public String getLabel() {
		if (dataStore != null) {
			return dataStore.getName();
		}
		
		return "";
	}


	/**
	 * Returns a new GeoLocation rebuilt from the field's JSON, so callers never hold the field's
	 * own object.
	 */
	@Override
	public GeoLocation getLocation() {
		return new GeoLocation(location.toJson());
	}


	@Override
	public boolean requiresPassword() {
		// Without a cloud client no password is reported as required.
		if (cloudServer != null) {
			return cloudServer.isPasswordRequired();
		}
		
		return false;
	}

	
	/**
	 * Returns a new empty list when the device cache does not exist yet.
	 */
	public ArrayList findDevicesByKind(HubType kind) {
		if (deviceManager != null) {
			return deviceManager.getDevicesByType(kind);
		}
		
		return new ArrayList();
	}
	
	
	public Device getDevice(int deviceId) {
		if (deviceManager != null) {
			return deviceManager.getDevice(deviceId);
		}
		
		return null;
	}
	
	
	/**
	 * Copies the cache's components into a new list, so callers can change the result without
	 * touching the cache's collection; the list is empty before StartDeviceManagerStep.
	 */
	public ArrayList getDeviceList() {
		ArrayList list;
		
		if (deviceManager != null) {
			DeviceCache cache = deviceManager;
			
			list = new ArrayList();
			for (Component child : (Collection<Component>) cache.getComponents()) {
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
	
	
	/**
	 * Goes straight to zwaveNetwork with no null check, so this and removeDeviceObserver need
	 * StartNodeManagerStep to have run.
	 */
	public void addDeviceObserver(DeviceObserver observer) {
		zwaveNetwork.addNetworkListener(observer);
	}


	public void removeDeviceObserver(DeviceObserver observer) {
		zwaveNetwork.removeNetworkListener(observer);
	}

	/**
	 * Devices or controller settings changed: the status is saved.
	 */
	@Override
	public void start() {
		saveConfiguration();
	}

	@Override
	public void notifyUpdate() {
		// statusListener is checked when the runnable runs on the handler thread, not when it is
		// posted.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (statusListener != null) {
					statusListener.onNewVersion();
				}
			}
		});
	}

	@Override
	public String getId() {
		// The id is the serial number, which comes from the data store.
		return getSerialNumber();
	}

	@Override
	public String getSerialNumber() {
		// Empty string until BuildDataStoreStep has created the data store.
		return dataStore != null ? dataStore.getId() : "";
	}

	@Override
	public DataStore getDataStore() {
		return dataStore;
	}
}
