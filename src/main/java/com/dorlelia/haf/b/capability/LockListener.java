package com.dorlelia.haf.b.capability;

import org.json.JSONObject;

/**
 * Lock callbacks: state changes, enable and disable, and JSON payloads for user codes and info.
 */
public abstract class LockListener extends CapabilityBase {

	public abstract void setLockMode(final LockState newState);

	public abstract void startSync();

	public abstract void cancelUserCodeRequest();

	public abstract void setUserCodes(final JSONObject codes);

	public abstract void deleteUserCode(final JSONObject userCodeNumbers);

	public abstract void loadUserCodes(final JSONObject json_obj);

}
