package com.dorlelia.bagon.tile;

import android.graphics.Canvas;

import com.dorlelia.bagon.ipcam.SnapshotListener;

final class CamTileDrawer implements SnapshotListener {
	final CamTile tile;

	CamTileDrawer(CamTile tile) {
		this.tile = tile;
	}

	@Override
	public final void draw(Canvas canvas) {
		canvas.drawBitmap(tile.overlayBitmap, 0f, 0f, null);
	}
}
