/*
 * Yale lock configuration parameter numbers narrowed to byte codes; OperatingModeTask writes
 * OPERATING_MODE.
 */
package com.dorlelia.haf.zwave.node.yale;

enum LockParameter {
	AUDIO_MODE(1),
	AUTO_RELOCK(2),
	RELOCK_TIME(3),
	WRONG_CODE_LIMIT(4),
	LANGUAGE(5),
	SHUTDOWN_TIME(7),
	OPERATING_MODE(8);

	byte code;
	LockParameter(int code) {
		this.code = (byte)code;
	}
}
