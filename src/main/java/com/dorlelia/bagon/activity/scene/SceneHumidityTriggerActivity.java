/*
 * Builds the screen for creating or editing a humidity trigger on a scene. onCreate reads the
 * scene, component, trigger and group ids from the launching intent and sizes most views by screen
 * density. showUpdateComplete then uses the activity's device to look up the component and scene,
 * registers for scene events and fills the form. Whether a trigger id was passed picks the mode:
 * an existing trigger is found in the scene, otherwise the component creates one. The above and
 * below tabs, the 0–100 wheel and the optional hour/minute duration make up the form, and
 * onDestroy undoes the listener registration made in showUpdateComplete.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.res.DrawableIds;
import com.dorlelia.bagon.res.IdRes;
import com.dorlelia.bagon.res.LayoutIds;
import com.dorlelia.bagon.res.StringIds;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.controller.ComponentFactory;
import com.dorlelia.bagon.util.DisplayUtil;

import kankan.wheel.widget.WheelView;

/**
 * Implements SceneListener so that, once registered in showUpdateComplete, it can react when its
 * own scene is added again or removed.
 */
public class SceneHumidityTriggerActivity extends CloudClientActivity implements SceneListener {
	/**
	 * The Dp sizes are turned into pixels by multiplying by density, except the two name labels
	 * and the description, whose text sizes use DisplayUtil.getScale; for example 20 dp at density
	 * 2 becomes 40 px.
	 */
	private final float wideWidthDp = 600;
	private final float wideHeightDp = 400;
	private final float bottomOffsetDp = -14;
	private final float titleTextDp = 55;
	private final float labelTextDp = 38;
	private final float sideMarginDp = 20;
	/**
	 * Filled from the scene_id extra and passed as is to findScene in showUpdateComplete; it
	 * becomes null if the extra is missing.
	 */
	String sceneId = "";
	private String componentId = "";
	/**
	 * A non-null value puts the screen into edit mode.
	 */
	private String triggerId = "";
	private final float listHeightDp = 400;
	private final float topMarginDp = 40;
	private final float leftColumnWidthDp = 198;
	private final float valueTextDp = 55;
	private final float topSpacingDp = 40;
	private final float iconHeightDp = 47;
	/**
	 * Starting wheel position for a new trigger; because the wheel's first value is 0, position 20
	 * shows 20.
	 */
	private final int defaultWheelValue = 20;
	/**
	 * Stays -1 when the launching intent has no group_id extra.
	 */
	int groupId = -1;
	EditText hourInput;
	EditText minuteInput;
	private final float paddingDp = 30;
	private final float smallPaddingDp = 20;
	private final float buttonWidthDp = 300;
	private final float buttonHeightDp = 65;
	private final float checkboxSizeDp = 40;
	private final float smallTextDp = 30;
	private final int noSelection = -1;
	/**
	 * Colour of the duration label while the checkbox is unchecked; syncDurationViews switches the
	 * label to white when checked.
	 */
	private final int disabledTextColor = Color.parseColor("#9d9d9d");
	private final float thresholdWidthDp = 580;
	private final float thresholdHeightDp = 160;
	private final float unitTextDp = 50;
	private final float inputTextDp = 55;
	private final float inputWidthDp = 140;
	private final float inputHeightDp = 65;
	private final float inputMarginDp = 10;
	ImageView increaseIcon;
	ImageView decreaseIcon;
	TextView unitLabel;
	WheelView percentWheel;
	private Intent intent;
	/**
	 * True while the above tab is selected; selectAboveMode and selectBelowMode are its only
	 * writers in this class.
	 */
	boolean aboveMode;
	LinearLayout contentLayout;
	private SceneManager cloudHub;
	CheckBox enableCheckBox;
	/**
	 * Either the trigger found by id in the scene (edit mode) or a new one created by the
	 * component; it stays null if neither path runs.
	 */
	com.dorlelia.bagon.controller.HumiditySensor trigger;
	/**
	 * The scene found by sceneId in showUpdateComplete; both scene callbacks compare incoming
	 * scenes against it.
	 */
	Scene component;
	View rootView;
	boolean editMode;
	/**
	 * Component looked up by componentId; when it is null, showUpdateComplete closes the screen
	 * instead of filling the form.
	 */
	private com.dorlelia.bagon.device2.Component deviceModel;
	private TextView sceneNameLabel;
	private TextView componentNameLabel;
	private TextView descriptionLabel;
	private TextView enableLabel;
	private LinearLayout upperTab;
	private LinearLayout lowerTab;
	private ImageView upperIcon;
	private ImageView lowerIcon;
	private TextView lowerTabLabel;
	private TextView upperTabLabel;
	private LinearLayout thresholdContainer;

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		rootView = layoutInflater.inflate(LayoutIds.scene_humidity_trigger, null);
		TitlebarLayout titlebarLayout = attachContent(rootView, MenuCategory.SCENE, false);
		titlebarLayout.setTitle(StringIds.humidity_trigger_title);
		titlebarLayout.setRightButton(ActionButton.OK, new HumidityTriggerSaveClickListener(this));

