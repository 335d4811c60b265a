/*
 * Maps notification types to their one-byte protocol values and back.
 */
package com.dorlelia.haf.zwave.command2;

public enum NotificationType {
	Smoke(0x01), CO(0x02), CO2(0x03), Heat(0x04), Water(0x05), AccessControl(
			0x06), HomeSecurity(0x07), PowerManagement(0x08), System(0x09), Emergency(
			0x0A), Clock(0x0B), Appliance(0x0C), HomeHealth(0x0D), Gas(0x12), RequestPending(
			0xff);

	byte value;

	NotificationType(int value) {
		this.value = (byte) value;
	}

	/**
	 * Scans the constants in order. A byte with no match throws IllegalArgumentException, which
	 * the notification handlers catch.
	 */
	public static NotificationType fromValue(byte value) {
		for (NotificationType t : values()) {
			if (t.value == value)
				return t;
		}
		throw new IllegalArgumentException("invalid value");
	}

	/**
	 * The stored byte is sign-extended, so RequestPending (0xff) returns -1.
	 */
	public final int getValue() {
		return value;
	}
}
