package com.dorlelia.bagon.tile;

final class LightingResetTask implements Runnable {
	final LightingTile tile;

	LightingResetTask(LightingTile lt) {
		tile = lt;
	}

	@Override
	public final void run() {
		tile.flipped = false;
		tile.animating = false;
	}
}
