package com.dorlelia.bagon.tile;

import android.view.View;

final class DoorlockShowTask implements Runnable {
	final DoorlockTile tile;

	DoorlockShowTask(DoorlockTile dt) {
		tile = dt;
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
