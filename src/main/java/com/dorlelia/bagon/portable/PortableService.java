/*
 * A bound, sticky service that owns the PortableController. The first start command puts the
 * service in the foreground, probes USB for devices when running as a USB host, and hands the list
 * to a new controller with a start-up callback. Service state, connection state, probe state and
 * controller location are stored and pushed to each CallbackDispatcher in listeners. It also loads
 * device and manufacturer catalogs from assets in a given language, falling back to English, and
 * maps Z-Wave device ids to display names. Accessors such as getHomeId, addObserver and
 * findDevicesByKind go straight to the controller and need it running; removeObserver,
 * removeDevice, notifyDeviceChanged and forgetNode check for null first.
 */
package com.dorlelia.bagon.portable;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.util.Pair;

import com.dorlelia.bagon.api.DeviceType;
import com.dorlelia.bagon.api.HubType;
import com.dorlelia.bagon.catalog.CodeNameTable;
import com.dorlelia.bagon.catalog.TripleKeyTable;
import com.dorlelia.haf.CallbackDispatcher;
import com.dorlelia.haf.ConnectionState;
import com.dorlelia.haf.GeoLocation;
import com.dorlelia.haf.ProbeState;
import com.dorlelia.haf.ServiceState;
import com.dorlelia.haf.Session;
import com.dorlelia.haf.StickDetachListener;
import com.dorlelia.haf.UsbDetachReceiver;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.core.DeviceObserver;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.util2.ListSource;
import com.dorlelia.haf.util2.UsbDriverFinder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class PortableService extends Service implements StickDetachListener {

	private final String logTag = "bagon " + getClass().getSimpleName();

	/**
	 * Activities cast this to ServiceBinder and read the service from it.
	 */
	private final IBinder binder = new ServiceBinder(this);
	PortableController controller;
	LinkedList listeners;
	Handler handler;

	private ServiceState state;
	private ConnectionState hafState;
	ProbeState probeState;
	
	private TripleKeyTable deviceCatalog;
	private CodeNameTable manufacturerCatalog;
	private HashMap nodeNames;
	private BroadcastReceiver usbReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * The service starts STOPPED, DISCONNECTED and NOT_PROBED, and the controller stays null until
	 * onStartCommand runs.
	 */
	@Override
	public void onCreate() {
		handler = new Handler();
		
		deviceCatalog = new TripleKeyTable();
		manufacturerCatalog = new CodeNameTable();
		state = ServiceState.STOPPED;
		hafState = ConnectionState.DISCONNECTED;
		probeState = ProbeState.NOT_PROBED;
		listeners = new LinkedList();
	}

	/**
	 * True from the moment startController assigns the controller until stopController clears it.
	 */
	public final boolean isStarted() {
		return controller != null;
	}

	public final ServiceState getState() {
		return state;
	}

	/**
	 * Duplicates are found with equals, so the same dispatcher is never notified twice for one
	 * change.
	 */
	public final void addListener(CallbackDispatcher dispatcher) {
		if (!listeners.contains(dispatcher))
			listeners.add(dispatcher);
	}

	/**
	 * Returns the controller's requiresPassword answer; it throws if no controller exists.
	 */
	public final boolean isReady() {
		return controller.requiresPassword();
	}

	/**
	 * The field is stored before notifying, so a listener that calls getState sees the new value.
	 */
	void updateState(ServiceState state) {
		this.state = state;
		for (CallbackDispatcher d : (LinkedList<CallbackDispatcher>) listeners)
			d.notifyState(state);
	}

	void updateHafState(ConnectionState state) {
		this.hafState = state;
		for (CallbackDispatcher d : (LinkedList<CallbackDispatcher>) listeners)
			d.notifyResult(state);
	}

	// Passes the controller's current status on to every listener.
	void notifyControllerStatus() {
		if (controller != null) {
			GeoLocation status = controller.getLocation();
			for (CallbackDispatcher d : (LinkedList<CallbackDispatcher>) listeners)
				d.notifyLocation(status);
		}
	}

	/**
	 * Probe state changes reach listeners through postError.
	 */
	void updateProbeState(ProbeState state) {
		this.probeState = state;
		for (CallbackDispatcher d : (LinkedList<CallbackDispatcher>) listeners)
			d.postError(state);
	}

	/**
	 * The service goes into the foreground before STARTING is broadcast and before devices are
	 * probed.
	 */
	final void startController() {
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				1, new Intent("com.dorlelia.haf.intent.action.MainStatus"), 0);

		CharSequence title = "DORLELIA";
		CharSequence text = "Home is monitored by DORLELIA";
		Notification notification = new Notification(
				android.R.drawable.ic_dialog_info, "Dorlelia is now ready",
				System.currentTimeMillis());
		notification.setLatestEventInfo(this, title, text, contentIntent);
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		int id = 1000;
		startForeground(id, notification);

		updateState(ServiceState.STARTING);

		try {
			LinkedList devices;
			// As a USB host, a detach receiver for USB_DEVICE_DETACHED is registered and the
			// device list comes from UsbDriverFinder; otherwise the controller gets an empty list.
			if (Session.isUsbHost()) {
				if (usbReceiver == null) {
					// The receiver object is created once and reused on later starts.
					usbReceiver = new UsbDetachReceiver(this);
				}

					IntentFilter filter = new IntentFilter();
					filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
					registerReceiver(usbReceiver, filter);

					UsbManager manager = (UsbManager)getSystemService(Context.USB_SERVICE);
					ListSource probeService = new UsbDriverFinder(manager);
					devices = probeService.createList();
			}
			else {
				devices = new LinkedList();
			}

			// The Firebase client the Nest manager step makes needs the Android context first.
			com.firebase.client.Firebase.setAndroidContext(getApplicationContext());
			// The controller is assigned before execute, so isStarted is already true while
			// start-up runs.
			controller = new PortableController();
			controller.execute(devices, new PortableServiceStartupCallback(this, handler, "module probe"));

			// Version and data directory are set after execute; a failure here or in execute stops
			// everything and the service ends itself.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			controller.setAppVersion(pInfo.versionName);
			controller.setDirectory(getFilesDir());
			
		} 
		catch (IOException e) {
			// stopController leaves the foreground and broadcasts STOPPED and DISCONNECTED, and
			// stopSelf then ends the service.
			updateState(ServiceState.STOPPING);
			stopController();
			stopSelf();
		} 
		catch (PackageManager.NameNotFoundException e) {
			updateState(ServiceState.STOPPING);
			stopController();
			stopSelf();
		}

	}

	/** The stick was detached: the service stops. */
	public final void onStickDetached() {
		// Listeners hear STOPPING and NOT_PROBED before the controller is closed.
		updateState(ServiceState.STOPPING);
		updateProbeState(ProbeState.NOT_PROBED);
		stopSelf();
		stopController();
	}

	/**
	 * Works with no controller too: it still leaves the foreground and broadcasts STOPPED and
	 * DISCONNECTED, as happens when onDestroy follows onStickDetached.
	 */
	public final void stopController() {
		stopForeground(true);
		if (controller != null) {
			controller.close();
			controller = null;
		}
		updateState(ServiceState.STOPPED);
		updateHafState(ConnectionState.DISCONNECTED);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Repeated start commands do not restart a running controller, and START_STICKY asks the
		// system to recreate the service if it is killed.
		if (!isStarted())
			startController();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		stopController();
		
		if (usbReceiver != null) {
			unregisterReceiver(usbReceiver);
			usbReceiver = null;
		}
	}

	public final PortableController getController() {
		return controller;
	}

	public final String getHomeId() {
		return controller.getSerialNumber();
	}

	private final String devicesInfoPath = "info/devices";
	private final String manufacturersInfoPath = "info/manufacturers";

	/**
	 * The language is part of the file name; for example, "de" opens info/devices_de.txt and then
	 * info/manufacturers_de.txt. An IOException on either file loads both catalogs again from the
	 * _en files.
	 */
	public final void loadCatalogs(String language) {
		AssetManager assets = getAssets();
		InputStream is = null;

		try {
			is = assets.open(devicesInfoPath + "_" + language + ".txt");
			deviceCatalog.load(is);
			is.close();

			is = assets.open(manufacturersInfoPath + "_" + language + ".txt");
			manufacturerCatalog.load(is);
		} 
		catch (IOException e) {
			Log.e(logTag, "catalog load failed", e);
			try {
				is = assets.open(devicesInfoPath + "_en.txt");
				deviceCatalog.load(is);
				is.close();

				is = assets.open(manufacturersInfoPath + "_en.txt");
				manufacturerCatalog.load(is);
			} 
			catch (IOException e1) {
				Log.e(logTag, "default catalog load failed", e1);
			}
		} 
		finally {
			// Closes whichever stream was opened last; earlier streams are closed inline.
			if (is != null)
				try {
					is.close();
				} 
				catch (IOException e) {
					Log.e(logTag, "catalog load failed", e);
				}
		}

		// Names are rebuilt whether or not any catalog loaded.
		buildNodeNames();
	}

	/**
	 * Each call replaces the whole map and needs a running controller. Keys are decimal id
	 * strings, so id 5 maps to "5". When the catalog gives an empty name, the label comes from the
	 * first component's DeviceType. Without a component, the label is "Unknown" with the ids in
	 * hex; for example, manufacturer 0x86, type 3 and id 0x62 give "0086-0003-0062".
	 */
	public final void buildNodeNames() {
		nodeNames = new HashMap();

		for (Device device : (ArrayList<Device>) findDevicesByKind(HubType.ZWAVE_DEVICE)) {

			// The cast assumes every device of kind ZWAVE_DEVICE is a ZwaveDevice.
			ZwaveDevice zwdevice = (ZwaveDevice) device; 
			Pair pair = deviceCatalog.lookup(zwdevice.getManufacturer(),
					zwdevice.getProductType(), zwdevice.getProductId());

			if (((String) pair.first).isEmpty()) {
				Component component = device.getFirstComponent();
				if (component != null) {
					DeviceType type = DeviceType
							.fromType(component.getKind());
					ServiceCredentials info = new ServiceCredentials(
							this, type.getLabel(), type.getDescription());
					nodeNames.put("" + device.getId(), info);
				} 
				else {
					nodeNames.put(String.valueOf(device.getId()),	new ServiceCredentials(
							this, "Unknown",
							String.format("%04X-%04X-%04X",
									zwdevice.getManufacturer(),
									zwdevice.getProductType(),
									zwdevice.getProductId())));
				}
			} else {
				ServiceCredentials info = new ServiceCredentials(this,
						(String) pair.first, (String) pair.second);
				nodeNames.put("" + device.getId(), info);
			}
		}
	}

	public final ServiceCredentials getNodeInfo(String nodeId) {
		// Returns null for ids with no entry; the key must be the decimal string form of the id.
		return (ServiceCredentials) nodeNames.get(nodeId);
	}

	public final ArrayList findDevicesByKind(HubType kind) {
		return controller.findDevicesByKind(kind);
	}

	public final Device getDevice(int id) {
		return controller.getDevice(id);
	}

	public final ArrayList getNodes() {
		return controller.getDeviceList();
	}

	public final Component getNodeByName(String name) {
		return controller.findDevice(name);
	}

	ActivityExitCallback updateListener;

	public final void setUpdateListener(ActivityExitCallback listener) {
		// Only one listener is held; a later call replaces the earlier one.
		this.updateListener = listener;
	}

	public final void addObserver(DeviceObserver observer) {
		// Needs a running controller, unlike removeObserver.
		controller.addDeviceObserver(observer);
	}

	public final void removeObserver(DeviceObserver observer) {
		if (controller != null) {
			controller.removeDeviceObserver(observer);
		}
	}

	public final String getManufacturerName(int id) {
		return manufacturerCatalog.nameOf(id);
	}

	public final Pair getZWaveInfo(Device device) {
		
		Pair ret;
		// Non-Z-Wave devices get a pair whose parts are both the text "not ZW device".
		if (!(device instanceof ZwaveDevice))
			ret = new Pair("not ZW device", "not ZW device");
		else {
			ZwaveDevice zwdevice = (ZwaveDevice) device; 
			ret = deviceCatalog.lookup(zwdevice.getManufacturer(),
					zwdevice.getProductType(), zwdevice.getProductId());
		}
		return ret;
	}

	/**
	 * Removals asked while no controller runs are dropped silently.
	 */
	public final void removeDevice(Device device, Callback callback) {
		if (controller != null)
			controller.deviceManager.removeDevice(device, callback);
	}

	/**
	 * Tells the device observers that a device's name or location changed.
	 */
	public final void notifyDeviceChanged(Device device) {
		if (controller != null) {
			controller.zwaveNetwork.notifyMessageSent(device);
		}
	}

	/**
	 * Does nothing when no controller runs.
	 */
	public final void forgetNode(Device device) {
		if (controller != null) {
			controller.zwaveNetwork.handleDevice(device);
		}
	}
}
