package com.dorlelia.bagon.tile;

final class SecurityRefreshTask implements Runnable {
	final SecurityTile tile;

	SecurityRefreshTask(SecurityTile st) {
		tile = st;
	}

	@Override
	public final void run() {
		if (tile.securitySystem != null) {
			if (!tile.securitySystem.isLoaded()) {
				// not ready yet, try again in a second
				tile.getHandler().postDelayed(this, 1000L);
			} else {
				tile.refreshStatus();
				tile.invalidate();
			}
		}
	}
}
