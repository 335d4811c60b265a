/*
 * Service lifecycle states passed to CallbackDispatcher.notifyState, plus one state for a required
 * upgrade.
 */
package com.dorlelia.haf;

public enum ServiceState {
	STOPPING,
	STOPPED,
	STARTING,
	STARTED,
	UPGRADE_REQUIRED
}
