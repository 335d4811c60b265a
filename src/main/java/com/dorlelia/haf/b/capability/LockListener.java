package com.dorlelia.haf.b.capability;

import org.json.JSONObject;

/**
 * Lock callbacks: state changes, enable and disable, and JSON payloads for user codes and info.
 */
public abstract class LockListener extends CapabilityBase {

	public abstract void onStateChanged(final LockState newState);

	public abstract void onEnabled();

	public abstract void onDisabled();

	public abstract void onUserCodes(final JSONObject codes);

	public abstract void onUserCodeNumbers(final JSONObject userCodeNumbers);

	public abstract void onInfo(final JSONObject json_obj);

}
