/*
 * Builds an expandable list row for a hub service and switches it between a collapsed, an expanded
 * and a details look. initViews inflates the layout, loads three font assets and a fade animation,
 * and sizes each child from fixed numbers times the display scale. It also wires touch and click
 * listeners that receive this view. showCollapsed and showExpanded differ in the status row,
 * divider and title color; showDetails adds the detail and log rows and swaps the footer buttons,
 * and refresh reapplies the current mode and undoes that swap. setItem defers its update by
 * posting a refresher on a Handler, and playItem asks the item for its status through a callback
 * built around this view.
 */
package com.dorlelia.bagon.activity.prizm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dorlelia.bagon.ResourceIds.AnimRes;
import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.util.DisplayUtil;

/**
 * This view represents a hub service item in the list.
 */
public class DorleliaListItemView extends LinearLayout implements Releasable {
	/** The tag for logging */
	private final String tag = "bagon " + getClass().getSimpleName();

	/** The handler */
	Handler handler;
	
	Typeface lightTypeface;

	private Typeface regularTypeface;
	
	Typeface semiboldTypeface;
	
	TextView titleView;
	
	TextView subtitleView;
	
	private TextView locationView;
	
	TextView actionTextView;
	
	ImageView leftButton;
	
	ImageView rightButton;
	
	ImageView iconView;
	
	/** The list item tap listener */
	ViewTapListener listener;

	/** Indicate whether the view is pressed */
	boolean isPressed = false;

	/** Indicate whether the view is collapsed */
	boolean isCollapsed = true;

	/** The hub service */
	HubService item;

	/** The location text */
	String locationText = "";

	/**
	 * Display scale; each size in initViews is a number times it, truncated to int.
	 */
	private float density;

	Context context;

	Animation fadeAnimation;

	/**
	 * Mark the item as pressed
	 */
	public final void markPressed() {
		isPressed = true;
	}

	/**
	 * Set the tap listener
	 * 
	 * @param listener
	 *            The listener
	 */
	public final void setListener(final ViewTapListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Constructor
	 * 
	 * @param context
	 *            The context
	 */
	public DorleliaListItemView(final Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The context
	 * @param attrs
	 *            The attribute set
	 */
	public DorleliaListItemView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	/**
	 * Initialize the view
	 * 
	 * @param context
	 *            The context
	 */
	private void initViews(final Context context) {
		this.context = context;
		// Created on the constructing thread, so it binds to that thread's Looper and every posted
		// refresher runs there.
		handler = new Handler();
		density = DisplayUtil.getScale(context);
		lightTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/MyriadPro-Light_0.otf");
		regularTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/MyriadPro-Regular.otf");
		semiboldTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/MyriadPro-SemiboldIt.otf");
		fadeAnimation = AnimationUtils.loadAnimation(context, AnimRes.fade);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating must come before the findViewById lookups, which need the children present.
		inflater.inflate(LayoutIds.dorlelia_list_item_view, this);
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The whole row reports touches to a listener holding this view.
		setOnTouchListener(new DorleliaListItemTouchListener(this));
		
		LinearLayout.LayoutParams lp_imageIContainer = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Scaled like every size here, e.g. 40 at scale 1.5 gives a 60 px top margin.
		lp_imageIContainer.topMargin = (int)(40*density);
		LinearLayout ic = (LinearLayout) findViewById(IdRes.icon_container);
		ic.setLayoutParams(lp_imageIContainer);
		
		LinearLayout.LayoutParams lp_icon = new LinearLayout.LayoutParams(
				(int)(65*density), (int)(45*density));
		// 7.5 times the scale truncates, e.g. 11.25 becomes 11 px at scale 1.5.
		lp_icon.leftMargin = (int)(7.5f * density);
		lp_icon.rightMargin = (int)(7.5f * density);
		iconView = (ImageView) findViewById(IdRes.item_icon);
		iconView.setLayoutParams(lp_icon);
		iconView.setImageResource(DrawableIds.ic_item);
		
		LinearLayout.LayoutParams lp_title = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleView = (TextView) findViewById(IdRes.item_name_text);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (60 * density));
		titleView.setTypeface(regularTypeface);
		// Caps the title at the scaled 500 while wrap_content lets shorter titles take less room.
		titleView.setMaxWidth((int)(500*density));
		titleView.setLayoutParams(lp_title);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
				
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				(int)(495f * density), (int)(100f * density));
		lp.topMargin = (int)(10f*density);
		lp.gravity = Gravity.CENTER;
		// status_layout starts hidden; showExpanded is the only method here that makes it visible.
		LinearLayout collapsedLayout = (LinearLayout) findViewById(IdRes.status_layout);
		collapsedLayout.setLayoutParams(lp);
		collapsedLayout.setVisibility(View.GONE);
		
		LinearLayout.LayoutParams lp_location = new LinearLayout.LayoutParams(
				(int)(35 * density),(int)(32 * density));
		lp_location.leftMargin = (int)(20 * density);
		lp_location.rightMargin = (int)(15 * density);
		ImageView locationIcon = (ImageView) findViewById(IdRes.status_icon);
		locationIcon.setLayoutParams(lp_location);
		locationIcon.setImageResource(DrawableIds.ic_status);
		locationView = (TextView) findViewById(IdRes.status_text);
		locationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (25 * density));
		locationView.setTypeface(lightTypeface);
		
