package com.dorlelia.bagon.ipcam;

import android.graphics.Canvas;

/**
 * Draws over a snapshot after the snapshot view has drawn it.
 */
public interface SnapshotListener {
	void draw(Canvas canvas);
}
