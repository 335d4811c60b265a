/*
 * Screen for creating or editing a ValueSensor trigger on a scene. The intent names the scene, the
 * component, an optional trigger and a group, and onCreate builds and sizes the layout from design
 * units times density. Data arrives only in showUpdateComplete. It looks up the component and
 * scene, then takes the existing trigger when a trigger id was given or has the component create a
 * new sensor. It copies the sensor's tab choice, value and optional duration into the controls.
 * Tab clicks, the time toggle and the OK button go to listener objects built around this activity.
 * While registered with the scene service, it starts SceneTriggerActionDetailActivity when its
 * scene is reported added and finishes when the scene is removed.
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
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.controller.ComponentFactory;
import com.dorlelia.bagon.controller.ValueSensor;
import com.dorlelia.bagon.util.DisplayUtil;

public class SceneLuminanceLuxTriggerActivity extends CloudClientActivity
		implements
			SceneListener {

	public SceneLuminanceLuxTriggerActivity() {
	}

	/**
	 * Design units; each use multiplies by density, which, like the fonts, comes from the
	 * superclass.
	 */
	final private float infoWidth = 600;
	final private float dialogWidth = 400;
	/**
	 * Negative, so the dialog's bottom margin pulls whatever follows it up by 14 scaled units.
	 */
	final private float dialogBottomMargin = -14;

	final private float titleTextSize = 55;
	final private float subtitleTextSize = 38;
	final private float sidePadding = 20;

	private View rootView;
	private Intent launchIntent;

	LinearLayout overlayContent;

	/**
	 * Replaced in onCreate by the intent extra; getStringExtra yields null for a missing key.
	 */
	String sceneId = "";
	private String componentId = "";
	private String triggerId = "";
	boolean editMode;

	private Component component;
	private TextView typeLabel;
	private TextView descriptionLabel;
	private TextView serialLabel;
	private SceneManager sceneManager;
	Scene scene;

	final private float valueRowHeight = 160;
	final private float rowTopMargin = 40;
	final private float rowSideMargin = 30;

	final private float tabWidth = 260;
	final private float tabTextSize = 35;

	final private float iconWidth = 40;
	final private float iconHeight = 47;

	/**
	 * -1 both before onCreate and when the intent has no group_id extra.
	 */
	int groupId = -1;

	private LinearLayout firstButton;
	private LinearLayout secondButton;

	private ImageView firstIcon;
	private ImageView secondIcon;

	private TextView firstLabel;
	private TextView secondLabel;

	EditText luxInput;

	final private float labelTextSize = 30;
	final private float spacing = 20;

	final private float toggleWidth = 300;
	final private float toggleHeight = 65;
	final private float checkBoxSize = 40;
	final private float labelMargin = 30;

	CheckBox timeCheckBox;
	private TextView timeLabel;
	private LinearLayout timeContainer;

	final private int noValue = -1;

	final private int disabledTextColor = Color.parseColor("#9d9d9d");
	final private float timeWidth = 580;
	final private float timeHeight = 160;
	final private float captionTextSize = 50;

	EditText hoursInput;
	EditText minutesInput;

	final private float inputTextSize = 55;
	final private float inputWidth = 140;
	final private float inputHeight = 65;

	final private float inputMargin = 10;
	final private float iconMargin = 15;
	final private float luxWidth = 175;
	final private float luxHeight = 65;
	final private float luxMargin = 10;
	final private float luxTextSize = 55;
	final private float subCaptionTextSize = 50;

	/**
	 * Set only by selectFirst and selectSecond; the tab colours and icons just mirror it.
	 */
	boolean firstSelected;
	ValueSensor sensor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = LayoutInflater.from(this).inflate(
				ResourceIds.LayoutIds.scene_luminance_lux_trigger, null);
		// The OK button's listener is given this activity, so it can read the fields set here and
		// in showUpdateComplete.
		TitlebarLayout titlebar = attachContent(rootView, MenuCategory.SCENE, false);
		titlebar.setTitle(ResourceIds.StringIds.lux_trigger_title);
		titlebar.setRightButton(ActionButton.OK, new SceneLuminanceLuxTriggerApplyListener(this));
		// Made clickable, so taps landing on the overlay are consumed by it instead of reaching
		// the controls beneath.
		overlayContent = getOverlayLayout();
		overlayContent.bringToFront();
		overlayContent.setClickable(true);

		// A null intent returns before any view below is sized or wired. A NullPointerException
		// while reading extras calls launchPrizmList and returns instead.
		try {
			launchIntent = getIntent();
			if (launchIntent == null) {
				return;
			}
			sceneId = launchIntent.getStringExtra("scene_id");
			componentId = launchIntent
					.getStringExtra("component_id");
			triggerId = launchIntent
					.getStringExtra("trigger_id");
			groupId = launchIntent.getIntExtra("group_id", -1);
		} catch (NullPointerException e) {
			launchPrizmList();
			return;
		}

		// Edit mode depends only on whether trigger_id was present; the scene and component are
		// checked later in showUpdateComplete.
		if (triggerId == null) {
			editMode = false;
		} else {
			editMode = true;
		}

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout infoLayout = (LinearLayout) rootView
				.findViewById(ResourceIds.IdRes.info_layout);
		infoLayout.setLayoutParams(layoutParams);

		layoutParams = new LinearLayout.LayoutParams(
				(int) (dialogWidth * density), LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = (int) (dialogBottomMargin * density);
		layoutParams.leftMargin = (int) (sidePadding * density);
		layoutParams.rightMargin = (int) (sidePadding * density);
		LinearLayout dialogLayout = (LinearLayout) rootView
				.findViewById(ResourceIds.IdRes.dialog_layout);
		dialogLayout.setLayoutParams(layoutParams);

		typeLabel = (TextView) rootView.findViewById(ResourceIds.IdRes.type_label);
		typeLabel.setTypeface(regularFont);
		// Sizes are set in raw pixels: 38 units at a scale of 2 give 76 px.
		typeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize
				* DisplayUtil.getScale(getApplicationContext()));
		descriptionLabel = (TextView) rootView
				.findViewById(ResourceIds.IdRes.description_label);
		descriptionLabel.setTypeface(lightFont);
		descriptionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				subtitleTextSize
						* DisplayUtil.getScale(getApplicationContext()));

		layoutParams = new LinearLayout.LayoutParams(
				(int) (infoWidth * density), LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = (int) (sidePadding * density);
		layoutParams.rightMargin = (int) (sidePadding * density);
		serialLabel = (TextView) rootView.findViewById(ResourceIds.IdRes.serial_label);
		serialLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize
				* DisplayUtil.getScale(getApplicationContext()));
		serialLabel.setTypeface(regularFont);
		serialLabel.setLayoutParams(layoutParams);

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (valueRowHeight * density));
		layoutParams.leftMargin = (int) (rowSideMargin * density);
		layoutParams.rightMargin = (int) (rowSideMargin * density);
		layoutParams.topMargin = (int) (rowTopMargin * density);
		layoutParams.bottomMargin = (int) (rowTopMargin * density);
		LinearLayout valueLayout = (LinearLayout) rootView
				.findViewById(ResourceIds.IdRes.value_layout);
		valueLayout.setLayoutParams(layoutParams);

		// The tab column is 260 scaled units wide and takes the full height of its parent.
		layoutParams = new LinearLayout.LayoutParams(
				(int) (tabWidth * density), LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout tabLayout = (LinearLayout) rootView
				.findViewById(ResourceIds.IdRes.tab_layout);
		tabLayout.setLayoutParams(layoutParams);
		firstButton = (LinearLayout) rootView
				.findViewById(ResourceIds.IdRes.first_button);
		secondButton = (LinearLayout) rootView
				.findViewById(ResourceIds.IdRes.second_button);
		firstButton
				.setOnClickListener(new SceneLuminanceLuxTriggerAboveListener(this));
		secondButton
				.setOnClickListener(new SceneLuminanceLuxTriggerBelowListener(this));

		// One params object is shared by both icons, so both get the same 40 by 47 size and
		// 15-unit side margins.
		layoutParams = new LinearLayout.LayoutParams(
				(int) (iconWidth * density), (int) (iconHeight * density));
		layoutParams.leftMargin = (int) (iconMargin * density);
		layoutParams.rightMargin = (int) (iconMargin * density);
		firstIcon = (ImageView) rootView.findViewById(ResourceIds.IdRes.first_icon);
		firstIcon.setLayoutParams(layoutParams);
		secondIcon = (ImageView) rootView.findViewById(ResourceIds.IdRes.second_icon);
		secondIcon.setLayoutParams(layoutParams);

		firstLabel = (TextView) rootView.findViewById(ResourceIds.IdRes.first_label);
		firstLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize
				* density);
		firstLabel.setTypeface(semiboldFont);
		secondLabel = (TextView) rootView.findViewById(ResourceIds.IdRes.second_label);
		secondLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize
				* density);
		secondLabel.setTypeface(semiboldFont);

		layoutParams = new LinearLayout.LayoutParams(
				(int) (luxWidth * density), (int) (luxHeight * density));
		layoutParams.rightMargin = (int) (luxMargin * density);
		luxInput = (EditText) rootView.findViewById(ResourceIds.IdRes.lux_input);
		luxInput.setLayoutParams(layoutParams);
		luxInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, luxTextSize * density);
		luxInput.setTypeface(semiboldFont);

		TextView subCaptionLabel = (TextView) rootView
				.findViewById(ResourceIds.IdRes.sub_caption_label);
		subCaptionLabel.setTypeface(regularFont);
		subCaptionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				subCaptionTextSize * density);

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout timeRow = (LinearLayout) rootView
				.findViewById(ResourceIds.IdRes.time_row);
		timeRow.setLayoutParams(layoutParams);
		timeRow.setPadding((int) (rowSideMargin * density),
				(int) (spacing * density), (int) (rowSideMargin * density),
				(int) (spacing * density));

		layoutParams = new LinearLayout.LayoutParams(
				(int) (toggleWidth * density), (int) (toggleHeight * density));
		LinearLayout timeToggle = (LinearLayout) rootView
				.findViewById(ResourceIds.IdRes.time_toggle);
		timeToggle.setLayoutParams(layoutParams);
		timeToggle.setOnClickListener(new SceneLuminanceLuxTriggerToggleListener(this));
		// Square 40-unit checkbox with a fixed 10-unit right margin.
		layoutParams = new LinearLayout.LayoutParams(
				(int) (checkBoxSize * density), (int) (checkBoxSize * density));
		layoutParams.rightMargin = (int) (10 * density);
		timeCheckBox = (CheckBox) rootView.findViewById(ResourceIds.IdRes.time_check_box);
		timeCheckBox.setLayoutParams(layoutParams);
		timeCheckBox.setOnClickListener(new SceneLuminanceLuxTriggerSaveListener(this));
		timeLabel = (TextView) rootView.findViewById(ResourceIds.IdRes.time_label);
		timeLabel.setTypeface(regularFont);
		timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize
				* density);

		layoutParams = new LinearLayout.LayoutParams(
				(int) (timeWidth * density), (int) (timeHeight * density));
		timeContainer = (LinearLayout) rootView
				.findViewById(ResourceIds.IdRes.time_container);
		timeContainer.setLayoutParams(layoutParams);
		timeContainer.setGravity(Gravity.CENTER);

		// hoursInput and minutesInput share these params: 140 by 65 units with 10-unit side
		// margins.
		layoutParams = new LinearLayout.LayoutParams(
				(int) (inputWidth * density), (int) (inputHeight * density));
		layoutParams.leftMargin = (int) (inputMargin * density);
		layoutParams.rightMargin = (int) (inputMargin * density);
		hoursInput = (EditText) rootView.findViewById(ResourceIds.IdRes.hours_input);
		hoursInput.setLayoutParams(layoutParams);
		hoursInput
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize * density);
		hoursInput.setTypeface(semiboldFont);
		minutesInput = (EditText) rootView.findViewById(ResourceIds.IdRes.minutes_input);
		minutesInput.setLayoutParams(layoutParams);
		minutesInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize
				* density);
		minutesInput.setTypeface(semiboldFont);

		TextView hourLabel = (TextView) rootView
				.findViewById(ResourceIds.IdRes.hour_label);
		hourLabel.setTypeface(regularFont);
		hourLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, captionTextSize
				* density);

		TextView minuteLabel = (TextView) rootView
				.findViewById(ResourceIds.IdRes.minute_label);
		minuteLabel.setTypeface(regularFont);
		minuteLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, captionTextSize
				* density);
	}

	/**
	 * Redraws the time option from timeCheckBox's current state, so it must run after any change
	 * to that state. Checked shows the on icon, white label and inputs. Unchecked shows the off
	 * icon and grey label, and GONE hides the inputs so they take no space. Icon bounds are the
	 * intrinsic size times density.
	 */
	final void updateTimeVisibility() {
		if (timeCheckBox.isChecked()) {
			Drawable icon = getResources().getDrawable(
					ResourceIds.DrawableIds.time_check_on);
			icon.setBounds(new Rect(0, 0, (int) (icon.getIntrinsicWidth() * density),
					(int) (icon.getIntrinsicHeight() * density)));
			timeCheckBox.setBackgroundDrawable(icon);
			timeLabel.setTextColor(Color.WHITE);
			timeContainer.setVisibility(View.VISIBLE);
		} else {
			Drawable icon = getResources().getDrawable(
					ResourceIds.DrawableIds.time_check_off);
			icon.setBounds(new Rect(0, 0, (int) (icon.getIntrinsicWidth() * density),
					(int) (icon.getIntrinsicHeight() * density)));
			timeCheckBox.setBackgroundDrawable(icon);
			timeLabel.setTextColor(disabledTextColor);
			timeContainer.setVisibility(View.GONE);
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

	@Override
	public void onDestroy() {
		// sceneManager stays null until showUpdateComplete registers, so an activity closed
		// earlier skips this.
		if (sceneManager != null) {
			sceneManager.removeListener(this);
			sceneManager = null;
		}
		super.onDestroy();
	}

	/**
	 * Highlights the second tab in #544972 and greys the first; selectFirst is its exact mirror.
	 */
	final void selectSecond() {
		firstSelected = false;
		secondButton.setBackgroundColor(Color.parseColor("#544972"));
		firstButton.setBackgroundColor(Color.parseColor("#2e2e2e"));
		secondIcon.setImageResource(ResourceIds.DrawableIds.second_tab_icon_on);
		firstIcon.setImageResource(ResourceIds.DrawableIds.first_tab_icon_off);

		secondLabel.setTextColor(Color.parseColor("#ffffff"));
		firstLabel.setTextColor(Color.parseColor("#6d6d6d"));
	}

	final void selectFirst() {
		firstSelected = true;
		secondButton.setBackgroundColor(Color.parseColor("#2e2e2e"));
		firstButton.setBackgroundColor(Color.parseColor("#544972"));
		secondIcon.setImageResource(ResourceIds.DrawableIds.second_tab_icon_off);
		firstIcon.setImageResource(ResourceIds.DrawableIds.first_tab_icon_on);

		secondLabel.setTextColor(Color.parseColor("#6d6d6d"));
		firstLabel.setTextColor(Color.parseColor("#ffffff"));
	}

	@Override
	public final void showUpdateComplete() {
		// The controls keep the blank state onCreate left them in until the superclass has handled
		// the update and this runs.
		super.showUpdateComplete();
		
		component = device.getComponent(componentId);
		scene = device.getSceneService().findScene(sceneId);
		// Registers on every call; onDestroy removes the listener.
		sceneManager = device.getSceneService();
		sceneManager.addListener(this);

		// A missing component finishes the screen in either mode; edit mode also finishes when the
		// scene is not found, since the trigger is read from it.
		if (component == null) {
			finish();
		} else {
			if (editMode && scene == null) {
				finish();
				return;
			}
			if (editMode) {
				// Edit mode reuses the scene's trigger; create mode has the component build a new
				// sensor for the scene. Both results are cast to ValueSensor.
				sensor = (ValueSensor) scene.findTrigger(triggerId);
			} else {
				sensor = (ValueSensor) ((ComponentFactory) component).create(scene); 
			}

			if (editMode) {
				int minutes = noValue;
				// The (int) cast drops any fractional part before the value is shown in luxInput.
				int value = (int) sensor.getValue();

				// isBase true selects the first tab, false the second.
				if (sensor.isBase()) {
					selectFirst();
				} else {
					selectSecond();
				}
				// A positive duration turns the time option on and is split by 60, so 135 gives 2
				// in hoursInput and 15 in minutesInput. Zero or less leaves the option off and the
				// inputs unchanged.
				if (sensor.getDuration() > 0) {
					timeCheckBox.setChecked(true);
					int hours = sensor.getDuration() / 60;
					minutes = sensor.getDuration() % 60;
					hoursInput.setText(String.valueOf(hours));
					minutesInput.setText(String.valueOf(minutes));
				} else {
					timeCheckBox.setChecked(false);
				}
				luxInput.setText(String.valueOf(value));
			} else {
				// Create mode starts on the first tab, with the time option as onCreate left it.
				selectFirst();
			}
			// Device type name followed by ". ", then the component's description and serial.
			typeLabel.setText(DeviceStrings.getDeviceTypeName(this, component
					.getTargetClass()) + ". ");
			descriptionLabel.setText(component.getDescription());
			serialLabel.setText(component.getSerial());
			// Runs last so the checkbox icon and the inputs' visibility match the state just set.
			updateTimeVisibility();
		}
	}

	@Override
	public final void onSceneAdded(Scene scene) {
		// Only this screen's scene counts. With CLEAR_TOP and SINGLE_TOP, if a detail activity
		// already exists in the task, activities above it, including this one, are finished and
		// that instance gets the intent.
		if (this.scene.equals(scene)) {
			Intent intent = new Intent(getApplicationContext(),
					SceneTriggerActionDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	public final void onSceneRemoved(Scene scene) {
		// Finishes when the removed scene is this screen's scene.
		if (this.scene.equals(scene)) {
			finish();
		}
	}
}
