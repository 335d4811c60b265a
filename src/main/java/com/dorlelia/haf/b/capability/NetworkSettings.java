package com.dorlelia.haf.b.capability;

import java.net.InetAddress;

/**
 * Network camera settings: address, port, credentials, model and key, camera log (camlog), pan and tilt.
 */
public abstract class NetworkSettings extends CapabilityBase {
	public abstract boolean supportsPan();

	public abstract boolean supportsTilt();

	public abstract int getPort();

	public abstract void setPort(int port);

	public abstract InetAddress getAddress();

	public abstract void setAddress(InetAddress address);

	public abstract String getUsername();

	public abstract void setUsername(String username);

	public abstract String getPassword();

	public abstract void setPassword(String password);

	public abstract boolean isCamlogEnabled();

	/**
	 * The second argument is true when the change comes from the server as a command.
	 */
	public abstract void setCamlog(boolean enabled, boolean command);

	public abstract String getModel();

	public abstract String getKey();

	public abstract void setTilt(int tilt);

	public abstract void setPan(int pan);

}
