/*
 * Touch handler that gives the picker's option rows a pressed look. It finds the touched row among
 * optionViews and swaps its colours.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorlelia.bagon.ThemeColors;

final class CompTypeTouchListener implements View.OnTouchListener {
	CompTypeTouchListener(DevCompTypeSelectActivity activity) {
		this.activity = activity;
	}

	final DevCompTypeSelectActivity activity;

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Views are matched by identity, so a view not in optionViews is left unchanged.
		for (TextView optionView : activity.optionViews) {
			if (optionView == view) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					optionView.setTextColor(Color.parseColor("#444444"));
					optionView.setBackgroundColor(ThemeColors.brightGold);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
					optionView.setTextColor(Color.parseColor("#ffffff"));
					optionView.setBackgroundColor(Color.parseColor("#777777"));
				}
			}
		}
		// Returning false leaves the event unconsumed, so the row's click still fires.
		return false;
	}
}
