package com.dorlelia.bagon.tile;

import android.view.View;

final class PrizmBoxHideTask implements Runnable
{
	final PrizmBoxTile tile;
	
	PrizmBoxHideTask(PrizmBoxTile boxTile)
	{
		tile = boxTile;
	}

	@Override
	public final void run()
	{
		tile.animating = true;
		tile.line1Text.setVisibility(View.INVISIBLE);
		tile.line2Text.setVisibility(View.INVISIBLE);
		tile.dialImage.startAnimation(tile.slideInAnimation);
		if (tile.getHandler() != null)
		{
			tile.getHandler().postDelayed(tile.idleRunnable, 500L);
		}
	}
}
