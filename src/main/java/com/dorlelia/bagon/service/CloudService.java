package com.dorlelia.bagon.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.dorlelia.bagon.catalog.CodeNameTable;
import com.dorlelia.bagon.catalog.GroupedIndex;
import com.dorlelia.bagon.catalog.TripleKeyTable;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;

/**
 * The app's bound service: it keeps the list of hubs ("widgets") the user has added, which one is
 * the default (both in the CoordinatorStore file), and the app-level settings every hub reads
 * (AppSettings). Screens bind it through CloudBinder.
 */
public class CloudService extends Service implements AppSettings {
	private final String logTag = "bagon CloudService";
	private final CloudBinder binder = new CloudBinder(this);
	Handler handler;
	CoordinatorStore widgetRegistry;
	/** The default hub while it is out of the list, as the re-sign-in and passcode screens take it out. */
	private HubService removedDefault;
	private final PeriodicTask poolCleaner = new PeriodicTask(this);
	private SharedPreferences preferences;
	private FileCache cameraCache;
	private GroupedIndex cameraCatalog;
	private TripleKeyTable thermostat;
	private CodeNameTable zone;
	private KeyStore trustStore;
	private Task currentRequest;
	private TaskManager taskManager;

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		taskManager = new TaskManager(handler);
		preferences = getSharedPreferences("cloud", Context.MODE_PRIVATE);
		cameraCache = new FileCache(getFilesDir().getAbsolutePath());
		cameraCatalog = new GroupedIndex();
		thermostat = new TripleKeyTable();
		zone = new CodeNameTable();
		loadAsset("cameras.txt", cameraCatalog);
		loadAsset("thermostat.txt", thermostat);
		loadAsset("zone.txt", zone);
		widgetRegistry = new CoordinatorStore(this);
		widgetRegistry.loadCoordinators();
		for (Object hub : widgetRegistry.getActiveCoordinators()) {
			((HubService) hub).setConfig(this);
			((HubService) hub).setContext(this);
		}
		handler.postDelayed(poolCleaner, 5000L);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(poolCleaner);
		widgetRegistry.saveCoordinators();
		super.onDestroy();
	}

	/**
	 * Commands: "gcm_registration" (from NotiReceiver) stores the push registration id, which the
	 * hubs send as their push token, and registers it with every hub that has a manager id; the
	 * widget's "widget_update" runs the shortcut of a widget slot, "widget_reload" reads the widget
	 * bindings again and "widget_delete" drops removed widgets.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String command = intent == null ? null : intent.getStringExtra("command");
		if ("widget_update".equals(command)) {
			HubService hub = widgetRegistry.findCoordinator(intent.getIntExtra("widget_id", 0));
			if (hub != null) {
				currentRequest = new CloudCallback(this, taskManager);
				hub.runWidgetAction(intent.getStringExtra("widget_action"), currentRequest);
			}
		} else if ("widget_reload".equals(command)) {
			refresh();
		} else if ("widget_delete".equals(command)) {
			int[] widgets = intent.getIntArrayExtra("widgets");
			for (int i = 0; widgets != null && i < widgets.length; i++) {
				HubService hub = widgetRegistry.findCoordinator(widgets[i]);
				if (hub != null) {
					hub.removeWidget(widgets[i]);
				}
			}
			widgetRegistry.saveCoordinators();
		} else if ("gcm_registration".equals(command)) {
			widgetRegistry.setRegistrationId(intent.getStringExtra("registration_id"));
			RegistrationTask registration = new RegistrationTask(this);
			for (Object hub : getWidgets()) {
				if (((HubService) hub).hasManagerId()) {
					((HubService) hub).updatePushToken(new RequestCallback(registration, taskManager, hub));
				}
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/** The catalog tables ship as assets; a missing one leaves its table empty. */
	private void loadAsset(String name, Object table) {
		InputStream in = null;
		try {
			in = getAssets().open(name);
			if (table instanceof GroupedIndex) {
				((GroupedIndex) table).load(in);
			} else if (table instanceof TripleKeyTable) {
				((TripleKeyTable) table).load(in);
			} else {
				((CodeNameTable) table).load(in);
			}
		} catch (IOException e) {
			new StringBuilder("no asset ").append(name);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	HubService newHub() {
		HubService hub = new HubService();
		hub.setConfig(this);
		hub.setContext(this);
		return hub;
	}

	// ---- the hub list ----

	/** The hubs that are registered (hold a manager id), in the order they were added. */
	public final ArrayList getWidgets() {
		return widgetRegistry.getActiveCoordinators();
	}

	public final HubService getDefaultWidget() {
		HubService hub = widgetRegistry.getCoordinator(widgetRegistry.getSelected());
		return hub != null ? hub : removedDefault;
	}

	public final void setDefaultWidget(HubService hub) {
		removedDefault = null;
		widgetRegistry.setSelected(hub == null ? "" : hub.getSerial());
	}

	/** The hub with this serial; with create set, a new one is added when none has it. */
	public final HubService findOrCreateWidget(String serial, boolean create) {
		if (serial == null) {
			return null;
		}
		HubService hub = widgetRegistry.getCoordinator(serial);
		if (hub == null && create) {
			hub = createHub(serial, false);
		}
		return hub;
	}

	/**
	 * Makes a hub for the serial. A pending one (a typed serial still to be verified) stays out of
	 * the list until its caller adds it; any other joins the list at once.
	 */
	public final HubService createHub(String serial, boolean pending) {
		HubService hub = newHub();
		hub.setSerial(serial);
		if (!pending) {
			addHub(hub);
		}
		return hub;
	}

	public final void addHub(HubService hub) {
		hub.setConfig(this);
		hub.setContext(this);
		widgetRegistry.addCoordinator(hub);
		widgetRegistry.saveCoordinators();
	}

	public final void removeWidget(HubService hub) {
		widgetRegistry.removeCoordinator(hub);
		if (hub.getSerial().equals(widgetRegistry.getSelected())) {
			removedDefault = hub;
		}
		widgetRegistry.saveCoordinators();
	}

	/** Closes every hub's connection; the hubs stay in the list. */
	public final void unbindAllWidgets() {
		for (Object hub : getWidgets()) {
			((HubService) hub).stopPolling();
		}
	}

	public final void update() {
		widgetRegistry.saveCoordinators();
	}

	/**
	 * Puts the default hub that a screen took out (re-sign-in, passcode) back in the list, and reads
	 * the hubs' widget bindings again from the store, as after the widget screens changed them.
	 */
	public final void refresh() {
		if (removedDefault != null) {
			addHub(removedDefault);
			removedDefault = null;
		}
		widgetRegistry.restoreCoordinators();
	}

	/** Cancels the request in flight, if any. */
	public final void cancelRequests() {
		if (currentRequest != null) {
			currentRequest.cancel();
		}
		currentRequest = null;
	}

	final void finishRequest() {
		currentRequest = null;
	}

	final void finishRegistration(RegistrationTask task) {
		update();
	}

	public final GroupedIndex getCameraCatalog() {
		return cameraCatalog;
	}

	// ---- AppSettings ----

	@Override
	public final void setToken(String token) {
		preferences.edit().putString("token", token).apply();
	}

	@Override
	public final String getToken() {
		return preferences.getString("token", "");
	}

	/** The push registration id: hubs send it as their push token. */
	@Override
	public final String getEmail() {
		return widgetRegistry.getRegistrationId();
	}

	@Override
	public final String getUserName() {
		return preferences.getString("user", "");
	}

	@Override
	public final TripleKeyTable getThermostat() {
		return thermostat;
	}

	@Override
	public final CodeNameTable getZone() {
		return zone;
	}

	@Override
	public final FileCache getPreferences() {
		return cameraCache;
	}

	/** The camera snapshot cache, as the camera detail screen asks for it. */
	public final FileCache getAuthInfo() {
		return getPreferences();
	}

	@Override
	public final void setZwaveRegion(String region) {
		preferences.edit().putString("zwave_region", region).apply();
	}


	@Override
	public final String getAppVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The system's trust store; the app ships no client key of its own. */
	@Override
	public final KeyStore getTrustStore() {
		if (trustStore == null) {
			try {
				trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				trustStore.load(null, null);
			} catch (Exception e) {
				Log.e(logTag, "no trust store", e);
			}
		}
		return trustStore;
	}

	@Override
	public final KeyStore getKeyStore() {
		return null;
	}

	@Override
	public final String getKeyPassword() {
		return "";
	}
}
