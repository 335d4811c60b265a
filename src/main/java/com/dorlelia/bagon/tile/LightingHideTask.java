package com.dorlelia.bagon.tile;

import android.view.View;

final class LightingHideTask implements Runnable {
	final LightingTile tile;

	LightingHideTask(LightingTile lt) {
		tile = lt;
	}

	@Override
	public final void run() {
		tile.animating = true;
		tile.openLabel.setVisibility(View.INVISIBLE);
		tile.closedLabel.setVisibility(View.INVISIBLE);
		tile.lightImage.startAnimation(tile.slideInAnimation);
		if (tile.getHandler() != null) {
			tile.getHandler().postDelayed(tile.resetTask, 500L);
		}
	}
}
