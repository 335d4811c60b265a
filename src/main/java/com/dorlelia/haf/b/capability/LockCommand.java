package com.dorlelia.haf.b.capability;

/**
 * Lock command keys covering mode, user codes, their numbers and supported code types.
 */
public enum LockCommand {

	LOCK_MODE,
	USER_CODES,
	USER_CODE_NUMBERS,
	GET_USER_CODES,
	GET_USER_CODES_PROGRESS,
	USER_CODE_TYPE_SUPPORTED_WEEKDAY,
	USER_CODE_TYPE_SUPPORTED_YEARDAY

}
