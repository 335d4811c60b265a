package com.dorlelia.bagon.portable;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

final class LocationStep1TouchHighlightListener implements View.OnTouchListener {
	final PoDeviceNewLocationNameSettingStep1Activity activity;

	LocationStep1TouchHighlightListener(PoDeviceNewLocationNameSettingStep1Activity paramNewLocationNameSettingStep1Activity) {
		this.activity = paramNewLocationNameSettingStep1Activity;
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		TextView localTextView = (TextView) paramView;
		// 0 is ACTION_DOWN; 3 (CANCEL) and 1 (UP) restore the normal color.
		if (paramMotionEvent.getAction() == 0) {
			localTextView.setBackgroundColor(Color.parseColor("#555555"));
		} else if ((paramMotionEvent.getAction() == 3)
				|| (paramMotionEvent.getAction() == 1)) {
			localTextView.setBackgroundColor(Color.parseColor("#777777"));
		}
		// Returns false so the click still reaches the suggestion's own click listener.
		return false;
	}
}
