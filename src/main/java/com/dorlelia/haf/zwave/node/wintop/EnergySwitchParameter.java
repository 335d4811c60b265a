/*
 * Energy switch configuration parameter numbers, each narrowed from int to a byte code.
 */
package com.dorlelia.haf.zwave.node.wintop;

enum EnergySwitchParameter {
	SET_TO_DEFAULT(1),
	MEASURE_DECIMALS(2),
	POWER_LIMIT(3),
	KEEP_STATE(4),
	TEMPERATURE_OFFSET(5);

	byte code;
	EnergySwitchParameter(int code) {
		this.code = (byte)code;
	}
}
