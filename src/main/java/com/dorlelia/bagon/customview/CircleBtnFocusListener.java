/*
 * Keeps a CircleBtnView's selected flag equal to its focus state and forces a redraw so the change
 * is shown.
 */
package com.dorlelia.bagon.customview;

import android.view.View;

final class CircleBtnFocusListener implements View.OnFocusChangeListener {
	final CircleBtnView view;

	CircleBtnFocusListener(CircleBtnView view) {
		this.view = view;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		this.view.selected = hasFocus;
		this.view.invalidate();
	}
}
