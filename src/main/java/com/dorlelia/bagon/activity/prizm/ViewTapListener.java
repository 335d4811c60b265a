/*
 * Single callback that receives the view that was tapped.
 */
package com.dorlelia.bagon.activity.prizm;

import android.view.View;

public interface ViewTapListener {
	public void onViewTapped(View v);
}
