package com.dorlelia.bagon.tile;

final class PrizmBoxResetTask implements Runnable
{
	final PrizmBoxTile tile;
	
	PrizmBoxResetTask(PrizmBoxTile boxTile)
	{
		tile = boxTile;
	}

	@Override
	public final void run()
	{
		tile.slideBack = false;
		tile.animating = false;
	}
}
