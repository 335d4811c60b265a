/*
 * Runs the Foscam and Axis drivers together: each stays in pending until its ScanCallback reports
 * and adds to results, and the merged list reaches the caller's listener when pending empties.
 */
package com.dorlelia.haf.camera.discovery;

import java.util.LinkedList;

public final class CameraScanner {
	HandlerListener callback;
	LinkedList pending;
	LinkedList results;
	
	public final void scan(HandlerListener cb) {
		this.callback = cb;
		this.pending = new LinkedList();
		this.results = new LinkedList();
		
		CameraDriver foscam = new FoscamDriver();
		foscam.start();
		this.pending.add(foscam);
		
		CameraDriver axis = new AxisDriver();
		axis.start();
		this.pending.add(axis);
		
		for (Object obj : pending) {
			CameraDriver cd = (CameraDriver)obj;
			cd.scanAll(new ScanCallback(this, cb.getHandler(), cd));
		}
	}
	
}
