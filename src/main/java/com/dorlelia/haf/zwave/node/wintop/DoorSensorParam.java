/*
 * Configuration parameter numbers for the door sensor, each stored narrowed to a byte.
 */
package com.dorlelia.haf.zwave.node.wintop;

enum DoorSensorParam {
	SET_TO_DEFAULT(1), EXTERNAL_CONTACT(2), THE_MODE(5), THE_TEMPERATURE_OFFSET(6);
	
	byte paramId;
	
	DoorSensorParam(int pId) {
		this.paramId = (byte) pId;
	}
}
