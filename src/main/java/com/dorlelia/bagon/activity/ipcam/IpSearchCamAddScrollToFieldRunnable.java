package com.dorlelia.bagon.activity.ipcam;

import android.widget.EditText;

/**
 * Performs a scroll to the selected input field in the ScrollView.
 *
 */
final class IpSearchCamAddScrollToFieldRunnable implements Runnable {

	public final void run() {

		// Zero means not yet computed; the value is set to the top of optionsContainer plus the
		// header height and cached in selectedIndex.
		if (activity.selectedIndex == 0) {
			int offset = IpSearchCamAddActivity.computeTopOffset(activity.optionsContainer);
			offset += activity.headerLabel.getHeight();

			activity.selectedIndex = offset;
		}

		int[] location = new int[2];
		editText.getLocationOnScreen(location);
		int delta = location[1] - activity.selectedIndex;

		String foo = activity.logTag;
		// Scrolls only when the field is below the cached reference point.
		if (delta > 0)
			activity.outerScroll.smoothScrollBy(0, delta);
	}

	/**
	 * Performs a scroll to the selected input field in the ScrollView.
	 *
	 * @param activity
	 */
	IpSearchCamAddScrollToFieldRunnable(IpSearchCamAddActivity activity, EditText editText) {

		this.activity = activity;
		this.editText = editText;
	}

	private final IpSearchCamAddActivity activity;
	private final EditText editText;
}
