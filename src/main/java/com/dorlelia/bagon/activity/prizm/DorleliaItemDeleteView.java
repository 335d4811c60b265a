/*
 * Builds a fixed-height row for a hub service whose content can slide left to expose a delete
 * area. initViews inflates the layout and sizes each child from constants multiplied by the
 * display scale. It then attaches click listeners that receive this view and prepares two 300 ms
 * translate animations of equal distance in opposite directions. slideIn starts the left shift on
 * three panels at once. slideOut reverses it and hides the delete area, or only records a pending
 * close while isAnimating is true. isOpen, isAnimating and pendingClose are package-visible, start
 * false, and the animation listeners built here receive this view.
 */
package com.dorlelia.bagon.activity.prizm;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.util.DisplayUtil;

public class DorleliaItemDeleteView extends LinearLayout implements Releasable {
	
	/** The tag for logging */
	private String tag = "bagon " + getClass().getSimpleName();
	
	/**
	 * Display scale from DisplayUtil; each size constant below is multiplied by it and cast to
	 * int, which truncates, e.g. 260 at scale 1.5 gives 390 px.
	 */
	private float density;
	
	/** The height of the view */
	private final float openHeight = 260f;
	
	/**
	 * Scaled into the width of the sliding content container, which also gets the full row height.
	 */
	private final float openWidth = 501f;
	
	/**
	 * Scaled into a negative bottom margin under the title that pulls the next line up, e.g. -10
	 * at scale 2 gives -20 px.
	 */
	private final float bottomOffset = -10f;
	
	/**
	 * Moves content left by the scaled slide distance; slideIn starts this one instance on all
	 * three moving panels, so they shift by the same offset.
	 */
	Animation slideInAnimation;
	
	/**
	 * Scaled into the title's text size in pixels.
	 */
	private final float titleHeight = 75f;
	
	/**
	 * Scaled into the text size of the item_label_text view.
	 */
	private final float buttonWidth = 35f;
	
	/**
	 * Scaled into the text size of the detail line.
	 */
	private final float buttonMarginLeft = 45f;
	
	/**
	 * Scaled into the width of the delete toggle area.
	 */
	private final float iconSize = 80f;
	
	/**
	 * Scaled into both sides of the square toggle icon.
	 */
	private final float buttonSize = 48f;
	
	private final float iconSmall = 48f;
	
	/**
	 * Scaled into the width of the arrow icon.
	 */
	private final float iconHeight = 49f;
	
	/**
	 * Scaled into the height of the arrow icon.
	 */
	private final float textSizeSmall = 29f;
	
	/**
	 * Horizontal travel of both animations and also the width of both side panels and the delete
	 * button area, so the shift equals their width.
	 */
	private final float slideDistance = 140f;
	
	/**
	 * Scaled into the delete button text size.
	 */
	private final float textSizeMedium = 40f;
	
	private Typeface regularTypeface;
	
	/** The layout inflater */
	private LayoutInflater inflater;
	
	/** The close animation */
	private Animation slideOutAnimation;
	
	private Typeface lightTypeface;
	
	private TextView titleView;
	
	private TextView locationView;
	
	/** The hub service */
	private HubService item;
	
	/** The tap listener */
	ItemActionListener listener;

	/** Indicate whether the view is open */
	boolean isOpen;
	
	/** Indicate whether the view is animating */
	boolean isAnimating;
	
	/** Indicate whether to close the view after animation */
	boolean pendingClose;
	
	/** The width of the text views */
	private final float openWidthLarge = 420f;
	
	public DorleliaItemDeleteView(Context context) {
		super(context);
		initViews(context);
	}
	
