package com.dorlelia.bagon.activity.ipcam;

import android.content.Intent;
import android.os.Parcelable;

import com.dorlelia.bagon.ipcam.CameraListener;
import com.dorlelia.bagon.ipcam.CameraProbeResult;

import java.util.Iterator;
import java.util.List;

/**
 * Calls the activity's error handler if the search found no cameras, otherwise
 * displays the results in another activity.
 *
 */
final class IpCamSearchResultCallback implements CameraListener {

	/**
	 * An empty list calls showSearchFinished; otherwise every element is put into a Parcelable array
	 * for the list screen.
	 */
	@Override
	public final void onCameraItems(List list) {
		Intent intent;

		if (list.isEmpty())
			activity.showSearchFinished();
		else {
			intent = new Intent(activity, IpCamSearchListActivity.class);

			Parcelable[] results = new Parcelable[list.size()];
			int i = 0;
			// Each element must be a CameraProbeResult, or the cast throws a ClassCastException.
			for (Iterator it = list.iterator(); it.hasNext();)
				results[i++] = (CameraProbeResult) it.next();

			intent.putExtra("search_list", results);
			activity.startActivity(intent);
		}
	}

	/**
	 * Calls the activity's error handler if the search found no cameras, otherwise
	 * displays the results in another activity.
	 *
	 * @param activity
	 */
	private IpCamSearchResultCallback(IpCamSearchActivity activity) {

		this.activity = activity;
	}

	/**
	 * The stage argument is ignored.
	 */
	IpCamSearchResultCallback(IpCamSearchActivity activity, byte stage) {
		this(activity);
	}

	private final IpCamSearchActivity activity;
}
