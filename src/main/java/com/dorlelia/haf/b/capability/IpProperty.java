package com.dorlelia.haf.b.capability;

/**
 * Property keys for IP cameras; PAN and TILT are used by CameraBase.sendPan and sendTilt.
 */
public enum IpProperty {
	IP_ADDRESS, PORT, OPER, PAN, TILT
}
