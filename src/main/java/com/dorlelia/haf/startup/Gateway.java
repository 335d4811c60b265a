package com.dorlelia.haf.startup;

import com.dorlelia.haf.GeoLocation;
import com.dorlelia.haf.cloud.SocketConnector;
import com.dorlelia.haf.core.DeviceLifecycle;

import java.io.File;
import java.util.LinkedList;

public abstract class Gateway implements DeviceLifecycle {

	/**
	 * Default reset does nothing.
	 */
	public void reset() {
	}

	public abstract void setConnector(SocketConnector attach);

	// general control functions to upper layers
	public abstract boolean isOnline();

	// Device lifecycle
	public abstract void addDeviceListener(DeviceListener listener);

	public abstract void setCallback(Callback task);

	public abstract void load(File parentDir);

	/**
	 * dpwd is passed through exactly as received.
	 */
	public abstract void select(String dpwd);

	/**
	 * Contract for submit depends on the implementation; PollThread shows one form taking a list
	 * of stream commands.
	 */
	public abstract void submit(LinkedList tasks, Callback task);

	public abstract GatewayInfo getConfig();
	
	public abstract String getId();

	public abstract String getName();

	public abstract String getLabel();

	public abstract GeoLocation getAdapter();
}
