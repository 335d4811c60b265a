package com.dorlelia.bagon.tile;

import android.view.View;

final class OthersShowTask implements Runnable {
	final OthersTile tile;

	OthersShowTask(OthersTile ot) {
		tile = ot;
	}

	@Override
	public final void run() {
		tile.primaryText.setVisibility(View.VISIBLE);
		tile.secondaryText.setVisibility(View.VISIBLE);
		tile.animationStarted = false;
		tile.animationPending = true;
		if (tile.getHandler() != null) {
			tile.getHandler().postDelayed(tile.stopRunnable, 5000L);
		}
	}
}
