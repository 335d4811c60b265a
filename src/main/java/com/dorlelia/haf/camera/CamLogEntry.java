package com.dorlelia.haf.camera;

import java.io.File;

/**
 * A captured frame file with its capture timestamp in milliseconds.
 */
final class CamLogEntry {

	final FtpUser user;
	public final File file;
	public final long timestamp;

	public CamLogEntry(FtpUser user, File file, long timestamp) {
		this.user = user;
		this.file = file;
		this.timestamp = timestamp;
	}
}
