package com.dorlelia.haf.startup;

import com.dorlelia.haf.GeoLocation;
import com.dorlelia.haf.cloud.SocketConnector;
import com.dorlelia.haf.core.DeviceLifecycle;

import java.io.File;
import java.util.LinkedList;

public abstract class Gateway implements DeviceLifecycle {
	private String appVersion = "";

	/**
	 * Default reset does nothing.
	 */
	public void reset() {
	}

	public abstract void addConnector(SocketConnector attach);

	// general control functions to upper layers
	public abstract boolean requiresPassword();

	// Device lifecycle
	public abstract void setListener(GatewayListener listener);

	public abstract void start(Callback task);

	public abstract void close();

	public abstract void setDirectory(File parentDir);

	/**
	 * dpwd is passed through exactly as received.
	 */
	public abstract void setName(String dpwd);

	/**
	 * Contract for execute depends on the implementation; PollThread shows one form taking a list
	 * of stream commands.
	 */
	public abstract void execute(LinkedList tasks, Callback task);

	public abstract GatewayInfo getInfo();
	
	public abstract String getId();

	public abstract String getName();

	public abstract String getLabel();

	public abstract GeoLocation getLocation();

	public abstract String getSerialNumber();

	public abstract String getBootInfo();

	public abstract DataStore getDataStore();

	public abstract void saveConfiguration();

	public abstract void notifyUpdate();

	// version of the app the gateway runs in, reported as its firmware version
	public final void setAppVersion(String version) {
		this.appVersion = version;
	}

	public final String getFirmwareVersion() {
		return this.appVersion;
	}
}
