package com.dorlelia.bagon.tile;

import android.view.View;

final class OthersHideTask implements Runnable {
	final OthersTile tile;

	OthersHideTask(OthersTile ot) {
		tile = ot;
	}

	@Override
	public final void run() {
		tile.animationStarted = true;
		tile.primaryText.setVisibility(View.INVISIBLE);
		tile.secondaryText.setVisibility(View.INVISIBLE);
		tile.emptyImage.startAnimation(tile.slideInAnimation);
		if (tile.getHandler() != null) {
			tile.getHandler().postDelayed(tile.resetRunnable, 500L);
		}
	}
}
