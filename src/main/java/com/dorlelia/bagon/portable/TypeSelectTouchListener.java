/*
 * Touch listener for the type buttons of PoDevCompTypeSelectActivity. It gives the touched
 * TextView the pressed text and background colors on ACTION_DOWN and restores the normal colors on
 * ACTION_UP or ACTION_CANCEL; other actions such as ACTION_MOVE leave the colors as they are.
 */
package com.dorlelia.bagon.portable;

import java.util.ArrayList;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorlelia.bagon.ThemeColors;

final class TypeSelectTouchListener implements View.OnTouchListener {
	final PoDevCompTypeSelectActivity activity;
	
	TypeSelectTouchListener(PoDevCompTypeSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The view is matched by identity against activity.views, so a view missing from that list
		// keeps its colors.
		for (TextView bt : (ArrayList<TextView>) activity.views){
			if (bt == v){
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bt.setTextColor(Color.parseColor("#444444"));
					bt.setBackgroundColor(ThemeColors.brightGold);
				}
				else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP){
					bt.setTextColor(Color.parseColor("#ffffff"));
					bt.setBackgroundColor(Color.parseColor("#777777"));
				}
			}
		}
		
		// Returning false leaves the event unconsumed, so the button's own click handling still
		// runs.
		return false;
	}
}
