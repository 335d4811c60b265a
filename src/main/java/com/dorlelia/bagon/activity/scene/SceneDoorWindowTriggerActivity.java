/*
 * Sets up a trigger that fires on an open/close sensor inside a scene, either editing an existing
 * trigger or creating a new one. onCreate reads the scene, component and trigger ids from the
 * launching intent and picks edit mode when a trigger id is present. It also sizes every view by
 * the inherited density. The trigger is looked up only in showUpdateComplete, once device data is
 * available. That step fills the enabled and timer checkboxes and the hour and minute fields.
 * Scene manager callbacks then either move on to the trigger detail screen or close this one.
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
import com.dorlelia.bagon.controller.OpenCloseSensor;
import com.dorlelia.bagon.util.DisplayUtil;

public class SceneDoorWindowTriggerActivity extends CloudClientActivity implements SceneListener {
	private View rootView;
	Scene scene;
	OpenCloseSensor trigger;
	
	/**
	 * Filled from intent extras in onCreate. getStringExtra returns null for a missing key, so
	 * these "" defaults do not survive a launch without extras.
	 */
	String sceneId = "";
	private String componentId = "";
	private String triggerId = "";
	/**
	 * Stays -1 when the launching intent has no group_id extra.
	 */
	int groupId = -1;
	
	/**
	 * True only when a trigger_id extra was supplied. Otherwise a fresh trigger is built from the
	 * component.
	 */
	boolean editMode;
	
	private TextView typeText;
	private TextView nameText;
	private TextView descriptionText;
	CheckBox enabledCheckBox;
	private TextView toggleLabel;
	CheckBox timerCheckBox;
	
	private LinearLayout timeLayout;
	EditText hourInput;
	EditText minuteInput;

	LinearLayout contentLayout;
	private Component component;
	
	private Intent intent;
	private SceneManager sceneManager;
	
	/**
	 * Layout sizes in unscaled units, turned into pixels by multiplying by the inherited density.
	 * For example, 130 at density 1.5 gives a 195 px header.
	 */
	private final float headerHeight = 130;
	private final float leftMargin = 20;
	private final float descriptionWidth = 400;
	private final float maxTextWidth = 470;
	private final float footerBottomMargin = -14;
	
	/**
	 * Some of these are scaled by DisplayUtil's text scale and others by density, depending on
	 * where they are applied below.
	 */
	private final float descriptionTextSize = 55; 
	private final float nameTextSize = 38;
	private final float paddingHorizontal = 30;
	private final float paddingVertical = 20;
	private final float timerRowWidth = 300;
	private final float timerRowHeight = 65;
	private final float timerCheckBoxSize = 40;
	private final float timerTextSize = 30;
	private final int unsetValue = -1;
	/**
	 * Grey used for the timer label while the timer is off. It is restored to white when the timer
	 * is on.
	 */
	private final int disabledTextColor = Color.parseColor("#9d9d9d");
	
	private final float timeLayoutWidth = 580;
	private final float timeLayoutHeight = 160;
	
	private final float labelTextSize = 50;
	private final float inputTextSize = 55;
	private final float inputWidth = 140;
	private final float inputHeight = 65;
	private final float inputMargin = 10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(this);
		rootView = inflater.inflate(ResourceIds.LayoutIds.scene_door_window_trigger, null);

		// attachContent places the inflated layout under the scene menu category and returns the
		// title bar configured below.
		TitlebarLayout tb = attachContent(rootView, MenuCategory.SCENE, false);
		tb.setTitle(ResourceIds.StringIds.sceneDoorWindowTriggerTitle);
		
		tb.setRightButton(ActionButton.OK,
				new DoorWindowTriggerSendClickListener(this));

		// Brought to the front and made clickable, so the overlay takes touch events itself
		// instead of passing them to views beneath it.
		contentLayout = getOverlayLayout();
		contentLayout.bringToFront();
		contentLayout.setClickable(true);
    	
		// If reading the extras throws, the activity hands off to launchPrizmList and returns
		// before any view below is configured.
		try{
			intent = getIntent();
			sceneId = intent.getStringExtra("scene_id");
			componentId = intent.getStringExtra("component_id");
			triggerId = intent.getStringExtra("trigger_id");
			groupId = intent.getIntExtra("group_id", -1);
		}
		catch(NullPointerException e) {
			launchPrizmList();
			return;
		}
		
		// A null triggerId, meaning the extra is absent, selects create mode.
		if(triggerId == null)
			editMode = false;
		else
			editMode = true;
		
		LinearLayout.LayoutParams lp;
		
		LinearLayout titleLayout = (LinearLayout)rootView.findViewById(ResourceIds.IdRes.titleLayout);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int)(headerHeight*density));
		lp.leftMargin = (int)(leftMargin*density);
		titleLayout.setLayoutParams(lp);

		LinearLayout footerLayout = (LinearLayout)rootView.findViewById(ResourceIds.IdRes.footerLayout);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = (int)(footerBottomMargin*density);
		footerLayout.setLayoutParams(lp);
		
		typeText = (TextView)rootView.findViewById(ResourceIds.IdRes.typeText);
		typeText.setTypeface(regularFont);
		// Uses a literal 38 times the text scale. At a scale of 2.0 this gives 76 px.
		typeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(38)*DisplayUtil.getTextScale(this.getApplicationContext()));
		
		nameText = (TextView)rootView.findViewById(ResourceIds.IdRes.nameText);
		nameText.setTypeface(lightFont);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(nameTextSize)*DisplayUtil.getTextScale(this.getApplicationContext()));
		nameText.setMaxWidth((int)(maxTextWidth*density));

		lp = new LinearLayout.LayoutParams((int)(descriptionWidth*density), LinearLayout.LayoutParams.WRAP_CONTENT);
		descriptionText = (TextView)rootView.findViewById(ResourceIds.IdRes.descriptionText);
		descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(descriptionTextSize)*DisplayUtil.getTextScale(this.getApplicationContext()));
		descriptionText.setTypeface(regularFont);
		descriptionText.setLayoutParams(lp);
		
		LinearLayout enableRow = (LinearLayout)rootView.findViewById(ResourceIds.IdRes.enableRow);
		// Right padding of 20 units, which is 40 px at density 2.0.
		enableRow.setPadding(0, 0, (int)(20*density), 0);
		// The whole row is clickable through its own listener, separate from the checkbox's
		// listener set below.
		enableRow.setOnClickListener(new DoorWindowToggleClickListener(this));


		// tileWidth and tileHeight are inherited and scaled by density like the local sizes.
		lp = new LinearLayout.LayoutParams((int)(tileWidth*density), (int)(tileHeight*density));
		enabledCheckBox = (CheckBox)rootView.findViewById(ResourceIds.IdRes.enabledCheckBox);
		enabledCheckBox.setLayoutParams(lp);
		enabledCheckBox.setOnClickListener(new DoorWindowRefreshClickListener(this));
		
		// timer row 설정 부분, 밑으로 ...
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout timerRow = (LinearLayout)rootView.findViewById(ResourceIds.IdRes.timerRow);
		timerRow.setLayoutParams(lp);
		timerRow.setPadding((int)(paddingHorizontal*density), (int)(paddingVertical*density), (int)(paddingHorizontal*density), (int)(paddingVertical*density));
		
		lp = new LinearLayout.LayoutParams((int)(timerRowWidth*density), (int)(timerRowHeight*density));
		LinearLayout checkarea =  ((LinearLayout)rootView.findViewById(ResourceIds.IdRes.timerCheckArea));
		checkarea.setLayoutParams(lp);
		checkarea.setOnClickListener(new DoorWindowModeToggleClickListener(this));

		lp = new LinearLayout.LayoutParams((int)(timerCheckBoxSize*density), (int)(timerCheckBoxSize*density));
		// A third of the horizontal padding, 10 units. At density 2.0 that is 20 px between the
		// box and its label.
		lp.rightMargin = (int)(paddingHorizontal/3*density);
		timerCheckBox = (CheckBox)rootView.findViewById(ResourceIds.IdRes.timerCheckBox);
		timerCheckBox.setLayoutParams(lp);
		timerCheckBox.setOnClickListener(new DoorWindowModeRefreshClickListener(this));

		
		toggleLabel = (TextView)rootView.findViewById(ResourceIds.IdRes.timerLabel);
		toggleLabel.setTypeface(regularFont);
		// This label is sized by density, not by the text scale used for the title texts.
		toggleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,timerTextSize*density);
		// timer row 설정 부분, 위로 ...
		
		// time input row 설정 부분, 밑으로 ...
		lp = new LinearLayout.LayoutParams((int)(timeLayoutWidth*density),(int)(timeLayoutHeight*density));
		timeLayout = (LinearLayout)rootView.findViewById(ResourceIds.IdRes.timeLayout);
		timeLayout.setLayoutParams(lp);
		timeLayout.setGravity(Gravity.CENTER);
		
		// One LayoutParams instance is shared by the hour and minute fields, so both get the same
		// size and margins.
		lp = new LinearLayout.LayoutParams((int)(inputWidth*density), (int)(inputHeight*density));
		lp.leftMargin = (int)(inputMargin*density);
		lp.rightMargin = (int)(inputMargin*density);

		hourInput = (EditText)rootView.findViewById(ResourceIds.IdRes.hourInput);
		hourInput.setLayoutParams(lp);
		hourInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,inputTextSize*density);
		hourInput.setTypeface(semiboldFont);
		
		minuteInput = (EditText)rootView.findViewById(ResourceIds.IdRes.minuteInput);
		minuteInput.setLayoutParams(lp);
		minuteInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,inputTextSize*density);
		minuteInput.setTypeface(semiboldFont);
		
		TextView label = (TextView)rootView.findViewById(ResourceIds.IdRes.hourLabel);
		label.setTypeface(regularFont);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize*density);
		
		label = (TextView)rootView.findViewById(ResourceIds.IdRes.minuteLabel);
		label.setTypeface(regularFont);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX,labelTextSize*density);
		// time input row 설정 부분, 위로 ...
	}

	/**
	 * Makes the timer checkbox background, the label colour and the time row match the checked
	 * state. It must be called after any setChecked, because checking the box does not change
	 * these on its own.
	 */
	final void syncTimerViews() {
		if (timerCheckBox.isChecked()) {
			Drawable drawable = getResources().getDrawable(ResourceIds.DrawableIds.timerCheckOn);
			// Bounds are the drawable's intrinsic size times density. For example, 30×30 at
			// density 2.0 becomes 60×60.
			drawable.setBounds(new Rect(0, 0, (int)(drawable.getIntrinsicWidth()*density), (int)(drawable.getIntrinsicHeight()*density)));
			timerCheckBox.setBackgroundDrawable(drawable);
			toggleLabel.setTextColor(Color.WHITE);
			timeLayout.setVisibility(LinearLayout.VISIBLE);
		} else {
			Drawable drawable = getResources().getDrawable(ResourceIds.DrawableIds.timerCheckOff);
			drawable.setBounds(new Rect(0, 0, (int)(drawable.getIntrinsicWidth()*density), (int)(drawable.getIntrinsicHeight()*density)));
			timerCheckBox.setBackgroundDrawable(drawable);
			toggleLabel.setTextColor(disabledTextColor);
			// GONE removes the time row from layout entirely, so the rows below it move up.
			timeLayout.setVisibility(LinearLayout.GONE);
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
		// Unregisters so the scene manager stops calling back into a destroyed activity. Nulling
		// the field makes a second pass skip this block.
		if (sceneManager != null) {
			sceneManager.removeListener(this);
			sceneManager = null;
		}
		
		super.onDestroy();
	}

	/**
	 * Same role as syncTimerViews, but for the enabled checkbox's on/off icon.
	 */
	final void syncEnabledIcon() {
		if (enabledCheckBox.isChecked()) {
			applyEnabledIcon(true);
		} else {
			applyEnabledIcon(false);
		}
	}

	private void applyEnabledIcon(boolean on) {
		Drawable drawable;
		
		if (on) {
			drawable = getResources().getDrawable(ResourceIds.DrawableIds.enabledOn);
		} else {
			drawable = getResources().getDrawable(ResourceIds.DrawableIds.enabledOff);
		}
		drawable.setBounds(new Rect(0, 0, (int)(drawable.getIntrinsicWidth()*density), (int)(drawable.getIntrinsicHeight()*density)));
		enabledCheckBox.setBackgroundDrawable(drawable);
	}
	
	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
		
		component = device.getComponent(componentId);
		scene = device.getSceneService().findScene(sceneId);
		sceneManager = device.getSceneService();
		
		sceneManager.addListener(this);
		
		// An edit without a matching scene cannot locate its trigger, so the activity closes
		// before scene.findTrigger would be reached.
		if (editMode && scene == null) {
			finish();
			return;
		}
		// In edit mode the trigger comes from the scene. Otherwise the component, cast to
		// ComponentFactory, builds a new one. The factory is only used when the component
		// exists.
		if(editMode)
			trigger = (OpenCloseSensor)scene.findTrigger(triggerId);
		else if (component != null)
			trigger = (OpenCloseSensor) ((ComponentFactory)component).create(scene);

		// Without a component there is nothing to describe, so the activity closes and none of the
		// views below are filled.
		if (component == null) {
			finish();
		} else {
			if (editMode) {
				// The enabled box is checked when the trigger is not in the open state, and
				// unchecked when it is.
				if(!trigger.isOpen())
					enabledCheckBox.setChecked(true);
				else
					enabledCheckBox.setChecked(false);

				// A positive duration turns the timer on and is split by 60. For example, 135
				// gives hours 2 and minutes 15. Zero or less turns the timer off and leaves both
				// fields as they were.
				if(trigger.getDuration() > 0) {
					timerCheckBox.setChecked(true);
					int hours = trigger.getDuration() / 60;
					int minutes = trigger.getDuration() % 60;

					hourInput.setText(String.valueOf(hours));
					minuteInput.setText(String.valueOf(minutes));
				}
				
				else {
					timerCheckBox.setChecked(false);
				}
			}

			// The device type name is followed by ". " so the name text reads on after it.
			typeText.setText(DeviceStrings.getDeviceTypeName(this, component.getTargetClass()) + ". ");
			nameText.setText(component.getDescription());
			descriptionText.setText(component.getSerial());

			// Both syncs run in create mode too, where the checkboxes keep whatever state the
			// layout gave them.
			syncEnabledIcon();
			syncTimerViews();
		}
    }
    
	@Override
	public final void onSceneAdded(Scene scene) {
		// Reacts only to the scene this screen was opened for. CLEAR_TOP with SINGLE_TOP brings an
		// existing detail activity forward and closes the activities above it, including this one.
		if (this.scene.equals(scene)) {
			
			Intent intent = new Intent(getApplicationContext(), SceneTriggerActionDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}

	@Override
	public final void onSceneRemoved(Scene scene) {
		// Closes this screen when its own scene is deleted, since the trigger would no longer
		// belong to anything.
		if(this.scene.equals(scene)) {
			this.finish();
		}
	}
}
