/*
 * Builds a fixed-size list row for a notification message with the same sizing, borders and slide
 * animations as the email row, and setItem fills the title from the message text. setup inflates
 * the notification layout into this view, scales each design unit by the display factor and builds
 * the two animations. The animations' listeners share isAnimating, isShown and pendingHide with
 * collapse. showActions starts the slide-out without setting isShown, while collapse slides back
 * only when isShown is true; within this class isShown is only ever set false.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.g.component.NotificationMessage;
import com.dorlelia.bagon.resources.DrawableIds;
import com.dorlelia.bagon.resources.IdRes;
import com.dorlelia.bagon.resources.LayoutIds;
import com.dorlelia.bagon.resources.StringIds;
import com.dorlelia.bagon.util.DisplayUtil;

/**
 * This row has the same layout, sizing and slide mechanics as the email row, but it shows a
 * notification message. Every click handler is empty, so within this class no tap starts
 * showActions or calls the listener; the slides run only if collapse is called from outside.
 */
public class NotificationActionItemView extends LinearLayout implements ToggleStateListener,Releasable{

	/**
	 * setItem reads this message's getMessage text, and release sets the field back to null.
	 */
	NotificationMessage item;
	private LayoutInflater inflater;
	private final String tag = "bagon " + getClass().getSimpleName();
	
	/**
	 * Design units multiplied by scale in setup; at scale 1.5 the 38-unit label text becomes 57
	 * px.
	 */
	private final float titleTextSize = 38;
	private final float subtitleTextSize = 35;
	private final float subtitlePadding = 27;
	private final float labelBottomMargin = -10;
	
	/**
	 * Typed as EmailActionListener, the same listener type the email row uses; setListener stores
	 * it.
	 */
	EmailActionListener listener;
	
	/**
	 * At scale 2 the row is laid out 1280 by 260 px.
	 */
	private final float itemWidth = 640;
	private final float itemHeight = 130;
	
	/**
	 * Border thickness in raw pixels, not scaled, so the borders stay 1 px at any density.
	 */
	private final int hiddenSize = 1;
	private final int dividerColor = Color.parseColor("#555555");
	private final float sideWidth = 80;
	/**
	 * 640 - 80 = 560 units, so the left and right pieces together span the full row width.
	 */
	private final float borderWidth = itemWidth - sideWidth; 
	
	private final float iconSize = 50;
	private final float iconSizeAlt = 50;
	private final float buttonIconSize = 48;
	private final float buttonIconSizeAlt = 48;
	
	/**
	 * Used as both the slide offset and the config area's width; at scale 1.5 both are 210 px.
	 */
	private final float slideDistance = 140;
	
	private final float labelTextSize = 40;
	private final float actionWidth = 80;
	
	private float scale;
	
	private LinearLayout topBorder;
	private LinearLayout rightBorder;
	private LinearLayout bottomLeftBorder;
	private LinearLayout bottomRightBorder;
	private LinearLayout actionButton;
	private TextView itemTitle;
	private Typeface lightFont;
	private Typeface regularFont;
	
	/**
	 * One instance drives both the content and config views so that they move together.
	 */
	Animation slideOutAnimation;
	private Animation slideInAnimation;
	
	/**
	 * isAnimating spans an animation's start to end callbacks; pendingHide records a collapse
	 * requested while a slide runs.
	 */
	boolean isAnimating;
	boolean isShown;
	boolean pendingHide;
	private LinearLayout secondaryButton;
	/**
	 * Kept so that the label text can be looked up through its resources later in setup.
	 */
	private Context context;
	

	public NotificationActionItemView(Context context) {
		super(context);
		setup(context);
	}
	
	public NotificationActionItemView(Context context, AttributeSet attributes) {
		super(context, attributes);
		setup(context);
	}

