package com.dorlelia.bagon.tile;

import android.view.View;

final class PrizmBoxShowTask implements Runnable
{
	final PrizmBoxTile tile;
	
	PrizmBoxShowTask(PrizmBoxTile boxTile)
	{
		tile = boxTile;
	}

	@Override
	public final void run()
	{
		tile.line1Text.setVisibility(View.VISIBLE);
		tile.line2Text.setVisibility(View.VISIBLE);
		tile.animating = false;
		tile.slideBack = true;
		if (tile.getHandler() != null)
		{
			tile.getHandler().postDelayed(tile.resetRunnable, 5000L);
		}
	}
}
