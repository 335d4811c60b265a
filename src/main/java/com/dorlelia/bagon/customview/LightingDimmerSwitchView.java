/*
 * Renders one dimmer switch device as a row with a power check box, a level switch and text for
 * the device type, description and serial, all inflated and sized in init. bindDevice stores the
 * device, registers this view as its listener, picks which of three progress bars to show from
 * mode, target class and build, then calls updateView, which copies power state, level and text
 * into the widgets. Level changes from the level switch arrive in onStateChanged and are debounced
 * through the shared handler before delivery, while start, stop and resume events post a
 * short-delay show message. Set mode before binding, since the progress bar choice is made only at
 * bind time; release unregisters and clears the device.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.device.listener.ResumeCallback;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.DimmerSwitch;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.util.DeviceHelper;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.Locale;

public class LightingDimmerSwitchView extends LinearLayout implements
		ResumeCallback, VisibilityListener, StateChangeListener, Releasable {
	/**
	 * Dimensions below are in scale units: init multiplies each by density and truncates to int,
	 * so at density 1.5 viewHeight 260 becomes 390 px; text sizes use the separate text scale
	 * instead.
	 */
	private static final float viewHeight = 220 + 40;
	private static final float sidePadding = 20;
	private static final float bottomOffset = -10;
	/**
	 * Message codes for handler: levelUpdateWhat carries the new level in a Bundle under the key
	 * "value", showWhat follows lifecycle events, and timeoutWhat is the delayed message that
	 * restartHideTimer rearms.
	 */
	private static final int levelUpdateWhat = 100;
	private static final int showWhat = 101;
	private static final int timeoutWhat = 1011;
	/**
	 * Delay before a level change is posted, so only the last value in a quick run of changes
	 * reaches handler.
	 */
	private static final int levelDelayMillis = 1500;
	private static final int levelChangedWhat = 100;
	/**
	 * 10 * 1000 gives 10000 ms before timeoutWhat fires.
	 */
	private static final int hideDelayMillis = 10 * 1000;
	private static final float checkBoxWidth = 66 + 41;
	private static final float checkBoxHeight = 39;
	private static final float titleTextSize = 40 + 15;
	private static final float detailTextSize = 28 + 10;
	private static final float maxTextWidth = 380;
	private static final float progressSize = 135;
	private static final float listHeight = 140;
	private static final float bottomLayoutWidth = 390;

	private static final float sideLayoutSize = 140;
	private static final float sideLayoutHeight = 120;
	private static final float topMargin = 30;

	private LayoutInflater inflater;

	private TextView titleText;
	private TextView subtitleText;
	private TextView labelText;
	private Typeface lightTypeface;
	private Typeface regularTypeface;

	private ProgressBar lightProgress;
	private ProgressBar shortcutProgress;
	private ProgressBar offProgress;
	final String logTag = "bagon "
			+ LightingDimmerSwitchView.this.getClass().getSimpleName();
	/**
	 * Bound device; null until bindDevice gets a non-null component and again after release, and
	 * while null updateView does nothing.
	 */
	DimmerSwitch lightDevice;
	MultiLevelSwitchView levelSwitch;
	CheckBox powerCheckBox;
	LinearLayout controlLayout;
	ActionCompleteListener callback;
	/**
	 * Built around handler in init and passed to the on and off callbacks in sendPowerCommand.
	 */
	TaskManager service;
	Handler handler;
	private float density;
	/**
	 * Compared with "shortcut" in bindDevice and updateIcon; any other value, including the
	 * default empty string, takes the normal branches.
	 */
	private String mode = "";

	public LightingDimmerSwitchView(Context context) {
		super(context);
		init(context);
	}

	public LightingDimmerSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Scale factor that every fixed dimension in this view is multiplied by.
		density = DisplayUtil.getScale(context);

		// initialize Typeface
		lightTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/MyriadPro-Light_0.otf");
		regularTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/MyriadPro-Regular.otf");
		inflater = LayoutInflater.from(context);

		handler = new LightingDimmerSwitchHandler(this);
		service = new TaskManager(handler);
		// The root's params are set before inflating, so its height is fixed at viewHeight times
		// density.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (viewHeight * density));
		setLayoutParams(layoutParams);
		inflater.inflate(ResourceIds.LayoutIds.lighting_dimmer_switch_view, this);

		controlLayout = (LinearLayout) findViewById(ResourceIds.IdRes.control_layout);
		// The overlay starts hidden; brought to front and made clickable, it sits above the
		// controls and absorbs their touches whenever showControlLayout makes it visible.
		controlLayout.setVisibility(View.GONE);
		controlLayout.bringToFront();
		controlLayout.setClickable(true);

		// initialize the Light Progress Bar
		android.widget.FrameLayout.LayoutParams maskLayoutParams = new android.widget.FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (bottomLayoutWidth * density));
		controlLayout.setLayoutParams(maskLayoutParams);

		// One params object is shared by all three progress bars, so each gets the same square,
		// 135 * density on a side.
		LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(
				(int) (progressSize * density), (int) (progressSize * density));
		lightProgress = (ProgressBar) findViewById(ResourceIds.IdRes.light_progress);
		shortcutProgress = (ProgressBar) findViewById(ResourceIds.IdRes.shortcut_progress);
		offProgress = (ProgressBar) findViewById(ResourceIds.IdRes.off_progress);

		lightProgress.setLayoutParams(progressLayoutParams);
		shortcutProgress.setLayoutParams(progressLayoutParams);
		offProgress.setLayoutParams(progressLayoutParams);
		// Default progress bar until bindDevice picks one from mode and device class.
		showPrimaryProgress();

		// initialize the list layout
		android.widget.FrameLayout.LayoutParams listLayoutParams = new android.widget.FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (listHeight * density));
		listLayoutParams.gravity = Gravity.BOTTOM;
		LinearLayout bottomListLayout = (LinearLayout) findViewById(ResourceIds.IdRes.bottom_list_layout);
		bottomListLayout.setLayoutParams(listLayoutParams);

		// initialize global item layout
		android.widget.FrameLayout.LayoutParams globalItemLayoutParams = new android.widget.FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		globalItemLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout globalItemLayout = (LinearLayout) findViewById(ResourceIds.IdRes.global_item_layout);
		globalItemLayout.setLayoutParams(globalItemLayoutParams);

		// initialize text view layouts
		LinearLayout.LayoutParams textViewLayout = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		String language = Locale.getDefault().toString();
		// Substring test on the locale string, so "ko_KR" or "zh_CN" keep a zero bottom margin
		// while "en_US" gets bottomOffset, -10 * density, pulling the text block up.
		if (!language.contains("ko") && !language.contains("zh")) {
			textViewLayout.bottomMargin = (int) (bottomOffset * density);
		}
		textViewLayout.leftMargin = (int) (sidePadding * density);
		LinearLayout textLayout = (LinearLayout) findViewById(ResourceIds.IdRes.text_layout);
		textLayout.setLayoutParams(textViewLayout);

		titleText = (TextView) findViewById(ResourceIds.IdRes.dimmer_title_text);
		titleText.setTypeface(regularTypeface);
		// Title and label use the smaller detail size, 38 times the text scale, while the subtitle
		// below uses titleTextSize, 55.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DisplayUtil.getTextScale(context) * detailTextSize);
		labelText = (TextView) findViewById(ResourceIds.IdRes.dimmer_label_text);
		labelText.setTypeface(lightTypeface);
		labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DisplayUtil.getTextScale(context) * detailTextSize);

		LinearLayout subLayout = (LinearLayout) findViewById(ResourceIds.IdRes.dimmer_sub_layout);
		LinearLayout.LayoutParams subLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		subLayoutParams.leftMargin = (int) (sidePadding * density);
		subLayoutParams.rightMargin = (int) (sidePadding * density);
		subLayout.setLayoutParams(subLayoutParams);

		LinearLayout.LayoutParams subTextLP = new LinearLayout.LayoutParams(
				(int) (maxTextWidth * density), LayoutParams.WRAP_CONTENT);
		subtitleText = (TextView) findViewById(ResourceIds.IdRes.dimmer_subtitle_text);
		subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize
				* DisplayUtil.getTextScale(context));
		subtitleText.setLayoutParams(subTextLP);
		subtitleText.setMaxWidth((int) (maxTextWidth * density));
		subtitleText.setTypeface(regularTypeface);

		LinearLayout.LayoutParams checkBoxLP = new LinearLayout.LayoutParams(
				(int) (checkBoxWidth * density), (int) (checkBoxHeight * density));
		powerCheckBox = (CheckBox) findViewById(ResourceIds.IdRes.power_check_box);
		powerCheckBox.setLayoutParams(checkBoxLP);
		// The box's checked state and background are set by updateView and updateIcon, not by this
		// listener setup.
		powerCheckBox.setOnClickListener(new LightingDimmerClickListener(this));
		ImageView unknownIcon = (ImageView) findViewById(ResourceIds.IdRes.status_icon);
		// The status icon stays hidden until hide shows it in place of the check box.
		unknownIcon.setVisibility(View.GONE);

		bottomListLayout.setVisibility(View.GONE);

		// set up level switch view
		LinearLayout.LayoutParams levelSwitchLP = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, (int) (130 * density));
		levelSwitch = (MultiLevelSwitchView) findViewById(ResourceIds.IdRes.level_switch);
		levelSwitch.setDataSource(lightDevice);
		// Level changes from the switch come back through onStateChanged.
		levelSwitch.setChangeListener(this);
		levelSwitch.setTag(lightDevice);
		levelSwitch.setLayoutParams(levelSwitchLP);

		// configure side layout
		android.widget.FrameLayout.LayoutParams sideLayoutParams = new android.widget.FrameLayout.LayoutParams(
				(int) (sideLayoutSize * density),
				(int) (sideLayoutHeight * density));
		// The toggle area is anchored to the right edge, 140 by 120 units, 30 units below the top,
		// and its clicks go to a separate toggle listener.
		sideLayoutParams.gravity = android.view.Gravity.RIGHT;
		sideLayoutParams.topMargin = (int) (topMargin * density);
		LinearLayout sideLayout = (LinearLayout) findViewById(ResourceIds.IdRes.toggle_layout);
		sideLayout.setLayoutParams(sideLayoutParams);
		sideLayout
				.setOnClickListener(new LightingDimmerToggleListener(this));
	}

	private void hideAllProgress() {
		lightProgress.setVisibility(View.GONE);
		shortcutProgress.setVisibility(View.GONE);
		offProgress.setVisibility(View.GONE);
	}

	/**
	 * Each path that selects a bar hides the others first, so at most one progress bar is visible.
	 */
	private void showPrimaryProgress() {
		hideAllProgress();
		lightProgress.setVisibility(View.VISIBLE);
	}

	// Shows the progress overlay and refreshes the level switch.
	final void showControlLayout() {
		// The level switch is disabled while the overlay is up; updateView hides the overlay
		// again.
		controlLayout.setVisibility(View.VISIBLE);
		levelSwitch.disable();
	}

	// Restarts the delayed timeout message.
	final void restartHideTimer() {
		// Removing before sending keeps at most one timeout pending, so each call pushes the
		// deadline a full 10 seconds from now.
		handler.removeMessages(timeoutWhat);
		handler.sendEmptyMessageDelayed(timeoutWhat, hideDelayMillis);
	}

	// Sends the on or off command matching the check box state.
	final void sendPowerCommand() {
		// When called from a click listener, a CheckBox has already toggled itself, so this reads
		// the new state; lightDevice must be bound or the call below throws.
		if (powerCheckBox.isChecked()) {
			lightDevice.turnOn(new LightingDimmerOnCallback(this, service, controlLayout));
		} else {
			lightDevice.turnOff(new LightingDimmerOffCallback(this, service, controlLayout));
		}
	}

	/**
	 * Stores the listener in a package-visible field, replacing any earlier one.
	 */
	public final void setCallback(ActionCompleteListener callback) {
		this.callback = callback;
	}

	public final void setMode(String mode) {
		this.mode = mode;
		// Also forwards mode to the level switch; the progress bar shown changes only on the next
		// bindDevice, while the icon follows on the next updateView.
		levelSwitch.setMode(mode);
	}

	/**
	 * A null component is ignored and keeps any earlier binding; a non-null one that is not a
	 * DimmerSwitch fails the cast with ClassCastException.
	 */
	public final void bindDevice(Component component) {
		if (component != null) {
			lightDevice = (DimmerSwitch) component;
			lightDevice.addListener(this);

			// Shortcut mode shows the shortcut bar; otherwise a special build or a LIGHT target
			// shows the primary bar, and any other target shows the off bar.
			if (mode.equals("shortcut")) {
				hideAllProgress();
				shortcutProgress.setVisibility(View.VISIBLE);
			} else {
				if(DeviceHelper.isSpecialBuild()) {
					showPrimaryProgress();
				} else {
					if (lightDevice.getTargetClass().equals(TargetClass.LIGHT)) {
						showPrimaryProgress();
					} else {
						hideAllProgress();
						offProgress.setVisibility(View.VISIBLE);
					}
				}
			}

			// Fills the widgets at once instead of waiting for a handler message.
			updateView();
		}
	}

	public final void refresh() {
		updateView();
	}

	final void updateView() {
		if (lightDevice != null) {
			// Both branches set the same level; only the check state, the switch's on flag and the
			// icon differ.
			if (lightDevice.isOn()==true) {
				powerCheckBox.setChecked(true);
				levelSwitch.setLevel(lightDevice.getLevel());
				levelSwitch.setOn(true);
				updateIcon(true);
			} else {
				powerCheckBox.setChecked(false);
				levelSwitch.setLevel(lightDevice.getLevel());
				levelSwitch.setOn(false);
				updateIcon(false);
			}
			String deviceType = DeviceStrings.getDeviceTypeName(getContext(), lightDevice.getTargetClass());
			// The trailing period and space separate the type name from the description text.
			titleText.setText(deviceType + ". ");
			labelText.setText(lightDevice.getDescription());
			subtitleText.setText(lightDevice.getSerial());
			invalidate();
			// Hides the overlay shown by showControlLayout, so every refresh clears it.
			controlLayout.setVisibility(View.GONE);
		}
	}

	private void updateIcon(boolean on) {
		Drawable icon;

		// Icon choice mirrors the progress bar choice in bindDevice: off always uses switch_off;
		// on uses the shortcut icon in shortcut mode, light_on for a special build or a LIGHT
		// target, and switch_on otherwise.
		if(on) {
			if(mode.equals("shortcut")) {
				icon = getResources().getDrawable(
						ResourceIds.DrawableIds.switch_on_shortcut);
			} else {
				if(DeviceHelper.isSpecialBuild()) {
					icon = getResources().getDrawable(
							ResourceIds.DrawableIds.light_on);
				} else {
				
					if (lightDevice.getTargetClass().equals(TargetClass.LIGHT)) {
						icon = getResources().getDrawable(
								ResourceIds.DrawableIds.light_on);
					} else {
						icon = getResources().getDrawable(
								ResourceIds.DrawableIds.switch_on);
					}
				}
			}
		} else {
			icon = getResources().getDrawable(
					ResourceIds.DrawableIds.switch_off);
		}
		// Bounds are the intrinsic size times density, so a 40 by 40 drawable at density 2 gets an
		// 80 by 80 rectangle.
		icon.setBounds(new Rect(0, 0,
				(int) (icon.getIntrinsicWidth() * density),
				(int) (icon.getIntrinsicHeight() * density)));
		powerCheckBox
				.setBackgroundDrawable(icon);
	}

	/**
	 * Schedule an update of the light switch view.
	 */
	private void scheduleUpdate() {
		// Cancels any pending timeout before posting showWhat 100 ms later; repeated calls each
		// post another showWhat without removing earlier ones.
		handler.removeMessages(timeoutWhat);
		handler.sendEmptyMessageDelayed(showWhat, 100L);
	}

	/**
	 * Start, stop and resume all lead to the same scheduled update.
	 */
	@Override
	public final void onStart() {
		scheduleUpdate();
	}

	@Override
	public final void onStop() {
		scheduleUpdate();
	}

	@Override
	public final void onResume() {
		scheduleUpdate();
	}

	@Override
	public final void onStateChanged(int value, boolean status) {
		// Only events with status true are handled; others leave any pending level message in
		// place.
		if (status == true) {
			// If the value is unchanged, clear the pending message.
			// Otherwise, schedule the message.
			if (value == lightDevice.getLevel()) {
				handler.removeMessages(levelUpdateWhat);
			} else {
				handler.removeMessages(levelUpdateWhat);
				Message msg = handler.obtainMessage(levelUpdateWhat);
				Bundle bundle = new Bundle();
				// The requested level travels in the message's Bundle under "value".
				bundle.putInt("value", value);
				msg.setData(bundle);
				handler.sendMessageDelayed(msg, levelDelayMillis);
			}
		}
	}

	@Override
	public final void poll() {
	}

	@Override
	public final void release() {
		// Unregisters first so the device stops notifying this view, then clears the field.
		if (lightDevice != null) {
			lightDevice.removeListener(this);
		}
		lightDevice = null;
	}

	@Override
	public final void hide() {
		// Swaps the check box for the status icon and hides the toggle area, so the device can no
		// longer be switched from this row.
		powerCheckBox.setVisibility(View.GONE);
		ImageView unknownIcon = (ImageView) findViewById(ResourceIds.IdRes.status_icon);
		unknownIcon.setVisibility(View.VISIBLE);
		// This local is the bottom list layout, not the overlay field of the same name; shown on
		// top and clickable, it takes touches over the row.
		LinearLayout controlLayout = (LinearLayout) findViewById(ResourceIds.IdRes.bottom_list_layout);
		controlLayout.setVisibility(View.VISIBLE);
		controlLayout.bringToFront();
		controlLayout.setClickable(true);

		LinearLayout toggleLayout = (LinearLayout) findViewById(ResourceIds.IdRes.toggle_layout);
		toggleLayout.setVisibility(View.GONE);
	}

	@Override
	public final void show() {
		// INVISIBLE hides the indicator layouts while keeping their space; the changes made by
		// hide are not reversed here.
		LinearLayout controlLayout = (LinearLayout) findViewById(ResourceIds.IdRes.indicator_layout);
		LinearLayout subControlLayout = (LinearLayout) findViewById(ResourceIds.IdRes.sub_indicator_layout);
		controlLayout.setVisibility(View.INVISIBLE);
		subControlLayout.setVisibility(View.INVISIBLE);
	}
}
