/*
 * Wraps a single DorleliaDragDropView in a ScrollView and scrolls automatically while an item is
 * dragged near the top or bottom of the screen. The drag-drop view gets this view as its move
 * listener, and onViewTapped marks a drag as started. During a drag, onInterceptTouchEvent picks a
 * scroll step from the finger's raw Y and posts scrollRunnable. The drag flag is cleared on up or
 * cancel. The other public methods pass item, delete-button and release work to the drag-drop
 * view.
 */
package com.dorlelia.bagon.activity.prizm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;

public class DorleliaScrollView extends ScrollView implements ViewTapListener {
	private String							tag					= "DorleliaScrollView";

	DorleliaDragDropView						dragDropView;

	/**
	 * Delay before scrollRunnable runs after each qualifying move; scrollStep holds the signed
	 * distance per step, 10 or 30 in either direction.
	 */
	int										scrollDelay			= 10;	// in msec
	private int								scrollSpeedSmall	= 10;
	private int								scrollSpeedLarge	= 30;

	int										topZone;
	int										bottomZone;
	int										scrollStep;
	/**
	 * Raw Y of the previous drag move, used to tell the drag direction.
	 */
	int										lastY				= 0;
	DorleliaDragDropHelper					dragState;

	private Context							context;
	private Runnable						scrollRunnable		= new AutoScrollRunnable(this);
	private boolean							dragging			= false;

	public DorleliaScrollView(Context context) {
		this(context, null);
	}

	/**
	 * The drag-drop view is the only child this ScrollView ever gets, and it receives this view as
	 * its move listener.
	 */
	public DorleliaScrollView(Context c, AttributeSet attrs) {
		super(c, attrs);
		context = c;
		dragDropView = new DorleliaDragDropView(context);
		dragDropView.setMoveListener(this);
		addView(dragDropView);
	}

	public final void setItems(ArrayList items) {
		dragDropView.setItems(items);
	}

	public final void setCallback(ItemActionListener c) {
		dragDropView.setDeleteListener(c);
	}
	
	public final void addItem(View view) {
		//show or hide delete button method.
		dragDropView.hideOtherDeleteButtons(view);
	}

	public final void reset() {
		dragDropView.hideAllDeleteButtons();
	}
	
	public final boolean isReady() {
		return dragDropView.collapseOpenItems();
	}

	/**
	 * Exceptions from releaseItems are printed and swallowed so the pending auto-scroll is still
	 * removed.
	 */
	public final void stopScrolling() {
		try {
			if (dragDropView != null) {
				dragDropView.releaseItems();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (scrollRunnable != null) {
			removeCallbacks(scrollRunnable);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		int action = ev.getAction();
		int curr_y = (int) ev.getRawY();

		/*
		 * check if auto scrolling needed.
		 */
		removeCallbacks(scrollRunnable);
		if (action == MotionEvent.ACTION_MOVE && dragging) {
			int height = getRootView().getHeight();

			// Integer division, e.g. height 2000 gives topZone 800 and bottomZone 1500; fast steps
			// start below y 400 or above (1500 + 2000) / 2 = 1750.
			topZone = (height / 5) * 2; // upper 40%
			bottomZone = (height / 4) * 3; // bottom 25%

			// The lastY test scrolls up only if the finger has not moved down by 5 px or more
			// since the last move, and the bottom branch mirrors it.
			if (curr_y < topZone && (curr_y - 5) < lastY) {
				if (curr_y < topZone / 2) {
					scrollStep = 0 - scrollSpeedLarge;
				} else {
					scrollStep = 0 - scrollSpeedSmall;
				}
				postDelayed(scrollRunnable, scrollDelay);
			} else if (curr_y > bottomZone && (curr_y + 5) > lastY) {
				if (curr_y > (bottomZone + height) / 2) {
					scrollStep = scrollSpeedLarge;
				} else {
					scrollStep = scrollSpeedSmall;
				}
				postDelayed(scrollRunnable, scrollDelay);
			}

			dragState = dragDropView.getDragHandler();
			lastY = curr_y;
		} else {
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				break;
			}
			// Drag moves return false, so ScrollView never takes over a drag and the child keeps
			// receiving it.
			result = super.onInterceptTouchEvent(ev);
		}

		return result;
	}

	@Override
	public final void onViewTapped(View view) {
		// Stays true until an up or cancel reaches onInterceptTouchEvent.
		dragging = true;
	}
}
