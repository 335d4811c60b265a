/*
 * Edits or creates the gas valve trigger of a scene, with an optional delay given in hours and
 * minutes. onCreate reads the scene, component, trigger and group ids from the intent. It sizes
 * the component row, valve check box, delay box and hour/minute edits, and wires their listeners.
 * showUpdateComplete resolves the component and scene and registers as a scene listener. It takes
 * the existing trigger by id or creates one from the component, and for an existing trigger copies
 * its closed state and duration into the views. syncValveIcon and syncTimerViews then redraw both
 * check boxes and show or hide the time fields from their checked flags. onDestroy removes the
 * listener.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.controller.ComponentFactory;
import com.dorlelia.bagon.controller.ValveDevice;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.util.DisplayUtil;

/**
 * Activity for setting a gas valve trigger of a scene
 * 
 */
public class SceneGasTimerTriggerActivity extends CloudClientActivity
		implements SceneListener {

	/** height for getting layout params which is related to a checkbox */
	private final float layoutHeight = 130;
	/** leftMargin for getting layout params which is related to a checkbox */
	private final float leftMargin = 20;
	/** width for getting layout params which is related to title layout */
	private final float layoutWidth = 400;
	/** bottomMargin for getting layout params which is related to tag text */
	private final float bottomMargin = -14;
	/**
	 * maxTextWidth for getting layout params which is related to name of
	 * component
	 */
	private final float maxTextWidth = 470;

	/**
	 * Used for the serial text and scaled by DisplayUtil.getScale instead of density, like
	 * smallTextSize.
	 */
	private final float textSize = 55f;

	private final float smallTextSize = 38f;

	String sceneId = "";
	private String componentId = "";
	private String triggerId = "";

	/**
	 * Keeps -1 when the intent has no group_id, because getIntExtra returns that default.
	 */
	int groupId = -1;
	/**
	 * True when a trigger_id extra was present. It picks lookup over creation and enables copying
	 * the trigger's state into the views.
	 */
	boolean hasTriggerId;

	/** For trigger view UI elements */
	private TextView typeLabel;
	private TextView nameText;
	private TextView descriptionText;

	/** For changing open/close state */
	CheckBox enableCheckBox;

	/** Content layout on cloud view */
	LinearLayout contentLayout;
	private View rootView;

	private Component component;
	private SceneManager cloudManager;

	/** For showing other trigger options to user */
	private TextView enableLabel;
	/** Check box for deciding to delay final action or not */
	CheckBox timerCheckBox;

	/** For delay period of time layout */
	private LinearLayout timeLayout;
	/** For showing interval time as a String */
	EditText hoursEdit;
	EditText minutesEdit;

	private Intent intent;

	Scene scene;

	/** contains Gas related trigger information */
	ValveDevice trigger;

	/** For adding timer options */
	private final float paddingHorizontal = 30, paddingVertical = 20;
	/**
	 * Delay box sizes in unscaled units; 300 by 65 at density 2.0 becomes 600 by 130 px.
	 */
	private final float boxWidth = 300, boxHeight = 65;
	private final float checkSize = 40;
	private final float labelTextSize = 30;

	/**
	 * White is used for the delay label while the timer box is checked, gray while it is not.
	 */
	private final int whiteColor = 0xFFFFFFFF, grayColor = Color
			.parseColor("#9d9d9d");;
	/**
	 * The time row becomes 1160 by 320 px at density 2.0.
	 */
	private final float timeLayoutWidth = 580, timeLayoutHeight = 160;
	private final float timeTextSize = 50;
	private final float editTextSize = 55, editWidth = 140, editHeight = 65;
	/**
	 * Applied to both sides of each edit, so neighbouring edits sit twice this distance apart.
	 */
	private final float editMargin = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = LayoutInflater.from(this).inflate(LayoutIds.scene_gas_timer_trigger, null);

		TitlebarLayout titleBar = attachContent(rootView, MenuCategory.SCENE,
				false);
		titleBar.setTitle(StringIds.gas_timer_trigger_title);
		titleBar.setRightButton(ActionButton.OK,
				new GasTimerTriggerSaveClickListener(this));

		contentLayout = getOverlayLayout();
		// Raises the overlay above its siblings and makes it consume taps so they do not reach
		// views beneath.
		contentLayout.bringToFront();
		contentLayout.setClickable(true);

		// A NullPointerException while reading the extras calls launchPrizmList and returns,
		// leaving every view field unset for later callbacks.
		try {
			intent = getIntent();
			sceneId = intent.getStringExtra("scene_id");
			componentId = intent.getStringExtra("component_id");
			triggerId = intent.getStringExtra("trigger_id");
			groupId = intent.getIntExtra("group_id", -1);

		} catch (NullPointerException e) {
			launchPrizmList();
			return;
		}

		// if triggerId is null, it is not constructed
		if (triggerId == null)
			hasTriggerId = false;
		else
			hasTriggerId = true;

		// layout for adding ---------------------------------------------------
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (layoutHeight * density));
		layoutParams.leftMargin = (int) (leftMargin * density);
		LinearLayout signalLayout = (LinearLayout) rootView
				.findViewById(IdRes.component_layout);
		signalLayout.setLayoutParams(layoutParams);

		// layout for including TextViews -------------------------------------
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A negative bottom margin pulls the next view upward; -14 at density 2.0 gives -28 px.
		textViewParams.bottomMargin = (int) (bottomMargin * density);

		LinearLayout prizmNameLayout = (LinearLayout) rootView
				.findViewById(IdRes.component_name_layout);
		prizmNameLayout.setLayoutParams(textViewParams);

		// text---------------------------------------------------------
		typeLabel = (TextView) rootView.findViewById(IdRes.component_type_text);
		typeLabel.setTypeface(regularFont);
		typeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				smallTextSize * DisplayUtil.getScale(getApplicationContext()));

		nameText = (TextView) rootView.findViewById(IdRes.component_name_text);
		nameText.setTypeface(lightFont);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				smallTextSize * DisplayUtil.getScale(getApplicationContext()));
		// Caps the name width, e.g. 470 at density 2.0 allows at most 940 px.
		nameText.setMaxWidth((int) (maxTextWidth * density));

		// serial number text
		LinearLayout.LayoutParams serialTextParams = new LinearLayout.LayoutParams(
				(int) (layoutWidth * density),
				LinearLayout.LayoutParams.WRAP_CONTENT);

		descriptionText = (TextView) rootView.findViewById(IdRes.component_serial_text);
		descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				textSize * DisplayUtil.getScale(getApplicationContext()));
		descriptionText.setTypeface(regularFont);
		descriptionText.setLayoutParams(serialTextParams);

		// valve state layout---------------------------------------
		int paddingInPx = (int) (20 * density);

		LinearLayout selectionLayout = (LinearLayout) rootView
				.findViewById(IdRes.valve_state_layout);
		selectionLayout.setPadding(0, 0, paddingInPx, 0);
		// Both the whole valve row and its check box get their own click listener.
		selectionLayout
				.setOnClickListener(new GasTimerTriggerToggleClickListener(this));

		// tileWidth and tileHeight are inherited from CloudClientActivity and scaled here like the
		// local sizes.
		LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
				(int) (tileWidth * density), (int) (tileHeight * density));

		enableCheckBox = (CheckBox) rootView.findViewById(IdRes.valve_state_checkbox);
		enableCheckBox.setLayoutParams(checkBoxParams);
		enableCheckBox
				.setOnClickListener(new GasTimerTriggerRefreshClickListener(
						this));

		// parent layout for delay timer
		LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout delayTimerLayout = (LinearLayout) rootView
				.findViewById(IdRes.delay_timer_layout);
		delayTimerLayout.setLayoutParams(parentLayoutParams);
		// The same padding goes on opposite sides: 30 horizontally and 20 vertically, each times
		// density.
		delayTimerLayout.setPadding((int) (paddingHorizontal * density),
				(int) (paddingVertical * density),
				(int) (paddingHorizontal * density),
				(int) (paddingVertical * density));

		// layout for timer setting
		LinearLayout.LayoutParams delayTimerBoxLayoutParams = new LinearLayout.LayoutParams(
				(int) (boxWidth * density), (int) (boxHeight * density));
		LinearLayout boxLayout = (LinearLayout) rootView
				.findViewById(IdRes.delay_timer_box_layout);
		boxLayout.setLayoutParams(delayTimerBoxLayoutParams);
		// The whole delay box and the timer check box inside it each get their own click listener.
		boxLayout.setOnClickListener(new GasTimerTriggerDelayToggleClickListener(
				this));

		// check box for deciding to delay final action or not
		LinearLayout.LayoutParams boxLaParams = new LinearLayout.LayoutParams(
				(int) (checkSize * density), (int) (checkSize * density));
		// A 10 unit right margin, scaled by density, separates the timer check box from its label.
		boxLaParams.rightMargin = (int) (10 * density);

		timerCheckBox = (CheckBox) rootView.findViewById(IdRes.delay_timer_checkbox);
		timerCheckBox.setLayoutParams(boxLaParams);
		timerCheckBox
				.setOnClickListener(new GasTimerTriggerConfirmClickListener(
						this));

		// label and period () text setting
		enableLabel = (TextView) rootView.findViewById(IdRes.delay_timer_label);
		enableLabel.setTypeface(regularFont);
		enableLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize
				* density);

		// period of time------------------------------------------------------
		LinearLayout.LayoutParams timeLayoutParams = new LinearLayout.LayoutParams(
				(int) (timeLayoutWidth * density),
				(int) (timeLayoutHeight * density));

		// Hidden or shown by syncTimerViews according to the timer check box.
		timeLayout = (LinearLayout) rootView.findViewById(IdRes.delay_time_layout);
		timeLayout.setLayoutParams(timeLayoutParams);
		timeLayout.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
				(int) (editWidth * density), (int) (editHeight * density));
		// One params object is set on both edits, so they share the same size and margins, and
		// changing it affects both.
		editParams.leftMargin = (int) (editMargin * density);
		editParams.rightMargin = (int) (editMargin * density);

		hoursEdit = (EditText) rootView.findViewById(IdRes.hours_edit);
		hoursEdit.setLayoutParams(editParams);
		hoursEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize
				* density);
		hoursEdit.setTypeface(semiboldFont);

		minutesEdit = (EditText) rootView.findViewById(IdRes.minutes_edit);
		minutesEdit.setLayoutParams(editParams);
		minutesEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize
				* density);
		minutesEdit.setTypeface(semiboldFont);

		TextView hours = (TextView) rootView.findViewById(IdRes.hours_text);
		hours.setTypeface(regularFont);
		hours.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize * density);

		TextView minutes = (TextView) rootView.findViewById(IdRes.minutes_text);
		minutes.setTypeface(regularFont);
		minutes.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize * density);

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
		if (cloudManager != null) {
			// Unregistering before clearing the field stops scene callbacks reaching this
			// destroyed activity.
			cloudManager.removeListener(this);
			cloudManager = null;
		}

		super.onDestroy();
	}

	/**
	 * Redraws the timer controls from the timer box's checked flag. Checked shows the on image, a
	 * white label and the time fields. Unchecked shows the off image, a gray label, and sets the
	 * time fields to GONE so they take no space.
	 */
	final void syncTimerViews() {
		if (timerCheckBox.isChecked()) {
			// Bounds are the intrinsic size times density, the same rule used for the valve
			// images.
			Drawable checkOn = getResources().getDrawable(DrawableIds.timer_check_on);
			checkOn.setBounds(new Rect(0, 0, (int) (checkOn.getIntrinsicWidth() * density),
					(int) (checkOn.getIntrinsicHeight() * density)));
			timerCheckBox.setBackgroundDrawable(checkOn);
			enableLabel.setTextColor(whiteColor);

			timeLayout.setVisibility(View.VISIBLE);

		} else {
			Drawable checkOff = getResources().getDrawable(DrawableIds.timer_check_off);
			checkOff.setBounds(new Rect(0, 0, (int) (checkOff.getIntrinsicWidth() * density),
					(int) (checkOff.getIntrinsicHeight() * density)));
			timerCheckBox.setBackgroundDrawable(checkOff);
			enableLabel.setTextColor(grayColor);
			timeLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Checked means a closed valve image and unchecked an open one; the checked flag itself is not
	 * changed.
	 */
	final void syncValveIcon() {
		if (enableCheckBox.isChecked()) {
			setCheckBoxState(true);

		} else {
			setCheckBoxState(false);
		}
	}

	/**
	 * Loads the matching drawable, bounds it to its intrinsic size times density, and sets it as
	 * the check box background.
	 */
	private void setCheckBoxState(boolean closed) {

		Drawable check;

		if (closed) {
			check = getResources().getDrawable(DrawableIds.valve_closed_check);
		} else {
			check = getResources().getDrawable(DrawableIds.valve_open_check);
		}

		check.setBounds(new Rect(0, 0, (int) (check.getIntrinsicWidth() * density),
				(int) (check.getIntrinsicHeight() * density)));
		enableCheckBox.setBackgroundDrawable(check);
	}

	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();

		// Both are looked up from the ids read in onCreate, so their values depend on the device
		// data at the time of this call.
		component = device.getComponent(componentId);
		scene = device.getSceneService().findScene(sceneId);

		cloudManager = device.getSceneService();
		// Registration comes before the finish checks below, so even a finishing activity relies
		// on onDestroy to unregister.
		cloudManager.addListener(this);

		// An existing trigger cannot be looked up without its scene, so a trigger id with no
		// matching scene ends the screen.
		if (hasTriggerId && scene == null) {
			finish();
			return;
		}
		// With a trigger id the trigger comes from the scene. Otherwise the component builds one
		// for this scene, and the casts require a ComponentFactory returning a ValveDevice.
		if (hasTriggerId)
			trigger = (ValveDevice) scene.findTrigger(triggerId);
		else if (component != null)
			trigger = (ValveDevice) ((ComponentFactory) component)
					.create(scene);

		// This check follows the trigger choice and ends the screen when the component is missing,
		// whether or not a trigger id was given.
		if (component == null) {
			finish();

			return;
		}

		// Only an existing trigger copies its state into the views; a new one keeps the check box
		// and edit states set by the layout.
		if (hasTriggerId) {
			// Check open/close
			if (!trigger.isOpen()) {
				enableCheckBox.setChecked(true);
			} else
				enableCheckBox.setChecked(false);

			// Check time
			if (trigger.getDuration() > 0) {
				timerCheckBox.setChecked(true);

				// Integer division and remainder read the duration as minutes, e.g. 135 gives 2
				// hours and 15 minutes.
				int hours = trigger.getDuration() / 60;
				int minutes = trigger.getDuration() % 60;

				hoursEdit.setText(String.valueOf(hours));
				minutesEdit.setText(String.valueOf(minutes));
			} else
				timerCheckBox.setChecked(false);
		}

		typeLabel.setText(DeviceStrings.getDeviceTypeName(this,
				component.getTargetClass()) + ". ");
		nameText.setText(component.getDescription());
		descriptionText.setText(component.getSerial());

		// Called after the checked flags are set, because both methods read isChecked to pick
		// images, label color and visibility.
		syncValveIcon();
		syncTimerViews();
	}

	// =========================================================================
	// SceneListener callback methods
	// =========================================================================
	@Override
	public final void onSceneAdded(Scene newScene) {
		// When the current scene is reported as added, the detail screen opens. CLEAR_TOP with
		// SINGLE_TOP reuses an existing instance in the back stack and closes the activities above
		// it, including this one.
		if (scene.equals(newScene)) {
			Intent intent = new Intent(getApplicationContext(),
					SceneTriggerActionDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}

	@Override
	public final void onSceneRemoved(Scene s) {
		// Closes this screen when its scene is removed.
		if (scene.equals(s)) {
			finish();
		}
	}
}
