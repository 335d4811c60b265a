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
		tile.topText.setVisibility(View.INVISIBLE);
		tile.bottomText.setVisibility(View.INVISIBLE);
		tile.noItemsIcon.startAnimation(tile.slideIn);
		if (tile.getHandler() != null) {
			tile.getHandler().postDelayed(tile.resetRunnable, 500L);
		}
	}
}
