package com.dorlelia.haf.util2;

import java.io.IOException;

/**
 * A stream channel that can be opened, read from, reset and closed.
 */
public interface StreamChannel {
	/**
	 * Sends the whole buffer down the channel; answers the count sent, or -1 on failure.
	 */
	int read(byte[] buffer) throws IOException;

	/**
	 * Reads at most size bytes into buffer.
	 */
	int readChunk(byte[] buffer, int size) throws IOException;

	void open() throws IOException;

	/**
	 * Unlike open and close, reset declares no IOException.
	 */
	void reset();

	void close() throws IOException;
}
