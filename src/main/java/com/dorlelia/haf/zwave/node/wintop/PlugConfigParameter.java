/*
 * Plug configuration parameter numbers, narrowed to byte codes for configCc.sendParam.
 */
package com.dorlelia.haf.zwave.node.wintop;

enum PlugConfigParameter {
	SET_TO_DEFAULT(1),
	KEEP_STATE(2),
	TEMPERATURE_OFFSET(3);

	byte code;
	PlugConfigParameter(int code) {
		this.code = (byte)code;
	}
}
