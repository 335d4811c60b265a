/*
 * Shows a screen for creating or editing one scene trigger tied to a single component. onCreate
 * inflates the layout, sizes each view from design units times screen density, reads the scene,
 * component, trigger and group ids from the intent, and sets edit mode when a trigger id is
 * present. When the base class reports an update, showUpdateComplete looks up the component and
 * scene, registers for scene events, loads or creates the ValueRule trigger and fills the on/off
 * choice, delay wheel and optional hour/minute duration. Clicks and wheel scrolls go to separate
 * listener classes built with this activity, and syncTimeViews keeps the checkbox look and the
 * time section in step.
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

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.controller.ComponentFactory;
import com.dorlelia.bagon.controller.ValueRule;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.util.DisplayUtil;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class SceneUvTriggerActivity extends CloudClientActivity implements SceneListener {
	private Intent intent;
	private Component component;
	/**
	 * Looked up from sceneId in showUpdateComplete and null before that; onSceneAdded and
	 * onSceneRemoved compare incoming scenes against it.
	 */
	Scene scene;
	/**
	 * The device's scene service, set in showUpdateComplete where this activity is added as a
	 * listener; onDestroy treats non-null as meaning a listener must be removed.
	 */
	private SceneManager sceneManager;
	/**
	 * In edit mode this is found in the scene by triggerId; otherwise the component, cast to
	 * ComponentFactory, creates it. Its value, power flag and duration fill the views.
	 */
	ValueRule trigger;
	LinearLayout rootLayout;
	
	private TextView componentNameLabel;
	private TextView componentDescLabel;
	private TextView componentDetailLabel;
	private LinearLayout onButton;
	private LinearLayout offButton;
	private ImageView onIcon;
	private ImageView offIcon;
	private TextView onLabel;
	private TextView offLabel;
	private TextView enableLabel;
	private LinearLayout timeLayout;
	
	WheelView delayWheel;
	ImageView prevArrow;
	ImageView nextArrow;
	TextView hintText;
	
	EditText hourInput;
	EditText minuteInput;
	
	CheckBox enableCheckBox;
	
	/**
	 * True only when the intent carried a trigger_id extra.
	 */
	boolean editing;
	/**
	 * getStringExtra returns null for an absent extra, so these ids can be null after onCreate
	 * even though they start as empty strings.
	 */
	String sceneId = "";
	private String componentId = "";
	private String triggerId = "";
	/**
	 * Stays at noGroup (-1) when the intent has no group_id extra.
	 */
	int groupId = -1;
	
	View contentView;

	/**
	 * Written only by selectTurnOn and selectTurnOff.
	 */
	boolean turnOnSelected;
	
	/**
	 * Sizes are in design units and become pixels when multiplied by density, or by
	 * DisplayUtil.getScale for the title texts. For example, textWidth 600 at density 2.0 gives
	 * 1200 px.
	 */
	private final float textWidth = 600;
	private final float panelHeight = 400;
	private final float bottomMarginBase = -14;
	private final float marginBase = 20;
	private final float paddingBase = 30;
	private final float switchWidth = 300;
	private final float switchHeight = 65;
	private final float checkboxSize = 40;
	private final float timeLayoutWidth = 580;
	private final float timeLayoutHeight = 160;
	private final float inputWidth = 140;
	private final float inputHeight = 65;
	private final float inputMargin = 10;
	private final float sectionMargin = 40;
	private final float wheelSectionWidth = 400;
	private final float sidebarWidth = 198;
	private final float iconSize = 40;
	private final float arrowHeight = 47;
	private final float smallPadding = 20;
	private final float textSizeBase = 55;
	private final float labelTextSize = 55;
	private final float titleTextSize = 38;
	private final float smallTextSize = 30;
	private final float labelSmallSize = 50;
	private final float editTextSize= 55;
	/**
	 * Wheel item selected when a new trigger is being created.
	 */
	private final int defaultDelay = 20;
	private final int noGroup = -1;
	
	/**
	 * Colour of the enable label while the checkbox is unchecked.
	 */
	private final int DisabledTextColor = Color.parseColor("#9d9d9d");

	/**
	 * Checked shows the checkbox_on image, a white label and the time section. Unchecked shows
	 * checkbox_off, a grey label and hides the section with GONE so it takes no layout space. It
	 * reads views found in onCreate, so it must run after onCreate.
	 */
	final void syncTimeViews() {
		if (enableCheckBox.isChecked()) {
			Drawable d = getResources().getDrawable(ResourceIds.DrawableIds.checkbox_on);
			// The drawable bounds are scaled by density. An intrinsic 40x40 image at density 1.5
			// gets a 60x60 rect.
			d.setBounds(new Rect(0, 0, (int)(d.getIntrinsicWidth() * density), (int)(d.getIntrinsicHeight() * density)));
			enableCheckBox.setBackgroundDrawable(d);
			enableLabel.setTextColor(Color.WHITE);
			timeLayout.setVisibility(View.VISIBLE);
		} else {
			Drawable d = getResources().getDrawable(ResourceIds.DrawableIds.checkbox_off);
			d.setBounds(new Rect(0, 0, (int)(d.getIntrinsicWidth() * density), (int)(d.getIntrinsicHeight() * density)));
			enableCheckBox.setBackgroundDrawable(d);
			enableLabel.setTextColor(DisabledTextColor);
			timeLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(this);
		contentView = inflater.inflate(ResourceIds.LayoutIds.scene_uv_trigger, null);
		// attachContent places the inflated view under the scene menu and returns the title bar
		// used for the title and OK button.
		TitlebarLayout layout = attachContent(contentView, MenuCategory.SCENE, false);

		layout.setTitle(ResourceIds.StringIds.uv_trigger_title);
		layout.setRightButton(ActionButton.OK, new ApplyTriggerClickListener(this));
		// A clickable view consumes the touches it receives, so the overlay in front catches taps.
		rootLayout = this.getOverlayLayout();
		rootLayout.bringToFront();
		rootLayout.setClickable(true);

		try {
			intent = getIntent();
			if(intent == null)
				return;

			sceneId = intent.getStringExtra("scene_id");
			componentId = intent.getStringExtra("component_id");
			triggerId = intent.getStringExtra("trigger_id");
			groupId = intent.getIntExtra("group_id", noGroup);
		} catch (NullPointerException e) {
			launchPrizmList();
			return;
		}

		// A missing trigger_id means a new trigger is being made; any trigger id, even an empty
		// one, means editing.
		if (triggerId == null) {
			editing = false;
		} else {
			editing = true;
		}
		
		{
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		            LinearLayout.LayoutParams.WRAP_CONTENT,
		            LinearLayout.LayoutParams.WRAP_CONTENT);
		
		    LinearLayout ui = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.header_layout);
		    ui.setLayoutParams(params);
		}
		{
		    // The panel width comes from panelHeight (400 units). The negative bottom margin pulls
		    // the next view up by 14 units times density.
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		            (int) (panelHeight * density),
		            LinearLayout.LayoutParams.WRAP_CONTENT);
		    params.bottomMargin = (int) (bottomMarginBase * density);
		    params.leftMargin = (int) (marginBase * density);
		    params.rightMargin = (int) (marginBase * density);
		    
		    LinearLayout panel = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.component_layout);
		    panel.setLayoutParams(params);
		}
		{
			componentNameLabel = (TextView) contentView.findViewById(ResourceIds.IdRes.component_type_text);
			componentNameLabel.setTypeface(regularFont);
			// Both title labels scale by DisplayUtil.getScale, while most other text below scales
			// by density.
			componentNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * DisplayUtil.getScale(getApplicationContext()));

			componentDescLabel = (TextView) contentView.findViewById(ResourceIds.IdRes.component_name_text);
			componentDescLabel.setTypeface(lightFont);
			componentDescLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * DisplayUtil.getScale(getApplicationContext()));

		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		            (int) (textWidth * density),
		            LinearLayout.LayoutParams.WRAP_CONTENT);
		    params.leftMargin = (int) (marginBase * density);
		    params.rightMargin = (int) (marginBase * density);

			componentDetailLabel = (TextView) contentView.findViewById(ResourceIds.IdRes.component_serial_text);
			componentDetailLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeBase * DisplayUtil.getScale(getApplicationContext()));
			componentDetailLabel.setTypeface(regularFont);
		    componentDetailLabel.setLayoutParams(params);
		}
		{
		    // Height of the selector section is taken from wheelSectionWidth (400 units) plus
		    // 40-unit margins above and below.
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		            LinearLayout.LayoutParams.MATCH_PARENT,
		            (int) (wheelSectionWidth * density));
		    params.topMargin = (int) (sectionMargin * density);
		    params.bottomMargin = (int) (sectionMargin * density);
		
		    LinearLayout section = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.selector_layout);
		    section.setLayoutParams(params);
		}
		{
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		            (int) (sidebarWidth * density),
		            LinearLayout.LayoutParams.MATCH_PARENT);
		
		    LinearLayout delayLayout = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.mode_layout);
		    delayLayout.setLayoutParams(params);
		}

		onButton = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.turn_on_button);
		offButton = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.turn_off_button);
		// Each option row gets its own listener class, and selectTurnOn and selectTurnOff apply
		// the highlight.
		onButton.setOnClickListener(new OpenPickerClickListener(this));
		offButton.setOnClickListener(new OpenSecondPickerClickListener(this));
		
		{
		    // Both icons share one params object, so they always get the same 40x47-unit size.
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		            (int) (iconSize * density),
		            (int) (arrowHeight * density));
			
			onIcon = (ImageView) contentView.findViewById(ResourceIds.IdRes.turn_on_icon);
			onIcon.setLayoutParams(params);
			offIcon = (ImageView) contentView.findViewById(ResourceIds.IdRes.turn_off_icon);
			offIcon.setLayoutParams(params);

			onLabel = (TextView) contentView.findViewById(ResourceIds.IdRes.turn_on_text);
			onLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * density);
			onLabel.setTypeface(regularFont);

			offLabel = (TextView) contentView.findViewById(ResourceIds.IdRes.turn_off_text);
			offLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * density);
			offLabel.setTypeface(regularFont);
		}
		
		{
		    // Each arrow is 48x27 units, and only the previous arrow gets a top margin.
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		            (int) (48 * density),
		            (int) (27 * density));
		    params.topMargin = (int) (smallPadding * density);
		    
			prevArrow = (ImageView) contentView.findViewById(ResourceIds.IdRes.prev_arrow);
			prevArrow.setImageResource(ResourceIds.DrawableIds.arrow_prev);
			prevArrow.setLayoutParams(params);
		}
		
		{
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		            (int) (48 * density),
		            (int) (27 * density));
		    
			nextArrow = (ImageView) contentView.findViewById(ResourceIds.IdRes.next_arrow);
			nextArrow.setImageResource(ResourceIds.DrawableIds.arrow_next);
			nextArrow.setLayoutParams(params);
		}
		
		{
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		            LinearLayout.LayoutParams.WRAP_CONTENT,
		            LinearLayout.LayoutParams.WRAP_CONTENT);
		    params.topMargin = (int) (80 * density);
		    params.bottomMargin = (int) (160 * density);
		    params.leftMargin = (int) (100 * density);
		    
			hintText = (TextView) contentView.findViewById(ResourceIds.IdRes.hint_text);
			hintText.setLayoutParams(params);
			// The hint size is truncated to whole pixels before it is set. At density 1.5 that
			// gives 90 px.
			hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (60 * density));
			hintText.setTypeface(lightFont);
		}
		
		{
			delayWheel = (WheelView) contentView.findViewById(ResourceIds.IdRes.delay_wheel);
			
			// The wheel lists 0 to 11 with two digits, so 7 shows as "07". Because it is cyclic,
			// scrolling past 11 wraps to 00.
			NumericWheelAdapter adapter = new NumericWheelAdapter(this, 0, 11, "%02d");
			adapter.setItemSize(442, panelHeight);
			adapter.setTextSize(0x8F);
			delayWheel.setViewAdapter(adapter);
			delayWheel.setCyclic(true);
			delayWheel.addScrollingListener(new SceneUvTriggerWheelListener(this));
		}
		
		{
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		            LinearLayout.LayoutParams.MATCH_PARENT,
		            LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout enableButtonLayout = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.enable_layout);
			enableButtonLayout.setLayoutParams(params);
			enableButtonLayout.setPadding((int)(paddingBase * density), (int)(smallPadding * density), (int)(paddingBase * density), (int)(smallPadding * density));
		}
		
		{
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		            (int) (switchWidth * density),
		            (int) (switchHeight * density));
			LinearLayout enableButton = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.enable_button);
			enableButton.setLayoutParams(params);
			// The whole enable row and the checkbox itself each get a listener, so a tap on either
			// one is handled.
			enableButton.setOnClickListener(new ToggleCheckClickListener(this));
		}
		{
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		            (int) (checkboxSize * density),
		            (int) (checkboxSize * density));
		    params.rightMargin = (int) (10 * density);
		    
			enableCheckBox = (CheckBox) contentView.findViewById(ResourceIds.IdRes.enable_checkbox);
			enableCheckBox.setLayoutParams(params);
			enableCheckBox.setOnClickListener(new RefreshClickListener(this));
		}
		
		{
			enableLabel = (TextView) contentView.findViewById(ResourceIds.IdRes.enable_text);
			enableLabel.setTypeface(regularFont);
			enableLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize * density);
		}
		
		{
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		            (int) (timeLayoutWidth * density),
		            (int) (timeLayoutHeight * density));
			timeLayout = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.time_layout);
			timeLayout.setLayoutParams(params);
			timeLayout.setGravity(Gravity.CENTER);
		}

		{
		    // The hour and minute inputs share one params object, giving equal size and 10-unit
		    // side margins.
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		            (int) (inputWidth * density),
		            (int) (inputHeight * density));
		    params.leftMargin = (int) (inputMargin * density);
		    params.rightMargin = (int) (inputMargin * density);
			hourInput = (EditText) contentView.findViewById(ResourceIds.IdRes.hour_input);
			hourInput.setLayoutParams(params);
			hourInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize * density);
			hourInput.setTypeface(semiboldFont);

			minuteInput = (EditText) contentView.findViewById(ResourceIds.IdRes.minute_input);
			minuteInput.setLayoutParams(params);
			minuteInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize * density);
			minuteInput.setTypeface(semiboldFont);
		}
		
		{
			TextView hourLabel = (TextView) contentView.findViewById(ResourceIds.IdRes.hour_text);
			hourLabel.setTypeface(regularFont);
			hourLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSmallSize * density);

			TextView minuteLabel = (TextView) contentView.findViewById(ResourceIds.IdRes.minute_text);
			minuteLabel.setTypeface(regularFont);
			minuteLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSmallSize * density);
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
	 * The listener is removed before super.onDestroy. Clearing the field means a second pass skips
	 * the removal.
	 */
	@Override
	public void onDestroy() {
		if(sceneManager != null) {
			sceneManager.removeListener(this);
			sceneManager = null;
		}
		super.onDestroy();
	}

	/**
	 * Marks "off" as chosen: the off row gets the highlight background, selected icon and white
	 * text, and the on row is dimmed.
	 */
	final void selectTurnOff() {
		turnOnSelected = false;

		offButton.setBackgroundColor(Color.parseColor("#544972"));
		onButton.setBackgroundColor(Color.parseColor("#2e2e2e"));

		offIcon.setImageResource(ResourceIds.DrawableIds.turn_off_selected);
		onIcon.setImageResource(ResourceIds.DrawableIds.turn_on_normal);
		offLabel.setTextColor(Color.parseColor("#ffffff"));
		onLabel.setTextColor(Color.parseColor("#6d6d6d"));
	}

	/**
	 * Mirror of selectTurnOff that selects the "on" option and sets turnOnSelected to true.
	 */
	final void selectTurnOn() {
		turnOnSelected = true;

		offButton.setBackgroundColor(Color.parseColor("#2e2e2e"));
		onButton.setBackgroundColor(Color.parseColor("#544972"));
		
		offIcon.setImageResource(ResourceIds.DrawableIds.turn_off_normal);
		onIcon.setImageResource(ResourceIds.DrawableIds.turn_on_selected);
		offLabel.setTextColor(Color.parseColor("#6d6d6d"));
		onLabel.setTextColor(Color.parseColor("#ffffff"));
	}
	
	/**
	 * Runs after super.showUpdateComplete, and each call looks the component, scene and scene
	 * service up again from the device.
	 */
	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
		component = device.getComponent(componentId);
		scene = device.getSceneService().findScene(sceneId);
		sceneManager = device.getSceneService();
		sceneManager.addListener(this);

		// An edited trigger needs its scene, so the screen closes if that scene no longer exists.
		if (editing && scene == null) {
			finish();
			return;
		}
		if(editing) {
			trigger = (ValueRule) scene.findTrigger(triggerId);
		} else if (component != null) {
			// In create mode the scene passed to create may be null when sceneId did not match any
			// scene.
			trigger = (ValueRule) ((ComponentFactory) component).create(scene);
		}
		
		// handle for null device
		if (component == null) {
			finish();
		} else {
			int delay;
			if (editing) {
				// The trigger value is cast to int and used as the wheel position.
				delay = 0 + (int) trigger.getValue();
				
				if (trigger.isPowerOn() != false) {
					selectTurnOn();
				} else {
					selectTurnOff();
				}
				
				// Duration is split into hours and minutes, so 135 gives 2 h and 15 min. A
				// duration of zero or less unchecks the box and leaves the inputs as they were.
				if (trigger.getDuration() > 0) {
					enableCheckBox.setChecked(true);
					int hour = trigger.getDuration() / 60;
					int min = trigger.getDuration() % 60;
					hourInput.setText(String.valueOf(hour));
					minuteInput.setText(String.valueOf(min));
				} else {
					enableCheckBox.setChecked(false);
				}
			} else {
				// A new trigger starts at defaultDelay with "on" selected, and its checkbox keeps
				// the layout's initial state.
				delay = defaultDelay;
				selectTurnOn();
			}
			
			delayWheel.setCurrentItem(delay);

			// The device type name gets ". " appended before the description label that follows
			// it.
			componentNameLabel.setText(DeviceStrings.getDeviceTypeName(this, component.getTargetClass()) + ". ");
			componentDescLabel.setText(component.getDescription());
			componentDetailLabel.setText(component.getSerial());

			// Called last so the time section matches the checkbox state set above.
			syncTimeViews();
		}
	}
	
	/**
	 * When the added scene equals this screen's scene, it opens the trigger/action detail screen.
	 * CLEAR_TOP with SINGLE_TOP closes activities above an existing instance in the task and hands
	 * it the intent instead of creating a new one.
	 */
	@Override
	public final void onSceneAdded(Scene scene) {
		if(this.scene.equals(scene)) {
			Intent i = new Intent(getApplicationContext(), SceneTriggerActionDetailActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
		}
	}

	/**
	 * Closes this screen when its own scene is removed.
	 */
	@Override
	public final void onSceneRemoved(Scene scene) {
		if(this.scene.equals(scene)) {
			finish();
		}
	}
}
