package com.dorlelia.bagon.tile;

import android.view.View;

final class LightingShowTask implements Runnable {
	final LightingTile tile;

	LightingShowTask(LightingTile lt) {
		tile = lt;
	}

	@Override
	public final void run() {
		tile.topText.setVisibility(View.VISIBLE);
		tile.bottomText.setVisibility(View.VISIBLE);
		tile.animating = false;
		tile.flipped = true;
		if (tile.getHandler() != null) {
			tile.getHandler().postDelayed(tile.reverseRunnable, 5000L);
		}
	}
}
