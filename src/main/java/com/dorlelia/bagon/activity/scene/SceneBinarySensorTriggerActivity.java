/*
 * Screen for creating or editing a scene trigger based on a binary sensor's on/off state,
 * optionally with a duration timer. onCreate reads the scene, component, trigger and group ids
 * from the intent, sets editing mode when a trigger id is present, and sizes the views. When the
 * base activity calls showUpdateComplete, the component and scene are looked up on the device, the
 * screen registers as a scene listener, and the trigger is loaded or created before the views are
 * filled. The refresh methods keep checkbox icons and the timer panel in step with checkbox state,
 * and onDestroy unregisters the listener.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.controller.SwitchDevice;
import com.dorlelia.bagon.controller.ComponentFactory;
import com.dorlelia.bagon.util.DisplayUtil;

public class SceneBinarySensorTriggerActivity extends CloudClientActivity implements SceneListener {

	private View rootView;
	LinearLayout contentLayout;
	private Intent intent;
	
	private Component component;
	/**
	 * True when a trigger id arrived in the intent; decides whether showUpdateComplete loads an
	 * existing trigger or creates a new one, and whether the checkboxes are prefilled.
	 */
	boolean isEditing;
	Scene scene;
	/**
	 * Non-null only after showUpdateComplete registers this screen, so onDestroy unregisters only
	 * when a registration happened.
	 */
	private SceneManager listenerRegistry;
	/**
	 * Assigned only in showUpdateComplete, so it stays null until the device data is available.
	 */
	SwitchDevice trigger;

	private TextView titleText;
	private TextView subtitleText;
	private TextView descriptionText;

	/**
	 * Sizes are multiplied by density, or by the DisplayUtil scale for title text, before use; for
	 * example 130 at density 1.5 gives a 195-pixel header.
	 */
	private final float headerHeight = 130;
	private final float defaultPadding = 20;
	private final float contentWidth = 400;
	private final float maxTitleWidth = 470;
	private final float bottomOffset = -14;
	private final float textSizeLarge = 55;
	private final float textSizeSmall = 38;

	/**
	 * These defaults are overwritten in onCreate by getStringExtra, which returns null when an
	 * extra is absent.
	 */
	String sceneId = ""; 
	private String componentId = ""; 
	private String triggerId = ""; 
	/**
	 * Stays -1 when the intent carries no "group_id" extra.
	 */
	int groupId =  -1; 
	
	CheckBox enableCheckBox;
	CheckBox timerCheckBox;
	EditText hoursInput;
	EditText minutesInput;


	/**
	 * Call after any change to isChecked so the background matches the checked state.
	 */
	final void refreshEnableCheckBox() {
		if (enableCheckBox.isChecked()) {
			setEnableIcon(true);
		} else {
			setEnableIcon(false);
		}
	}
	
	

	/**
	 * Swaps the timer icon, colours the label white or gray, and shows the duration inputs only
	 * while the timer is checked; GONE makes the hidden panel take no space.
	 */
	final void refreshTimerCheckBox() {
		if (timerCheckBox.isChecked()) {
			Drawable background = getResources().getDrawable(R.drawable.schedule_on);
			// The bounds scale the intrinsic size by density; for example a 40-pixel-wide drawable
			// at density 2 becomes 80 wide.
			background.setBounds(new Rect(0, 0, (int) (background.getIntrinsicWidth() * density),
					(int) (background.getIntrinsicHeight() * density)));
			timerCheckBox.setBackgroundDrawable(background);
			timerLabel.setTextColor(Color.WHITE);
			timerLayout.setVisibility(View.VISIBLE);
		} else {
			Drawable background = getResources().getDrawable(R.drawable.schedule_off);
			background.setBounds(new Rect(0, 0, (int) (background.getIntrinsicWidth() * density),
					(int) (background.getIntrinsicHeight() * density)));
			timerCheckBox.setBackgroundDrawable(background);
			timerLabel.setTextColor(disabledColor);
			timerLayout.setVisibility(View.GONE);
		}

	}

	private void setEnableIcon(boolean checked) {
		Drawable background;
		if (checked) {
			background = getResources().getDrawable(R.drawable.condition_enable_on);
		} else {
			background = getResources().getDrawable(R.drawable.condition_enable_off);
		}
		background.setBounds(new Rect(0, 0, (int) (background.getIntrinsicWidth() * density),
				(int) (background.getIntrinsicHeight() * density)));
		enableCheckBox.setBackgroundDrawable(background);

	}

	private final float paddingLarge = 30;
	private final float marginSmall = 20;
	private final float checkBoxLayoutWidth = 300;
	private final float layoutHeight = 65;
	private final float checkBoxSize = 40;
	private final float timerTextSize = 30;
	private final int unsetValue = -1;
	/**
	 * Gray applied to the timer label while the timer is off.
	 */
	private final int disabledColor = Color.parseColor("#9d9d9d");
	private final float timerLayoutWidth = 580;
	private final float timerLayoutHeight = 160;
	private final float secondaryTextSize = 50;
	private final float editTextSize = 55;
	private final float inputWidth = 140;
	private final float inputHeight = 65;
	private final float inputMargin = 10;
	private TextView timerLabel;
	private LinearLayout timerLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated without a parent and passed to attachContent, which returns the title bar
		// configured below.
		rootView = LayoutInflater.from(this).inflate(R.layout.scene_binary_sensor_trigger, null);
		
		TitlebarLayout titleBar = this.attachContent(rootView, MenuCategory.SCENE, false);
		titleBar.setTitle(R.string.s_sensor_trigger);
		titleBar.setRightButton(ActionButton.OK, new BinarySensorSaveListener(this));

		contentLayout = this.getOverlayLayout();
		contentLayout.bringToFront();
		contentLayout.setClickable(true);

		// A NullPointerException while reading the extras sends the user to the list screen and
		// skips the rest of setup, so the view fields below stay unset.
		try {
			intent = this.getIntent();
			sceneId = intent.getStringExtra("scene_id");
			componentId = intent.getStringExtra("component_id");
			triggerId = intent.getStringExtra("trigger_id");
			groupId = intent.getIntExtra("group_id", -1);
		} catch (NullPointerException e) {
			this.launchPrizmList();
			return;
		}
		
		// An existing trigger is edited when a trigger id was passed
		if(triggerId==null)
			isEditing = false;
		else {
			isEditing =true;
		}
			

		LinearLayout.LayoutParams lpHeader = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (headerHeight * density));
		lpHeader.leftMargin = (int) (defaultPadding * density);
		LinearLayout headerLayout = (LinearLayout) rootView.findViewById(R.id.titlebar);
		headerLayout.setLayoutParams(lpHeader);

		LinearLayout.LayoutParams lpTitleText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The negative margin pulls the following view up by 14 times density.
		lpTitleText.bottomMargin = (int) (bottomOffset * density);
		LinearLayout titleTextContainer = (LinearLayout) rootView.findViewById(R.id.title_text_container);
		titleTextContainer.setLayoutParams(lpTitleText);

		titleText = (TextView) rootView.findViewById(R.id.title_text_4);
		titleText.setTypeface(regularFont);
		// Title sizes use the DisplayUtil scale, while the timer texts below use density.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall * DisplayUtil.getScale(getApplicationContext()));

		subtitleText = (TextView) rootView.findViewById(R.id.subtitle_text);
		subtitleText.setTypeface(lightFont);
		subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall * DisplayUtil.getScale(getApplicationContext()));
		subtitleText.setMaxWidth((int) (maxTitleWidth * density));


		LinearLayout.LayoutParams lpEditText = new LinearLayout.LayoutParams((int) (contentWidth * density),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		descriptionText = (TextView) rootView.findViewById(R.id.description_text);
		descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLarge * DisplayUtil.getScale(getApplicationContext()));
		descriptionText.setTypeface(regularFont);
		descriptionText.setLayoutParams(lpEditText);
		
		

		LinearLayout checkLayout;
		LinearLayout.LayoutParams lpCheckBox;

		checkLayout = (LinearLayout) rootView.findViewById(R.id.enable_checkbox_container);
		checkLayout.setPadding(0, 0, (int) (defaultPadding * density), 0);
		// The container and the checkbox itself each get a click handler built with this activity.
		checkLayout.setOnClickListener(new BinarySensorToggleListener(this));

		lpCheckBox = new LinearLayout.LayoutParams((int) (tileWidth * density), (int) (tileHeight * density));
		enableCheckBox = (CheckBox) rootView.findViewById(R.id.enable_checkbox);
		enableCheckBox.setLayoutParams(lpCheckBox);
		enableCheckBox.setOnClickListener(new BinarySensorRefreshListener(this));
		
		lpCheckBox = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout scheduleContainer = (LinearLayout) rootView.findViewById(R.id.schedule_container);
		scheduleContainer.setLayoutParams(lpCheckBox);
		scheduleContainer.setPadding((int) (paddingLarge * density), (int) (marginSmall * density),
				(int) (paddingLarge * density), (int) (marginSmall * density));
		
		LinearLayout.LayoutParams lpScheduleCheckBox = new LinearLayout.LayoutParams((int) (checkBoxLayoutWidth * density),
				(int) (layoutHeight * density));
		
		// checkLayout is reused for the schedule container once the enable container is set up.
		checkLayout = (LinearLayout) rootView.findViewById(R.id.schedule_checkbox_container);
		checkLayout.setLayoutParams(lpScheduleCheckBox);
		checkLayout.setOnClickListener(new BinarySensorSecondToggleListener(this));

		LinearLayout.LayoutParams scheduleBoxParams = new LinearLayout.LayoutParams((int) (checkBoxSize * density),
				(int) (checkBoxSize * density));
		scheduleBoxParams.rightMargin = (int) (inputMargin * density);
		timerCheckBox = (CheckBox) rootView.findViewById(R.id.schedule_checkbox);
		timerCheckBox.setLayoutParams(scheduleBoxParams);
		timerCheckBox.setOnClickListener(new BinarySensorUpdateListener(this));

		timerLabel = (TextView) rootView.findViewById(R.id.schedule_label);
		timerLabel.setTypeface(regularFont);
		timerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, timerTextSize * density);

		lpScheduleCheckBox = new LinearLayout.LayoutParams((int) (timerLayoutWidth * density),
				(int) (timerLayoutHeight * density));

		timerLayout = (LinearLayout) rootView.findViewById(R.id.duration_timer_container);
		timerLayout.setLayoutParams(lpScheduleCheckBox);
		timerLayout.setGravity(Gravity.CENTER);

		// The hours and minutes inputs share this single LayoutParams object, so they get the same
		// size and margins.
		lpScheduleCheckBox = new LinearLayout.LayoutParams((int) (inputWidth * density), (int) (inputHeight * density));
		lpScheduleCheckBox.leftMargin = (int) (inputMargin * density);
		lpScheduleCheckBox.rightMargin = (int) (inputMargin * density);
		hoursInput = (EditText) rootView.findViewById(R.id.duration_hours);
		hoursInput.setLayoutParams(lpScheduleCheckBox);
		hoursInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize * density);
		hoursInput.setTypeface(semiboldFont);

		minutesInput = (EditText) rootView.findViewById(R.id.duration_minutes);
		minutesInput.setLayoutParams(lpScheduleCheckBox);
		minutesInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize * density);
		minutesInput.setTypeface(semiboldFont);

		TextView tv = (TextView) rootView.findViewById(R.id.hrs_text);
		tv.setTypeface(regularFont);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondaryTextSize * density);

		tv = (TextView) rootView.findViewById(R.id.mins_text);
		tv.setTypeface(regularFont);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondaryTextSize * density);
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
		// Clearing the reference after removal makes a repeated onDestroy do nothing.
		if (listenerRegistry != null) {
			listenerRegistry.removeListener(this);
			listenerRegistry = null;
		}
		super.onDestroy();
	}




	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();

		component = device.getComponent(componentId);
		scene = device.getSceneService().findScene(sceneId);
		listenerRegistry = device.getSceneService();
		listenerRegistry.addListener(this);
		
		
		// When editing, a missing scene leaves no trigger to load, so the screen closes before
		// scene is used.
		if (isEditing && scene == null) {
			finish();
			return;
		}
		// Editing loads the stored trigger by id. A new trigger is created from the component,
		// which must act as a ComponentFactory.
		if (isEditing) {
			trigger= (SwitchDevice) scene.findTrigger(triggerId);
		} else if (component != null) {
			trigger = (SwitchDevice) ((ComponentFactory) component).create(scene);
		}
		
		
		// Without a component the screen logs and closes, and no text or checkbox is filled.
		if (null == component) {
			Log.e(this.logTag, " comp not exist");
			this.finish();
		} else {
			
			// Only an edited trigger prefills the checkboxes; a new trigger keeps the layout's
			// initial state.
			if(isEditing) {
				if (trigger.isOn()) {
					enableCheckBox.setChecked(true);
				} else {
					enableCheckBox.setChecked(false);
				}
				
				if(trigger.getDuration()>0) {
					timerCheckBox.setChecked(true);
					
					// The duration is split into whole hours and the remainder; for example 135
					// gives 2 in hours and 15 in minutes. A duration of 0 or less leaves the timer
					// off and the inputs empty.
					int hours = trigger.getDuration()/60; 
					int minutes = trigger.getDuration()%60; 
					hoursInput.setText(String.valueOf(hours));
					minutesInput.setText(String.valueOf(minutes));
				}else {
					timerCheckBox.setChecked(false);
				}
			}
			
			titleText.setText(DeviceStrings.getDeviceTypeName(this, component.getTargetClass())+". ");
			subtitleText.setText(component.getDescription());
			descriptionText.setText(component.getSerial());
			
			// These run after setChecked so the icons and timer panel match the loaded state.
			refreshEnableCheckBox();
			refreshTimerCheckBox();
		}
	}


	@Override
	public final void onSceneAdded(Scene scene) {
		// Only the scene being edited leads to navigation; events for other scenes are ignored.
		if (this.scene.equals(scene)) {
			Intent intent = new Intent(getApplicationContext(), SceneTriggerActionDetailActivity.class);
			// CLEAR_TOP with SINGLE_TOP returns to an existing detail activity in the task and
			// finishes the activities above it, instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}
	
	@Override
	public final void onSceneRemoved(Scene scene) {
		// Closes this screen when the scene it edits is removed.
		if (this.scene.equals(scene)) {
			finish();
		}
	}


}
