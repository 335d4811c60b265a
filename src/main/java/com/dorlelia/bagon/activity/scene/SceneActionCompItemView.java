/*
 * Renders one action row of a scene editor: a device icon or edit button on the left, name, type
 * and description text in the middle, a coloured status line on the right, and a remove panel that
 * slides in from the right edge. initViews sizes every child by multiplying fixed design-pixel
 * constants by the display scale and wires click and animation listeners. setComponent fills the
 * texts and status colour from whichever component subtype is attached. The flags animating,
 * expanded and pendingCollapse are shared with the package's listener classes and with the static
 * helpers, which coordinate the slide-open and collapse animations.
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
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.device2.ColorLight;
import com.dorlelia.bagon.device2.ThermostatMode;
import com.dorlelia.bagon.g.component.AdminComponent;
import com.dorlelia.bagon.g.component.BaseComponent;
import com.dorlelia.bagon.g.component.ColorBlinkComponent;
import com.dorlelia.bagon.g.component.DimmerComponent;
import com.dorlelia.bagon.g.component.LightComponent;
import com.dorlelia.bagon.g.component.ValveComponent;
import com.dorlelia.bagon.g.component.SwitchComponent;
import com.dorlelia.bagon.g.component.ThermostatComponent;
import com.dorlelia.bagon.g.component.LockComponent;
import com.dorlelia.bagon.g.component.TrackComponent;
import com.dorlelia.bagon.util.ColorUtil;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.Locale;

/**
 * Size constants below are design pixels for a 640 × 130 row; each is multiplied by scale at
 * layout time, so with scale 1.5 the row becomes 960 × 195 px.
 */
