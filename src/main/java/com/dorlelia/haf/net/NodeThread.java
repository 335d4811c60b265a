/*
 * Runs one node's TCP connection: it connects to the owner's address and port, reads
 * newline-delimited JSON and passes each parsed object to the owner. A HandlerThread started here
 * runs the SendTasks that send() posts, one at a time, on the shared writer. NetNode.stop clears
 * running, interrupts the thread and closes the socket, which ends both loops.
 */
package com.dorlelia.haf.net;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

final class NodeThread extends Thread {
	final NetNode owner;

	Socket socket;
	BufferedWriter writer;
	/**
	 * Cleared from another thread by NetNode.stop to end both the reconnect loop and readLoop.
	 */
	boolean running;

	HandlerThread sendThread;
	Handler sendHandler;

	NodeThread(NetNode owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		BufferedReader reader;
		running = true;
		sendThread = new HandlerThread("net device send thread");
		sendThread.start();
		// The Handler is built after start() so getLooper() returns the send thread's running
		// looper.
		sendHandler = new Handler(sendThread.getLooper());
		// keep reconnecting until stopped, waiting 5 seconds after a failure
		while (running) {
			try {
				socket = new Socket(owner.address, owner.port);
				owner.connected = true;
				writer = new BufferedWriter(new OutputStreamWriter(
						socket.getOutputStream()));
				reader = new BufferedReader(new InputStreamReader(
						socket.getInputStream()));
				// Returns normally only once running is false; a dropped connection leaves by
				// exception.
				readLoop(reader);

			} catch (IOException e) {
				if (owner.connected) {
					owner.connected = false;
				}
				if (running) {
					try {
						Thread.sleep(5 * 1000);
					} catch (InterruptedException e1) {
					}
				}
			} finally {
				if (owner.connected) {
					owner.connected = false;
				}
				// stop() may clear the field meanwhile, so the socket is read once
				Socket s = socket;
				if (s != null) {
					try {
						s.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	private void readLoop(BufferedReader r) throws IOException {
		while (running) {
			String line = r.readLine();
			// End of stream means the peer closed, so it becomes an IOException that takes the
			// wait-and-reconnect path.
			if (line == null) {
				throw new IOException("close connection");
			}
			try {
				JSONObject m = new JSONObject(line);
				// Lines that are not valid JSON are skipped, and the connection stays open.
				owner.handleMessage(m);
			} catch (JSONException e) {
			}
		}
	}
}
