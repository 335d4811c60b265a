package com.dorlelia.bagon.tile;

final class OthersResetTask implements Runnable {
	final OthersTile tile;

	OthersResetTask(OthersTile ot) {
		tile = ot;
	}

	@Override
	public final void run() {
		tile.animationPending = false;
		tile.animationStarted = false;
	}
}
