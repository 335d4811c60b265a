/*
 * Lets a discovery thread wait for a device response. sendAndWait registers a listener and blocks
 * its caller for about 5 seconds at most. deliverResponse, called from another thread with a
 * responder's address and port, hands the response to each waiting listener and wakes it. The
 * pending list is guarded by the queue's own lock, and each wake-up by the listener's monitor.
 */
package com.dorlelia.bagon.service;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.LinkedList;

public final class ProbeQueue {
	private LinkedList pending;
	
	public ProbeQueue() {
		this.pending = new LinkedList();
	}
	
	public final void sendAndWait(DatagramSocket udpSocket, DiscoveryListener listener) {
		long startTime = System.currentTimeMillis();
		
		synchronized (this) {
			this.pending.add(listener);
		}
		
		// Each pass calls onSocketOpened again, then waits up to 1000 ms or until notified; with
		// no answer and a fast onSocketOpened this gives about five passes.
		while (System.currentTimeMillis() - startTime < 5000 &&
				!listener.isRunning()) {
			listener.onSocketOpened(udpSocket);
			
			synchronized (listener) {
				try {
					listener.wait(1000);
				} catch (InterruptedException e) {
					// An interrupt is only printed, and the loop keeps going until the time limit
					// or isRunning ends it.
					e.printStackTrace();
				}
			}
		}
		
		synchronized (this) {
			this.pending.remove(listener);
		}
	}
	
	public final void deliverResponse(InetAddress address, int port) {
		synchronized (this) {
			Iterator iterator = this.pending.iterator();
			while (iterator.hasNext()) {
				DiscoveryListener listener = (DiscoveryListener) iterator.next();
				// Locks the listener so notify is called while holding its monitor, as
				// Object.notify requires.
				synchronized (listener) {
					listener.onDeviceFound(address, port);
					listener.notify();
				}
			}
			
			// Cleared after one delivery, so each response reaches only the listeners waiting at
			// that moment, and the later remove in sendAndWait finds nothing.
			this.pending.clear();
		}
	}
}
