package com.dorlelia.bagon.device2;

import android.graphics.PointF;

/**
 * Holds a marker id, a level, and a position.
 */
public final class MapMarker
{
	private String markerId;
	private int level;
	private PointF position;

	public MapMarker(String s, int i, PointF pointf)
	{
		markerId = s;
		level = i;
		// Copies the point, so later changes to the caller's PointF do not move the marker.
		position = new PointF(pointf.x, pointf.y);
	}

	public final String getMarkerId()
	{
		return markerId;
	}

	public final int getLevel()
	{
		return level;
	}

	public final PointF getPosition()
	{
		// Returns the stored object itself, not a copy.
		return position;
	}

	public final void setPosition(float f, float f1)
	{
		position = new PointF(f, f1);
	}

	public final void setLevel(int i)
	{
		level = i;
	}
}
