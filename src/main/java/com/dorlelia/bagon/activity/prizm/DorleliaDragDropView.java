/*
 * Lays out a vertical list of HubService items, each as a DorleliaItemDeleteView row, and routes
 * touches to gesture and drag handling. setItems stores the list and rebuildItems recreates every
 * child: a hidden zero-height spacer, a top divider, then a row and a 1 px divider per item.
 * itemViews keeps only the rows, in order. Touches go first to a GestureDetector with
 * DorleliaDragDropGestureListener; events it does not consume reach dragHandler if one is set, and
 * that handler is dropped when the gesture ends.
 */
package com.dorlelia.bagon.activity.prizm;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;

public class DorleliaDragDropView extends LinearLayout {

	private final String tag = DorleliaDragDropView.class.getSimpleName();
	private static final int dividerColor = Color.parseColor("#555555");
	private final float itemWidth = 328.0f;

	final float density;
	final Context context;
	View draggedView;
	View placeholderView;
	LinearLayout topSpacer;
	ItemActionListener deleteListener;
	ViewTapListener moveListener;
	HubService service;
	/**
	 * Raw lists: items is cast to HubService and itemViews to DorleliaItemDeleteView wherever they
	 * are read, so any other element type fails with ClassCastException.
	 */
	ArrayList items;
	ArrayList itemViews;
	private GestureDetector gestureDetector;
	/**
	 * This view only reads and clears it; it is set to null at the end of each gesture, so a later
	 * drag needs a new handler.
	 */
	DorleliaDragDropHelper dragHandler;

	// Hides every open delete button and reports each such item to the delete listener
	static boolean deleteOpenItems(DorleliaDragDropView view) {
		boolean result = false;

		if (view.itemViews != null
				&& view.itemViews.size() > 0) {

			for (Object itemView : view.itemViews) {

				DorleliaItemDeleteView deleteView = (DorleliaItemDeleteView)itemView;
				LinearLayout deleteLayout = (LinearLayout) deleteView.
						findViewById(IdRes.delete_layout);

				if (deleteLayout.getVisibility() == View.VISIBLE){

					result = true;
					deleteView.slideOut();
					view.deleteListener.onDelete(deleteView);
				}
			}
		}

		return result;
	}

	public DorleliaDragDropView(Context context) {
		this(context, null);
	}

	public DorleliaDragDropView(Context context, AttributeSet attrs) {
		super(context, attrs);

		density = DisplayUtil.getScale(context);
		this.context = context;
	}

	public final DorleliaDragDropHelper getDragHandler() {
		return dragHandler;
	}

