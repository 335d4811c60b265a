package com.dorlelia.bagon.tile;

import android.view.View;

final class DoorlockHideTask implements Runnable {
	final DoorlockTile tile;

	DoorlockHideTask(DoorlockTile dt) {
		tile = dt;
	}

	@Override
	public final void run() {
		tile.animating = true;
		tile.openLabel.setVisibility(View.INVISIBLE);
		tile.closedLabel.setVisibility(View.INVISIBLE);
		tile.doorImage.startAnimation(tile.slideInAnimation);
		if (tile.getHandler() != null) {
			tile.getHandler().postDelayed(tile.resetTask, 500L);
		}
	}
}
