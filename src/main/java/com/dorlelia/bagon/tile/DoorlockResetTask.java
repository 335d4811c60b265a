package com.dorlelia.bagon.tile;

final class DoorlockResetTask implements Runnable {
	final DoorlockTile tile;

	DoorlockResetTask(DoorlockTile dt) {
		tile = dt;
	}

	@Override
	public final void run() {
		tile.reverse = false;
		tile.animating = false;
	}
}
