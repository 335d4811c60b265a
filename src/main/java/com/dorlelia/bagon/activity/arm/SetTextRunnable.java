/*
 * Sets a camera log entry's time label; the raw text is passed through
 * CameraLogActivity.formatEntryTime only when the runnable runs, not when it is built.
 */
package com.dorlelia.bagon.activity.arm;

import android.widget.TextView;

final class SetTextRunnable implements Runnable {

	final CameraLogActivity activity;
	final TextView textView;
	final String text;
	
	SetTextRunnable(CameraLogActivity activity, TextView textView, String text) {
		this.activity = activity;
		this.textView = textView;
		this.text = text;
	}
	
	@Override
	public final void run() {
		textView.setText(CameraLogActivity.formatEntryTime(text));
	}
}
