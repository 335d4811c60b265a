package com.dorlelia.bagon.tile;

import android.view.View;

final class EnergyHideTask implements Runnable {
	final EnergyTile tile;

	EnergyHideTask(EnergyTile et) {
		tile = et;
	}

	@Override
	public final void run() {
		tile.animating = true;
		tile.openLabel.setVisibility(View.INVISIBLE);
		tile.closedLabel.setVisibility(View.INVISIBLE);
		tile.energyImage.startAnimation(tile.slideInAnimation);
		if (tile.getHandler() != null) {
			tile.getHandler().postDelayed(tile.resetTask, 500L);
		}
	}
}
