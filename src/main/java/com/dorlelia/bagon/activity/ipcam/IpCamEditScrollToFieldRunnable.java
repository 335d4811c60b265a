package com.dorlelia.bagon.activity.ipcam;

import android.widget.EditText;

/**
 * Performs a scroll to the selected input field in the ScrollView.
 *
 */
final class IpCamEditScrollToFieldRunnable implements Runnable {

	public final void run() {

		// Zero means the reference offset is not yet computed, so it is measured once from
		// nameEdit and cached.
		if (activity.acquireLockCount == 0)
			activity.acquireLockCount = IpCamEditActivity.getAbsoluteTop(activity.nameEdit);

		int[] location = new int[2];
		editText.getLocationOnScreen(location);

		// Scrolls only when the field lies below the reference point; for example, a field at 900
		// with an offset of 300 scrolls by 600.
		int delta = location[1] - activity.acquireLockCount;
		if (delta > 0)
			activity.mainForm.smoothScrollBy(0, delta);
	}

	/**
	 * Performs a scroll to the selected input field in the ScrollView.
	 *
	 * @param activity
	 */
	IpCamEditScrollToFieldRunnable(IpCamEditActivity activity, EditText editText) {

		this.activity = activity;
		this.editText = editText;
	}

	private final IpCamEditActivity activity;
	private final EditText editText;
}