	/**
	 * Must run before any other method, since every view field and both animations are assigned
	 * here and findViewById resolves inside the layout inflated into this view.
	 */
	private void setup(Context context) {
		
		this.context = context;
		
		scale = DisplayUtil.getScale(context);
	
		lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
		regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
		
		inflater = LayoutInflater.from(context);
		// The casts to int drop fractions: 130 × 1.33 = 172.9 becomes 172 px.
		setLayoutParams(new LinearLayout.LayoutParams((int)(itemWidth*scale), (int)(itemHeight*scale)));
		
		View parentView = inflater.inflate(
				LayoutIds.notification_action_item, 
				this);
		
		// Registering even an empty listener marks the row clickable, so it takes taps without
		// acting on them.
		parentView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});
		
		// set border
		FrameLayout.LayoutParams topBorderParams = new FrameLayout.LayoutParams(
				(int)(sideWidth*scale),
				hiddenSize);
		topBorderParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		FrameLayout.LayoutParams rightBorderParams = new FrameLayout.LayoutParams(
				(int)(borderWidth*scale),
				hiddenSize);
		rightBorderParams.gravity = Gravity.TOP | Gravity.RIGHT;
		
		// At scale 1.5 the left pieces are 120 px and the right pieces 840 px wide.
		FrameLayout.LayoutParams bottomLeftBorderParams = new FrameLayout.LayoutParams(
				(int)(sideWidth*scale),
				hiddenSize);
		bottomLeftBorderParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		
		FrameLayout.LayoutParams bottomRightBorderParams = new FrameLayout.LayoutParams(
				(int)(borderWidth*scale),
				hiddenSize);
		bottomRightBorderParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		
		this.topBorder = (LinearLayout) this.findViewById(IdRes.topLeftBorder);
		this.rightBorder = (LinearLayout) this.findViewById(IdRes.topRightBorder);
		this.bottomLeftBorder = (LinearLayout) this.findViewById(IdRes.bottomLeftBorder);
		this.bottomRightBorder = (LinearLayout) this.findViewById(IdRes.bottomRightBorder);
		
		topBorder.setLayoutParams(topBorderParams);
		rightBorder.setLayoutParams(rightBorderParams);
		bottomLeftBorder.setLayoutParams(bottomLeftBorderParams);
		bottomRightBorder.setLayoutParams(bottomRightBorderParams);
		
		topBorder.setBackgroundColor(dividerColor);
		rightBorder.setBackgroundColor(dividerColor);
		bottomLeftBorder.setBackgroundColor(dividerColor);
		bottomRightBorder.setBackgroundColor(dividerColor);
		
		
		// Both the action and secondary buttons are 80 units wide, so swapping their visibility
		// keeps the width the same.
		LinearLayout.LayoutParams optionButtonParam = new LinearLayout.LayoutParams(
				(int)(actionWidth * scale), 
				LayoutParams.MATCH_PARENT);
		this.actionButton = (LinearLayout) this.findViewById(IdRes.actionButton);
		this.actionButton.setGravity(Gravity.CENTER);
		this.actionButton.setLayoutParams(optionButtonParam);
		
		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
				(int)(iconSizeAlt * scale), 
				(int)(iconSizeAlt * scale));
		
		ImageView iconImage = (ImageView) this.findViewById(IdRes.actionIcon);
		iconImage.setLayoutParams(iconLayoutParams);
		
		LinearLayout.LayoutParams secondaryButtonParam = new LinearLayout.LayoutParams(
				(int)(actionWidth * scale), 
				LayoutParams.MATCH_PARENT);
		this.secondaryButton = (LinearLayout) this.findViewById(IdRes.secondaryButton);
		this.secondaryButton.setLayoutParams(secondaryButtonParam);
		// Stays hidden until enterDeleteMode shows it.
		this.secondaryButton.setVisibility(View.GONE);
		this.secondaryButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});
		
		
		LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(
				(int)(buttonIconSizeAlt * scale), 
				(int)(buttonIconSizeAlt * scale));
		ImageView optionIconImage = (ImageView)this.findViewById(IdRes.secondaryIcon);
		optionIconImage.setLayoutParams(buttonLayoutParam);
		optionIconImage.setImageResource(DrawableIds.secondaryButtonIcon);
		
		LinearLayout.LayoutParams iconTextParam = 
				new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, 
						LayoutParams.WRAP_CONTENT);
		// Negative margin: -15 px at scale 1.5, letting the next view overlap the label's bottom.
		iconTextParam.bottomMargin = (int)(labelBottomMargin * scale);
		TextView optionButtonUrl = (TextView) this.findViewById(IdRes.notificationLabel);
		optionButtonUrl.setTypeface(regularFont);
		optionButtonUrl.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * scale);
		// Relies on this.context, which is assigned at the top of setup, so that assignment must
		// stay before this line.
		optionButtonUrl.setText(this.context.getResources().getString(StringIds.notificationActionLabel));
		optionButtonUrl.setLayoutParams(iconTextParam);
		
		
		// The title's height reuses actionWidth, 80 units.
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				(int)(actionWidth*scale));
		
		itemTitle = (TextView) this.findViewById(IdRes.itemTitle);
		itemTitle.setTypeface(lightFont);
		itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize*scale);
		itemTitle.setPadding(0, 0, (int)(subtitlePadding * scale), 0);
		itemTitle.setLayoutParams(textLayoutParams);
		
		LinearLayout.LayoutParams slideButtonParams = new LinearLayout.LayoutParams(
				(int)(slideDistance * scale),
				LayoutParams.MATCH_PARENT);
		
		LinearLayout configButton = (LinearLayout) findViewById(IdRes.configButton);
		configButton.setLayoutParams(slideButtonParams);
		
		// 140 units wide, the same number as slideDistance, and pinned to the right.
		FrameLayout.LayoutParams undoLayoutParam = new FrameLayout.LayoutParams(
				(int)(140 * scale),
				LayoutParams.MATCH_PARENT);
		undoLayoutParam.gravity = Gravity.RIGHT;
		LinearLayout undoButton = (LinearLayout) this.findViewById(IdRes.undoButton);
		undoButton.setLayoutParams(undoLayoutParam);
		undoButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
			}
		});
		// Hidden until a slide-out completes; collapse hides it again.
		undoButton.setVisibility(View.GONE);
		
		TextView undoLeftText = (TextView) this.findViewById(IdRes.undoText);
		undoLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize*scale);
		undoLeftText.setTypeface(regularFont);
		
		// Moves from 0 to -slideDistance × scale, e.g. -210 px at scale 1.5, over 300 ms;
		// fillAfter keeps the end position.
		slideOutAnimation = new TranslateAnimation(
				0,
				-1 * slideDistance * scale,
				0,
				0);
		slideOutAnimation.setDuration(300);
		slideOutAnimation.setFillAfter(true);
		slideOutAnimation.setAnimationListener(new AnimationListener() {
			
			// The content is hidden and undo shown before isAnimating is cleared, so a replayed
			// collapse runs against an idle state.
			public void onAnimationEnd(Animation animation) {
				((LinearLayout)findViewById(IdRes.contentLayout)).setVisibility(View.GONE);
				((LinearLayout)findViewById(IdRes.undoButton)).setVisibility(View.VISIBLE);
				isAnimating = false;
				
				// While isShown is false, this replayed collapse changes nothing and pendingHide
				// stays set.
				if (pendingHide) {
					collapse();
				}
			}			
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationStart(Animation animation) {
				isAnimating = true;
			}
		});
		
		// Starts at the slid-out offset and returns to x 0 over 300 ms.
		slideInAnimation = new TranslateAnimation(
				-1 * slideDistance * scale,
				0,
				0,
				0);	
		
		slideInAnimation.setDuration(300);
		slideInAnimation.setFillAfter(true);
		slideInAnimation.setAnimationListener(new AnimationListener() {
			
			// No pendingHide replay happens here, so a collapse requested during slide-in only
			// leaves the flag set.
			public void onAnimationEnd(Animation animation) {
				isAnimating = false;
			}
			
			public void onAnimationRepeat(Animation animation) {}
			
			public void onAnimationStart(Animation animation) {
				// The content must be seen while it moves back, because the slide-out end set it
				// GONE.
				isAnimating = true;
				((LinearLayout)findViewById(IdRes.contentLayout)).setVisibility(View.VISIBLE);
			}
		});
		
		isAnimating = false;
		isShown = false;
		pendingHide = false;
	}
	
	/**
	 * A null item clears the reference but keeps the previous title text.
	 */
	public void setItem(NotificationMessage item) {
		this.item = item; 
		
		if (this.item != null) {
			this.itemTitle.setText(this.item.getMessage());
			this.invalidate();
		}
	}
	
	public void setListener(EmailActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Starts the slide-out only when no slide is running, and leaves isShown unchanged.
	 */
	void showActions() {
		if (!this.isAnimating) {
			((LinearLayout)findViewById(IdRes.contentLayout)).startAnimation(slideOutAnimation);
			((LinearLayout)findViewById(IdRes.configButton)).startAnimation(slideOutAnimation);
		}
	}
	
	@Override
	public void collapse() {
		if (this.isAnimating) {
			pendingHide = true;
		} else {
			if( this.isShown ){

				((LinearLayout)findViewById(IdRes.contentLayout)).startAnimation(slideInAnimation);
				((LinearLayout)findViewById(IdRes.configButton)).startAnimation(slideInAnimation);
				((LinearLayout)findViewById(IdRes.undoButton)).setVisibility(View.GONE);

				this.isShown = false;
			}
		}		
	}

	@Override
	public void enterDeleteMode() {
		this.actionButton.setVisibility(View.GONE);
		this.secondaryButton.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void exitEditMode() {
		this.actionButton.setVisibility(View.VISIBLE);
		this.secondaryButton.setVisibility(View.GONE);
	}
	
	@Override
	public void release(){
		if (item != null) {
			item = null;
		}
	}
}