	/**
	 * Each row must implement Releasable; the first that does not ends the loop with an exception,
	 * leaving earlier rows already released, and rethrow passes it on unchecked.
	 */
	public final void releaseItems() {
		try {
			for (Object itemView : itemViews) {
				if (itemView instanceof Releasable) {
					((Releasable) itemView).release();
				} else {
					throw new Exception("should implement IResourceCleanup interface");
				}
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public final void setItems(ArrayList items) {
		this.items = items;
		rebuildItems();
	}

	/**
	 * Reads deleteListener while building rows, so setDeleteListener must come before setItems for
	 * the rows to get it; the gesture detector is also replaced on each rebuild.
	 */
	final void rebuildItems() {
		
		this.setOrientation(VERTICAL);
		this.removeAllViews();

		itemViews = new ArrayList();

		gestureDetector = new GestureDetector(getContext(), new DorleliaDragDropGestureListener(this));

		topSpacer = new LinearLayout(context);
		// Zero height and GONE, so it takes no space.
		topSpacer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		topSpacer.setVisibility(GONE);
		this.addView(topSpacer);

		LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);

		LinearLayout topDivider = new LinearLayout(context);
		topDivider.setLayoutParams(ip);
		topDivider.setBackgroundColor(dividerColor);
		this.addView(topDivider);

		for (Object itemData : items) {
			
			HubService item = (HubService)itemData;
			
			DorleliaItemDeleteView itemView = new DorleliaItemDeleteView(context);			
			itemView.setListener(deleteListener);
			itemView.setItem(item);

			this.addView(itemView);

			LinearLayout divider = new LinearLayout(context);
			divider.setLayoutParams(ip);
			divider.setBackgroundColor(dividerColor);
			this.addView(divider);

			itemViews.add(itemView);
		}
	}
	
	/**
	 * Returns true if any row's delete layout was visible, after sliding each such row out; an
	 * empty or unset list returns false.
	 */
	public final boolean collapseOpenItems() {
		boolean result = false;
	
		if (itemViews != null 
				&& itemViews.size() > 0) {
		
			for (Object itemView : itemViews) {

				DorleliaItemDeleteView deleteView = (DorleliaItemDeleteView)itemView;
				LinearLayout deleteLayout = (LinearLayout) deleteView.
						findViewById(IdRes.delete_layout);
	
				if (deleteLayout.getVisibility() == View.VISIBLE){
						
					result = true;						
					deleteView.slideOut();
				}
			}
		}

		return result;		
	}
	
	public final void setDeleteListener(ItemActionListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public final void setMoveListener(ViewTapListener moveListener) {
		this.moveListener = moveListener;
	}
	
	public final void hideAllDeleteButtons(){
		
		if (itemViews != null
				&& itemViews.size() > 0) {
			
			for (Object itemData : itemViews) {
				((DorleliaItemDeleteView) itemData).slideOut();
			}
		}		
	}
	
	public final void hideOtherDeleteButtons(View currentView){
		
		if (itemViews != null
				&& itemViews.size() > 0) {

			for (Object itemData : itemViews) {
				
				// Compares with equals, so every row other than currentView slides out.
				if (!itemData.equals(currentView)) {
					((DorleliaItemDeleteView) itemData).slideOut();
				}			
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Never intercepting lets child rows receive touches first.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {

		// The gesture detector sees each event first; only events it does not consume can move or
		// end a drag.
		if (!gestureDetector.onTouchEvent(e)) {
			// If we've got a drag handler, pass it the view event
			if (dragHandler != null) {

				switch (e.getAction()) {
					case MotionEvent.ACTION_MOVE :
					// DOWN and MOVE both update the drag position.
					case MotionEvent.ACTION_DOWN :
						dragHandler.moveDrag(e);
						break;

					case MotionEvent.ACTION_UP :
					case MotionEvent.ACTION_CANCEL :

						dragHandler.endDrag();
						// Dropping the handler ends drag mode until a new one is set.
						dragHandler = null;

						break;
				}
			}
		}
		// Always consuming the event keeps this view receiving the rest of each gesture.
		return true;
	}

	// Finds the child at the given window y coordinate, skipping the dragged view
	public final View findChildAt(float yAbsolute) {
		// Walks the children top to bottom, remembering the top y of the last non-dragged child,
		// and stops at the first child whose top lies below yAbsolute, returning the one before
		// it; with tops 100, 110 and 210, y 150 returns the child at 110, and a y past the last
		// top returns the last non-dragged child.
		View foundView = null;

		int[] viewLocation = new int[2];
		foundView = getChildAt(0);

		if (foundView != null) {
			foundView.getLocationInWindow(viewLocation);
			float topY = viewLocation[1];

			// If we're above the very top, just
			// return the first child
			if (yAbsolute < topY) {
				return foundView;
			}

			for (int i = 1; i < getChildCount(); i++) {
				View childView = getChildAt(i);
				if (childView != draggedView) {

					childView.getLocationInWindow(viewLocation);
					if (yAbsolute >= topY && yAbsolute < viewLocation[1]) {
						break;
					}

					topY = viewLocation[1];
					foundView = childView;
				}
			}
		}
		return foundView;
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast to T lets a checked Throwable leave without a throws clause; the
		// method never returns, and its RuntimeException return type lets callers write throw
		// rethrow(...).
		throw (T) thrown;
	}
}