		// The overlay is set clickable so that taps on it go no further while it covers the
		// content.
		contentLayout = getOverlayLayout();
		contentLayout.bringToFront();
		contentLayout.setClickable(true);
		// On a NullPointerException while reading extras, the screen hands off to launchPrizmList
		// and stops setup. A null intent also returns early, which leaves every layout step below
		// undone and editMode false.
		try {
			intent = getIntent();
			if (intent == null) {
				return;
			}
			sceneId = intent.getStringExtra("scene_id");
			componentId = intent.getStringExtra("component_id");
			triggerId = intent.getStringExtra("trigger_id");
			groupId = intent.getIntExtra("group_id", -1);
		} catch (NullPointerException ne) {
			launchPrizmList();
			return;
		}
		// editMode depends only on whether a trigger_id extra was present.
		if (triggerId == null) {
			editMode = false;
		} else {
			editMode = true;
		}

		LinearLayout.LayoutParams container1Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout container = (LinearLayout) rootView.findViewById(IdRes.header_container);
		container.setLayoutParams(container1Params);

		LinearLayout.LayoutParams container2Params = new LinearLayout.LayoutParams(
				(int) (wideHeightDp * density),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The negative margin lets the next view move up by 14 dp over this container.
		container2Params.bottomMargin = (int) (bottomOffsetDp * density);
		container2Params.leftMargin = (int) (sideMarginDp * density);
		container2Params.rightMargin = (int) (sideMarginDp * density);
		container = (LinearLayout) rootView.findViewById(IdRes.info_container);
		container.setLayoutParams(container2Params);
		sceneNameLabel = (TextView) rootView.findViewById(IdRes.type_label);
		sceneNameLabel.setTypeface(regularFont);
		// The name labels take their text size from DisplayUtil.getScale rather than density.
		sceneNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				labelTextDp *
						DisplayUtil.getScale(getApplicationContext()));
		componentNameLabel = (TextView) rootView.findViewById(IdRes.name_label);
		componentNameLabel.setTypeface(lightFont);
		componentNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				labelTextDp *
						DisplayUtil.getScale(getApplicationContext()));
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				(int) (wideWidthDp * density),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = (int) (sideMarginDp * density);
		textParams.rightMargin = (int) (sideMarginDp * density);
		descriptionLabel = (TextView) rootView.findViewById(IdRes.serial_label);
		descriptionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				titleTextDp * DisplayUtil.getScale(getApplicationContext()));
		descriptionLabel.setTypeface(regularFont);
		descriptionLabel.setLayoutParams(textParams);

		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (listHeightDp * density));
		mainParams.topMargin = (int) (topMarginDp * density);
		mainParams.bottomMargin = (int) (topMarginDp * density);
		LinearLayout body = (LinearLayout) rootView.findViewById(IdRes.condition_container);
		body.setLayoutParams(mainParams);
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
				(int) (leftColumnWidthDp * density),
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout left = (LinearLayout) rootView.findViewById(IdRes.condition_tabs);
		left.setLayoutParams(leftParams);

		upperTab = (LinearLayout) rootView.findViewById(IdRes.above_tab);
		lowerTab = (LinearLayout) rootView.findViewById(IdRes.below_tab);
		upperTab.setOnClickListener(new HumidityTriggerSwitchClickListener(this));
		lowerTab.setOnClickListener(new HumidityTriggerRefreshClickListener(this));
		// One LayoutParams object, 40 × 47 dp, is shared by both tab icons.
		LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams((int) (density * topSpacingDp),
				(int) (density * iconHeightDp));
		upperIcon = (ImageView) rootView.findViewById(IdRes.above_icon);
		upperIcon.setLayoutParams(arrowParams);
		lowerIcon = (ImageView) rootView.findViewById(IdRes.below_icon);
		lowerIcon.setLayoutParams(arrowParams);
		// lowerTabLabel holds the above_label view and upperTabLabel the below_label view.
		// selectAboveMode turns lowerTabLabel white and selectBelowMode turns upperTabLabel white,
		// so the selected tab's label is always the white one.
		lowerTabLabel = (TextView) rootView.findViewById(IdRes.above_label);
		lowerTabLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextDp * density);
		lowerTabLabel.setTypeface(regularFont);
		upperTabLabel = (TextView) rootView.findViewById(IdRes.below_label);
		upperTabLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextDp * density);
		upperTabLabel.setTypeface(regularFont);
		LinearLayout.LayoutParams increaseParams = new LinearLayout.LayoutParams(
				(int) (density * 48),
				(int) (density * 27));
		// Half the 40-dp spacing, so 20 dp; at density 3 that is 60 px.
		increaseParams.topMargin = (int) (topSpacingDp * density / 2);
		increaseIcon = (ImageView) rootView.findViewById(IdRes.wheel_up_arrow);
		increaseIcon.setImageResource(DrawableIds.arrow_up);
		increaseIcon.setLayoutParams(increaseParams);
		LinearLayout.LayoutParams decreaseParams = new LinearLayout.LayoutParams(
				(int) (density * 48),
				(int) (density * 27));
		decreaseIcon = (ImageView) rootView.findViewById(IdRes.wheel_down_arrow);
		decreaseIcon.setImageResource(DrawableIds.arrow_down);
		decreaseIcon.setLayoutParams(decreaseParams);
		LinearLayout.LayoutParams container3Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The top margin is 80 dp and the bottom margin 160 dp; at density 1.5 these give 120 px
		// and 240 px.
		container3Params.topMargin = (int) (topSpacingDp *
				density * 2);
		container3Params.bottomMargin = (int) (topSpacingDp * density * 2 * 2);
		container3Params.leftMargin = (int) (100 * density);
		unitLabel = (TextView) rootView.findViewById(IdRes.percent_label);
		unitLabel.setLayoutParams(container3Params);
		unitLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (60 * density));
		unitLabel.setTypeface(lightFont);

		// humidity percentage picker, 0..100
		percentWheel = (WheelView) rootView.findViewById(IdRes.humidity_wheel);
		// The range starts at 0, so the 101 items have indexes equal to the values they show.
		// "%02d" pads single digits, so 5 shows as 05, while 100 keeps three digits.
		kankan.wheel.widget.adapters.NumericWheelAdapter minuteAdapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(this, 0, 100, "%02d");
		minuteAdapter.setItemSize(442f, 400f);
		minuteAdapter.setTextSize(143);

		percentWheel.setViewAdapter(minuteAdapter);
		// Cyclic, so scrolling past 100 wraps around to 0, and past 0 back to 100.
		percentWheel.setCyclic(true);
		percentWheel.addScrollingListener(new HumidityWheelScrollListener(this));

		LinearLayout.LayoutParams durationRowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout durationRow = (LinearLayout) rootView.findViewById(IdRes.duration_row);
		durationRow.setLayoutParams(durationRowParams);
		durationRow.setPadding((int) (paddingDp * density), (int) (smallPaddingDp * density),
				(int) (paddingDp * density), (int) (smallPaddingDp * density));
		LinearLayout.LayoutParams durationToggleParams = new LinearLayout.LayoutParams(
				(int) (buttonWidthDp * density),
				(int) (buttonHeightDp * density));
		LinearLayout durationToggle = (LinearLayout) rootView.findViewById(IdRes.duration_toggle);
		durationToggle.setLayoutParams(durationToggleParams);
		durationToggle.setOnClickListener(new HumidityTriggerDelayToggleClickListener(this));
		LinearLayout.LayoutParams checkboxParams = new LinearLayout.LayoutParams(
				(int) (checkboxSizeDp * density),
				(int) (checkboxSizeDp * density));
		checkboxParams.rightMargin = (int) (sideMarginDp * density / 2);
		enableCheckBox = (CheckBox) rootView.findViewById(IdRes.duration_checkbox);
		enableCheckBox.setLayoutParams(checkboxParams);
		enableCheckBox.setOnClickListener(new HumidityTriggerConfirmClickListener(this));
		enableLabel = (TextView) rootView.findViewById(IdRes.duration_label);
		enableLabel.setTypeface(regularFont);
		enableLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextDp * density);
		LinearLayout.LayoutParams thresholdParams = new LinearLayout.LayoutParams(
				(int) (thresholdWidthDp * density),
				(int) (thresholdHeightDp * density));
		thresholdContainer = (LinearLayout) rootView.findViewById(IdRes.duration_inputs);
		// Holds the hour and minute inputs; syncDurationViews sets it to GONE while the checkbox
		// is unchecked, which also gives up its space in the layout.
		thresholdContainer.setLayoutParams(thresholdParams);
		thresholdContainer.setGravity(Gravity.CENTER);
		// One params object is shared by both inputs, so the two always get the same size and
		// margins.
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
				(int) (inputWidthDp * density),
				(int) (inputHeightDp * density));
		inputParams.leftMargin = (int) (inputMarginDp * density);
		inputParams.rightMargin = (int) (inputMarginDp * density);
		hourInput = (EditText) rootView.findViewById(IdRes.duration_hour_input);
		hourInput.setLayoutParams(inputParams);
		hourInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextDp * density);
		hourInput.setTypeface(semiboldFont);
		minuteInput = (EditText) rootView.findViewById(IdRes.duration_minute_input);
		minuteInput.setLayoutParams(inputParams);
		minuteInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextDp * density);
		minuteInput.setTypeface(semiboldFont);
		TextView hourUnitLabel = (TextView) rootView.findViewById(IdRes.duration_hour_unit);
		hourUnitLabel.setTypeface(regularFont);
		hourUnitLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitTextDp * density);
		TextView minuteUnitLabel = (TextView) rootView.findViewById(IdRes.duration_minute_unit);
		minuteUnitLabel.setTypeface(regularFont);
		minuteUnitLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitTextDp * density);

	}

	/**
	 * Makes the checkbox background, label colour and input visibility match isChecked().
	 * setChecked does not fire the checkbox's click listener, so this must run after any
	 * programmatic change, as it does at the end of showUpdateComplete.
	 */
	final void syncDurationViews() {
		if (enableCheckBox.isChecked()) {
			// Bounds are the drawable's intrinsic size times density; a 20 × 20 image at density 2
			// gets 40 × 40 bounds.
			Drawable checked = getResources().getDrawable(DrawableIds.checkbox_on);
			checked.setBounds(new Rect(0, 0, (int) (checked.getIntrinsicWidth() * density),
					(int) (checked.getIntrinsicHeight() * density)));
			enableCheckBox.setBackgroundDrawable(checked);
			enableLabel.setTextColor(Color.WHITE);
			thresholdContainer.setVisibility(View.VISIBLE);
		} else {
			Drawable unchecked = getResources().getDrawable(DrawableIds.checkbox_off);
			unchecked.setBounds(new Rect(0, 0, (int) (unchecked.getIntrinsicWidth() * density),
					(int) (unchecked.getIntrinsicHeight() * density)));
			enableCheckBox.setBackgroundDrawable(unchecked);
			enableLabel.setTextColor(disabledTextColor);
			thresholdContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * cloudHub is set only in showUpdateComplete, so it is null if that never ran; the listener is
	 * removed before the base class tears the activity down.
	 */
	@Override
	public void onDestroy() {
		if (cloudHub != null) {
			cloudHub.removeListener(this);
			cloudHub = null;
		}
		super.onDestroy();
	}

	/**
	 * Clears aboveMode and marks the below tab as selected with the highlight background and
	 * selected icon, while the above tab gets the plain background and normal icon.
	 */
	final void selectBelowMode() {
		aboveMode = false;
		lowerTab.setBackgroundColor(Color.parseColor("#544972"));
		upperTab.setBackgroundColor(Color.parseColor("#2e2e2e"));
		lowerIcon.setImageResource(DrawableIds.below_selected);
		upperIcon.setImageResource(DrawableIds.above_normal);
		upperTabLabel.setTextColor(Color.parseColor("#ffffff"));
		lowerTabLabel.setTextColor(Color.parseColor("#6d6d6d"));
	}

	/**
	 * Mirror of selectBelowMode: sets aboveMode and moves the highlight, selected icon and white
	 * label to the above tab.
	 */
	final void selectAboveMode() {
		aboveMode = true;
		lowerTab.setBackgroundColor(Color.parseColor("#2e2e2e"));
		upperTab.setBackgroundColor(Color.parseColor("#544972"));
		lowerIcon.setImageResource(DrawableIds.below_normal);
		upperIcon.setImageResource(DrawableIds.above_selected);
		upperTabLabel.setTextColor(Color.parseColor("#6d6d6d"));
		lowerTabLabel.setTextColor(Color.parseColor("#ffffff"));
	}

	/**
	 * Runs after the base class update. The listener is registered before deviceModel is checked,
	 * so even when the screen finishes here, onDestroy still has a listener to remove.
	 */
	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();

		deviceModel = device.getComponent(componentId);
		component = device.getSceneService().findScene(sceneId);
		cloudHub = device.getSceneService();
		cloudHub.addListener(this);
		// In edit mode the trigger comes from the scene by id. In create mode with no component,
		// trigger stays null, but that case finishes just below.
		if (editMode) {
			trigger = (com.dorlelia.bagon.controller.HumiditySensor) component
					.findTrigger(triggerId);
		} else if (deviceModel != null) {
			// a new trigger is created by the component itself
			trigger = (com.dorlelia.bagon.controller.HumiditySensor) ((ComponentFactory) deviceModel)
					.create(component);
		}

		int wheelPosition;

		if (deviceModel == null) {
			finish();
		} else {
			if (editMode) {
				// The humidity is cast to int and used directly as the wheel index, since the
				// adapter starts at 0; a humidity of 45 selects the item showing 45.
				wheelPosition = 0 + (int) trigger.getHumidity();
				// isBase() picks the above tab; every other trigger opens on the below tab.
				if (trigger.isBase()) {
					selectAboveMode();
				} else {
					selectBelowMode();
				}

				// The stored duration is split into whole sixties and a remainder for the hour and
				// minute fields; 135 gives 2 and 15.
				if (trigger.getDuration() > 0) {
					enableCheckBox.setChecked(true);

					int n1 = trigger.getDuration() / 60;
					int n2 = trigger.getDuration() % 60;
					hourInput.setText(String.valueOf(n1));
					minuteInput.setText(String.valueOf(n2));
				} else {
					// A duration of zero or less leaves the duration section unchecked and its
					// inputs untouched.
					enableCheckBox.setChecked(false);
				}

			} else {
				// A new trigger always starts at 20 on the above tab, and the checkbox keeps
				// whatever state the layout gave it.
				wheelPosition = defaultWheelValue;
				selectAboveMode();
			}

			percentWheel.setCurrentItem(wheelPosition);
			sceneNameLabel.setText(String.valueOf(DeviceStrings.getDeviceTypeName(this, deviceModel.getTargetClass())).concat(". "));
			componentNameLabel.setText(deviceModel.getDescription());
			descriptionLabel.setText(deviceModel.getSerial());
			// Called last, so the views follow the checkbox state set in either branch above.
			syncDurationViews();
		}
	}

	@Override
	public final void onSceneAdded(Scene scene) {

		// Only this screen's own scene counts, and the comparison calls component.equals, which
		// relies on showUpdateComplete having set component.
		if (component.equals(scene)) {
			Intent intent = new Intent(getApplicationContext(), com.dorlelia.bagon.activity.scene.SceneTriggerActionDetailActivity.class);
			// return to the existing detail screen instead of stacking a new one
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	public final void onSceneRemoved(Scene scene) {

		// Closes this screen when its scene is removed, since the trigger being edited belongs to
		// that scene.
		if (component.equals(scene)) {
			finish();
		}
	}
}