	public DorleliaItemDeleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Initialize the views
	 * 
	 * @param context
	 *            The context
	 */
	private void initViews(Context context) {
		// Read first because every size computed below depends on it.
		density = DisplayUtil.getScale(context);
		lightTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/MyriadPro-Light_0.otf");
		regularTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/MyriadPro-Regular.otf");
		inflater = LayoutInflater.from(context);
		// Inflating into this view must come before the findViewById calls, which need the
		// children present.
		inflater.inflate(LayoutIds.dorlelia_item_delete_view, this);
		// The row spans the parent width and is exactly the scaled open height tall.
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,(int)(density * openHeight)));
		LinearLayout.LayoutParams openLp = new LinearLayout.LayoutParams((int)(openWidth * density), (int)(density * openHeight));
		openLp.leftMargin = (int)(0f * density);
		LinearLayout openContainer = (LinearLayout) findViewById(IdRes.item_slide_layout);
		openContainer.setGravity(Gravity.CENTER_VERTICAL);
		openContainer.setLayoutParams(openLp);
		// The content area, the delete toggle and the delete button each get a listener that holds
		// this view.
		openContainer.setOnClickListener(new DorleliaItemDeleteClickListener(this));

		LinearLayout.LayoutParams deleteLp = new LinearLayout.LayoutParams((int)(iconSize * density),LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout deleteLayout = (LinearLayout) findViewById(IdRes.delete_toggle_layout);
		deleteLayout.setLayoutParams(deleteLp);
		deleteLayout.setVisibility(View.VISIBLE);
		deleteLayout.setOnClickListener(new DorleliaItemDeleteToggleListener(this));
		
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams((int)(buttonSize * density), (int)(buttonSize * density));
		ImageView closeIcon = (ImageView) findViewById(IdRes.delete_toggle_icon);
		closeIcon.setLayoutParams(iconLp);
		closeIcon.setVisibility(View.VISIBLE);
		closeIcon.setImageResource(DrawableIds.ic_delete_toggle);
		
		LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams((int)(openWidthLarge * density), LinearLayout.LayoutParams.WRAP_CONTENT);
		titleLp.bottomMargin = (int)(bottomOffset*density);
		titleView = (TextView) findViewById(IdRes.item_name_text);
		// COMPLEX_UNIT_PX takes the value as raw pixels, so scaling is done here by density, e.g.
		// 75 at scale 2 is 150 px.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (titleHeight * density));
		titleView.setTypeface(regularTypeface);
		titleView.setLayoutParams(titleLp);
		
		TextView actionView = (TextView) findViewById(IdRes.item_label_text);
		LinearLayout.LayoutParams actionLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (buttonWidth * density));
		actionView.setTypeface(lightTypeface);
		actionView.setLayoutParams(actionLp);
		
		locationView = (TextView) findViewById(IdRes.item_detail_text);
		LinearLayout.LayoutParams locLp = new LinearLayout.LayoutParams((int)(openWidthLarge * density), LinearLayout.LayoutParams.WRAP_CONTENT);
		locationView.setLayoutParams(locLp);
		locationView.setTypeface(lightTypeface);
		locationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (buttonMarginLeft * density));
		// A marquee only scrolls while the TextView is selected, so selection is set together with
		// MARQUEE ellipsizing.
		locationView.setSelected(true);
		locationView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		
		LinearLayout.LayoutParams iconBackLp = new LinearLayout.LayoutParams((int)(slideDistance*density), LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout iconBack = (LinearLayout) findViewById(IdRes.slide_panel_layout);
		iconBack.setLayoutParams(iconBackLp);
		
		LinearLayout.LayoutParams iconBackRightLp = new LinearLayout.LayoutParams((int)(slideDistance*density), LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout iconBackRight = (LinearLayout) findViewById(IdRes.arrow_panel_layout);
		iconBackRight.setLayoutParams(iconBackRightLp);
		
		LinearLayout.LayoutParams iconButtonLp = new LinearLayout.LayoutParams((int)(iconHeight * density), (int)(textSizeSmall * density));
		ImageView iconButton = (ImageView) findViewById(IdRes.arrow_icon);
		iconButton.setLayoutParams(iconButtonLp);

		// FrameLayout params are needed for this area's parent; gravity RIGHT pins it to the right
		// edge.
		FrameLayout.LayoutParams deletetLayoutLp = 
				new FrameLayout.LayoutParams((int)(slideDistance*density), LayoutParams.FILL_PARENT);
		deletetLayoutLp.gravity = Gravity.RIGHT;
		LinearLayout deleteButtonLayout = (LinearLayout) findViewById(IdRes.delete_layout);
		deleteButtonLayout.setLayoutParams(deletetLayoutLp);
		deleteButtonLayout.setOnClickListener(new DorleliaItemDeleteButtonListener(this));
		// Hidden at start; slideOut hides it again whenever it closes the row.
		deleteButtonLayout.setVisibility(View.GONE);
		
		TextView deleteTextView = (TextView) findViewById(IdRes.delete_button_text);
		deleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeMedium*density);
		deleteTextView.setTypeface(regularTypeface);
		
		// Moves from 0 to -slideDistance*density on x, e.g. -280 px at scale 2; fill-after keeps
		// the panels at the end offset instead of snapping back.
		slideInAnimation = new TranslateAnimation(0f, -slideDistance*density, 0f, 0f);
		slideInAnimation.setDuration(300);
		slideInAnimation.setFillAfter(true);
		slideInAnimation.setAnimationListener(new DorleliaItemDeleteOpenAnimationListener(this));

		// Exact reverse of the slide-in travel, from the shifted offset back to 0, also held after
		// it ends.
		slideOutAnimation = new TranslateAnimation(-slideDistance*density, 0f, 0f, 0f);
		slideOutAnimation.setDuration(300);
		slideOutAnimation.setFillAfter(true);
		slideOutAnimation.setAnimationListener(new DorleliaItemDeleteCloseAnimationListener(this));
		// Starting state: idle, closed, no close queued.
		isAnimating = false;
		isOpen = false;
		pendingClose = false;
	}
	
	/** Slide the item content to the left unless an animation is running */
	final void slideIn() {
		// A call during a running animation is ignored, not queued; slideIn itself changes none of
		// the three flags.
		if (!isAnimating) {
			LinearLayout co = (LinearLayout) findViewById(IdRes.item_slide_layout);
			co.startAnimation(slideInAnimation);
			LinearLayout fo = (LinearLayout) findViewById(IdRes.slide_panel_layout);
			fo.startAnimation(slideInAnimation);
			LinearLayout bo = (LinearLayout) findViewById(IdRes.arrow_panel_layout);
			bo.startAnimation(slideInAnimation);
		}
	}
	
	/** Forget a close request made during an animation */
	final void clearPendingClose() {
		pendingClose = false;
	}
	
	/** Close the delete view */
	public final void slideOut() {
		// While animating, close once the animation ends
		if (isAnimating) {
			// The close is only recorded here; clearPendingClose drops it.
			pendingClose = true;
		} else if (isOpen) {
				// Only an open, idle row is reversed; a closed, idle row is left unchanged.
				LinearLayout co = (LinearLayout) findViewById(IdRes.item_slide_layout);
				co.startAnimation(slideOutAnimation);
				LinearLayout fo = (LinearLayout) findViewById(IdRes.slide_panel_layout);
				fo.startAnimation(slideOutAnimation);
				LinearLayout bo = (LinearLayout) findViewById(IdRes.arrow_panel_layout);
				bo.startAnimation(slideOutAnimation);
				LinearLayout deleteButton = (LinearLayout) findViewById(IdRes.delete_layout);
				// The delete area is hidden at once, before the reverse animation finishes.
				deleteButton.setVisibility(View.GONE);
				isOpen = false;
			}
	}
	
	/**
	 * Set the hub service
	 * 
	 * @param item
	 *            The item
	 */
	public final void setItem(final HubService item) {
		this.item = item;
		// The tag is set even when item is null, but the text views are only rewritten for a
		// non-null item, so a null keeps the previous texts on screen.
		setTag(item);
		if (this.item != null) {
			titleView.setText(this.item.getName());
			// Joins the two settings with a comma and a space, e.g. A and B show as A, B.
			locationView.setText(this.item.getAppSetting("loc1") + ", "
					+ this.item.getAppSetting("loc2"));
			this.invalidate();
		}
	}

	/**
	 * Set the tap listener
	 * 
	 * @param listener
	 *            The listener
	 */
	public final void setListener(final ItemActionListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void release() {
		// Drops this view's references to the listener and the item.
		listener = null;
		if (item != null) {
			item = null;
		}
	}	
}
