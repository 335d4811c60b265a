/*
 * Builds a vertical scrolling list of item views from HubService entries, optionally topped by a
 * pull-to-refresh header. setListener decides whether refresh is enabled, and it must come before
 * setItems, which reads that flag to decide whether to build the header, refresh each entry's
 * status and mark items pressed. While refresh is enabled, onInterceptTouchEvent and onTouchEvent
 * keep the touching flag, and computeVerticalScrollOffset swaps the header arrow by comparing
 * scrollY with pullThreshold and reposts scrollCheckTask. The itemViews list built by setItems is
 * shared by tap handling, click listeners, status playback and release.
 */
package com.dorlelia.bagon.activity.prizm;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.res.DrawableIds;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;

/*
 * ScrollView listing DorleliaListItemView entries
 * Include custom pull-to-refresh header feature
 */
public class DorleliaListScrollView extends ScrollView implements ViewTapListener, Releasable {
	private final String logTag = "bagon " + getClass().getSimpleName();
	private Context context;
	DoneCallback listener;
	/**
	 * Set only by setListener; when true, setItems skips the header and status refresh, and the
	 * scroll and touch hooks fall straight through to ScrollView.
	 */
	private boolean refreshDisabled;

	/**
	 * Filled by init; every size below is a unit value multiplied by it, e.g. iconSize 37 at
	 * density 2 gives 74 px.
	 */
	private float density;
	private final float listHeight = 400F;
	private final float iconSize = 37F;
	private final float bottomMargin = 25F;
	private final float itemHeight = 192F;

	private static final int dividerColor = Color.parseColor("#555555");

	private LinearLayout contentLayout;
	LinearLayout refreshingLayout;
	LinearLayout pullLayout;
	private ImageView arrowView;

	/**
	 * Scroll position below which the header is treated as pulled far enough; scrollToThreshold
	 * scrolls back to it.
	 */
	int pullThreshold;
	private final float pullDistance = 90F;

	/**
	 * Holds exactly the DorleliaListItemView instances from the last setItems call, in list order;
	 * dividers and spacers are not in it.
	 */
	ArrayList itemViews;
	Handler handler;
	/**
	 * True from a finger-down until the matching up or cancel; computeVerticalScrollOffset changes
	 * the arrow only while it is true.
	 */
	boolean touching = false;

