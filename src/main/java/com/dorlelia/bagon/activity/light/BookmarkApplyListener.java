/*
 * Handles the apply button on the bookmark screen. The first tap raises the touch-blocking overlay
 * and schedules it to hide after a delay. It then sends the bookmark view's markers to the light
 * and closes the screen when the send task completes.
 */
package com.dorlelia.bagon.activity.light;

import android.view.View;

import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.customview.HueBookmarkView;
import com.dorlelia.bagon.device2.MapMarker;

import java.util.ArrayList;

final class BookmarkApplyListener implements View.OnClickListener {
	final HueBookmarkActivity activity;
	BookmarkApplyListener(final HueBookmarkActivity act) {
		activity = act;
	}
	
	@Override public final void onClick(final View v) {
		// The applying flag turns later taps into no-ops, so one screen sends its bookmarks once.
		if (activity.applying == false) {
			activity.applying = true;
			activity.getOverlayLayout().setVisibility(View.VISIBLE);
			// 10000 ms, that is 10 seconds: the overlay is hidden after this delay even if the
			// send has not finished by then.
			activity.getHandler().postDelayed(new HideApplyOverlayTask(this), 10000);
			
			// Get Bookmarks
			HueBookmarkView hueBookView = (HueBookmarkView)activity.rootView.findViewById(IdRes.hue_bookmark_view);
			ArrayList<MapMarker> markers = hueBookView.getBookmarks();
			
			// send the bookmarks and close the screen when done
			FinishActivityTask task = new FinishActivityTask(this, activity.serviceConnector);
			activity.bookmark.sendBookmarks(markers, task);
		}
	}
}
