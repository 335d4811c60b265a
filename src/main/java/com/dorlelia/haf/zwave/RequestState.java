/*
 * The states a StateMachineHost stores through setState and returns from getState.
 */
package com.dorlelia.haf.zwave;

public enum RequestState {
	IDLE,
	WAIT_ACK,
	WAIT_RESPONSE,
	WAIT_REQUEST_CB
}
