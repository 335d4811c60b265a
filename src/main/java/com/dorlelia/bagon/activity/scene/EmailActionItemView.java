/*
 * Builds one fixed-size list row for an email message and animates it between a resting state and
 * a revealed state. setup inflates the row layout into this view, sizes every part from design
 * units times the display scale, and wires the click handlers and the two slide animations.
 * setItem then fills the title from the message's recipient. A row tap calls showActions, which
 * slides the content and config areas left; when that slide ends, the content is hidden and the
 * undo button shown, and collapse reverses this. The handlers and animation listeners share the
 * flags isAnimating, isShown and pendingHide, so a collapse asked for mid-slide is replayed
 * instead of lost.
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
import com.dorlelia.bagon.g.component.EmailMessage;
import com.dorlelia.bagon.resources.DrawableIds;
import com.dorlelia.bagon.resources.IdRes;
import com.dorlelia.bagon.resources.LayoutIds;
import com.dorlelia.bagon.resources.StringIds;
import com.dorlelia.bagon.util.DisplayUtil;

public class EmailActionItemView extends LinearLayout implements ToggleStateListener, Releasable {
	
	/**
	 * Message shown by this row; it is null before setItem and after release, and while it is null
	 * a row tap does nothing.
	 */
	EmailMessage item;
	private LayoutInflater inflater;
	private final String tag = "bagon " + getClass().getSimpleName();
	
	/**
	 * These sizes are design units that setup multiplies by scale; at scale 1.5 the 38-unit label
	 * text becomes 57 px.
	 */
	private final float titleTextSize = 38;
	private final float subtitleTextSize = 35;
	private final float subtitlePadding = 27;
	private final float labelBottomMargin = -10;
	
	EmailActionListener listener;
	
	/**
	 * At scale 2 the row is laid out 1280 by 260 px.
	 */
	private final float itemWidth = 640;
	private final float itemHeight = 130;
	
	/**
	 * Border thickness in raw pixels; unlike the other sizes it is not scaled, so the borders stay
	 * 1 px at any density.
	 */
	private final int hiddenSize = 1;
	private final int dividerColor = Color.parseColor("#555555");
	private final float sideWidth = 80;
	/**
	 * 640 - 80 = 560 units, so the short left piece and the long right piece together span the
	 * full row width at top and bottom.
	 */
	private final float borderWidth = itemWidth - sideWidth; 
	
	private final float iconSize = 50;
	private final float iconSizeAlt = 50;
	private final float buttonIconSize = 48;
	private final float buttonIconSizeAlt = 48;
	
	/**
	 * Used both as the slide offset and as the config area's width; at scale 1.5 both are 210 px.
	 */
	private final float slideDistance = 140;
	
	private final float labelTextSize = 40;
	private final float actionWidth = 80;
	
	/**
	 * Read once in setup, before any layout params are built, because every scaled size depends on
	 * it.
	 */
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
	 * One instance is started on both the content and config views so that they move together.
	 */
	Animation slideOutAnimation;
	private Animation slideInAnimation;
	
	/**
	 * isAnimating is true between an animation's start and end callbacks; isShown is true from
	 * showActions until a collapse actually slides back; pendingHide records a collapse requested
	 * while a slide runs.
	 */
	boolean isAnimating;
	boolean isShown;
	boolean pendingHide;
	
	private LinearLayout secondaryButton;
	
	public EmailActionItemView(Context context) {
		super(context);
		setup(context);
	}
	
	public EmailActionItemView(Context context, AttributeSet attributes) {
		super(context, attributes);
		setup(context);
	}

	/**
	 * Must run before any other method, because every view field and both animations are assigned
	 * here; the layout is inflated into this view, so the findViewById lookups below resolve
	 * inside it.
	 */
	private void setup(Context context) {
		scale = DisplayUtil.getScale(context);
	
		lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
		regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
		
		inflater = LayoutInflater.from(context);
		// The casts to int drop fractions: 130 × 1.33 = 172.9 becomes 172 px.
		setLayoutParams(new LinearLayout.LayoutParams((int)(itemWidth*scale), (int)(itemHeight*scale)));
		
		View parentView = inflater.inflate(
				LayoutIds.email_action_item, 
				this);
		
		// A tap first consumes a leftover pendingHide, then ignores rows that have no item or no
		// listener, and otherwise toggles on isShown.
		parentView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {	
				// collapse never resets pendingHide, so after a deferred collapse has run, the
				// next tap on this or either button only clears the flag.
				if (pendingHide) {
					pendingHide = false;
					return;
				}
				if (item == null) {
					return;
				}

				if (listener != null) {
						if (isShown) {
							collapse();
						} else {
							// showActions sets isShown to true, so the next tap takes the
							// other branch and collapse runs its slide-back.
							showActions();
						}
					}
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
		
		// At scale 1.5 the left pieces are 120 px and the right pieces 840 px wide, meeting at the
		// 120 px mark.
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
		
		// The action and secondary buttons get the same 80-unit width, so swapping their
		// visibility keeps the occupied width the same.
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
		// Stays hidden until enterDeleteMode makes it visible.
		this.secondaryButton.setVisibility(View.GONE);
		// Both this button and the undo button report through onActionDeleteClicked with the current
		// item, which can be null after release() or before setItem. Here nothing happens when no
		// listener is set, whereas the undo button below still hides the actions.
		this.secondaryButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {		
				if (pendingHide) {
					pendingHide = false;
					return;
				}
				
				// handle secondary button
				if (listener != null) {
					listener.onActionDeleteClicked(EmailActionItemView.this, item);
					collapse();
				}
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
		// Negative margin: at scale 1.5 it is -15 px, letting the following view overlap the
		// label's bottom.
		iconTextParam.bottomMargin = (int)(labelBottomMargin * scale);
		TextView optionButtonUrl = (TextView) this.findViewById(IdRes.emailLabel);
		optionButtonUrl.setTypeface(regularFont);
		// COMPLEX_UNIT_PX takes the scaled value as raw pixels, so no sp scaling is applied on top
		// of it.
		optionButtonUrl.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * scale);
		optionButtonUrl.setText(StringIds.emailActionLabel);
		optionButtonUrl.setLayoutParams(iconTextParam);
		
		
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
		
		FrameLayout.LayoutParams undoLayoutParam = new FrameLayout.LayoutParams(
				(int)(140 * scale),
				LayoutParams.MATCH_PARENT);
		undoLayoutParam.gravity = Gravity.RIGHT;
		LinearLayout undoButton = (LinearLayout) this.findViewById(IdRes.undoButton);
		undoButton.setLayoutParams(undoLayoutParam);
		undoButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (pendingHide) {
					pendingHide = false;
					return;
				}
				
				if (listener != null) {
					listener.onActionDeleteClicked(EmailActionItemView.this, item);
				}
				collapse();
			}
		});
		// Hidden until the slide-out finishes; collapse hides it again.
		undoButton.setVisibility(View.GONE);
		
		TextView undoLeftText = (TextView) this.findViewById(IdRes.undoText);
		undoLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize*scale);
		undoLeftText.setTypeface(regularFont);
		
		// Moves from x 0 to -slideDistance × scale, for example 0 to -210 px at scale 1.5, over
		// 300 ms; fillAfter keeps the final position.
		slideOutAnimation = new TranslateAnimation(
				0,
				-1 * slideDistance * scale,
				0,
				0);
		slideOutAnimation.setDuration(300);
		slideOutAnimation.setFillAfter(true);
		slideOutAnimation.setAnimationListener(new AnimationListener() {
			
			// The content is hidden and undo shown before isAnimating is cleared, so that the
			// deferred collapse below sees an idle, finished state and slides back at once.
			public void onAnimationEnd(Animation animation) {
				((LinearLayout)findViewById(IdRes.contentLayout)).setVisibility(View.GONE);
				((LinearLayout)findViewById(IdRes.undoButton)).setVisibility(View.VISIBLE);
				isAnimating = false;
				
				// Replays a collapse requested mid-slide; pendingHide is left true afterwards.
				if (pendingHide) {
					collapse();
				}
			}			
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationStart(Animation animation) {
				isAnimating = true;
			}
		});
		
		slideInAnimation = new TranslateAnimation(
				-1 * slideDistance * scale,
				0,
				0,
				0);	
		
		slideInAnimation.setDuration(300);
		slideInAnimation.setFillAfter(true);
		slideInAnimation.setAnimationListener(new AnimationListener() {
			
			// Nothing is replayed here, so a collapse requested during slide-in only leaves
			// pendingHide set for the next tap to clear.
			public void onAnimationEnd(Animation animation) {
				isAnimating = false;
			}
			
			public void onAnimationRepeat(Animation animation) {}
			
			public void onAnimationStart(Animation animation) {
				// The content must be visible again while it moves back, because the slide-out end
				// set it GONE.
				isAnimating = true;
				((LinearLayout)findViewById(IdRes.contentLayout)).setVisibility(View.VISIBLE);
			}
		});
		
		isAnimating = false;
		isShown = false;
		pendingHide = false;
	}
	
	/**
	 * A null item clears the reference but leaves the old title text on screen.
	 */
	public void setItem(EmailMessage item) {
		this.item = item; 
		
		if (this.item != null) {
			this.itemTitle.setText(this.item.getRecipient());
			this.invalidate();
		}
	}
	
	public void setListener(EmailActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Ignored while any slide runs; otherwise isShown becomes true at once, before the slide ends,
	 * so a collapse during the slide is deferred through pendingHide.
	 */
	void showActions() {
		if (!this.isAnimating) {
			((LinearLayout)findViewById(IdRes.contentLayout)).startAnimation(slideOutAnimation);
			((LinearLayout)findViewById(IdRes.configButton)).startAnimation(slideOutAnimation);
			this.isShown = true;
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
