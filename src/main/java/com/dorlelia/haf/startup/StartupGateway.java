/*
 * Runs a gateway's startup as one TaskChain of seventeen steps that share this object's fields.
 * Each step creates or starts one part and leaves it in a field for the steps after it. The class
 * also forwards configuration saves, listener notices and device lookups to those parts, and close
 * stops them. setDirectory and setContext have to come before start(Callback). The methods that
 * post to handler need start(Callback) to have run, since handler is created there.
 */
package com.dorlelia.haf.startup;

import android.content.Context;
import android.os.Handler;

import com.dorlelia.haf.GeoLocation;
import com.dorlelia.haf.camera.IpCameraManager;
import com.dorlelia.haf.cloud.MessageClient;
import com.dorlelia.haf.cloud.SocketConnector;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.core.DeviceManager;
import com.dorlelia.haf.core.DeviceObserver;
import com.dorlelia.haf.device.Coordinator;
import com.dorlelia.haf.hue.HueManager;
import com.dorlelia.haf.nest.NestManager;
import com.dorlelia.haf.net.NetDeviceFactory;
import com.dorlelia.haf.zwave.NodeManager;
import com.dorlelia.haf.zwave.ZwaveController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class StartupGateway extends Gateway {
    /**
     * Created together with the object, so ModuleStartupStep can start it before any other part
     * exists.
     */
    protected ZwaveController zwaveController = new ZwaveController();
    protected NodeManager nodeManager;
    protected MessageClient messageClient;
    protected DataStore dataStore;
    protected DeviceManager deviceManager;
    /**
     * Set by GetProgressIndicatorStep; StartDeviceManagerStep checks whether it is a
     * ColorBlinkCommand.
     */
    DeviceCommand progressIndicator;
    Coordinator coordinator;
    GeoLocation location;
    protected IpCameraManager cameraManager;
    protected NestManager nestManager;
    protected HueManager hueManager;
    /**
     * Set to true only by ConnectMessageServerStep, when connecting fails with error 108.
     */
    boolean initialized = false;
    /**
     * True while a device report is owed. ReportDeviceDatabaseStep and a connector reset set it; a
     * successful report and ConnectMessageServerStep clear it.
     */
    boolean reporting;
    /**
     * Set by setDirectory and used by BuildDataStoreStep and the camera manager.
     */
    File directory;
    /**
     * Created in start(Callback) on the calling thread's looper; every listener notice and config
     * save is posted to it.
     */
    Handler handler;
    NetDeviceFactory netDeviceFactory;
    /**
     * The startup chain adds itself here in its constructor and removes itself when it ends, so
     * close reaches a chain still running through cancelAll.
     */
    private ListenerSet exitCallback;
    private String name;
    private String startTime;
    GatewayListener listener;
    private Context context;

    public StartupGateway() {
        super();
        zwaveController.setListener(this);
        name = "undefined";
        // Until LoadConfigurationStep runs, the location is built from null.
        location = new GeoLocation(null);
        exitCallback = new ListenerSet();
    }

    @Override
    public void execute(LinkedList list, Callback callback) {
        // Hands the list and callback to a new PollThread and calls its start.
        new PollThread(this, list, callback).start();
    }

    @Override
    public void start(Callback callback) {
        handler = new Handler();
        // The step order carries the dependencies. The data store comes after the controller
        // starts, and the message client comes before any step that reads its config or
        // dispatcher. The device manager starts only after the node, camera, Hue, net and Nest
        // managers exist, because it registers with each of them.
        new TaskChain("startup", callback, exitCallback).add(new ModuleStartupStep(this, "module startup")).add(new BuildDataStoreStep(this, "build data store")).add(new GetProgressIndicatorStep(this, "get progress indicator")).add(new StartCloudServerStep(this, "start cloud server")).add(new LoadConfigurationStep(this, "load configuration")).add(new StartZwaveStep(this, "start node manager")).add(new StartCameraManagerStep(this, "start camera manager")).add(new StartHueManagerStep(this, "start hue manager")).add(new FactoryStep(this, "start net node manager")).add(new StartNestManagerStep(this, "start nest manager")).add(new DisplayIndicationBeforeManagerStep(this, "display indication before starting manager")).add(new StartDeviceManagerStep(this, "start device manager")).add(new DisplayIndicationAfterManagerStep(this, "display indication after starting manager")).add(new LoadDeviceStatesStep(this, "load device states from network")).add(new ReportDeviceDatabaseStep(this, "report device database")).add(new CleanUpGarbageNodesStep(this, "clean up garbage nodes")).add(new ConnectMessageServerStep(this, "connect message server")).start();
        // getBootInfo returns this UTC stamp in yyyyMMdd'T'HHmmss form, and it stays null until
        // start(Callback) reaches these lines.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        startTime = dateFormat.format(new Date());
    }

    @Override
    public void close() {
        // cancelAll comes first, so a startup chain still registered in exitCallback is reached
        // before the parts it uses are stopped.
        exitCallback.cancelAll();
        zwaveController.stop();
        if (handler != null) {
            // Passing null removes every pending callback and message, so queued listener notices
            // and config saves are dropped.
            handler.removeCallbacksAndMessages(null);
        }
        // Each stopped part is set to null, so afterwards requiresPassword answers false and
        // addConnector does nothing. dataStore and deviceManager are kept.
        if (messageClient != null) {
            messageClient.stop();
            messageClient = null;
        }
        if (nodeManager != null) {
            nodeManager.stop();
            nodeManager = null;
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
    public DataStore getDataStore() {
        return dataStore;
    }

    @Override
    public void setName(String g) {
        this.name = g;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setDirectory(File d) {
        this.directory = d;
    }

    @Override
    public String getBootInfo() {
        return this.startTime;
    }

    @Override
    public void saveConfiguration() {
        // The save runs later on the handler thread and builds the config only then, so it
        // reflects the state at that moment.
        handler.post(new Runnable() {
            @Override
            public void run() {
                messageClient.saveConfig(buildConfig());
            }
        });
    }

    @Override
    public void notifyUpdate() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNewVersion();
                }
            }
        });
    }

    /**
     * Starts from the node manager's JSON, adds the "system" location and the "nest" config, and
     * lets the device manager return the final object. This needs the node, Nest and device
     * managers that startup creates.
     */
    private JSONObject buildConfig() {
        JSONObject configObject = nodeManager.toJsonConfig();
        try {
            configObject.put("system", location.toJson());
            configObject.put("nest", nestManager.getConfig());
        } catch (JSONException e) {
        }
        return deviceManager.saveConfig(configObject);
    }

    @Override
    public void setListener(GatewayListener listener) {
        this.listener = listener;
    }

    @Override
    public void addConnector(SocketConnector connector) {
        if (messageClient != null) {
            messageClient.addListener(connector);
        }
    }

    @Override
    public String getSerialNumber() {
        // Before BuildDataStoreStep runs there is no store, so the serial number is empty.
        return this.dataStore != null ? this.dataStore.getId() : "";
    }

    @Override
    public GeoLocation getLocation() {
        // Each call builds a new GeoLocation from the current one's JSON, so callers do not hold
        // the gateway's own instance.
        return new GeoLocation(this.location.toJson());
    }

    @Override
    public boolean requiresPassword() {
        return this.messageClient != null ? this.messageClient.isPasswordRequired() : false;
    }

    /**
     * Devices or controller settings changed: the configuration is saved.
     */
    @Override
    public void start() {
        saveConfiguration();
    }

    /**
     * The Z-Wave hardware failed: the listener is told the module shut down.
     */
    @Override
    public void stop() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShutdown();
                }
            }
        });
    }

    @Override
    public GatewayInfo getInfo() {
        return dataStore;
    }

    @Override
    public String getId() {
        return getSerialNumber();
    }

    @Override
    public String getLabel() {
        // While no data store exists, this falls back to name, which is "undefined" unless setName
        // was called.
        return this.dataStore != null ? this.dataStore.getName() : this.name;
    }

    public Device getDevice(int deviceId) {
        // Returns null until StartDeviceManagerStep has created the device manager.
        return this.deviceManager != null ? this.deviceManager.getDevice(deviceId) : null;
    }

    public void addDeviceObserver(DeviceObserver observer) {
        // Needs the node manager that StartZwaveStep makes, and close sets that manager to null.
        this.nodeManager.addNetworkListener(observer);
    }

    public void removeDeviceObserver(DeviceObserver observer) {
        this.nodeManager.removeNetworkListener(observer);
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return this.context;
    }
}
