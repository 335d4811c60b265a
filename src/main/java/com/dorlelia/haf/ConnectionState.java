package com.dorlelia.haf;

public enum ConnectionState {
	CONNECTED,
	DISCONNECTED,
	VERSION_DOWNGRADED
}
