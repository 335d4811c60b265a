/*
 * Device entry that also keeps a channel, split from one string or given separately, and writes
 * both back through toJsonString.
 */
package com.dorlelia.bagon.device;

/**
 * Device entry with a channel, written as "name:channel".
 */
public final class QualifiedDeviceName extends DeviceName {

	private String channel;

	public QualifiedDeviceName(String name) {
		// Needs a colon, as DeviceList checks: "lamp:2" gives lamp and 2, while "a:b:c" drops c.
		String tokens[] = name.split("\\:");
		setName(tokens[0]);
		channel = tokens[1];
	}
	public QualifiedDeviceName(String name, String channel) {
		setName(name);
		this.channel = channel;
	}

	public final String getChannel() {
		return channel;
	}

	@Override
	public final String toJsonString() {
		return getName() + ":" + channel;
	}

}
