/*
 * Holds the app-side state of one hub and is the single entry point through which the UI reaches
 * it: server requests, the device and component registry, home-screen widget bindings, notices,
 * and a local UDP passcode reset. Each server request goes straight to ManagerClient when
 * readyToken is non-empty; otherwise the arguments are packed into a command object and queued
 * with enqueueCommand. Replies arrive through the listener callbacks further down, which refresh
 * the cached hub fields and then complete or fail the caller's Task. Connection state moves
 * through SocketState under the guard of pendingCallback, driven by connectCoordinator,
 * stopPolling and the socket callbacks. toJson and restoreState round-trip identity, app settings
 * and widget bindings, and the three static UDP helpers share aesKey, which only sendResetPasscode
 * assigns.
 */
package com.dorlelia.bagon.service;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.dorlelia.bagon.device.Device;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.DeviceRegistry;
import com.dorlelia.bagon.device.LocatableDevice;
import com.dorlelia.bagon.device.ZWaveDevice;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.ipcam.CameraListener;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.api.HubType;
import com.dorlelia.bagon.api.DeviceType;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor passes this instance to SceneManager, PowerUsageService and ManagerClient and
 * adds it as a listener of the connection, so the CoordinatorListener and ListCallback methods
 * below are where their results land.
 */
public final class HubService
implements DeviceRegistry, Identifiable, CoordinatorListener, ListCallback {
    private final String logTag = "bagon";

    /**
     * Empty means no manager id yet, which is what hasManagerId tests; restoreState and
     * onSerialChanged assign it.
     */
    private String managerId          = "";
    /**
     * Sent as the client id through getClientId; onSerialChanged and onTokenRefreshed replace it.
     */
    private String authToken          = "";
    String         serial             = "";
    private String name               = "";
    private String description        = "";
    private String email              = "";
    /**
     * A balance below 1.0 makes onDataReceived and onPayload arm the expiry timer through
     * scheduleExpiry.
     */
    private double points             = 0.0;
    /**
     * UTC timestamp text in the form yyyyMMddHHmmss followed by a literal Z; scheduleExpiry parses
     * it into expiryDate.
     */
    private String nextCharge         = "";
    private String cmVersion          = "";
    private String mmVersion          = "";
    private String ccVersion          = "";
    private String mcVersion          = "";
    private String noticeBaseUrl      = "";
    /**
     * Compared with latestNotice: a notice counts as unread while noticeRead is the smaller of the
     * two, and markNoticeRead closes the gap.
     */
    private int    noticeRead         = 0;
    int             latestNotice;
    String          nickname;

    /**
     * Connection state machine: connectCoordinator moves CLOSED to CONNECTING, onConnectSucceeded
     * moves CONNECTING to CONNECTED, stopPolling moves to CLOSING, and onSocketClosed,
     * onStateChanged or onConnectFinished return it to CLOSED.
     */
    private SocketState      state;
    private Date             expiryDate;
    private CoordinatorStatus coordinatorState;
    LocationInfo     location;
    /**
     * Callback of the connect attempt in flight; the connect callbacks compare by identity, so a
     * callback from an attempt that has since been replaced is ignored.
     */
    private PendingCallback pendingCallback;
    /**
     * Gate for every server call: non-empty sends directly through connection, empty queues a
     * command; reset empties it again.
     */
    String readyToken;
    private boolean loggedIn;
    private boolean local;
    private String localIp;
    private String localPort;
    private String localAuthToken;
    private boolean passwordRequired;
    /**
     * Must be set through setConfig before register, getCapability, updatePushToken, addDevice or
     * the key-store getters run, because they dereference it.
     */
    AppSettings  config;

    private boolean pushTokenValid;
    /**
     * Base64 text from the "local_key" field; its decoded length is also the IV length used in the
     * UDP packets.
     */
    private String localKey;
    private String uiType;
    private ProbeQueue      storage;
    ManagerClient       connection;
    Thread pairThread;
    Thread          scanThread;
    ArrayList      scannedDevices;
    private Context context;
    /**
     * Device id to Device; accessories maps each component label to its Component, and both are
     * filled together by addDevice.
     */
    HashMap devices;
    HashMap accessories;
    TaskManager      poller;
    private ArrayList listeners;
    private Handler     mainHandler;
    Handler     notifyHandler;
    private Handler     timerHandler;
    com.dorlelia.bagon.scene.SceneManager sceneService;
    private PowerUsageService accountSession;
    private Runnable     pollRunnable;
    /**
     * Commands waiting for a ready token; enqueueCommand starts a lookup thread only when the list
     * goes from empty to one entry.
     */
    ArrayList<ApiCommand> taskQueue;
    private HashMap      appSettings;
    private ArrayList widgetIds;
    /**
     * Widget key to WidgetEntry (target id, type, tag, icon); this map is what runWidgetAction
     * dispatches on and what toJson saves as widget_actions.
     */
    private HashMap      widgetActions;
    private List         ipcamListeners;
    private List         statusListeners;
    /**
     * Last weather report, replaced by onResponse and returned by getWeatherInfo.
     */
    WeatherInfo passcodeAction;

    /**
     * Posted on timerHandler by scheduleExpiry to fire when nextCharge is reached.
     */
    private final Runnable expiryRunnable = new ScheduleRunnable(this);
    private final int udpPort             = 10899;
    /**
     * AES key built from the local key in sendResetPasscode and reused by receiveResponse for
     * decryption, so the two receive helpers depend on sendResetPasscode having run first.
     */
    SecretKeySpec aesKey;

    /**
     * Same ready-or-queue choice as the instance methods: with a token the channel update is
     * requested at once, otherwise the callback is wrapped in a StatusRequestTask and queued.
     */
    static void requestStatus(HubService service, Task callback) {
        if (!service.readyToken.isEmpty()) {
            service.connection.getChannelUpdateOnly(callback);
        } else {
            Object[] args = new Object[1];
            args[0] = callback;
            StatusRequestTask action = new StatusRequestTask(service, args);
            service.enqueueCommand(action);
        }
    }

    public final void requestStatus(Task callback) {
        requestStatus(this, callback);
    }

    /**
     * The three Handlers bind to the Looper of the constructing thread, so the object has to be
     * created on a thread that has one, normally the main thread.
     */
    public HubService() {
        managerId = "";
        authToken = "";
        serial = "";
        name = "";
        description = "";
        email = "";
        points = 0.0;
        nextCharge = "";
        cmVersion = "";
        mmVersion = "";
        ccVersion = "";
        mcVersion = "";
        noticeBaseUrl = "";
        noticeRead = 0;
        latestNotice = 0;
        nickname = "";
        state = SocketState.CLOSED;
        pairThread = null;
        scanThread = null;
        loggedIn = false;
        local = false;
        passwordRequired = false;
        readyToken = "";
        pushTokenValid = false;
        localKey = "";
        uiType = "";
        devices = new HashMap();
        accessories = new HashMap();
        listeners = new ArrayList();
        scannedDevices = new ArrayList();
        mainHandler = new Handler();
        notifyHandler = new Handler();
        timerHandler = new Handler();
        storage = new ProbeQueue();
        // The poller runs on timerHandler, the same handler that carries the expiry timer.
        poller = new TaskManager(timerHandler);
        sceneService = new com.dorlelia.bagon.scene.SceneManager(this, this);
        accountSession = new PowerUsageService(this, this);
        // Built after storage and poller because ManagerClient takes both, together with the scene
        // service, as constructor arguments.
        connection = new ManagerClient(this, this, sceneService, storage, poller);

        coordinatorState = CoordinatorStatus.DISABLED;
        state = SocketState.CLOSED;
        pushTokenValid = false;
        noticeBaseUrl = "";
        readyToken = "";
        nickname = "";
        // Heartbeat task; scheduleHeartbeat posts it after 60 seconds and stopPolling and
        // cancelHeartbeat remove it.
        pollRunnable = new PauseCloseTask(this);

        taskQueue = new ArrayList();
        connection.addListener(this);
        appSettings = new HashMap();
        widgetIds = new ArrayList();
        widgetActions = new HashMap();
        ipcamListeners = new LinkedList();
        statusListeners = new LinkedList();
    }

    /**
     * Loads saved state into this instance; missing string fields become empty through optString
     * and missing flags fall back to false.
     */
    public final void restoreState(JSONObject obj) {
        serial = obj.optString("serial");
        managerId = obj.optString("manager");
        authToken = obj.optString("authtoken");
        name = obj.optString("name");
        description = obj.optString("desc");
        noticeRead = obj.optInt("noticeRead", 0);
        pushTokenValid = obj.optBoolean("valid_push_token", false);
        nickname = obj.optString("nick");

        // The opaque network cache is handed to the connection as is; toJson writes it back from
        // connection.getConfig.
        String netCache = obj.optString("netcache");
        connection.setConfig(netCache);

        JSONObject appObj = obj.optJSONObject("app");

        if (appObj != null) {
            Iterator<String> iter = appObj.keys();

            while (iter.hasNext()) {
                String key = iter.next();

                // Keys already present in memory keep their values, so settings put before the
                // restore are not overwritten by stored ones.
                if (!appSettings.containsKey(key)) {
                    String value = appObj.optString(key, "");
                    appSettings.put(key, value);
                }
            }
        }

        JSONArray widget_ids = obj.optJSONArray("widgets");

        // Ids are appended without clearing first, unlike restoreWidgets, so calling this twice on
        // the same list adds every id again.
        if (widget_ids != null) {
            for (int i = 0; i < widget_ids.length(); ++i) {
                try {
                    widgetIds.add(widget_ids.getInt(i));
                } catch (JSONException e) {
                    Log.e("bagon", "corrupt configuration.", e);
                }
            }
        }

        JSONArray actions = obj.optJSONArray("widget_actions");

        if (actions != null) {
            // Each entry has its own try block: a malformed entry is logged and skipped while the
            // rest still load.
            for (int i = 0; i < actions.length(); ++i) {
                try {
                    JSONObject value = actions.getJSONObject(i);
                    String action = value.optString("action");
                    com.dorlelia.bagon.appwidget.WidgetEntry entry = new com.dorlelia.bagon.appwidget.WidgetEntry();
                    entry.id = value.optString("id");
                    // The type string goes through WidgetType.fromValue, the counterpart of the
                    // type.toString() that toJson writes.
                    entry.type = com.dorlelia.bagon.appwidget.WidgetType.fromValue(value.optString("type"));
                    entry.tag = value.optString("tag");
                    entry.resId = value.optString("res_id");
                    putWidgetEntry(action, entry);
                } catch (JSONException e) {
                    Log.e("bagon", "corrupt configuration.", e);
                }
            }
        }
    }

    /**
     * Reloads only the widget part of a saved object; the widget id list is cleared first, while
     * action entries are added over existing ones with the same key.
     */
    public final void restoreWidgets(JSONObject obj) {
        widgetIds.clear();
        JSONArray widget_ids = obj.optJSONArray("widgets");

        if (widget_ids != null) {
            for (int i = 0; i < widget_ids.length(); ++i) {
                try {
                    widgetIds.add(widget_ids.getInt(i));
                } catch (JSONException e) {
                    Log.e("bagon", "corrupt configuration.", e);
                }
            }
        }

        JSONArray actions = obj.optJSONArray("widget_actions");

        if (actions != null) {
            for (int i = 0; i < actions.length(); ++i) {
                try {
                    JSONObject value = actions.getJSONObject(i);
                    String action = value.optString("action");
                    com.dorlelia.bagon.appwidget.WidgetEntry entry = new com.dorlelia.bagon.appwidget.WidgetEntry();
                    entry.id = value.optString("id");
                    entry.type = com.dorlelia.bagon.appwidget.WidgetType.fromValue(value.optString("type"));
                    entry.tag = value.optString("tag");
                    entry.resId = value.optString("res_id");
                    putWidgetEntry(action, entry);
                } catch (JSONException e) {
                    Log.e("bagon", "corrupt configuration.", e);
                }
            }
        }
    }

    /**
     * Produces the object restoreState reads back, using the same keys for every field.
     */
    public final JSONObject toJson() {
        JSONObject obj = new JSONObject();

        // A JSONException stops the remaining puts; the object built so far is still returned, so
        // a save can be partial.
        try {
            obj.put("serial", serial).put("manager", managerId)
               .put("authtoken", authToken).put("name", name)
               .put("valid_push_token", pushTokenValid).put("desc", description)
               .put("nick", nickname).put("noticeRead", noticeRead)
               .put("netcache", connection.getConfig());

            JSONObject appObj = new JSONObject();

            for (String key : (Set<String>) appSettings.keySet()) {
                appObj.put(key, appSettings.get(key));
            }

            obj.put("app", appObj);
            // The list holds Integers, so the array stores plain numbers that restoreState reads
            // with getInt.
            JSONArray widget_ids = new JSONArray(widgetIds);
            obj.put("widgets", widget_ids);
            JSONArray actions = new JSONArray();

            for (String action : (Set<String>) widgetActions.keySet()) {
                com.dorlelia.bagon.appwidget.WidgetEntry entry = (com.dorlelia.bagon.appwidget.WidgetEntry) widgetActions.get(action);

                // Keys whose entry is null are left out of the saved array.
                if (entry != null) {
                    JSONObject value = new JSONObject();
                    value.put("action", action).put("id", entry.id)
                         .put("type", entry.type.toString())
                         .put("tag", entry.tag).put("res_id", entry.resId);
                    actions.put(value);
                }
            }

            obj.put("widget_actions", actions);
        } catch (JSONException e) {
            Log.e("bagon", "failed to save", e);
        }

        return obj;
    }

    /**
     * Missing keys read as an empty string rather than null; a key stored with a null value still
     * returns null.
     */
    public final String getAppSetting(String key) {
        String value = null;

        if (appSettings.containsKey(key)) {
            value = (String) appSettings.get(key);
        } else {
            value = "";
        }

        return value;
    }

    public final void putAppSetting(String key, String value) {
        appSettings.put(key, value);
    }

    public final void addWidget(int appWidgetId) {
        widgetIds.add(appWidgetId);
    }

    /**
     * Integer.valueOf makes this remove by value; an int argument would pick the List.remove(int
     * index) overload and remove by position, for example removing the element at index 5 for
     * widget id 5.
     */
    public final void removeWidget(int appWidgetId) {
        widgetIds.remove(Integer.valueOf(appWidgetId));
    }

    public final boolean hasWidget(int appWidgetId) {
        return widgetIds.contains(appWidgetId);
    }

    /**
     * Looks up the binding for widget_key and starts its action; the request is failed with "no
     * such target" when nothing is bound.
     */
    public final void runWidgetAction(String widget_key, Task request) {
        new StringBuilder("Widget for ").append(name).append(" => ").append(widget_key);
        com.dorlelia.bagon.appwidget.WidgetEntry action = (com.dorlelia.bagon.appwidget.WidgetEntry) widgetActions.get(widget_key);

        if (action == null) {
            request.fail("no such target");
            return;
        }

        new StringBuilder("action for ").append(action.type).append(" id = ").append(action.id);

        // Scene bindings activate the scene by id; RedirectCallback carries the original request
        // and the scene id so the result reaches the widget's caller.
        if (action.type == com.dorlelia.bagon.appwidget.WidgetType.SCENE) {
            String scene_id = action.id;
            sceneService.activateScene(scene_id, new RedirectCallback(this, request.getManager(), request, scene_id));
        } else if (action.type == com.dorlelia.bagon.appwidget.WidgetType.COMPONENT) {
            String component_id = action.id;
            connection.toggle(component_id, new ToggleRedirectCallback(this, request.getManager(), request, component_id));
        } else if (action.type == com.dorlelia.bagon.appwidget.WidgetType.VOICE) {
            // Voice bindings open the voice activity for this hub's serial; FLAG_ACTIVITY_NEW_TASK
            // is set because the start can come from a non-activity context.
            Intent intent = new Intent(
                "com.dorlelia.bagon.intent.action.VoiceActionActivity");
            intent.putExtra("serial", serial);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // The request is handed to CallbackRunnable two seconds after the activity is started,
            // on a Handler bound to the calling thread.
            Handler handler = new Handler();
            handler.postDelayed(new CallbackRunnable(this, request),
                                2000L);
        } else {
            request.fail("invalid action type");
        }
    }

    /**
     * Sends the list in one call; the wrapping callback keeps the task and the command list
     * together for the reply.
     */
    public final void runVoiceCommands(List commands, Task task) {
        new StringBuilder("voice commands: ").append(commands.toString());
        connection.sendVoiceCommand(commands,
                                    new ListRedirectCallback(this, task.getManager(), task, commands));
    }

    private void putWidgetEntry(String widget_key, com.dorlelia.bagon.appwidget.WidgetEntry entry) {
        widgetActions.put(widget_key, entry);
    }

    /**
     * A null target means a voice binding with the fixed id "voice"; otherwise the target's label
     * is stored as the id and a Component becomes COMPONENT while any other source becomes SCENE.
     */
    public final void registerWidgetAction(String widget_key,
                                           com.dorlelia.bagon.appwidget.WidgetSource target, String selected_icon, String selected_target_name,
                                           com.dorlelia.bagon.appwidget.WidgetUpdater updater) {
        com.dorlelia.bagon.appwidget.WidgetEntry entry = new com.dorlelia.bagon.appwidget.WidgetEntry();

        if (target == null) {
            entry.id = "voice";
            entry.type = com.dorlelia.bagon.appwidget.WidgetType.VOICE;
        } else {
            entry.id = target.getLabel();

            if (target instanceof Component) {
                entry.type = com.dorlelia.bagon.appwidget.WidgetType.COMPONENT;
            } else {
                entry.type = com.dorlelia.bagon.appwidget.WidgetType.SCENE;
            }
        }

        entry.tag = selected_target_name;
        entry.resId = selected_icon;
        putWidgetEntry(widget_key, entry);
        AppWidgetManager mgr = AppWidgetManager.getInstance(this.context);

        // Every widget id registered on this hub is redrawn after the binding changes, with this
        // hub passed to the updater.
        for (Integer widget_id : (ArrayList<Integer>) widgetIds) {
            updater.updateWidget(this.context, mgr, widget_id, this);
        }
    }

    /**
     * Unbinds widget_key after first showing the removal on every widget of this hub.
     */
    public final void removeWidgetAction(String widget_key,
                                         com.dorlelia.bagon.appwidget.WidgetUpdater updater) {
        // Placeholder entry whose only field is resId "Delete"; the updaters read it while
        // redrawing, and it exists only until the key is removed below.
        com.dorlelia.bagon.appwidget.WidgetEntry action = new com.dorlelia.bagon.appwidget.WidgetEntry();
        action.resId = "Delete";
        putWidgetEntry(widget_key, action);
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);

        for (Integer widget_id : (ArrayList<Integer>) widgetIds) {
            updater.updateWidget(context, mgr, widget_id, this);
        }

        // Removed after the loop so the updaters see the placeholder rather than a missing key.
        widgetActions.remove(widget_key);
    }

    /**
     * Resolves a binding to a live object: COMPONENT looks the id up among registered components
     * and accepts it only if it is a WidgetSource, SCENE asks the scene service, and voice or
     * unknown bindings give null.
     */
    public final com.dorlelia.bagon.appwidget.WidgetSource findWidgetTarget(String widget_key) {
        com.dorlelia.bagon.appwidget.WidgetSource target = null;
        com.dorlelia.bagon.appwidget.WidgetEntry action = (com.dorlelia.bagon.appwidget.WidgetEntry) widgetActions.get(widget_key);

        if (action == null) {
            target = null;
        } else if (action.type == com.dorlelia.bagon.appwidget.WidgetType.COMPONENT) {
            Component c = (Component) accessories.get(action.id);

            if (c instanceof com.dorlelia.bagon.appwidget.WidgetSource) {
                target = (com.dorlelia.bagon.appwidget.WidgetSource) c;
            } else {
                target = null;
            }
        } else if (action.type == com.dorlelia.bagon.appwidget.WidgetType.SCENE) {
            target = sceneService.findScene(action.id);
        }

        return target;
    }

    public final boolean hasWidgetAction(String widget_key) {
        boolean found = false;
        com.dorlelia.bagon.appwidget.WidgetEntry entry = (com.dorlelia.bagon.appwidget.WidgetEntry) widgetActions.get(widget_key);

        if (entry != null) {
            found = true;
        }

        return found;
    }

    public final String getWidgetTag(String widget_key) {
        String tag = "";
        com.dorlelia.bagon.appwidget.WidgetEntry entry = (com.dorlelia.bagon.appwidget.WidgetEntry) widgetActions.get(widget_key);

        if (entry != null) {
            tag = entry.tag;
        }

        return tag;
    }

    public final String getWidgetResId(String widget_key) {
        String id = "";
        com.dorlelia.bagon.appwidget.WidgetEntry entry = (com.dorlelia.bagon.appwidget.WidgetEntry) widgetActions.get(widget_key);

        if (entry != null) {
            id = entry.resId;
        }

        return id;
    }

    public final void clearPushValid() {
        pushTokenValid = false;
    }

    /**
     * With a ready token the push token is sent with the configured email; otherwise the callback
     * is queued as a DeleteTask.
     */
    public final void updatePushToken(Task callback) {
        if (!readyToken.isEmpty()) {
            connection.updatePushToken(config.getEmail(), callback);
        } else {
            Object[] args = new Object[1];
            args[0] = callback;
            DeleteTask action = new DeleteTask(this, args);
            enqueueCommand(action);
        }
    }

    public final void setConfig(AppSettings config) {
        this.config = config;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns false and leaves the list unchanged when the callback is already registered, so each
     * listener is notified at most once per event.
     */
    public final boolean addCallback(CoordinatorCallback callback) {
        boolean added = true;

        if (listeners.contains(callback)) {
            added = false;
        } else {
            listeners.add(callback);
        }

        return added;
    }

    /**
     * Returns false when the callback was not registered.
     */
    public final boolean removeCallback(CoordinatorCallback callback) {
        boolean removed = true;

        if (!listeners.contains(callback)) {
            removed = false;
        } else {
            listeners.remove(callback);
        }

        return removed;
    }

    public final String getName() {
        return name;
    }

    public final String getEmail() {
        return email;
    }

    public final CoordinatorStatus getCoordinatorState() {
        return coordinatorState;
    }

    public final LocationInfo getLocation() {
        return location;
    }

    public final double getPoints() {
        return points;
    }

    public final Date getExpiryDate() {
        return expiryDate;
    }

    public final String getCmVersion() {
        return cmVersion;
    }

    public final String getMmVersion() {
        return mmVersion;
    }

    public final String getCcVersion() {
        return ccVersion;
    }

    public final String getMcVersion() {
        return mcVersion;
    }

    /**
     * The thread starts only when this command is the first in an empty queue (size 1 after
     * adding); later commands wait in the list, which keeps a single lookup running at a time.
     */
    final void enqueueCommand(ApiCommand command) {
        taskQueue.add(command);

        if (taskQueue.size() <= 1) {
            new Thread(new ServerLookupRunnable(this)).start();
        }
    }

    /**
     * Queued commands carry their arguments as an Object array in parameter order, with the
     * callback last, here newPassword then callback.
     */
    public final void changePassword(String newPassword, Task callback) {
        if (!readyToken.isEmpty()) {
            connection.changePassword(newPassword, callback);
        } else {
            Object[] args = new Object[2];
            args[0] = newPassword;
            args[1] = callback;
            ReadIdTask action = new ReadIdTask(this, args);
            enqueueCommand(action);
        }
    }

    public final void verifyPassword(String password, Task callback) {
        if (!readyToken.isEmpty()) {
            connection.verifyPassword(password, callback);
        } else {
            Object[] args = new Object[2];
            args[0] = password;
            args[1] = callback;
            FindTask action = new FindTask(this, args);
            enqueueCommand(action);
        }
    }

    public final void verifyPurchase(String signedData, String signature,
                                     Task callback) {
        if (!readyToken.isEmpty()) {
            connection.verifyPurchase(signedData, signature, callback);
        } else {
            Object[] args = new Object[3];
            args[0] = signedData;
            args[1] = signature;
            args[2] = callback;
            PutTask action = new PutTask(this, args);
            enqueueCommand(action);
        }
    }

    public final void reauthenticate(String newPassword, Task callback) {
        if (!readyToken.isEmpty()) {
            connection.reauthenticate(newPassword, callback);
        } else {
            Object[] args = new Object[2];
            args[0] = newPassword;
            args[1] = callback;
            GetTask action = new GetTask(this, args);
            enqueueCommand(action);
        }
    }

    /**
     * An empty configured email fails the request at once, before either path, with "no push
     * service available".
     */
    public final void register(String password, Task callback) {
        if (config.getEmail().isEmpty()) {
            callback.fail("no push service available");
        } else if (!readyToken.isEmpty()) {
            connection.register(password, config.getEmail(),
                                callback);
        } else {
            Object[] args = new Object[3];
            args[0] = password;
            args[1] = config.getEmail();
            args[2] = callback;
            PostTask action = new PostTask(this, args);
            enqueueCommand(action);
        }
    }

    /**
     * Same email precondition as register; the queued form carries the email and the callback.
     */
    public final void getCapability(Task callback) {
        if (config.getEmail().isEmpty()) {
            callback.fail("no push service available");
        } else if (!readyToken.isEmpty()) {
            connection.getCapability(callback);
        } else {
            Object[] args = new Object[2];
            args[0] = config.getEmail();
            args[1] = callback;
            LoadTask action = new LoadTask(this, args);
            enqueueCommand(action);
        }
    }

    /**
     * The queued array keeps the ten parameters in declaration order, need_auth boxed at index 8
     * and the callback at index 9.
     */
    public final void registerIpcam(String hostname, String port, String type,
                                    String scheme, String path, String model, String vendor, String device_id,
                                    boolean need_auth, Task callback) {
        if (!readyToken.isEmpty()) {
            connection.registerIpcam(hostname, port, type, scheme, path, model,
                                     vendor, device_id, need_auth, callback);
        } else {
            Object[] args = new Object[10];
            args[0] = hostname;
            args[1] = port;
            args[2] = type;
            args[3] = scheme;
            args[4] = path;
            args[5] = model;
            args[6] = vendor;
            args[7] = device_id;
            args[8] = need_auth;
            args[9] = callback;
            RegisterIpcamTask action = new RegisterIpcamTask(this, args);
            enqueueCommand(action);
        }
    }

    public final void probeCamera(Task callback) {
        if (!readyToken.isEmpty()) {
            connection.probeCamera(callback);
        } else {
            Object[] args = new Object[1];
            args[0] = callback;
            ReleaseTask action = new ReleaseTask(this, args);
            enqueueCommand(action);
        }
    }

    public final void registerNest(JSONObject request, Task callback) {
        if (!readyToken.isEmpty()) {
            connection.registerNest(request, callback);
        } else {
            Object[] args = new Object[2];
            args[0] = request;
            args[1] = callback;
            SendJsonTask action = new SendJsonTask(this, args);
            enqueueCommand(action);
        }
    }

    /**
     * Ignores a listener that is already registered, so onError and onItems reach each listener
     * once.
     */
    public final void addListCallback(ListCallback callback) {
        if (!statusListeners.contains(callback)) {
            statusListeners.add(callback);
        }
    }

    public final void removeListCallback(ListCallback callback) {
        if (statusListeners.contains(callback)) {
            statusListeners.remove(callback);
        }
    }

    /**
     * Fans the error out to every registered ListCallback in registration order.
     */
    @Override
    public final void onError(String description) {
        for (ListCallback callback : (List<ListCallback>) statusListeners) {
            callback.onError(description);
        }
    }

    @Override
    public final void onItems(List groups) {
        for (ListCallback callback : (List<ListCallback>) statusListeners) {
            callback.onItems(groups);
        }
    }

    public final void probeHue(boolean switch_state, Task callback) {
        if (!readyToken.isEmpty()) {
            connection.probeHue(switch_state, callback);
        } else {
            SetFlagTask action = new SetFlagTask(this, switch_state,
                    callback);
        }
    }

    public final void getHueLights(Task callback) {
        if (!readyToken.isEmpty()) {
            connection.getHueLights(callback);
        } else {
            RemoveTask action = new RemoveTask(this, callback);
        }
    }

    public final void registerHueLight(DeviceInfo lightInfo, Task callback) {
        if (!readyToken.isEmpty()) {
            connection.registerHueLight(lightInfo, callback);
        } else {
            RegisterHueLightTask action = new RegisterHueLightTask(this, lightInfo,
                    callback);
        }
    }

    /**
     * Disconnects the connection and unregisters it; the SocketState field is not changed here.
     */
    public final void startPolling() {
        connection.disconnect();
        connection.unregister();
    }

    /**
     * Checks a new hub's serial before it is added: the hub's data is fetched from the server the
     * lookup finds, or the task fails with "invalid serial" or "network error".
     */
    public final void verify(Task callback) {
        getCoordinator(callback);
    }

    /**
     * Fetches the coordinator data (state, name, location) with no caller waiting on it; the hub
     * list shows the state it brings.
     */
    public final void refreshStatus() {
        // The throwaway Task is bound to the poller and has no caller to notify.
        getCoordinator(new Task(poller, null));
    }

    /**
     * The connection's configured flag is passed on as notifyEvents, which connectCoordinator
     * stores in the PendingCallback.
     */
    public final void checkConfigured(Task callback) {
        if (!readyToken.isEmpty()) {
            connectCoordinator(callback, connection.isConfigured());
        } else {
            Object[] args = new Object[1];
            args[0] = callback;
            CheckConfiguredTask action = new CheckConfiguredTask(this, args);
            enqueueCommand(action);
        }
    }

    /**
     * Only a closed coordinator can start connecting; any other state fails the callback with "not
     * in closed state" and leaves the state alone.
     */
    public final void connectCoordinator(Task callback, boolean notifyEvents) {
        if (state != SocketState.CLOSED) {
            new StringBuilder("coordinator is not in closed state: ").append(state);
            callback.fail("not in closed state");
            return;
        }

        // A leftover pending callback is cancelled with false before being replaced, so its late
        // replies are ignored by the identity checks in onConnectFinished and onConnectSucceeded.
        if (pendingCallback != null) {
            pendingCallback.cancel(false);
        }

        pendingCallback = new PendingCallback(this, callback.getManager(), callback, notifyEvents);
        // CONNECTING is set before any request goes out, so a second connectCoordinator call
        // meanwhile is rejected by the check above.
        state = SocketState.CONNECTING;

        // The coordinator fetch is issued right after getChannel with the same pending callback. That
        // callback is what decides success through onDataReceived.
        connection.getChannel(pendingCallback);
        getCoordinator(pendingCallback);
    }

    /**
     * Ends the attempt only if the callback is still the pending one, closing the connection when
     * it is open; the state becomes CLOSED in both branches.
     */
    protected final void onConnectFinished(PendingCallback callback) {
        if (callback == pendingCallback) {
            pendingCallback = null;

            if (!connection.isClosed()) {
                state = SocketState.CLOSED;
                connection.close();
            } else {
                state = SocketState.CLOSED;
            }
        }
    }

    /**
     * Promotes to CONNECTED only from CONNECTING, so a stopPolling that already moved the state to
     * CLOSING is not undone by a late success.
     */
    protected final void onConnectSucceeded(PendingCallback callback) {
        if (callback == pendingCallback) {
            pendingCallback = null;

            if (state == SocketState.CONNECTING) {
                state = SocketState.CONNECTED;
            }
        }
    }

    public final boolean isConnected() {
        return (state == SocketState.CONNECTED);
    }

    /**
     * Removes the heartbeat, then shuts down by state; CLOSED and CLOSING need no action.
     */
    public final void stopPolling() {
        mainHandler.removeCallbacks(pollRunnable);

        switch (state) {
        case CONNECTING:
            // The pending callback is cancelled with true here, unlike the false used in
            // connectCoordinator, because the attempt is being abandoned.
            if (pendingCallback != null) {
                pendingCallback.cancel(true);
                pendingCallback = null;
            }

            // A connection that never associated is just closed and the state returns straight to
            // CLOSED.
            if (!connection.isAssociated()) {
                connection.close();
                state = SocketState.CLOSED;
                break;
            }

            // still associated: shut it down like an established connection
        case CONNECTED:
            // CLOSING stays until onSocketClosed reports the channel closed and resets the state
            // to CLOSED.
            state = SocketState.CLOSING;
            connection.closeChannel();
            break;

        default:
            break;
        }
    }

    public final boolean isClosed() {
        return (state == SocketState.CLOSED);
    }

    public final boolean hasManagerId() {
        return !(managerId.isEmpty() == true);
    }

    /**
     * Removing before posting keeps at most one heartbeat queued; nothing is posted unless the
     * state is CONNECTED.
     */
    public final void scheduleHeartbeat() {
        mainHandler.removeCallbacks(pollRunnable);

        if (state == SocketState.CONNECTED) {
            mainHandler.postDelayed(pollRunnable, 60000L);
        }
    }

    public final void cancelHeartbeat() {
        mainHandler.removeCallbacks(pollRunnable);
    }

    /**
     * With a token the device and component maps are replaced by empty ones before the fetch, so
     * getDevice and getComponent return null until devices are added again.
     */
    public final void getDevices(Task callback) {
        if (!readyToken.isEmpty()) {
            devices = new HashMap();
            accessories = new HashMap();
            connection.getDevices(callback);
        } else {
            Object[] args = new Object[1];
            args[0] = callback;
            ResetMapsTask action = new ResetMapsTask(this, args);
            enqueueCommand(action);
        }
    }

    /**
     * Shared by verify, refreshStatus and connectCoordinator; the queued form is a
     * GetCoordinatorTask holding only the callback.
     */
    public final void getCoordinator(Task callback) {
        if (!readyToken.isEmpty()) {
            connection.getCoordinator(callback);
        } else {
            Object[] args = new Object[1];
            args[0] = callback;
            GetCoordinatorTask action = new GetCoordinatorTask(this, args);
            enqueueCommand(action);
        }
    }

    /**
     * The queued array keeps model, serial, timezone, Wi-Fi security, address type, experimental
     * flag and callback in that order.
     */
    public final void setCoordinator(String model, String serial,
                                     String timezone, String wifiSecurity, String ipAddressType,  Boolean experimental,Task callback) {
        if (!readyToken.isEmpty()) {
            connection.setCoordinator(model, serial, timezone, wifiSecurity, ipAddressType, experimental,
                                      callback);
        } else {
            Object[] args = new Object[7];
            args[0] = model;
            args[1] = serial;
            args[2] = timezone;
            args[3] = wifiSecurity;
            args[4] = ipAddressType;
            args[5] = experimental;
            args[6] = callback;

            RegisterTask action = new RegisterTask(this, args);
            enqueueCommand(action);
        }
    }

    /**
     * Reads the coordinator location when called, so location must have been filled by
     * onDataReceived or onPayload first; the request itself runs on a new thread.
     */
    public final void requestWithLocation(String hostName,
                                          String suffix, CallbackBase callback) {
        Thread thread = new Thread(new RequestRunnable(this, hostName, suffix,
                location.getLatitude(), location.getLongitude(), callback));
        thread.start();
    }

    public final void getIpcams(Task callback) {
        if (!readyToken.isEmpty()) {
            connection.getIpcams(callback);
        } else {
            Object[] args = new Object[1];
            args[0] = callback;
            ListTask action = new ListTask(this, args);
            enqueueCommand(action);
        }
    }

    /**
     * True as soon as one registered component is an IP camera or a direct camera.
     */
    public final boolean hasCameraDevice() {
        boolean found = false;

        for (Component state : ((Collection<Component>) accessories.values())) {
            if ((state.getType() == DeviceType.IPCAM)
                    || (state.getType() == DeviceType.DIRECT_CAM)) {
                found = true;
                break;
            }
        }

        return found;
    }

    public final boolean isLoggedIn() {
        return loggedIn;
    }

    public final boolean isLocal() {
        return local;
    }

    public final String getLocalIp() {
        return localIp;
    }

    public final String getLocalPort() {
        return localPort;
    }

    public final String getLocalAuthToken() {
        return localAuthToken;
    }

    public final boolean isPasswordRequired() {
        return passwordRequired;
    }

    /**
     * Only one weather fetch at a time: while pairThread is set, a second call fails immediately.
     */
    public final void fetchWeather(Task callback) {
        if (pairThread != null) {
            callback.fail("alraedy working");
            return;
        }

        pairThread = new Thread(new WeatherTask(this, callback));
        pairThread.start();
    }

    public final WeatherInfo getWeatherInfo() {
        return passcodeAction;
    }

    /**
     * Same single-run guard on scanThread; previous scan results are cleared before the new thread
     * starts.
     */
    public final void fetchNestDevices(String passcode, Task callback) {
        if (scanThread != null) {
            callback.fail("already working");
            return;
        }

        scannedDevices.clear();
        scanThread = new Thread(new NestDevicesTask(this, passcode,
                callback));
        scanThread.start();
    }

    public final ArrayList getScannedDevices() {
        return scannedDevices;
    }

    public final PowerUsageService getAccountSession() {
        return accountSession;
    }

    public final com.dorlelia.bagon.scene.SceneManager getSceneService() {
        return sceneService;
    }

    /**
     * Camera cache and preferences are the same object from the app settings.
     */
    public final FileCache getCameraCache() {
        return config.getPreferences();
    }

    @Override
    public final KeyStore getTrustStore() {
        return config.getTrustStore();
    }

    @Override
    public final KeyStore getKeyStore() {
        return config.getKeyStore();
    }

    @Override
    public final String getKeyPassword() {
        return config.getKeyPassword();
    }

    /**
     * The auth token doubles as the client id.
     */
    @Override
    public final String getClientId() {
        return authToken;
    }

    @Override
    public final String getLocale() {
        return Locale.getDefault().toString();
    }

    @Override
    public final void onAuthenticated(Task task, String error_info) {
        task.fail(error_info);
    }

    /**
     * A state-change failure drops the socket state to CLOSED before failing the task, so
     * connectCoordinator can run again.
     */
    @Override
    public final void onStateChanged(Task task, String error_info) {
        state = SocketState.CLOSED;
        task.fail(error_info);
    }

    /**
     * Stores the token and manager id the server assigned; toJson persists them so later sessions
     * reuse them.
     */
    @Override
    public final void onSerialChanged(Task task, String suggested_tok,
                                      String suggested_id) {
        authToken = suggested_tok;
        managerId = suggested_id;
        new StringBuilder().append(getClass().getSimpleName()).append(":onRegister: authToken = ")
         .append(suggested_tok).append(", managerId = ").append(
             suggested_id);
        task.complete();
    }

    /**
     * Marks the hub as logged out, then refetches devices using the same task.
     */
    @Override
    public final void onClosed(Task task) {
        loggedIn = false;
        getDevices(task);
    }

    /**
     * Marks the coordinator as needing reauthentication; a pending task is cancelled, otherwise
     * every listener is asked to poll.
     */
    @Override
    public final void onReauthRequired(Task task) {
        coordinatorState = CoordinatorStatus.REAUTH;

        if (task != null) {
            task.cancel();
        } else {
            for (CoordinatorCallback cb : (ArrayList<CoordinatorCallback>) listeners) {
                cb.poll();
            }
        }
    }

    /**
     * The state becomes CLOSED in both branches; listeners are told to rebind only when the close
     * was not marked NO_EVENT_CLOSING.
     */
    @Override
    public final void onSocketClosed() {
        if (state != SocketState.NO_EVENT_CLOSING) {
            state = SocketState.CLOSED;

            for (CoordinatorCallback cb : (ArrayList<CoordinatorCallback>) listeners) {
                cb.bindDevice(this);
            }
        } else {
            state = SocketState.CLOSED;
        }
    }

    public final void setSerial(String serial) {
        this.serial = serial;
    }

    @Override
    public final String getSerial() {
        return serial;
    }

    @Override
    public final String getManagerId() {
        return managerId;
    }

    /**
     * The model reported to the server is the configured user name.
     */
    @Override
    public final String getModel() {
        return config.getUserName();
    }

    @Override
    public final void onFailed(Task task, String error_info) {
        task.fail(error_info);
    }

    @Override
    public final void onPending(Task task) {
        task.complete();
    }

    @Override
    public final void onConflict(Task task, String reason) {
        task.fail(reason);
    }

    @Override
    public final void onTokenRefreshed(Task task, String token) {
        authToken = token;
        task.complete();
    }

    /**
     * A successful push-token update marks the token valid, which stops onDataReceived from
     * sending it again.
     */
    @Override
    public final void onDone(Task task) {
        pushTokenValid = true;
        task.complete();
    }

    @Override
    public final void onClosedWith(Task task, String error_info) {
        task.fail(error_info);
    }

    /**
     * A pending connect treats login as a device update step rather than completing outright; any
     * other task completes.
     */
    @Override
    public final void onLoginSucceeded(Task task) {
        if (task instanceof PendingCallback) {
            ((PendingCallback) task).onDeviceUpdated();
        } else {
            task.complete();
        }
    }

    /**
     * Returns a new list, so callers can change it without touching the registry map.
     */
    public final ArrayList getDeviceList() {
        ArrayList list = new ArrayList();

        for (Device device : (Collection<Device>) devices.values()) {
            list.add(device);
        }

        return list;
    }

    /**
     * Stores the region, then has every Z-Wave device resolve its names again from the current
     * thermostat and zone settings.
     */
    public final void setZwaveRegion(String region) {
        config.setZwaveRegion(region);

        for (Device device : (ArrayList<Device>) getDeviceList()) {
            if (device.getType() == HubType.ZWAVE_DEVICE) {
                ((ZWaveDevice) device).resolveDeviceNames(config.getThermostat(), config.getZone());
            }
        }
    }

    /**
     * Filters devices by their HubType; an unmatched kind gives an empty list.
     */
    public final ArrayList getDevicesOfKind(HubType kind) {
        ArrayList list = new ArrayList();

        for (Device device : (Collection<Device>) devices.values()) {
            if (device.getType() == kind) {
                list.add(device);
            }
        }

        return list;
    }

    @Override
    public final Device getDevice(String id) {
        return (Device) devices.get(id);
    }

    /**
     * A device with an id already present replaces the old entry, but the old device's components
     * stay in accessories unless the new one has the same labels.
     */
    @Override
    public final void addDevice(DeviceManager device, boolean notify) {
        devices.put(device.getId(), device);
        device.setHub(this);

        if (device.getType() == HubType.ZWAVE_DEVICE) {
            ((ZWaveDevice) device).resolveDeviceNames(config.getThermostat(), config.getZone());
        }

        // devices without a location get the coordinator's name
        if (device instanceof LocatableDevice
                && (((LocatableDevice) device).getLocationName() == null || ((LocatableDevice) device).getLocationName().isEmpty())) {
            ((LocatableDevice) device).setLocationName(name);
        }

        for (Component component : (ArrayList<Component>) device.getComponents()) {
            component.setContext(this);
            // Components are keyed by label, so a label used by two devices keeps only the last
            // component added.
            accessories.put(component.getLabel(), component);
        }

        // Listeners hear about the new device only when notify is true.
        if (notify) {
            for (CoordinatorCallback cb : (ArrayList<CoordinatorCallback>) listeners) {
                cb.onCoordinatorUpdated(this, device);
            }
        }
    }

    /**
     * Unknown ids do nothing and trigger no refresh; a known device takes its components out of
     * accessories before listeners refresh.
     */
    @Override
    public final void removeDevice(String id) {
        Device device = (Device) devices.remove(id);

        if (device != null) {
            for (Component component : (ArrayList<Component>) device.getComponents()) {
                accessories.remove(component.getLabel());
            }

            for (CoordinatorCallback cb : (ArrayList<CoordinatorCallback>) listeners) {
                cb.onRefresh();
            }
        }
    }

    @Override
    public final ArrayList getComponents() {
        ArrayList list = new ArrayList();

        for (Component component : (Collection<Component>) accessories.values()) {
            list.add(component);
        }

        return list;
    }

    @Override
    public final Component getComponent(String id) {
        return (Component) accessories.get(id);
    }

    /**
     * Exact match on component type; an unmatched type gives an empty list.
     */
    public final ArrayList getComponentsOfType(DeviceType type) {
        ArrayList list = new ArrayList();

        for (Component component : (Collection<Component>) accessories.values()) {
            if (component.getType() == type) {
                list.add(component);
            }
        }

        return list;
    }

    public final ArrayList getComponentsInCategory(TargetClass category) {
        ArrayList list = new ArrayList();

        for (Component component : (Collection<Component>) accessories.values()) {
            if (component.getTargetClass() == category) {
                list.add(component);
            }
        }

        return list;
    }

    /**
     * Marks the coordinator disabled and fails the task with the server's reason.
     */
    @Override
    public final void onCoordinatorDisabled(Task task, String reason) {
        coordinatorState = CoordinatorStatus.DISABLED;
        task.fail(reason);
    }

    /**
     * Merges a coordinator record into the cached fields, each field keeping its current value
     * when the key is absent.
     */
    @Override
    public final void onDataReceived(Task callback, JSONObject data) {
        name = data.optString("name", name);
        description = data.optString("description", description);
        email = data.optString("email", email);
        points = data.optDouble("points", points);
        // A missing next_charge falls back to a fixed timestamp far in the past, so scheduleExpiry
        // computes a negative delay and only removes any pending expiry timer.
        nextCharge = data.optString("next_charge", "19700101123456Z");
        // A missing state keeps the current state, or OFF if there is none yet; for example, a
        // reply with no "state" while the coordinator is ON leaves it ON.
        coordinatorState = CoordinatorStatus.fromValue(data.optString("state",
                coordinatorState != null ? coordinatorState.toString()
                : CoordinatorStatus.OFF.toString()));
        noticeBaseUrl = data.optString("ntcurl", noticeBaseUrl);
        // The flag is inverted and defaults to true, so a reply without "upw" leaves
        // passwordRequired false.
        passwordRequired = !data.optBoolean("upw", true);
        cmVersion = data.optString("cmver", cmVersion);
        mmVersion = data.optString("mmver", mmVersion);
        ccVersion = data.optString("ccver", ccVersion);
        mcVersion = data.optString("mcver", mcVersion);
        uiType = data.optString("uitype", uiType);
        localKey = data.optString("local_key", localKey);

        // Expiry is only tracked for balances under 1.0; a balance of 0.5 arms the timer, 2.0 does
        // not.
        if (points < 1.0) {
            scheduleExpiry();
        }

        JSONObject location_data = data.optJSONObject("location");

        if (location_data != null) {
            location = new LocationInfo(location_data);
        }

        // A push token not yet confirmed is resent with a fresh task on the same manager,
        // independent of the caller's callback.
        if (!pushTokenValid) {
            updatePushToken(new Task(callback.getManager(), null));
        }

        // A pending connect succeeds only when the coordinator is ON; any other state fails it
        // with a message naming the state, for example "coordinator state is OFF".
        if (callback instanceof PendingCallback) {
            PendingCallback pcall = (PendingCallback) callback;

            if (coordinatorState == CoordinatorStatus.ON) {
                pcall.onStatesUpdated();
            } else {
                pcall.fail(new StringBuilder("coordinator state is ").append(
                               coordinatorState.toString()).toString());
            }
        } else {
            callback.complete();
        }
    }

    /**
     * Same merge as onDataReceived without the password, version and local-key-only handling, and
     * listeners are told to rebind instead of a task completing.
     */
    @Override
    public final void onPayload(JSONObject data) {
        name = data.optString("name", name);
        description = data.optString("description", description);
        email = data.optString("email", email);
        points = data.optDouble("points", points);
        nextCharge = data.optString("next_charge", "19700101123456Z");
        noticeBaseUrl = data.optString("ntcurl", noticeBaseUrl);
        coordinatorState = CoordinatorStatus.fromValue(data.optString("state",
                coordinatorState != null ? coordinatorState.toString()
                : CoordinatorStatus.OFF.toString()));
        uiType = data.optString("uitype", uiType);
        localKey = data.optString("local_key", localKey);

        if (points < 1.0) {
            scheduleExpiry();
        }

        JSONObject location_data = data.optJSONObject("location");

        if (location_data != null) {
            location = new LocationInfo(location_data);
        }

        for (CoordinatorCallback cb : (ArrayList<CoordinatorCallback>) listeners) {
            cb.bindDevice(this);
        }
    }

    /**
     * Parses nextCharge as UTC and times expiryRunnable to fire at that moment; unparsable text
     * leaves expiryDate and the timer as they were.
     */
    private void scheduleExpiry() {
        try {
            TimeZone tz = TimeZone.getTimeZone("UTC");
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss'Z'");
            df.setTimeZone(tz);
            expiryDate = df.parse(nextCharge);
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }

        Date now = new Date();
        // For example, a charge ten minutes ahead gives 600000 ms.
        long delay_milli = expiryDate.getTime() - now.getTime();

        // An expiry already past only clears any pending timer; otherwise the old timer is
        // replaced, so at most one is queued.
        if (delay_milli < 0L) {
            timerHandler.removeCallbacks(expiryRunnable);
        } else {
            timerHandler.removeCallbacks(expiryRunnable);
            timerHandler.postDelayed(expiryRunnable, delay_milli);
        }
    }

    /**
     * lastTag marks where the previous page ended; the same ready-or-queue pattern applies to the
     * connection and alarm logs below.
     */
    public final void getSecurityLog(String lastTag, Task callback) {
        if (!readyToken.isEmpty()) {
            connection.getSecurityLog(lastTag, callback);
        } else {
            Object[] args = new Object[2];
            args[0] = lastTag;
            args[1] = callback;
            FetchByKeyTask action = new FetchByKeyTask(this, args);
            enqueueCommand(action);
        }
    }

    public final void getConnectionLog(String lastTag, Task callback) {
        if (!readyToken.isEmpty()) {
            connection.getConnectionLog(lastTag, callback);
        } else {
            Object[] args = new Object[2];
            args[0] = lastTag;
            args[1] = callback;
            DeleteByKeyTask action = new DeleteByKeyTask(this, args);
            enqueueCommand(action);
        }
    }

    public final void getAlarmLog(String lastTag, Task callback) {
        if (!readyToken.isEmpty()) {
            connection.getAlarmLog(lastTag, callback);
        } else {
            Object[] args = new Object[2];
            args[0] = lastTag;
            args[1] = callback;
            UpdateKeyTask action = new UpdateKeyTask(this, args);
            enqueueCommand(action);
        }
    }

    public final void consumeCamLogPoint(Task callback) {
        if (!readyToken.isEmpty()) {
            connection.consumeCamLogPoint(callback);
        } else {
            Object[] args = new Object[1];
            args[0] = callback;
            CleanupTask action = new CleanupTask(this, args);
            enqueueCommand(action);
        }
    }

    @Override
    public final void onRetry(Task task, String reason) {
        task.fail(reason);
    }

    @Override
    public final void onReady(Task task) {
        task.complete();
    }

    @Override
    public final void onLost(Task task) {
        task.complete();
    }

    @Override
    public final void onPendingWith(Task obj, String reason) {
        obj.fail(reason);
    }

    @Override
    public final void onInvalid(Task task, String reason) {
        task.fail(reason);
    }

    /**
     * A nested "local" object means the hub is reachable on the local network and its ip and port
     * come from there; otherwise they are read from the top level and local is false.
     */
    @Override
    public final void onStateData(Task callback,
                                  JSONObject info) {
        if (info.has("local")) {
            JSONObject local_info = info.optJSONObject("local");
            localIp = local_info.optString("ip", "");
            localPort = local_info.optString("port", "");
            local = true;
        } else {
            localIp = info.optString("ip", "");
            localPort = info.optString("port", "");
            local = false;
        }

        // The auth token is read at the top level in both cases, and the hub counts as logged in
        // once this data arrives.
        localAuthToken = info.optString("auth_token", "");
        loggedIn = true;
        callback.complete();
    }

    @Override
    public final void onDenied(Task obj, String reason) {
        obj.fail(reason);
    }

    @Override
    public final void onResponse(Task task, JSONObject data) {
        passcodeAction = new WeatherReport(data);
        task.complete();
    }

    /**
     * Applies the "coordinator" sub-object exactly as a pushed payload, then completes the task.
     */
    @Override
    public final void onDeviceData(Task task, JSONObject data) {
        JSONObject coordinatorData = data.optJSONObject("coordinator");
        onPayload(coordinatorData);
        task.complete();
    }

    /**
     * Only the literal "noui" hides the UI; an empty or absent type counts as having one.
     */
    public final boolean hasUi() {
        return !uiType.equals("noui");
    }

    /**
     * Decodes with the default Base64 flags on each call; its length sets the IV size in the UDP
     * helpers.
     */
    final byte[] getLocalKeyBytes() {
        return Base64.decode(localKey, 0);
    }

    /**
     * The probe runs on its own thread with the given operation as its callback.
     */
    public final void startProbe(RequestOperation callback) {
        Thread thread = new Thread(new ProbeRunnable(this, callback));
        thread.start();
    }

    // Packet layout: IV (as long as the local key) followed by the AES/CBC ciphertext of a JSON object.
    private JSONObject receiveResponse(DatagramSocket sock)
    throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // Replies longer than 1024 bytes are truncated by the datagram buffer before decryption.
        byte[] buffer = new byte[1024];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        sock.receive(packet);
        byte[] data = packet.getData();

        // A packet no longer than the key carries no ciphertext after the IV and is rejected with
        // an IOException; for example, a 16-byte key needs a packet of at least 17 bytes.
        if (packet.getLength() <= getLocalKeyBytes().length) {
            throw new IOException("");
        }

        // Wrapping with the packet's offset and length reads only the received bytes, not the rest
        // of the buffer.
        ByteBuffer buf = ByteBuffer.wrap(data, packet.getOffset(),
                                         packet.getLength());
        byte[] IV = new byte[getLocalKeyBytes().length];
        buf.get(IV);
        // Everything after the IV is ciphertext; a 64-byte packet with a 16-byte key leaves 48
        // bytes.
        byte[] remaining = new byte[packet.getLength()
                                     - getLocalKeyBytes().length];
        buf.get(remaining);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivSpec = new IvParameterSpec(IV);
        // Uses aesKey from sendResetPasscode; the IV comes from the packet itself, so each reply
        // can carry its own.
        cipher.init(Cipher.DECRYPT_MODE, aesKey, ivSpec);
        // The plaintext is decoded with the platform default charset, matching the getBytes call
        // used when sending.
        String resp = new String(cipher.doFinal(remaining));
        return new JSONObject(resp);
    }

    // Broadcast address of the current Wi-Fi network, built from the DHCP address and netmask.
    final InetAddress getBroadcastAddress() throws UnknownHostException {
        WifiManager wmgr = (WifiManager) this.context.getSystemService("wifi");
        DhcpInfo dhcp = wmgr.getDhcpInfo();
        int broadcast = dhcp.ipAddress & dhcp.netmask | ~dhcp.netmask;
        byte[] addr = new byte[4];
        int idx = 0;

        while (idx < 4) {
            // DhcpInfo stores the first octet in the low byte, so taking bytes from the low end
            // fills the address in network order.
            addr[idx] = (byte)(broadcast >> idx * 8 & 255);
            idx = idx + 1;
        }

        return InetAddress.getByAddress(addr);
    }

    @Override
    public final void onRejected(Task task, String report) {
        task.fail(report);
    }

    @Override
    public final String getReadyToken() {
        return readyToken;
    }

    /**
     * Clearing the token sends later requests back to the queueing path until a new token is set.
     */
    @Override
    public final void reset() {
        readyToken = "";
    }

    @Override
    public final String getScope() {
        return connection.getBaseUrl();
    }

    @Override
    public final String getAppVersion() {
        return config.getAppVersion();
    }

    /**
     * Fetches notice.json from the notice base on a separate thread, with a handler on
     * notifyHandler and a LoginCallback bound to this hub.
     */
    public final void fetchNotice(Task callback) {
        final MessageHolder internalCallback = new MessageHolder(callback);
        Handler handler = notifyHandler;
        String info_url = noticeBaseUrl + "/notice.json";
        LoginCallback loginCallback = new LoginCallback(this, callback.getManager(),
                internalCallback);
        MessageFetchThread task = new MessageFetchThread(internalCallback,
                handler, info_url, loginCallback);
        task.start();
    }

    /**
     * The page is opened at the last read notice, for example base + "/notice.html?n=3" when
     * noticeRead is 3.
     */
    public final String getNoticePageUrl() {
        return noticeBaseUrl + "/notice.html?n=" + noticeRead;
    }

    public final boolean hasUnreadNotice() {
        return noticeRead < latestNotice;
    }

    public final void markNoticeRead() {
        noticeRead = latestNotice;
    }

    public final void addCameraListener(CameraListener listener) {
        if (!ipcamListeners.contains(listener)) {
            ipcamListeners.add(listener);
        }
    }

    public final void removeCameraListener(CameraListener listener) {
        if (ipcamListeners.contains(listener)) {
            ipcamListeners.remove(listener);
        }
    }

    @Override
    public final void onCameraItems(List cameras) {
        for (CameraListener listener : (List<CameraListener>) ipcamListeners) {
            listener.onCameraItems(cameras);
        }
    }

    public final String getNickname() {
        return nickname;
    }

    /**
     * The wrapped callback carries the nickname and the original callback for the reply; the
     * queued form stores the wrapped callback, so both paths return through it.
     */
    public final void updateNickname(String nickname, Task callback) {
        Object[] args = new Object[2];
        args[0] = nickname;
        args[1] = callback;
        ObjectArrayCallback wrapped = new ObjectArrayCallback(this,
                callback.getManager(), args);

        if (!readyToken.isEmpty()) {
            connection.updateNickname(nickname, wrapped);
        } else {
            Object[] queued = new Object[2];
            queued[0] = nickname;
            queued[1] = wrapped;
            SetKeyTask action = new SetKeyTask(this, queued);
            enqueueCommand(action);
        }
    }

    /**
     * Same wrapping as updateNickname, with the version string as the carried argument.
     */
    public final void reportVersion(String local_version, Task callback) {
        Object[] args = new Object[2];
        args[0] = local_version;
        args[1] = callback;
        ArrayCallback wrapped = new ArrayCallback(this,
                callback.getManager(), args);

        if (!readyToken.isEmpty()) {
            connection.reportVersion(local_version, wrapped);
        } else {
            Object[] queued = new Object[2];
            queued[0] = local_version;
            queued[1] = wrapped;
            PutKeyTask action = new PutKeyTask(this, queued);
            enqueueCommand(action);
        }
    }

    /**
     * The wrapped callback keeps both credentials and the original callback; the queue holds the
     * wrapped one.
     */
    public final void setNestAuth(String authHeader, String credentials,
                                  Task callback) {
        Object[] args = new Object[3];
        args[0] = authHeader;
        args[1] = credentials;
        args[2] = callback;
        NestAuthCallback wrapped = new NestAuthCallback(this,
                callback.getManager(), args);

        if (!readyToken.isEmpty()) {
            connection.setNestAuth(authHeader, credentials, wrapped);
        } else {
            Object[] queued = new Object[3];
            queued[0] = authHeader;
            queued[1] = credentials;
            queued[2] = wrapped;
            ThreeArgTask action = new ThreeArgTask(this, queued);
            enqueueCommand(action);
        }
    }

    public final ProbeQueue getStorage() {
        return storage;
    }

    /**
     * Broadcasts an encrypted reset request up to three times, stopping at the first reply with a
     * non-empty "ack" or as soon as the task is finished.
     */
    static void sendResetPasscode(HubService service, DatagramSocket socket, RequestOperation task)
    throws SocketTimeoutException {
        for (int attempt = 0; attempt < 3; attempt++) {
            if (task.isFinished()) {
                return;
            }

            try {
                // A fresh random IV per attempt, as long as the decoded local key, is sent in
                // front of the ciphertext.
                SecureRandom random = new SecureRandom();
                byte[] iv = new byte[service.getLocalKeyBytes().length];
                random.nextBytes(iv);
                JSONObject request = new JSONObject();
                // Request body: protocol version 1, this hub's serial and the command
                // reset_passcode.
                request.put("version", 1).put("serial", service.serial).put("cmd", "reset_passcode");
                String payload = request.toString();
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // The key is rebuilt on each attempt and stored on the service, where
                // receiveResponse and the later helpers decrypt with it.
                service.aesKey = new SecretKeySpec(service.getLocalKeyBytes(), "AES");
                IvParameterSpec ivSpec = new IvParameterSpec(iv);
                cipher.init(Cipher.ENCRYPT_MODE, service.aesKey, ivSpec);
                byte[] encrypted = cipher.doFinal(payload.getBytes());
                // The request goes into a 1024-byte buffer; buf.position() afterwards is the IV
                // plus ciphertext length, which is the number of bytes sent.
                ByteBuffer buf = ByteBuffer.allocate(1024);
                buf.put(iv);
                buf.put(encrypted);
                socket.setBroadcast(true);
                // Sent to the Wi-Fi broadcast address on port 10899, so every host on the subnet
                // receives it.
                socket.send(new DatagramPacket(buf.array(), buf.position(),
                                               service.getBroadcastAddress(), 10899));
                // Any failure in this attempt, including a receive timeout or a short packet, is
                // printed and the next attempt starts.
                JSONObject response = service.receiveResponse(socket);
                String ack = response.optString("ack");
                new StringBuilder("received ").append(response.toString());

                if (ack != null && !ack.isEmpty()) {
                    return;
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            }
        }

        // Three failed attempts end in a SocketTimeoutException, which the caller sees as the
        // request timing out.
        throw new SocketTimeoutException("max retries reached.");
    }

    /**
     * Waits for a start_notification message carrying this hub's serial, reading at most 60
     * packets; a finished task returns early.
     */
    static void waitForNotificationStart(HubService service, DatagramSocket socket, RequestOperation task)
    throws SocketTimeoutException {
        for (int attempt = 0; attempt < 60; attempt++) {
            if (task.isFinished()) {
                return;
            }

            try {
                JSONObject message = service.receiveResponse(socket);
                new StringBuilder("receivced : ").append(message.toString());
                String serial = message.optString("serial");
                String cmd = message.optString("cmd");

                // Messages for other serials or other commands are read and ignored, but each
                // still uses one of the 60 tries.
                if (serial != null && serial.equals(service.serial)
                        && cmd != null && cmd.equals("start_notification")) {
                    return;
                }
            } catch (SocketTimeoutException e) {
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Any other IOException, including a packet too short to hold an IV, ends the wait
                // and falls through to the timeout below.
                break;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reached after 60 reads with no match or after an I/O error; both report as a timeout.
        throw new SocketTimeoutException("max retries reached.");
    }

    /**
     * Reads until a new_passcode message for this hub's serial with a non-empty passcode arrives,
     * or the task finishes.
     */
    static void receiveNewPasscode(HubService service, DatagramSocket socket, RequestOperation task)
    throws IOException {
        while (!task.isFinished()) {
            try {
                JSONObject message = service.receiveResponse(socket);
                new StringBuilder("receivced : ").append(message.toString());
                String serial = message.optString("serial");
                String cmd = message.optString("cmd");
                String passcode = message.optString("passcode");

                // Messages for another serial, another command or an empty passcode are skipped
                // and the loop reads again.
                if (serial == null || !serial.equals(service.serial) || cmd == null
                        || !cmd.equals("new_passcode") || passcode == null || passcode.isEmpty()) {
                    continue;
                }

                // postMessage is called at most once per call of this method, because the loop
                // breaks right after it.
                task.postMessage(passcode);
                break;
            } catch (SocketTimeoutException e) {
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // An I/O error other than a timeout returns normally without posting a passcode,
                // so the caller sees no error here.
                break;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