	public DorleliaListScrollView(Context c) {
		super(c);
		context = c;
		refreshDisabled = false;
		init();
	}
	public DorleliaListScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		refreshDisabled = false;
		init();
	}

	// Triggers the refresh callback and shows the refreshing header for a while
	static void startRefresh(DorleliaListScrollView view) {
		if(view.listener != null) {
			view.listener.onDone();
			view.refreshingLayout.setVisibility(View.VISIBLE);
			view.pullLayout.setVisibility(View.GONE);
			// Removing before posting leaves only one pending hide, so the refreshing row stays up
			// for 3000 ms after the latest refresh.
			view.handler.removeCallbacks(view.hideHintTask);
			view.handler.postDelayed(view.hideHintTask, 3000);
		}
	}

	/**
	 * At density 1 the header plus its margin fills 0 to 425 px, so scrolling to 338 leaves 87 px
	 * visible: the 25 px margin and the bottom 62 px of the header, which holds the 37 px arrow or
	 * refreshing row.
	 */
	static void scrollToThreshold(DorleliaListScrollView view) {
		view.smoothScrollTo(0, view.pullThreshold);
	}

	/**
	 * Calls refresh on every current item view; items added by a later setItems are picked up
	 * because the list is read at call time.
	 */
	static void updateItems(DorleliaListScrollView view) {
		for(Iterator iter = view.itemViews.iterator(); iter.hasNext();) {
			((DorleliaListItemView)iter.next()).refresh();
		}
	}

	private void init() {
		density = DisplayUtil.getScale(context);
		// Rounded rather than truncated, e.g. density 1.5 gives 507.
		pullThreshold = Math.round(338F * density);
		handler = new Handler();

		itemViews = new ArrayList();

		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(contentParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		// Scrolling stops at the edges with no overscroll glow; the header is the only content
		// shown above the first item.
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);

		addView(contentLayout);
	}

	public final void setItems(ArrayList items, boolean listfocus) {
		// One 1 px high params object, not scaled by density, shared by every divider line.
		LinearLayout.LayoutParams listItemParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);

		// itemViews is cleared here, so calling this again drops the old item views from the
		// list used by update, release and tap handling.
		itemViews.clear();
		contentLayout.removeAllViews();

		// refreshingLayout, pullLayout and arrowView are created only here, so showArrow and the
		// scroll hook need a prior setItems call made with refresh enabled.
		if(!refreshDisabled) {
			LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int)(listHeight * density));
			headerParams.bottomMargin = (int)(bottomMargin * density);
			LinearLayout headerView = new LinearLayout(context);
			headerView.setOrientation(LinearLayout.VERTICAL);
			// Bottom gravity keeps the refreshing and pull rows at the lower edge of the header,
			// the part that appears first when the user pulls down.
			headerView.setGravity(Gravity.BOTTOM);
			headerView.setLayoutParams(headerParams);
	
			LinearLayout.LayoutParams refreshingParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int)(iconSize * density));
			refreshingLayout = new LinearLayout(context);
			refreshingLayout.setOrientation(LinearLayout.HORIZONTAL);
			refreshingLayout.setLayoutParams(refreshingParams);
			refreshingLayout.setGravity(Gravity.CENTER_HORIZONTAL);
	
			LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(
					(int)(iconSize * density), (int)(iconSize * density));
			ProgressBar progressBar = new ProgressBar(context);
			progressBar.setLayoutParams(progressBarParams);
			progressBar.setProgressDrawable(getResources().getDrawable(DrawableIds.refresh_progress));
	
			LinearLayout.LayoutParams refreshParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, (int)(iconSize * density));
			ImageView refreshImage = new ImageView(context);
			refreshImage.setLayoutParams(refreshParams);
			refreshImage.setImageResource(DrawableIds.refreshing_label);
	
			refreshingLayout.addView(progressBar);
			refreshingLayout.addView(refreshImage);
	
			LinearLayout.LayoutParams pullParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int)(iconSize * density));
			pullLayout = new LinearLayout(context);
			pullLayout.setOrientation(LinearLayout.HORIZONTAL);
			pullLayout.setLayoutParams(pullParams);
			pullLayout.setGravity(Gravity.CENTER_HORIZONTAL);
	
			LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int)(iconSize * density));
			arrowView = new ImageView(context);
			arrowView.setLayoutParams(arrowParams);
			// Runs after refreshingLayout and arrowView are both built, since it reads both; the
			// header starts in the pull state.
			showArrow();
	
			pullLayout.addView(arrowView);
	
			headerView.addView(refreshingLayout);
			headerView.addView(pullLayout);
			contentLayout.addView(headerView);
		}

		// Numbering starts at 1; i is the view id of each item and i == 1 adds a single divider
		// above the first item.
		int i = 1;
		for(Iterator iter = items.iterator(); iter.hasNext();) {
			HubService entry = (HubService)iter.next();
			// With refresh disabled, entries keep their status and each item is marked pressed
			// instead.
			if(!refreshDisabled)
				entry.refreshStatus();
			if(i == 1) {
				LinearLayout topFillLayout = new LinearLayout(context);
				topFillLayout.setLayoutParams(listItemParams);
				topFillLayout.setBackgroundColor(dividerColor);
				contentLayout.addView(topFillLayout);
			}
			DorleliaListItemView listItem = new DorleliaListItemView(context);
			if(refreshDisabled)
				listItem.markPressed();
			listItem.setListener(this);
			listItem.setItem(entry);
			listItem.setId(i);
			listItem.setTag(entry);
			listItem.setIconVisible(listfocus);

			contentLayout.addView(listItem);

			LinearLayout bottomFillLayout = new LinearLayout(context);
			bottomFillLayout.setLayoutParams(listItemParams);
			bottomFillLayout.setBackgroundColor(dividerColor);
			contentLayout.addView(bottomFillLayout);

			itemViews.add(listItem);
			i++;
		}
		// Pads short lists so they can still scroll past the header; e.g. 3 items at density 1.5
		// on a 1920 px screen gives 1920 - (152 + 576) * 1.5 = 828 px. A non-positive result adds
		// no spacer.
		if(items.size() < 5) {
			int screenHeight = DisplayUtil.getLargestScreenSize(context);
			int sideMargin = screenHeight - (int)((152F + (itemHeight * items.size())) * density);
			Log.e(logTag, "height : " + screenHeight + " , margin : " + sideMargin);
			if(sideMargin > 0) {
				LinearLayout.LayoutParams listEndParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, sideMargin);
				LinearLayout listEndView = new LinearLayout(context);
				listEndView.setLayoutParams(listEndParams);
				contentLayout.addView(listEndView);
			}
		}
	}

	/**
	 * A null callback only disables refresh; the previous listener stays stored. Call before
	 * setItems, which reads the flag.
	 */
	public final void setListener(DoneCallback callback) {
		if(callback == null) {
			refreshDisabled = true;
		} else {
			refreshDisabled = false;
			listener = callback;
		}
	}

	/**
	 * Applies only to the item views that exist now; views created by a later setItems start
	 * without this listener.
	 */
	public final void setOnItemClickListener(OnClickListener c) {
		for(Iterator iter = itemViews.iterator(); iter.hasNext();) {
			View itemView = (View)iter.next();
			itemView.setOnClickListener(c);
		}
	}

	/**
	 * Passes the TaskManager to playItem on each item view, in list order.
	 */
	public final void setItemStatus(TaskManager cloudCallback) {
		for(Iterator iter = itemViews.iterator(); iter.hasNext();) {
			DorleliaListItemView itemView = (DorleliaListItemView)iter.next();
			itemView.playItem(cloudCallback);
		}
	}

	/**
	 * Created with the view, so startRefresh can remove and repost the same instance.
	 */
	final Runnable hideHintTask = new ListScrollRunnable(this);

	/**
	 * Hides the refreshing row and shows the pull arrow image.
	 */
	final void showArrow() {
		refreshingLayout.setVisibility(View.GONE);
		arrowView.setImageResource(DrawableIds.pull_to_refresh);
		pullLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * One instance so removeCallbacks can cancel the previous post, making the check run 100 ms
	 * after the last scroll or lift.
	 */
	private final Runnable scrollCheckTask = new ScrollCheckTask(this);

	/**
	 * The offset returned is the ScrollView result unchanged; the header and task side effects run
	 * only when refresh is enabled.
	 */
	@Override
	protected int computeVerticalScrollOffset() {
		int repeatDelay = super.computeVerticalScrollOffset();

		if(refreshDisabled)
			return repeatDelay;

		if(repeatDelay != 99999) {
			// With a finger down, above the threshold shows the release image and at or past it
			// shows the pull image; at density 2 the threshold is 676, so scrollY 500 shows
			// release and 700 shows pull.
			if(touching && getScrollY() < pullThreshold) {
				refreshingLayout.setVisibility(View.GONE);
				arrowView.setImageResource(DrawableIds.release_to_refresh);
				pullLayout.setVisibility(View.VISIBLE);
			} else if(touching && getScrollY() >= pullThreshold) {
				showArrow();
			}
			handler.removeCallbacks(scrollCheckTask);
			handler.postDelayed(scrollCheckTask, 100);
		}

		return repeatDelay;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Set in the intercept hook because it sees the down event even when a child item view
		// goes on to handle the gesture.
		if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			touching = true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(refreshDisabled)
			return super.onTouchEvent(ev);

		if(ev.getAction() == MotionEvent.ACTION_UP
				|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// Lifting schedules scrollCheckTask 100 ms later so the state can be checked once
			// scrolling settles.
			touching = false;
			handler.removeCallbacks(scrollCheckTask);
			handler.postDelayed(scrollCheckTask, 100);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public final void release() {
		for(Iterator iter = itemViews.iterator(); iter.hasNext();) {
			Object releasable = iter.next();
			if(releasable instanceof Releasable)
				((Releasable)releasable).release();
		}
	}

	@Override
	public final void onViewTapped(View tappedView) {
		for(Iterator iter = itemViews.iterator(); iter.hasNext();) {
			View view = (View)iter.next();
			if(!view.equals(tappedView)) {
				((DorleliaListItemView)view).refresh();
			}
		}
	}
}
