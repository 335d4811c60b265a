package com.dorlelia.haf.b.capability;

/**
 * Property keys for a tracking capability: OPER and TRACK.
 */
public enum TrackMode {
	OPER, TRACK
}
