package com.dorlelia.bagon.tile;

final class EnergyResetTask implements Runnable {
	final EnergyTile tile;

	EnergyResetTask(EnergyTile et) {
		tile = et;
	}

	@Override
	public final void run() {
		tile.reverse = false;
		tile.animating = false;
	}
}
