/*
 * Callback for a single tap on a view; the probe list passes it to each CameraProbeItemView row.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

public interface SingleTapListener {
	public void onSingleTap(View view);
}
