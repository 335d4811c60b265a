/*
 * Swaps a shop item's thumbnail between the pressed and normal images as a touch goes down and
 * ends. It returns false so the item's own click handling still runs.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.MotionEvent;
import android.view.View;

import com.dorlelia.bagon.resources.DrawableIds;

class ShopItemTouchListener implements View.OnTouchListener {
			
	private final ShopItemView view;
	
	protected ShopItemTouchListener(ShopItemView view) {
		this.view = view;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.thumbnail.setImageResource(DrawableIds.itemPressed);
			// Keeps the parent from taking over the gesture mid-press; the flag is cleared on up
			// or cancel so later gestures can reach the parent.
			view.getParent().requestDisallowInterceptTouchEvent(true);
		}
		else if (event.getAction() == MotionEvent.ACTION_CANCEL 
				|| event.getAction() == MotionEvent.ACTION_UP) {
			view.thumbnail.setImageResource(DrawableIds.itemNormal);
			view.getParent().requestDisallowInterceptTouchEvent(false);
		}
		return false;
	}
}
