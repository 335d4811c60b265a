/*
 * Clears the owner's shared hold flag; Zrc90 posts it 450 ms after a hold report.
 */
package com.dorlelia.haf.zwave.node.remotec;

final class HoldResetTask implements Runnable {
	final Zrc90 owner;
	
	HoldResetTask(Zrc90 owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.holdActive = false;
	}
}
