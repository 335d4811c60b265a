package com.dorlelia.haf;

public enum ProbeState {
	PROBED,
	NOT_PROBED
}