		LinearLayout.LayoutParams lp_expanded = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp_expanded.leftMargin = (int)(80 * density);
		// detail_layout and log_layout start hidden, and only showDetails shows them.
		LinearLayout expandedLayout = (LinearLayout) findViewById(IdRes.detail_layout);
		expandedLayout.setLayoutParams(lp_expanded);
		expandedLayout.setVisibility(View.GONE);
		LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		actionTextView = (TextView) findViewById(IdRes.item_detail_text);
		actionTextView.setLayoutParams(p3);
		actionTextView.setTypeface(regularTypeface);
		actionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (35 * density));
		LinearLayout.LayoutParams p4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		subtitleView = (TextView) findViewById(IdRes.item_sub_text);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (25 * density));
		subtitleView.setTypeface(regularTypeface);
		subtitleView.setGravity(Gravity.CENTER);
		subtitleView.setLayoutParams(p4);

		LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
				(int)(568 * density), (int)(75 * density));
		p2.leftMargin = (int)(75 * density);
		p2.topMargin = (int)(10f * density);
		LinearLayout logContainer = (LinearLayout) findViewById(IdRes.log_layout);
		logContainer.setLayoutParams(p2);
		logContainer.setVisibility(View.GONE);
		// Taps on the log row go to a listener holding this view.
		logContainer.setOnClickListener(new DorleliaListItemOpenLogListener(this));
		LinearLayout.LayoutParams p5 = new LinearLayout.LayoutParams((int)(21 * density),(int)(27 * density));
		p5.leftMargin = (int)(25 * density);
		p5.rightMargin = (int)(25 * density);
		ImageView arrowView = (ImageView) findViewById(IdRes.log_icon);
		arrowView.setLayoutParams(p5);
		arrowView.setImageResource(DrawableIds.ic_log_arrow);
		TextView logView = (TextView) findViewById(IdRes.log_text);
		logView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (35 * density));
		logView.setTypeface(regularTypeface);
		
		LinearLayout.LayoutParams lpDivider = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(12f * density));
		LinearLayout divider = (LinearLayout) findViewById(IdRes.divider_layout);
		divider.setLayoutParams(lpDivider);
		
		LinearLayout.LayoutParams btnFooterLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(80 * density));
		LinearLayout btnFooter = (LinearLayout) findViewById(IdRes.button_footer_layout);
		btnFooter.setLayoutParams(btnFooterLp);
		
		LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
				(int)(152 * density), (int)(52f * density));
		leftButton = (ImageView) findViewById(IdRes.left_button);
		rightButton = (ImageView) findViewById(IdRes.right_button);		
		// Both buttons share one LayoutParams object, so changing its size later resizes both.
		leftButton.setLayoutParams(p1);
		rightButton.setLayoutParams(p1);
		// Starting footer shows only the left button, wired to the delete listener; the right one,
		// wired to the action listener, appears in details mode.
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);
		leftButton.setOnClickListener(new DorleliaListItemDeleteListener(this));
		rightButton.setOnClickListener(new DorleliaListItemActionListener(this));
		
		LinearLayout.LayoutParams lp_chevron = new LinearLayout.LayoutParams((int)(18 * density),(int)(32 * density));
		lp_chevron.rightMargin = (int)(15 * density);
		lp_chevron.topMargin = (int)(60 * density);
		ImageView chevron = (ImageView) findViewById(IdRes.chevron_icon);
		chevron.setLayoutParams(lp_chevron);
	}
	
	/** The dimmed title color */
	private static final int grayColor = Color.parseColor("#aaaaaa");
	
	/** Show the view in collapsed mode */
	final void showCollapsed() {
		// Collapsed look: status row hidden, divider shown, title white.
		isCollapsed = true;
		LinearLayout expandedLayout = (LinearLayout) findViewById(IdRes.status_layout);
		expandedLayout.setVisibility(View.GONE);
		LinearLayout divider = (LinearLayout) findViewById(IdRes.divider_layout);
		divider.setVisibility(View.VISIBLE);
		titleView.setTextColor(Color.WHITE);
	}

	/** Show the view in expanded mode */
	final void showExpanded() {
		isCollapsed = false;
		LinearLayout expandedLayout = (LinearLayout) findViewById(IdRes.status_layout);
		expandedLayout.setVisibility(View.VISIBLE);
		LinearLayout divider = (LinearLayout) findViewById(IdRes.divider_layout);
		divider.setVisibility(View.GONE);
		titleView.setTextColor(grayColor);
		// Copies locationText as it is now, initially empty; a later change to the field shows
		// only on the next showExpanded.
		locationView.setText(locationText);
	}

	/** Show the detail and log rows and swap the buttons */
	final void showDetails() {
		// In collapsed mode the status row and divider are hidden directly and isCollapsed stays
		// true, so a later refresh returns to the collapsed look; otherwise showExpanded runs
		// first and the status row stays visible above the details.
		if (isCollapsed) {
			LinearLayout statusLayout = (LinearLayout) findViewById(IdRes.status_layout);
			statusLayout.setVisibility(View.GONE);
			LinearLayout divider = (LinearLayout) findViewById(IdRes.divider_layout);
			divider.setVisibility(View.GONE);
		} else {
			showExpanded();
		}
		LinearLayout expandedLayout = (LinearLayout) findViewById(IdRes.detail_layout);
		LinearLayout logContainer = (LinearLayout) findViewById(IdRes.log_layout);
		expandedLayout.setVisibility(View.VISIBLE);
		logContainer.setVisibility(View.VISIBLE);
		// Swaps the footer: the delete button goes and the action button appears.
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.VISIBLE);
	}

	/** Refresh the view */
	public final void refresh() {
		// Reapplies the look chosen by isCollapsed, then hides the detail and log rows and
		// restores the starting buttons; e.g. after showDetails in collapsed mode, refresh shows
		// the divider again.
		if (isCollapsed) {
			showCollapsed();
		} else {
			showExpanded();
		}
		LinearLayout expandedLayout = (LinearLayout) findViewById(IdRes.detail_layout);
		expandedLayout.setVisibility(View.GONE);
		LinearLayout logContainer = (LinearLayout) findViewById(IdRes.log_layout);
		logContainer.setVisibility(View.GONE);
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);
	}

	/** Posted on the handler whenever the item changes */
	private final Runnable hideRunnable = new DorleliaListItemRefresher(this);

	/**
	 * Set the hub service
	 * 
	 * @param item
	 *            The service
	 */
	public final void setItem(final HubService item) {
		this.item = item;
		// The view update is not done here but in the posted runnable, which runs later on the
		// handler's thread.
		postHide();
	}

	/** Post the item runnable on the handler */
	public final void postHide() {
		// Each call queues another run; pending runs are removed only by release.
		handler.post(hideRunnable);
	}

	final Runnable postRunnable = new GeocodeTask(this);

	/**
	 * Play the item
	 * 
	 * @param taskManager
	 *            The task manager
	 */
	public final void playItem(final TaskManager taskManager) {
		// Both buttons are hidden before the status request is made.
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		// playItem always requests without animation.
		playItemAnimated(false, taskManager);
	}

	/**
	 * Play the item
	 * 
	 * @param animate
	 *            Indicate whether to animate while playing the item
	 * @param taskManager
	 *            The task manager
	 */
	final void playItemAnimated(final boolean animate,
			final TaskManager taskManager) {
		// item must already be set, since a null item makes this call throw NullPointerException;
		// the callback gets this view, the task manager and the animate flag.
		item.requestStatus(new DorleliaListItemStatusCallback(this, taskManager, animate));
	}

	/** Indicate whether the icon is visible of not */
	public final void setIconVisible(final boolean visible) {
		if (visible) {
			iconView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the icon's space, so the rest of the row does not shift when it
			// hides.
			iconView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void release() {
		listener = null;
		// Removing pending runs of hideRunnable keeps a queued refresh from touching the view
		// after release.
		handler.removeCallbacks(hideRunnable);
	}
}
