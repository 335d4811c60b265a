/*
 * Names a connection's lifecycle stage; the enum carries no data and no transition rules.
 */
package com.dorlelia.bagon.service;

public enum ConnectionState {
	ASSOCIATING,
	ASSOCIATED,
	CLOSING,
	CLOSED,
	REASSOCIATING,
}
