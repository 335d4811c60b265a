package com.dorlelia.bagon.service;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

final class ProbeRunnable implements Runnable {
	
	final HubService hub;
	final RequestOperation operation;
	
	ProbeRunnable(HubService hub, RequestOperation operation) {
		this.hub = hub;
		this.operation = operation;
	}

	@Override
	public final void run() {
		DatagramSocket socket;
		try {
			// Each socket read waits at most 1000 ms before a SocketTimeoutException ends the
			// current stage.
			socket = new DatagramSocket();
			socket.setSoTimeout(1000);
		} catch (SocketException e) {
			operation.fail("failed to create a socket");
			return;
		}
		
		try {
			// Stages run in order; a timeout in the first posts an error and stops, while a
			// timeout in a later stage posts finish.
			HubService.sendResetPasscode(hub, socket, operation);
			operation.postStart();
		} catch (SocketTimeoutException e) {
			operation.postError();
			socket.close();
			return;
		}
		
		try {
			// Reaching this stage means the first probe answered and start has already been
			// posted.
			HubService.waitForNotificationStart(hub, socket, operation);
			operation.postReady();
		} catch (SocketTimeoutException e) {
			operation.postFinish();
			socket.close();
			return;
		}
	
		try {
			// Any IOException here, not just a timeout, ends the probe with finish; the socket is
			// closed on every path.
			HubService.receiveNewPasscode(hub, socket, operation);
			socket.close();
		} catch (IOException e) {
			operation.postFinish();
			socket.close();
		}	
	}
	
}
