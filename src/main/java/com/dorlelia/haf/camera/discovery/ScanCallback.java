/*
 * Takes one driver's report for CameraScanner on the caller's handler thread, where pending and
 * results are changed.
 */
package com.dorlelia.haf.camera.discovery;

import android.os.Handler;

import java.util.List;

final class ScanCallback extends HandlerListener {
	final CameraScanner scanner;
	private CameraDriver prober;
	
	public ScanCallback(CameraScanner scanner, Handler handler, CameraDriver prober) {
		super(handler);
		this.scanner = scanner;
		this.prober = prober;
	}

	@Override
	public final void onResults(List results) {
		// A driver already removed from pending is not counted again; either way the driver is
		// stopped after reporting.
		if (scanner.pending.contains(prober)) {
			scanner.results.addAll(results);
			scanner.pending.remove(prober);
			if (scanner.pending.isEmpty() && scanner.callback != null) scanner.callback.deliver(scanner.results);
		}
		
		prober.stop();
	}
	
}
