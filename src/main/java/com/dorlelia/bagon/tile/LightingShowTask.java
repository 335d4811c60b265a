package com.dorlelia.bagon.tile;

import android.view.View;

final class LightingShowTask implements Runnable {
	final LightingTile tile;

	LightingShowTask(LightingTile lt) {
		tile = lt;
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
