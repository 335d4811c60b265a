/*
 * Runnable that scrolls the form so the given field sits at a cached top offset.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.widget.EditText;

final class ScrollToFieldRunnable implements Runnable {
	ScrollToFieldRunnable(IpSearchCamEditActivity activity, EditText text)
	{
		this.activity = activity;
		this.text = text;
	}
	
	@Override
	public final void run()
	{
		int i = 0;
		// The offset is computed once as infoContainer's top plus nameLabel's height and reused
		// while it is nonzero.
		if (activity.suggestionCount == 0)
		{
			i = IpSearchCamEditActivity.getTopInRoot(activity.infoContainer);
			activity.suggestionCount = i + activity.nameLabel.getHeight();
		}
		int location[] = new int[2];
		text.getLocationOnScreen(location);
		// Example: a field at screen y 500 with an offset of 300 scrolls down 200; a field at or
		// above the offset causes no scroll.
		int j = location[1] - activity.suggestionCount;
		String logTag = activity.logTag;
		if (j > 0)
			activity.formScroll.smoothScrollBy(0, j);
	}
	
	final IpSearchCamEditActivity activity;
	final EditText text;
}
