package com.dorlelia.haf.b.capability;

import java.net.InetAddress;

/**
 * Network camera settings: address, port, credentials, streaming and frame size.
 */
public abstract class NetworkSettings extends CapabilityBase {
	public abstract boolean isBusy();

	public abstract boolean isReady();

	public abstract int getPort();

	public abstract void setPort(int port);

	public abstract InetAddress getAddress();

	public abstract void setAddress(InetAddress address);

	public abstract String getUsername();

	public abstract void setUsername(String username);

	public abstract String getPassword();

	public abstract void setPassword(String password);

	public abstract boolean isStreaming();

	/**
	 * Second flag selects a megastream variant alongside the streaming on/off flag.
	 */
	public abstract void setStreaming(boolean streaming, boolean megastream);

	public abstract String getDisplayName();

	public abstract String getPath();

	public abstract void setHeight(int height);

	public abstract void setWidth(int width);
}
