package com.dorlelia.bagon.tile;

import android.view.View;

final class EnergyShowTask implements Runnable {
	final EnergyTile tile;

	EnergyShowTask(EnergyTile et) {
		tile = et;
	}

	@Override
	public final void run() {
		tile.openLabel.setVisibility(View.VISIBLE);
		tile.closedLabel.setVisibility(View.VISIBLE);
		tile.animating = false;
		tile.reverse = true;
		if (tile.getHandler() != null) {
			tile.getHandler().postDelayed(tile.reverseTask, 5000L);
		}
	}
}
