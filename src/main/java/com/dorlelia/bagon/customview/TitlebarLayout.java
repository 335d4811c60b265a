/*
 * Builds a title bar from an inflated layout: a colored header frame with a left button, a title
 * and a right button that can also open a drop-down "more" menu. Colors and title text come from a
 * MenuCategory, and each size is a design value multiplied by the DisplayUtil scale and truncated
 * to whole pixels. The right button acts as a plain action button (setRightButton), as a more-menu
 * toggle (showTwoItemMenu, showThreeItemMenu, setMoreVisible) or as a close button
 * (showCloseButton). The flags closed, menuOpen and secondMenuShown record which of these is
 * active, and closed and menuOpen gate setRightEnabled. Each touch and click helper is constructed
 * with this view.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.ActionLabel;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds.AnimRes;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.util.DisplayUtil;

public class TitlebarLayout extends LinearLayout {
	/**
	 * Style used by the constructors that take no MenuCategory.
	 */
	private final static MenuCategory DEFAULT_STYLE = MenuCategory.SETTING;
	private MenuCategory style = DEFAULT_STYLE;
	private Context context;
	private View contentView;
	
	private FrameLayout headerFrame;
	private LinearLayout leftButton;
	private LinearLayout rightButton;
	private ImageView leftIcon;
	private TextView titleText;
	ImageView rightIcon;
	/**
	 * Button type last applied; setRightEnabled reads its icon ids, so setRightButton, a menu call
	 * or showCloseButton must have run first.
	 */
	ActionButton buttonType;
	
	protected Animation animation;

	/**
	 * Pixels per design unit; at a scale of 1.5 the header becomes (int)(90 * 1.5) = 135 px tall.
	 */
	private float scale;
	
	// more button
	private LinearLayout moreMenu;
	private LinearLayout moreBar;
	
	private ActionLabel menuItem1;
	private ActionLabel menuItem2;
	private ActionLabel menuItem3;
	
	private ImageView icon1;
	private ImageView icon2;
	private ImageView icon3;
	
	private TextView label1;
	private TextView label2;
	private TextView label3;
	
	
	/**
	 * Color value taken from the style's primary id and applied to the header frame by setup and
	 * applyStyle.
	 */
	private int backgroundColor;
	private int secondaryColor;	
	private String title = "";
	
	/**
	 * Set by showCloseButton and never cleared in this class, so once close mode starts,
	 * setRightEnabled does nothing.
	 */
	private boolean closed = false;
	/**
	 * True after a two- or three-item menu is shown and false again after setRightButton; while
	 * true, setRightEnabled is ignored.
	 */
	private boolean menuOpen = false;
	/**
	 * Whether the drop-down is expanded; only setMoreVisible changes it.
	 */
	private boolean secondMenuShown = false;
	/**
	 * Starts true and changes only through setRightEnabled while neither close mode nor a menu is
	 * active.
	 */
	boolean rightEnabled = true;

	
	protected Typeface regularFont;
	protected Typeface semiboldFont;
	
	public TitlebarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	public TitlebarLayout(Context context) {
		super(context);
		setup(context);
	}
	
	public TitlebarLayout(Context context, MenuCategory style) {
		super(context);
		// Must be assigned before setup, which reads the style for the colors and the title.
		this.style = style;
		
		setup(context);
	}

	/**
	 * The style fields are read first, then the layout is inflated into this view; only after that
	 * can findViewById resolve the children that are being sized.
	 */
	private void setup(Context context) {
		backgroundColor = style.getPrimaryResId();
		secondaryColor = style.getSecondaryResId();
		title = style.getLabel();
		
		this.context = context;
		this.scale = DisplayUtil.getScale(context);

		regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
		semiboldFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Semibold.otf");

		animation = AnimationUtils.loadAnimation(context, AnimRes.titlebar_anim);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With this view as the root, the inflated views are attached to it and the returned view
		// is this one, so later lookups search its children.
		this.contentView = inflater.inflate(LayoutIds.titlebar, this);

		// The header is full width and 90 design units high, replacing whatever size the layout
		// file gave it.
		LinearLayout.LayoutParams titlebarLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (90 * scale));
		headerFrame = (FrameLayout) contentView.findViewById(IdRes.titlebar_frame);
		headerFrame.setLayoutParams(titlebarLp);
		headerFrame.setBackgroundColor(backgroundColor);
		
		FrameLayout.LayoutParams categoryLp = new FrameLayout.LayoutParams(
				(int) (112 * scale), LayoutParams.MATCH_PARENT);
		leftButton = (LinearLayout) contentView.findViewById(IdRes.titlebar_left_button);
		leftButton.setLayoutParams(categoryLp);
		leftButton.setOnTouchListener(new TitlebarAnimationTouchListener(this));
		
		LinearLayout.LayoutParams leftIconLp = new LinearLayout.LayoutParams(
				(int) (52 * scale), (int) (47 * scale));
		leftIcon = (ImageView) contentView.findViewById(IdRes.titlebar_left_icon);
		leftIcon.setLayoutParams(leftIconLp);
		
		// The title gets 480 units of width, and its text size is set in raw pixels so it scales
		// by the same factor as the boxes, e.g. 50 * 1.5 gives 75 px.
		LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
				(int) (480 * scale), LayoutParams.MATCH_PARENT);
		titleText = (TextView) contentView.findViewById(IdRes.titlebar_title);
		titleText.setLayoutParams(titleLp);
		titleText.setTypeface(regularFont);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (50 * scale));
		titleText.setTextColor(Color.parseColor("#ffffff"));
		titleText.setText(title);

		LinearLayout.LayoutParams rightButtonLp = new LinearLayout.LayoutParams(
				(int) (112 * scale), LayoutParams.MATCH_PARENT);
		rightButton = (LinearLayout) contentView.findViewById(IdRes.titlebar_right_button);
		rightButton.setLayoutParams(rightButtonLp);
		// The right button starts hidden and appears only once setRightButton, a menu method or
		// showCloseButton gives it a role.
		rightButton.setVisibility(View.GONE);
		
		LinearLayout.LayoutParams rightIconLp = new LinearLayout.LayoutParams(
				(int) (52 * scale), (int) (47 * scale));
		rightIcon = (ImageView) contentView.findViewById(IdRes.titlebar_right_icon);
		rightIcon.setLayoutParams(rightIconLp);

		// more menu
		moreMenu = (LinearLayout) contentView.findViewById(IdRes.titlebar_more_menu);
		// Both drop-down parts start hidden; setMoreVisible shows and hides them together, and
		// touches on moreBar go to a collapse listener.
		moreMenu.setVisibility(View.GONE);
		moreBar = (LinearLayout) contentView.findViewById(IdRes.titlebar_more_bar);
		moreBar.setVisibility(View.GONE);
		moreBar.setOnTouchListener(new TitlebarCollapseTouchListener(this));

	}

	// ============================================================
	// = APIs
	// ======================================================================
	
	public final void applyStyle(MenuCategory style) {
		// Re-reads the colors and title from the new style but only updates the header background
		// and the title text, so a title set with setTitle is overwritten while sizes, fonts and
		// the right button stay as they were.
		this.style = style;
		backgroundColor = style.getPrimaryResId();
		secondaryColor = style.getSecondaryResId();
		title = style.getLabel();
		
		headerFrame.setBackgroundColor(backgroundColor);
		titleText.setText(title);
	}
	
	public final void setLeftClickListener(OnClickListener listener) {
		leftButton.setOnClickListener(listener);
	}

	public final void setTitle(int stringId) {
		titleText.setText(stringId);
	}

	public final void setTitle(String string) {
		titleText.setText(string);
	}

	public final void setLeftVisible(boolean visibility) {
		// GONE rather than INVISIBLE, so the hidden button takes no layout space.
		if (visibility == true) {
			leftButton.setVisibility(View.VISIBLE);
		} else {
			leftButton.setVisibility(View.GONE);
		}
	}
	
	public final void setRightButton(ActionButton type, OnClickListener listener) {
		// MORE1 and MORE2 are ignored here; those icons are set only by the private
		// setRightButtonType, which the menu methods call.
		if (type == ActionButton.MORE1 || type == ActionButton.MORE2) {
			// Do nothing
		} else {
			buttonType = type;
			// Choosing an ordinary action leaves menu mode, so setRightEnabled works again, and
			// the drop-down turns INVISIBLE, which keeps its space, unlike the GONE used by
			// setMoreVisible.
			menuOpen = false;
			moreMenu.setVisibility(View.INVISIBLE);
			
			// Text-style buttons get a wider 90x47 icon box with an 8-unit top margin; other types
			// keep the icon params they last had, so the box stays wide after an OK button.
			if (type == ActionButton.OK || type == ActionButton.NEXT || type == ActionButton.APPLY) {
				LinearLayout.LayoutParams rightIconLp = new LinearLayout.LayoutParams(
						(int) (90 * scale), (int) (47 * scale));
				rightIconLp.topMargin = (int) (8 * scale);
				rightIcon.setLayoutParams(rightIconLp);
			}
			
			rightButton.setVisibility(View.VISIBLE);
			rightIcon.setImageResource(buttonType.getIconResId());
			rightButton.setOnClickListener(listener);
			rightButton
					.setOnTouchListener(new TitlebarGatedTouchListener(this));			
		}
	}
	
	public final void setRightEnabled(boolean enabled) {
		// Ignored while the close button or the more menu is in use
		if (closed == true || menuOpen == true) {
			return;
		}
		
		// The disabled state is shown by swapping in the current type's pressed icon instead of
		// the normal one.
		rightEnabled = enabled;
		if (enabled == true) {
			rightIcon.setImageResource(buttonType.getIconResId());
		} else {
			rightIcon.setImageResource(buttonType.getPressedIconResId());
		}
	}
	
	/**
	 * Enters menu mode and switches the right icon to MORE1 before sizing the drop-down to 257
	 * units, which holds two 110-unit rows (220).
	 */
	public final void showTwoItemMenu(ActionLabel item1, OnClickListener listener1,
			ActionLabel item2, OnClickListener listener2) {
		menuItem1 = item1;
		menuItem2 = item2;
		menuOpen = true;
		setRightButtonType(ActionButton.MORE1);
		
		LinearLayout.LayoutParams moreMenuLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int)(257 * scale));
		moreMenu.setLayoutParams(moreMenuLP);
		
		// The drop-down background comes from the style's icon id; when that id is 0, the method
		// stops after sizing, and the icons, labels and row listeners are left as they were.
		int backgroundId = style.getIconResId();
		if (backgroundId == 0) {
			// Do nothing
		} else {
			moreMenu.setBackgroundResource(backgroundId);
			
			LinearLayout.LayoutParams moreIconLP = new LinearLayout.LayoutParams(
					(int)(52 * scale), (int)(47 * scale));
						
			this.icon1 = (ImageView) contentView.findViewById(IdRes.titlebar_more_icon1);
			this.icon1.setImageResource(item1.getIconResId());
			this.icon2 = (ImageView) contentView.findViewById(IdRes.titlebar_more_icon2);
			this.icon2.setImageResource(item2.getIconResId());
			
			LinearLayout.LayoutParams rightLabelLP = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// One params object is shared by both labels and gives each a 20-unit left gap next to
			// its icon.
			rightLabelLP.leftMargin = (int) (20 * scale);
			this.label1 = (TextView)contentView.findViewById(IdRes.titlebar_more_label1);
			this.label1.setLayoutParams(rightLabelLP);
			this.label1.setText(item1.getLabel(context));
			this.label1.setTextColor(Color.parseColor("#ffffff"));
			this.label1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(33 * scale));
			this.label1.setTypeface(semiboldFont);

			this.label2 = (TextView)contentView.findViewById(IdRes.titlebar_more_label2);
			this.label2.setLayoutParams(rightLabelLP);
			this.label2.setText(item2.getLabel(context));
			this.label2.setTextColor(Color.parseColor("#ffffff"));
			this.label2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(33 * scale));
			this.label2.setTypeface(semiboldFont);

			LinearLayout.LayoutParams moreItemLP = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int)(110 * scale));			
			LinearLayout item = (LinearLayout) contentView.findViewById(IdRes.titlebar_more_item1);
			item.setLayoutParams(moreItemLP);
			item.setOnClickListener(listener1);
			item.setOnTouchListener(new TitlebarAnimationTouchListener(this));
			
			item = (LinearLayout) contentView.findViewById(IdRes.titlebar_more_item2);
			item.setLayoutParams(moreItemLP);
			item.setOnClickListener(listener2);
			item.setOnTouchListener(new TitlebarAnimationTouchListener(this));

			// The third row is removed from layout; showThreeItemMenu makes it visible again.
			item = (LinearLayout) contentView.findViewById(IdRes.titlebar_more_item3);
			item.setVisibility(View.GONE);
		}
	}
	
	public final void showThreeItemMenu(ActionLabel item1, OnClickListener listener1,
			ActionLabel item2, OnClickListener listener2, 
			ActionLabel item3, OnClickListener listener3) {
		
		menuItem1 = item1;
		menuItem2 = item2;
		menuItem3 = item3;
		menuOpen = true;
		// Same flow as showTwoItemMenu, but with a 370-unit drop-down that holds three 110-unit
		// rows (330).
		setRightButtonType(ActionButton.MORE1);
		
		LinearLayout.LayoutParams moreMenuLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int)(370 * scale));
		moreMenu.setLayoutParams(moreMenuLP);

		// Here the background comes from the style's description id, and an id of 0 again skips
		// filling the rows.
		int backgroundId = style.getDescriptionResId();
		if (backgroundId == 0) {
			// Do nothing
		} else {
			moreMenu.setBackgroundResource(backgroundId);
			
			LinearLayout.LayoutParams moreIconLP = new LinearLayout.LayoutParams(
					(int)(52 * scale), (int)(47 * scale));
					
			this.icon1 = (ImageView) contentView.findViewById(IdRes.titlebar_more_icon1);
			this.icon1.setImageResource(item1.getIconResId());
			this.icon2 = (ImageView) contentView.findViewById(IdRes.titlebar_more_icon2);
			this.icon2.setImageResource(item2.getIconResId());
			this.icon3 = (ImageView) contentView.findViewById(IdRes.titlebar_more_icon3);
			this.icon3.setImageResource(item3.getIconResId());
			
			LinearLayout.LayoutParams rightLabelLP = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rightLabelLP.leftMargin = (int) (20 * scale);
			this.label1 = (TextView)contentView.findViewById(IdRes.titlebar_more_label1);
			this.label1.setLayoutParams(rightLabelLP);
			this.label1.setTypeface(regularFont);
			this.label1.setText(item1.getLabel(context));
			this.label1.setTextColor(Color.parseColor("#ffffff"));
			this.label1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(33 * scale));
			this.label1.setTypeface(semiboldFont);

			this.label2 = (TextView)contentView.findViewById(IdRes.titlebar_more_label2);
			this.label2.setLayoutParams(rightLabelLP);
			this.label2.setText(item2.getLabel(context));
			this.label2.setTextColor(Color.parseColor("#ffffff"));
			this.label2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(33 * scale));
			this.label2.setTypeface(semiboldFont);

			this.label3 = (TextView)contentView.findViewById(IdRes.titlebar_more_label3);
			this.label3.setLayoutParams(rightLabelLP);
			this.label3.setText(item3.getLabel(context));
			this.label3.setTextColor(Color.parseColor("#ffffff"));
			this.label3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(33 * scale));
			this.label3.setTypeface(semiboldFont);

			LinearLayout.LayoutParams moreItemLP = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int)(110 * scale));	
			
			LinearLayout item = (LinearLayout) contentView.findViewById(IdRes.titlebar_more_item1);
			item.setLayoutParams(moreItemLP);
			item.setOnClickListener(listener1);
			item.setOnTouchListener(new TitlebarAnimationTouchListener(this));
			
			item = (LinearLayout) contentView.findViewById(IdRes.titlebar_more_item2);
			item.setLayoutParams(moreItemLP);
			item.setOnClickListener(listener2);
			item.setOnTouchListener(new TitlebarAnimationTouchListener(this));

			item = (LinearLayout) contentView.findViewById(IdRes.titlebar_more_item3);
			item.setLayoutParams(moreItemLP);
			item.setOnClickListener(listener3);
			item.setOnTouchListener(new TitlebarAnimationTouchListener(this));
			// Needed because an earlier showTwoItemMenu may have set this row to GONE.
			item.setVisibility(View.VISIBLE);
		}
	}
	
	public final void setRightIconVisible(boolean visibility) {
		if (visibility == true) {
			rightIcon.setVisibility(View.VISIBLE);
		} else {
			rightIcon.setVisibility(View.GONE);
		}
	}
	
	public final boolean isMenuOpen() {
		return menuOpen;
	}

	public final boolean isSecondMenuShown() {
		return secondMenuShown;
	}

	public final boolean isRightEnabled() {
		return rightEnabled;
	}
	
	/**
	 * Expanding shows the menu and the bar and swaps the right icon to MORE2; collapsing hides
	 * both with GONE and restores MORE1. menuOpen is not checked.
	 */
	public final void setMoreVisible(boolean visibility) {
		if (visibility == true) {
			secondMenuShown = true;
			
			moreMenu.setVisibility(View.VISIBLE);
			moreBar.setVisibility(View.VISIBLE);
			setRightButtonType(ActionButton.MORE2);
		} else {
			secondMenuShown = false;
			
			moreMenu.setVisibility(View.GONE);
			moreBar.setVisibility(View.GONE);
			setRightButtonType(ActionButton.MORE1);
		}
	}
	
	private void setRightButtonType(ActionButton type) {
		// Acts only on MORE1 and MORE2; each call installs new click and touch listeners that
		// replace those set by setRightButton or an earlier call.
		if (type == ActionButton.MORE1 || type == ActionButton.MORE2) {
			buttonType = type;
			rightButton.setVisibility(View.VISIBLE);
			rightIcon.setImageResource(buttonType.getIconResId());
			rightButton.setOnClickListener(new TitlebarMoreClickListener(this));
			rightButton
					.setOnTouchListener(new TitlebarIconPressTouchListener(this));
		}
	}
	
	public final void showCloseButton(OnClickListener listener) {
		closed = true;
		
		buttonType = ActionButton.CLOSE;
		// Color 0 is fully transparent, so only the close button stays visible once the left
		// button and the title are removed.
		headerFrame.setBackgroundColor(0);

		leftButton.setVisibility(View.GONE);

		titleText.setVisibility(View.GONE);

		rightButton.setVisibility(View.VISIBLE);
		rightIcon.setImageResource(ActionButton.CLOSE.getIconResId());
		rightButton.setOnClickListener(listener);
		// Close mode sets closed, and nothing in this class clears it, so setRightEnabled stays
		// ignored from here on.
		rightButton.setOnTouchListener(new TitlebarModeTouchListener(this));

	}
}
