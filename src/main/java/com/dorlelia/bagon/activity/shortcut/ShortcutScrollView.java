/*
 * A ScrollView that wraps one ShortcutDragDropView and forwards almost every public call to it.
 * The names of several methods here differ from the child methods they call, so follow the
 * delegated call. It registers itself as the child's tap listener: a tap sets dragging, and while
 * dragging is set, moves near the top or bottom of the root view post AutoScrollRunnable.
 * ACTION_UP or ACTION_CANCEL clears the flag.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.dorlelia.bagon.activity.prizm.ViewTapListener;
import com.dorlelia.bagon.customview.ItemActionListener;
import com.dorlelia.bagon.service.HubService;

public class ShortcutScrollView extends ScrollView implements ViewTapListener {
	private final String logTag = "bagon " + getClass().getSimpleName();
	
	private final Context context;
	final ShortcutDragDropView dragDropView;
	
	public ShortcutScrollView(Context context) {
		this(context, null);
	}

	public ShortcutScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		
		// The drag-drop view is the only child, which is what a ScrollView allows.
		dragDropView = new ShortcutDragDropView(context);
		dragDropView.setPrizmListener(this);
		addView(dragDropView);

	}

	public final void setPageTitle(String title) {
		dragDropView.setOrder(title);
	}	

	public final void setService(HubService deviceManager) {
		dragDropView.setDataService(deviceManager);
	}
	
	public final void removeItem(String key) {
		dragDropView.setSourceType(key);
	}
	
	public final void setEditable(boolean isEditable) {
		dragDropView.setEditable(isEditable);
	}
	
	public final void reset() {
		dragDropView.lockLayout();
	}
	
	public final void refresh()
	{
		dragDropView.enableEditing();
	}
	
	
	public final void clearItems() {
		dragDropView.enableDragging();
	}



	
	public final void showItems() {
		dragDropView.hideEditors();
	}
	

	public final boolean isDragging() {
		return dragDropView.hasVisibleEditor();
	}

	public final boolean isEditing() {
		return dragDropView.hasItems();
	}

	
	public final void addItem(StringResultCallback listener) {
		dragDropView.setListener(listener);
	}
	
	public final void setListener(SelectionListener callback) {
		dragDropView.setCallback(callback);
	}

	public final void setCallback(ItemActionListener callback) {
		dragDropView.setDoorLockListener(callback);
	}

	public final View findItemView(String deviceSerial) {
		return dragDropView.findItemByKey(deviceSerial);
	}

	/**
	 * Exceptions from cleanup are printed and swallowed so that the pending auto-scroll callback
	 * is still removed.
	 */
	public final void release() {
		if (dragDropView != null) {
			try {
				dragDropView.cleanup();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (autoScroller != null) {
			this.removeCallbacks(autoScroller);
		}
	}
	
	/**
	 * Set only by onViewTapped and cleared on ACTION_UP or ACTION_CANCEL.
	 */
	private boolean dragging = false;
	
	private final int edgeMargin = 10;
	private final int edgeMarginFar = 10;
	private final int scrollThreshold = 30;
	
	int zoneTop;
	int zoneBottom;
	int scrollStep;
	int lastY = 0;
	
	DragController dragState;
	
	/**
	 * A field initializer, so it is created before the constructor body runs and is never null
	 * when release checks it.
	 */
	private final Runnable autoScroller = new AutoScrollRunnable(this);
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		boolean result = false;
		
		final int action = ev.getAction();
		final int curY = (int)ev.getRawY();
		
		// Each touch event cancels the step posted by the previous one, so at most one auto-scroll
		// post is pending. A post only runs if no new event arrives within its 10 ms delay.
		this.removeCallbacks(autoScroller);
		
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			result = super.onInterceptTouchEvent(ev);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			dragging = false;
			result = super.onInterceptTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if(dragging) {
				// auto scroll
				final int displayHeight = getRootView().getHeight();
				// Integer division comes first. With a height of 1000, zoneTop is 400 and
				// zoneBottom is 750.
				zoneTop = displayHeight/5*2;
				zoneBottom = displayHeight/4*3;
				
				if (curY < zoneTop) {
					// going up
					if (curY - 5 < lastY) {
						scrollStep = (curY < zoneTop/2) ? -scrollThreshold : -scrollThreshold/3;
						postDelayed(autoScroller, 10);
					}
				} else if (curY > zoneBottom) {
					// going down
					if (curY + 5 > lastY) {
						// The fast step of 30 applies below the midpoint of zoneBottom and the
						// height: (1000 + 750) / 2 = 875. Between 750 and 875 the step is 10.
						scrollStep = (curY > (displayHeight + zoneBottom) / 2) ?
								scrollThreshold : scrollThreshold/3;
						postDelayed(autoScroller, 10);
					}
				}
				dragState = dragDropView.getDragHandler();
				lastY = curY;
				
				// Not intercepting while dragging keeps the move events going to the drag-drop
				// child instead of being taken for scrolling.
				result = false;
			} else {
				result = super.onInterceptTouchEvent(ev);
			}
			break;
		default:
			result = super.onInterceptTouchEvent(ev);
		}
		return result;
	}

	@Override
	public final void onViewTapped(View v) {
		dragging = true;
	}
}