public class SceneActionCompItemView extends LinearLayout implements
		ToggleStateListener, Releasable {

	private final String tag = "bagon " + getClass().getSimpleName();

	private final float designWidth = 640;
	private final float designHeight = 130;

	private final float titleTextSize = 47;
	private final float valueTextSize = 30;
	private final float statusTextSize = 40;
	private final float statusPaddingRight = 27;

	private final float subtitleBottomMargin = -10;
	private final float titleWidth = 320;
	private final int grayColor = Color.parseColor("#555555");
	private final int unitValue = 1;

	/**
	 * The left and right widths add up to the design width (80 + 560 = 640), so the top and bottom
	 * divider pairs together span the whole row.
	 */
	private final float panelWidthLeft = 80;
	private final float panelWidthRight = 560;
	private final float iconSize = 50;
	private final float iconSizeSmall = 50;

	private final int purpleColor = Color.parseColor("#9c86d5");
	private final int darkGrayColor = Color.parseColor("#777777");

	private final float checkSize = 48;
	private final float checkSizeAlt = 48;
	/**
	 * Distance the content slides left when the remove panel opens; the remove panel and the slide
	 * panel use the same width, so the slid-out space exactly fits it.
	 */
	private final float slideDistance = 140;
	private final float unusedSize = 40;

	private float scale;

	private LinearLayout leftPanel;
	private LinearLayout rightPanel;
	private LinearLayout leftEdgePanel;
	private LinearLayout rightEdgePanel;

	private LinearLayout onPanel;
	private LinearLayout offPanel;
	private ImageView iconView;

	private TextView statusTitleText;
	private TextView statusText;
	private TextView subtitleText;
	private TextView valueText;

	private Context context;
	private LayoutInflater inflater;

	/**
	 * animating blocks new animations, expanded records that the row is currently slid open, and
	 * pendingCollapse marks a collapse requested while an animation was running.
	 */
	boolean animating;
	boolean expanded;
	boolean pendingCollapse;

	private Animation hideAnimation;
	Animation showAnimation;

	BaseComponent item;
	EmailActionListener dispatcher;

	private Typeface lightTypeface;
	private Typeface regularTypeface;

	// Starts the slide-out animation unless an animation is already running.
	static void startShowAnimation(SceneActionCompItemView view) {
		// Both panels are given the same Animation instance, so they start and move in step.
		if (!view.animating) {
			((LinearLayout) view.findViewById(ResourceIds.IdRes.contentPanel))
					.startAnimation(view.showAnimation);
			((LinearLayout) view.findViewById(ResourceIds.IdRes.slidePanel))
					.startAnimation(view.showAnimation);
		}
	}

	/**
	 * Clears the deferred-collapse flag; the returned value is false in every case.
	 */
	static boolean clearPendingCollapse(SceneActionCompItemView view) {
		view.pendingCollapse = false;
		return false;
	}

	public SceneActionCompItemView(Context context) {
		super(context);
		initViews(context);
	}

	public SceneActionCompItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Builds the row from the inflated layout and must run before any other method, because every
	 * view field and both animations are assigned here.
	 */
	private void initViews(Context context) {
		this.context = context;
		scale = DisplayUtil.getScale(context);
		lightTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/MyriadPro-Light_0.otf");
		regularTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/MyriadPro-Regular.otf");
		inflater = LayoutInflater.from(context);

		setLayoutParams(new LinearLayout.LayoutParams(
				(int) (designWidth * scale), (int) (designHeight * scale)));
		// The row's own size is set before inflating, and the layout is inflated directly into
		// this view, so the findViewById lookups below search this row's children.
		inflater.inflate(ResourceIds.LayoutIds.scene_action_comp_item, this);

		setOnClickListener(new SceneActionClickListener(this));

		// Each divider is 1 px tall and is not scaled, so it stays a hairline on every density;
		// the left pieces sit above and below the icon column and the right pieces above and below
		// the text area.
		FrameLayout.LayoutParams leftPanelParams = new FrameLayout.LayoutParams(
				(int) (panelWidthLeft * scale), 1);
		leftPanelParams.gravity = Gravity.TOP | Gravity.LEFT;

		FrameLayout.LayoutParams rightPanelParams = new FrameLayout.LayoutParams(
				(int) (panelWidthRight * scale), 1);
		rightPanelParams.gravity = Gravity.TOP | Gravity.RIGHT;

		FrameLayout.LayoutParams leftEdgePanelParams = new FrameLayout.LayoutParams(
				(int) (panelWidthLeft * scale), 1);
		leftEdgePanelParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

		FrameLayout.LayoutParams rightEdgePanelParams = new FrameLayout.LayoutParams(
				(int) (panelWidthRight * scale), 1);
		rightEdgePanelParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

		leftPanel = (LinearLayout) findViewById(ResourceIds.IdRes.dividerTopLeft);
		rightPanel = (LinearLayout) findViewById(ResourceIds.IdRes.dividerTopRight);
		leftEdgePanel = (LinearLayout) findViewById(ResourceIds.IdRes.dividerBottomLeft);
		rightEdgePanel = (LinearLayout) findViewById(ResourceIds.IdRes.dividerBottomRight);

		leftPanel.setLayoutParams(leftPanelParams);
		rightPanel.setLayoutParams(rightPanelParams);
		leftEdgePanel.setLayoutParams(leftEdgePanelParams);
		rightEdgePanel.setLayoutParams(rightEdgePanelParams);

		leftPanel.setBackgroundColor(grayColor);
		rightPanel.setBackgroundColor(grayColor);
		leftEdgePanel.setBackgroundColor(grayColor);
		rightEdgePanel.setBackgroundColor(grayColor);

		LinearLayout.LayoutParams onPanelParams = new LinearLayout.LayoutParams(
				(int) (panelWidthLeft * scale), LayoutParams.MATCH_PARENT);

		onPanel = (LinearLayout) findViewById(ResourceIds.IdRes.iconPanel);
		onPanel.setGravity(Gravity.CENTER);
		onPanel.setLayoutParams(onPanelParams);

		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				(int) (iconSize * scale), (int) (iconSize * scale));

		iconView = (ImageView) findViewById(ResourceIds.IdRes.icon);
		iconView.setLayoutParams(iconParams);

		LinearLayout.LayoutParams offPanelParams = new LinearLayout.LayoutParams(
				(int) (panelWidthLeft * scale), LayoutParams.MATCH_PARENT);

		offPanel = (LinearLayout) findViewById(ResourceIds.IdRes.editPanel);
		offPanel.setLayoutParams(offPanelParams);
		// The edit panel starts hidden; enterDeleteMode and exitEditMode swap it with the icon
		// panel.
		offPanel.setVisibility(View.GONE);
		offPanel.setOnClickListener(new SceneActionToggleListener(this));

		LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(
				(int) (checkSizeAlt * scale), (int) (checkSizeAlt * scale));

		ImageView checkView = (ImageView) findViewById(ResourceIds.IdRes.editIcon);
		checkView.setLayoutParams(checkParams);
		checkView.setImageResource(ResourceIds.DrawableIds.editIcon);

		LinearLayout.LayoutParams statusContainerParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The negative bottom margin pulls the text block 10 design pixels tighter. It is skipped
		// whenever the default locale string contains "ko" or "zh", for example "ko_KR".
		if (!Locale.getDefault().toString().contains("ko")
				&& !Locale.getDefault().toString().contains("zh")) {
			statusContainerParams.bottomMargin = (int) (subtitleBottomMargin * scale);
		}

		LinearLayout containerLayout = (LinearLayout) findViewById(ResourceIds.IdRes.textContainer);
		containerLayout.setLayoutParams(statusContainerParams);

		valueText = (TextView) findViewById(ResourceIds.IdRes.stateText);
		valueText.setTypeface(regularTypeface);
		// Value, description and name texts scale with DisplayUtil.getTextScale, while the status
		// and remove texts below scale with the layout scale instead.
		valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				valueTextSize * DisplayUtil.getTextScale(this.context));

		subtitleText = (TextView) findViewById(ResourceIds.IdRes.descriptionText);
		subtitleText.setTypeface(lightTypeface);
		subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				valueTextSize * DisplayUtil.getTextScale(this.context));

		LinearLayout.LayoutParams statusTitleParams = new LinearLayout.LayoutParams(
				(int) (titleWidth * scale), LayoutParams.WRAP_CONTENT);

		statusTitleText = (TextView) findViewById(ResourceIds.IdRes.nameText);
		statusTitleText.setTypeface(regularTypeface);
		statusTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize
				* DisplayUtil.getTextScale(this.context));
		statusTitleText.setLayoutParams(statusTitleParams);

		LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		statusText = (TextView) findViewById(ResourceIds.IdRes.statusText);
		statusText.setTypeface(regularTypeface);
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, statusTextSize * scale);
		statusText.setPadding(0, 0, (int) (statusPaddingRight * scale), 0);
		statusText.setGravity(Gravity.RIGHT);
		statusText.setLayoutParams(statusParams);

		LayoutParams unusedParams = new LayoutParams((int) (slideDistance * scale),
				LayoutParams.MATCH_PARENT);

		// The slide panel is widened to the slide distance, and the show and hide animations move
		// it together with the content panel.
		LinearLayout unusedPanel = (LinearLayout) findViewById(ResourceIds.IdRes.slidePanel);
		unusedPanel.setLayoutParams(unusedParams);

		FrameLayout.LayoutParams activePanelParams = new FrameLayout.LayoutParams(
				(int) (slideDistance * scale), LayoutParams.MATCH_PARENT);
		activePanelParams.gravity = Gravity.RIGHT;

		// The remove panel is pinned to the right edge, starts hidden and routes its taps to
		// SceneActionSelectListener.
		LinearLayout activePanel = (LinearLayout) findViewById(ResourceIds.IdRes.removePanel);
		activePanel.setLayoutParams(activePanelParams);
		activePanel.setOnClickListener(new SceneActionSelectListener(this));
		activePanel.setVisibility(View.GONE);

		TextView removeText = (TextView) findViewById(ResourceIds.IdRes.removeText);
		removeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, unusedSize * scale);
		removeText.setTypeface(regularTypeface);

		// Moves the content left by slideDistance × scale over 300 ms, for example −210 px at
		// scale 1.5. Because of setFillAfter, the panels stay at the shifted position after the
		// animation ends instead of snapping back.
		showAnimation = new TranslateAnimation(0, -slideDistance * scale, 0, 0);
		showAnimation.setDuration(300);
		showAnimation.setFillAfter(true);
		showAnimation.setAnimationListener(new SceneActionShowListener(this));

		// Exact reverse of the show animation, starting from the slid-open offset and returning to
		// 0, also over 300 ms.
		hideAnimation = new TranslateAnimation(-slideDistance * scale, 0, 0, 0);
		hideAnimation.setDuration(300);
		hideAnimation.setFillAfter(true);
		hideAnimation.setAnimationListener(new SceneActionHideListener(this));

		animating = false;
		expanded = false;
		pendingCollapse = false;
	}

	@Override
	public final void collapse() {
		// While an animation runs, the request is only recorded in pendingCollapse instead of
		// starting a second animation. When idle and not expanded, nothing happens.
		if (animating) {
			pendingCollapse = true;
		} else {
			if (expanded) {
				LinearLayout controlLayout = (LinearLayout) findViewById(ResourceIds.IdRes.contentPanel);
				controlLayout.startAnimation(hideAnimation);
				LinearLayout activePanel = (LinearLayout) findViewById(ResourceIds.IdRes.slidePanel);
				activePanel.startAnimation(hideAnimation);
				// The remove panel is hidden immediately, not at the end of the slide back.
				LinearLayout removePanel = (LinearLayout) findViewById(ResourceIds.IdRes.removePanel);
				removePanel.setVisibility(View.GONE);
				expanded = false;
			}
		}
	}

	/**
	 * Stores the component and redraws the row from it. The instanceof branches are tested in
	 * order and only the first match applies, so a type matching none of them leaves the status
	 * text unchanged.
	 */
	public final void setComponent(BaseComponent component) {
		item = component;

		// A null component clears the stored item but leaves all texts as they were.
		if (item != null) {

			if (item instanceof AdminComponent) {
				if (((AdminComponent) item).isAdmin()) {
					statusText.setText(context.getResources().getString(
							ResourceIds.StringIds.stateOn));
					statusText.setTextColor(purpleColor);
				} else {
					statusText.setText(context.getResources().getString(
							ResourceIds.StringIds.stateOff));
					statusText.setTextColor(darkGrayColor);
				}
			} else if (item instanceof DimmerComponent) {
				DimmerComponent di = (DimmerComponent) item;

				if (di.isOn()) {
					// The level is appended directly after the "on" string with a percent sign, so
					// level 40 shows that string followed by "40%".
					statusText.setText(context.getResources().getString(
							ResourceIds.StringIds.stateOn)
							+ di.getLevel()
							+ "%");
					statusText.setTextColor(purpleColor);
				} else {
					statusText.setText(context.getResources().getString(
							ResourceIds.StringIds.stateOff));
					statusText.setTextColor(darkGrayColor);
				}
			} else if (item instanceof LockComponent) {
				if (((LockComponent) item).isLocked()) {
					statusText.setText(context.getResources().getString(
							ResourceIds.StringIds.toggleActive));
					statusText.setTextColor(purpleColor);
				} else {
					statusText.setText(context.getResources().getString(
							ResourceIds.StringIds.toggleInactive));
					statusText.setTextColor(darkGrayColor);
				}
			} else if (item instanceof SwitchComponent) {
				if (((SwitchComponent) item).isOn()) {
					statusText.setText(context.getResources().getString(
							ResourceIds.StringIds.stateOn));
					statusText.setTextColor(purpleColor);
				} else {
					statusText.setText(context.getResources().getString(
							ResourceIds.StringIds.stateOff));
					statusText.setTextColor(darkGrayColor);
				}
			} else if (item instanceof TrackComponent) {
				TrackComponent ti = (TrackComponent) item;
				if (ti.isPlaying()) {
					statusText.setText("Play " + ti.getTrack());
					statusText.setTextColor(purpleColor);
				} else {
					statusText.setText("Stop");
					statusText.setTextColor(darkGrayColor);
				}
			} else if (item instanceof ThermostatComponent) {
				// Purple is set first and only OFF switches the colour to gray.
				ThermostatMode mode = ((ThermostatComponent) item).getMode();
				statusText.setTextColor(purpleColor);
				String modeStr = "";
				switch (mode) {
				case AUTO:
					modeStr = "Auto";
					break;
				case AWAY:
					modeStr = "Away";
					break;
				case COOL:
					modeStr = "Cool";
					break;
				case OFF:
					modeStr = "Off";
					statusText.setTextColor(darkGrayColor);
					break;
				case ECOCOOL:
					modeStr = "Ecocool";
					break;
				case ECOHEAT:
					modeStr = "Ecoheat";
					break;
				// HEAT and any unlisted mode reach the default break; HEAT shows "Heat", and an
				// unlisted mode leaves modeStr empty, so the status text is cleared.
				case HEAT:
					modeStr = "Heat";
				default:
					break;
				}
				statusText.setText(modeStr);
			} else if (item instanceof LightComponent) {
				if (((LightComponent) item).isOn()) {
					LightComponent li = (LightComponent) item;

						statusText.setText(context.getResources().getString(
								ResourceIds.StringIds.stateOn));
						// The light's device must be a ColorLight whose inner device is a
						// HueDevice, otherwise these casts throw ClassCastException. The text
						// colour comes from the light colour adjusted for that device model.
						String model = ((com.dorlelia.bagon.device.HueDevice) ((ColorLight) li.getDevice()).getDevice()).getModel();
						statusText.setTextColor(ColorUtil.toTextColor(li.getColor(), model));

				} else {
					statusText.setText(context.getResources().getString(
							ResourceIds.StringIds.stateOff));
					statusText.setTextColor(darkGrayColor);
				}
			} else if (item instanceof ColorBlinkComponent) {
				// A colour value of 0 is treated as off. Any other value is offset and used as the
				// status text colour, whether the component is blinking or steady.
				if (((ColorBlinkComponent) item).getColor() == 0) {
					statusText.setText(context.getResources().getString(
							ResourceIds.StringIds.stateOff));
					statusText.setTextColor(darkGrayColor);
				} else {
					if (((ColorBlinkComponent) item).isBlink()) {
						statusText.setText(context.getResources().getString(
								ResourceIds.StringIds.blinking));
						statusText
								.setTextColor(((ColorBlinkComponent) item).getColor() - 0x1000000);
					} else {
						statusText.setText(context.getResources().getString(
								ResourceIds.StringIds.stateOn));
						statusText
								.setTextColor(((ColorBlinkComponent) item).getColor() - 0x1000000);
					}
				}
			} else if (item instanceof ValveComponent) {
				// Valves show one fixed action string in purple regardless of their state.
				statusText.setText(context.getResources().getString(
						ResourceIds.StringIds.simpleAction));
				statusText.setTextColor(purpleColor);
			}
			// Marks the status text as selected so a marquee ellipsis, if the layout sets one, can
			// scroll long text.
			statusText.setSelected(true);

			// A period is always appended to the device type name.
			valueText.setText(DeviceStrings.getDeviceTypeName(getContext(),
					item.getStatus()) + ".");
			// Description and name are taken from the component as they are, with no punctuation
			// added.
			subtitleText.setText(item.getDeviceDescription());
			statusTitleText.setText(item.getDeviceName());

			invalidate();
		}
	}

	public final void setDispatcher(EmailActionListener dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public final void exitEditMode() {
		onPanel.setVisibility(View.VISIBLE);
		offPanel.setVisibility(View.GONE);
	}

	@Override
	public final void enterDeleteMode() {
		onPanel.setVisibility(View.GONE);
		offPanel.setVisibility(View.VISIBLE);
	}

	@Override
	public final void release() {
		// Drops the component reference only; the row keeps displaying the last texts until
		// setComponent is called again.
		if (item != null) {
			item = null;
		}
	}
}
