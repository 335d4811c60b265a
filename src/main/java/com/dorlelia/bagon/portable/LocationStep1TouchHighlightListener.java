/*
 * Highlights a suggestion item while it is pressed. ACTION_DOWN sets a fixed pressed color, and UP
 * or CANCEL sets the resting color. The view must be a TextView.
 */
package com.dorlelia.bagon.portable;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

final class LocationStep1TouchHighlightListener implements View.OnTouchListener {
	final PoDeviceNewLocationNameSettingStep1Activity activity;

	LocationStep1TouchHighlightListener(PoDeviceNewLocationNameSettingStep1Activity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		TextView textView = (TextView) view;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			textView.setBackgroundColor(Color.parseColor("#555555"));
		} else if ((event.getAction() == MotionEvent.ACTION_CANCEL)
				|| (event.getAction() == MotionEvent.ACTION_UP)) {
			textView.setBackgroundColor(Color.parseColor("#777777"));
		}
		// Returning false lets the item's click listener still receive the tap.
		return false;
	}
}
