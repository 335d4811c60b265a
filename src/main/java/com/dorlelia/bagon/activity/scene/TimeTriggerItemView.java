/*
 * Builds a fixed-size list row that shows a TimeRule's time in 12-hour form and can slide its
 * content left to reveal an edit panel. init inflates the layout, sizes each piece by the display
 * scale and hides every left stub except the normal one. It also creates the slide-out and
 * slide-in animations, each with a listener built from this view. The package-visible flags
 * animating, expanded and pendingCollapse hold the slide state. showActions and collapse read
 * these flags, and collapse only records itself in pendingCollapse while an animation runs.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.controller.TimeRule;
import com.dorlelia.bagon.util.DisplayUtil;

/**
 * Scene trigger list item for time rule triggers
 * Collapsed view shows the trigger title and time
 * Expanded view also offers an edit button
 * 
 */
public class TimeTriggerItemView extends LinearLayout implements ItemStateListener,
		Releasable {
	
	private final String tag = "bagon " + this.getClass().getSimpleName();
	private Context context;
    private LayoutInflater inflater;
	private Typeface typeface;
	private final float titleTextSize = 40f; //title text size in dp
	private final float timeTextSize = 40f; //time text size in dp
	private final float timeTextPadding = 27f;
	/**
	 * Row size is in dp and is multiplied by scale in init, so at scale 2 the row is 1280 by 260
	 * pixels.
	 */
	private final float itemWidth = 640f, itemHeight = 130f;
	/**
	 * Line thickness is in raw pixels and is never scaled, so the separators stay one pixel thick
	 * at any density.
	 */
	private final int lineWidth = 1;
	private final int lineColor = Color.parseColor("#555555"); //separator line color
	/**
	 * These sum to 640, the row width, so each left and right line pair spans the whole row.
	 * leftPanelWidth also sets the width of every left stub.
	 */
	private final float leftPanelWidth = 80f, contentWidth = 560f; //widths of the left and right separator lines
	private final float iconSize = 50f, checkIconSize = 50f, addIconSize = 48f, deleteIconSize = 48f; //icon sizes
	private final float markSize = 45f; //checkmark size
	private final float markMargin = 45f;
	/**
	 * slideDistance is both the slide length and the width of the spacer and the edit panel, so a
	 * full slide exposes exactly the edit panel. At scale 1.5 that is 210 pixels.
	 */
	private final float slideDistance = 140f, slideOffset = 40f; //slide animation distance
	private float scale; //display density
	private LinearLayout topLeftLine, topRightLine, bottomLeftLine, bottomRightLine; //separator lines
	private LinearLayout normalLayout, deleteLayout, confirmLayout; //view stubs of different modes
	private TextView titleText, timeText; //trigger text views
	TimeRule trigger; //current trigger
	NotificationActionListener listener; //handler for trigger actions
	Animation slideOutAnimation; //expand animation
	private Animation slideInAnimation; //collapse animation
	/**
	 * All three start false in init. They are package-visible so that the static helpers and the
	 * listeners given this view can reach them.
	 */
	boolean expanded, animating, pendingCollapse; //state variables

	/**
	 * Slide the content out to reveal the edit button unless an animation is running
	 */
	static void showActions(TimeTriggerItemView view) {
		// A tap while any slide runs is dropped rather than queued. The main layout and the spacer
		// start the same Animation object, so they move left together. expanded is not checked
		// here.
		if(!view.animating) {
			((LinearLayout)view.findViewById(ResourceIds.IdRes.item_main_layout)).startAnimation(view.slideOutAnimation);
			((LinearLayout)view.findViewById(ResourceIds.IdRes.item_edit_spacer)).startAnimation(view.slideOutAnimation);
		}
	}

	/**
	 * Clears the queued collapse. The returned value is always false.
	 */
	static boolean clearPendingCollapse(TimeTriggerItemView view) {
		view.pendingCollapse = false;
		return false;
	}

	/**
	 * Both constructors leave all setup to init, so a row built in code and one built from XML end
	 * up identical.
	 */
	public TimeTriggerItemView(Context context) {
		super(context);
		init(context);
	}

	public TimeTriggerItemView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init(context);
	}
	
    private void init(Context context) {
		this.context = context;
		// scale turns every dp constant below into pixels.
		scale = DisplayUtil.getScale(context);
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
        inflater = LayoutInflater.from(context);
        //set size of the view
		LayoutParams params = new LayoutParams((int)(itemWidth * scale), (int)(itemHeight * scale));
		// The row gets a fixed pixel size, for example 960 by 195 at scale 1.5.
		setLayoutParams(params);
		//inflate the layout
	    inflater.inflate(ResourceIds.LayoutIds.time_trigger_item, this);
	    //event listeners
	    setOnClickListener(new TimeTriggerItemSelectListener(this));
	    //lines with proper layout params
		FrameLayout.LayoutParams topLeftLineParams = new FrameLayout.LayoutParams((int)(leftPanelWidth * scale), lineWidth);
		// Gravity places each line in its parent FrameLayout: the left pieces hug the left edge,
		// the right pieces the right edge, on the top or bottom border.
		topLeftLineParams.gravity = Gravity.TOP | Gravity.LEFT;
		FrameLayout.LayoutParams topRightLineParams = new FrameLayout.LayoutParams((int)(contentWidth * scale), lineWidth);
		topRightLineParams.gravity = Gravity.TOP | Gravity.RIGHT;
		FrameLayout.LayoutParams bottomLeftLineParams = new FrameLayout.LayoutParams((int)(leftPanelWidth * scale), lineWidth);
		bottomLeftLineParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		FrameLayout.LayoutParams bottomRightLineParams = new FrameLayout.LayoutParams((int)(contentWidth * scale), lineWidth);
		bottomRightLineParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		topLeftLine = (LinearLayout)findViewById(ResourceIds.IdRes.item_line_top_left);
		topRightLine = (LinearLayout)findViewById(ResourceIds.IdRes.item_line_top_right);
		bottomLeftLine = (LinearLayout)findViewById(ResourceIds.IdRes.item_line_bottom_left);
		bottomRightLine = (LinearLayout)findViewById(ResourceIds.IdRes.item_line_bottom_right);
		topLeftLine.setLayoutParams(topLeftLineParams);
		topRightLine.setLayoutParams(topRightLineParams);
		bottomLeftLine.setLayoutParams(bottomLeftLineParams);
		bottomRightLine.setLayoutParams(bottomRightLineParams);
		// Each line view is drawn only by its background color, one pixel high.
		topLeftLine.setBackgroundColor(lineColor);
		topRightLine.setBackgroundColor(lineColor);
		bottomLeftLine.setBackgroundColor(lineColor);
		bottomRightLine.setBackgroundColor(lineColor);
		//left panel used for displaying the icon
		LinearLayout.LayoutParams normalLayoutParams = new LinearLayout.LayoutParams((int)(leftPanelWidth * scale), LayoutParams.MATCH_PARENT);
		normalLayout = (LinearLayout)findViewById(ResourceIds.IdRes.item_normal_layout);
		normalLayout.setGravity(Gravity.CENTER);
		normalLayout.setLayoutParams(normalLayoutParams);
		ImageView iconView = (ImageView)findViewById(ResourceIds.IdRes.item_icon);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int)(iconSize * scale), (int)(iconSize * scale));
		iconView.setLayoutParams(iconParams);
		//confirmation stub with checkbox icon
		LinearLayout.LayoutParams markLayoutParams = new LinearLayout.LayoutParams((int)(leftPanelWidth * scale), LayoutParams.MATCH_PARENT);
		// Each stub gets the left panel width, so swapping stubs between modes does not shift the
		// rest of the row.
		confirmLayout = (LinearLayout)findViewById(ResourceIds.IdRes.item_confirm_layout);
		confirmLayout.setLayoutParams(markLayoutParams);
		// Only the normal stub is shown at first; exitEditMode, enterLinkMode and enterDeleteMode keep
		// exactly one of the three stubs visible.
		confirmLayout.setVisibility(GONE);
		ImageView markView = (ImageView)findViewById(ResourceIds.IdRes.item_confirm_mark);
		LinearLayout.LayoutParams markParams = new LinearLayout.LayoutParams((int)(markSize * scale), (int)(markSize * scale));
		markView.setLayoutParams(markParams);
		//delete stub
		LinearLayout.LayoutParams deleteLayoutParams = new LinearLayout.LayoutParams((int)(leftPanelWidth * scale), LayoutParams.MATCH_PARENT);
		deleteLayout = (LinearLayout)findViewById(ResourceIds.IdRes.item_delete_layout);
		deleteLayout.setLayoutParams(deleteLayoutParams);
		deleteLayout.setVisibility(GONE);
		// Taps on the delete stub go to a listener built with this row. Because the stub is GONE
		// outside delete mode, it takes no taps there.
		deleteLayout.setOnClickListener(new TimeTriggerItemTapListener(this));
		ImageView deleteView = (ImageView)findViewById(ResourceIds.IdRes.item_delete_icon);
		LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams((int)(deleteIconSize * scale), (int)(deleteIconSize * scale));
		deleteView.setLayoutParams(deleteParams);
		deleteView.setImageResource(ResourceIds.DrawableIds.item_delete_image);
		//trigger name
		titleText = (TextView)findViewById(ResourceIds.IdRes.item_title);
		titleText.setTypeface(typeface);
		// With COMPLEX_UNIT_PX the scaled value is used as raw pixels, so 40 dp at scale 2 gives
		// 80 px, and the system font scale is not applied.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * scale);
		//trigger time
		timeText = (TextView)findViewById(ResourceIds.IdRes.item_time);
		timeText.setTypeface(typeface);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize * scale);
		// Right padding keeps the time text off the row's right edge, by 27 dp scaled.
		timeText.setPadding(0, 0, (int)(timeTextPadding * scale), 0);
		//content holder dimensions
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams((int)(slideDistance * scale), LayoutParams.MATCH_PARENT);
		LinearLayout contentLayout = (LinearLayout)findViewById(ResourceIds.IdRes.item_edit_spacer);
		// The spacer has the slide width and moves with the main layout in showActions and
		// collapse.
		contentLayout.setLayoutParams(contentLayoutParams);
		//content edit stub with proper dimensions
		FrameLayout.LayoutParams editLayoutParams = new FrameLayout.LayoutParams((int)(slideDistance * scale), LayoutParams.MATCH_PARENT);
		// Gravity RIGHT pins the edit panel to the row's right edge, the strip left open once the
		// content has moved left by the same width.
		editLayoutParams.gravity = Gravity.RIGHT;
		LinearLayout editLayout = (LinearLayout)findViewById(ResourceIds.IdRes.item_edit_layout);
		editLayout.setLayoutParams(editLayoutParams);
		editLayout.setOnClickListener(new TimeTriggerItemEditListener(this));
		// The edit panel starts GONE. collapse hides it again before the content slides back.
		editLayout.setVisibility(GONE);
		TextView editText = (TextView)findViewById(ResourceIds.IdRes.item_edit_text);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * scale);
		editText.setTypeface(typeface);
		//slide animations
		slideOutAnimation = new TranslateAnimation(0f, -slideDistance * scale, 0f, 0f);
		slideOutAnimation.setDuration(300);
		slideOutAnimation.setFillAfter(true);
		slideOutAnimation.setAnimationListener(new TimeTriggerItemAnimationListener(this));
		// Slide-in runs the reverse path, from the slid-out offset back to 0, so it only lines up
		// after a completed slide-out.
		slideInAnimation = new TranslateAnimation(-slideDistance * scale, 0f, 0f, 0f);
		slideInAnimation.setDuration(300);
		slideInAnimation.setFillAfter(true);
		slideInAnimation.setAnimationListener(new TimeTriggerItemCollapseListener(this));
		animating = false;
		expanded = false;
		pendingCollapse = false;
    }

	/**
	 * Collapse this view if it is expanded
	 * Collapse operation is postponed if this view is being animated
	 */
	@Override
	public final void collapse() {
		// While a slide runs, the request is only stored in pendingCollapse, and this call returns
		// without animating.
		if(animating) {
			pendingCollapse = true; //postpone collapse
		} else {
			// A row that is not expanded ignores the call, so repeated collapse calls have no
			// further effect.
			if(expanded) {
				//slide the content back and hide edit stub
				LinearLayout contentLayout = (LinearLayout)findViewById(ResourceIds.IdRes.item_main_layout);
				contentLayout.startAnimation(slideInAnimation);
				contentLayout = (LinearLayout)findViewById(ResourceIds.IdRes.item_edit_spacer);
				contentLayout.startAnimation(slideInAnimation);
				// The edit panel is hidden at once, before the slide-in plays, so it is not
				// visible while the content moves back over it.
				LinearLayout editLayout = (LinearLayout)findViewById(ResourceIds.IdRes.item_edit_layout);
				editLayout.setVisibility(GONE);
				// expanded is cleared when the slide-in starts, not when it ends.
				expanded = false;
			}
		}
	}

	/**
	 * Set trigger data
	 * @param trigger rule data to be displayed
	 */
	public final void setTrigger(TimeRule trigger) {
		this.trigger = trigger;
		// A null trigger is stored, but the text already shown is left as it was.
		if(this.trigger != null) {
			//trigger name
			titleText.setText(context.getResources().getString(ResourceIds.StringIds.time_trigger));
			//time as string
			String time = this.trigger.getAt();
			// getAt is split on ':' into hour and minute in 24-hour form. A missing part throws
			// ArrayIndexOutOfBoundsException, and a part that is not a number throws
			// NumberFormatException.
			String[] timeParts = time.split(":");
			int hour = Integer.parseInt(timeParts[0]);
			int minute = Integer.parseInt(timeParts[1]);
			String period;
			// Hours 12 to 23 become pm and lose 12, so 18:05 shows as 06:05 pm. Lower hours stay
			// am unchanged, so 09:15 shows as 09:15 am.
			if(hour > 11) {
				period = "pm";
				hour = hour - 12;
			} else {
				period = "am";
			}
			// %02d pads both fields to two digits, so hour 6 and minute 5 become 06:05, followed
			// by a space and the period.
			StringBuilder timeBuilder = new StringBuilder().append(String.format("%02d:%02d", hour, minute)).append(" ").append(period);
			timeText.setText(timeBuilder.toString());
			invalidate();
		}
	}

	/**
	 * Set action listener
	 * @param listener listener
	 */
	public final void setListener(NotificationActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Back to the icon stub. The confirm and delete stubs are hidden, so the delete listener stops
	 * taking taps.
	 */
	@Override
	public final void exitEditMode() {
		normalLayout.setVisibility(VISIBLE);
		confirmLayout.setVisibility(GONE);
		deleteLayout.setVisibility(GONE);
	}

	/**
	 * Shows the confirm mark in the left panel in place of the icon and the delete stub.
	 */
	@Override
	public final void enterLinkMode() {
		normalLayout.setVisibility(GONE);
		confirmLayout.setVisibility(VISIBLE);		
		deleteLayout.setVisibility(GONE);		
	}
	
	/**
	 * Shows the delete stub, the only stub here with a tap listener, in place of the icon and the
	 * confirm mark.
	 */
	@Override
	public final void enterDeleteMode() {
		normalLayout.setVisibility(GONE);
		confirmLayout.setVisibility(GONE);		
		deleteLayout.setVisibility(VISIBLE);		
	}
	
	/**
	 * Only drops the reference to the trigger. The title and time text keep showing the last
	 * values until setTrigger is called again.
	 */
	@Override
	public final void release() { 
		if(trigger != null) {
			trigger = null;
		}
	}
}
