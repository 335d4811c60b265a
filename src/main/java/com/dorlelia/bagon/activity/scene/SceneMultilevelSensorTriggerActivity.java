/*
 * Lets the user create or edit a level-sensor trigger on a scene. onCreate reads the scene,
 * component and trigger ids from the intent, sizes and styles the views from base values times
 * density, and wires click listeners, but loads no model data. showUpdateComplete does the
 * loading: it looks up the component, scene and trigger, registers this activity with the scene
 * service and fills in the views. The on/off pair records an above or below choice in onState, the
 * check box shows or hides the hours and minutes panel through syncDurationViews, and the delay
 * field holds the trigger's value. onDestroy undoes the listener registration, and scene callbacks
 * either move on to the detail screen or close this one.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.res.DrawableIds;
import com.dorlelia.bagon.res.IdRes;
import com.dorlelia.bagon.res.LayoutIds;
import com.dorlelia.bagon.res.StringIds;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.controller.ComponentFactory;
import com.dorlelia.bagon.controller.LevelSensor;
import com.dorlelia.bagon.util.DisplayUtil;

public class SceneMultilevelSensorTriggerActivity extends CloudClientActivity implements SceneListener {
    /**
     * Layout
     */
    private View rootView;
    
    /**
     * Global Views
     */
    LinearLayout contentLayout;
    
    /**
     * Constants
     */
    private final float titleWidthBase = 600;
    /**
     * Base sizes are in design units and are multiplied by density when applied; for example, 400
     * at density 2 makes an 800 px header.
     */
    private final float containerWidthBase = 400;
    
    /**
     * Because this is negative, the header's bottom margin pulls the next view up by 14 units so
     * the two overlap.
     */
    private final float bottomMarginBase = -14;
    private final float largeTextSizeBase = 55;
    private final float titleTextSizeBase = 38;
    private final float sideMarginBase = 20;
    
    /**
     * Bagon reference
     */
    String sceneId = "";
    /**
     * Filled from intent extras in onCreate. getStringExtra returns null when an extra is absent,
     * and a null triggerId is what marks a new trigger.
     */
    private String componentId = "";
    private String triggerId = "";
    private Intent intent;
    /**
     * This is the scene service the activity is registered with. It is set in showUpdateComplete
     * and cleared in onDestroy.
     */
    private SceneManager cloudHandle;
    Scene sceneRef;
    /**
     * Looked up by componentId; when null, showUpdateComplete closes the screen.
     */
    private Component sceneItem;
    /**
     * Holds either the stored trigger found by triggerId or a new one built from the component for
     * sceneRef.
     */
    LevelSensor triggerItem;
    
    /**
     * True when the trigger_id extra was present, meaning an existing trigger is being edited.
     */
    boolean isExisting;
    
    private TextView titleLabel;
    private TextView subtitleLabel;
    private TextView descriptionLabel;
    
    /**
     * Base values
     */
    private final float panelHeightBase = 160;
    private final float verticalMarginBase = 40;
    private final float horizontalMarginBase = 30;
    
    private final float sidePanelWidthBase = 260;
    
    private final float smallTextSizeBase = 35;
    
    private final float iconWidthBase = 40;
    private final float iconHeightBase = 47;
    
    private LinearLayout onButton;
    private LinearLayout offButton;
    
    private ImageView onIcon;
    private ImageView offIcon;
    
    private TextView onLabel;
    private TextView offLabel;
    
    /**
     * True for "above" (on button) and false for "below" (off button); only selectAboveMode and
     * selectBelowMode set it here.
     */
    boolean onState;
    
    /**
     * Comes from the "group_id" extra, or defaultInt (-1) when that extra is absent.
     */
    int groupId = -1;
    private TextView groupLabel;
    private final float groupLabelTextSizeBase = 30;
    private final float verticalPaddingBase = 20;
    private final float groupButtonWidthBase = 300;
    private final float groupButtonHeightBase = 65;
    private final float checkBoxSizeBase = 40;
    private final float horizontalPaddingBase = 30;
    private final int defaultInt = -1;
    /**
     * Its checked state decides whether a duration applies; syncDurationViews reads it to style
     * itself and show or hide the time panel.
     */
    CheckBox groupCheckBox;
    /**
     * Colors
     */
    private final int inactiveTextColor = Color.parseColor("#9d9d9d");
    
    /**
     * Base Values
     */
    private final float timePanelWidthBase = 580;
    private final float timePanelHeightBase = 160;
    
    private final float hintTextSizeBase = 50;
    private final float fieldTextSizeBase = 55;
    private final float fieldWidthBase = 140;
    private final float fieldHeightBase = 65;
    private final float fieldMarginBase = 10;
    
    private final float iconMarginBase = 15;
    
    private LinearLayout timeLayout;
    
    /**
     * Hold a duration split into hours and minutes; showUpdateComplete fills them only for an
     * existing trigger with a positive duration.
     */
    EditText hoursField;
    EditText minutesField;
    /**
     * Shows the trigger's value cut to an int when an existing trigger is loaded.
     */
    EditText delayField;
    
    private final float delayFieldWidthBase = 175;
    private final float delayFieldHeightBase = 65;
    private final float delayFieldMarginBase = 10;
    private final float delayTextSizeBase = 55;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(LayoutIds.scene_multilevel_sensor_trigger, null);
        TitlebarLayout titlebarLayout = this.attachContent(rootView, MenuCategory.SCENE, false);
        titlebarLayout.setTitle(StringIds.multilevel_sensor_trigger_title);
        titlebarLayout.setRightButton(ActionButton.OK, new SceneMultilevelSensorTriggerApplyListener(SceneMultilevelSensorTriggerActivity.this));
        
        contentLayout = getOverlayLayout();
        contentLayout.bringToFront();
        contentLayout.setClickable(true);
        /**
         * Bagon reference
         */
        try {
            // If there is no intent, onCreate returns here and none of the views below are looked
            // up or styled.
            intent = getIntent();
            if (intent == null) {
                return;
            }
            
            sceneId = intent.getStringExtra("scene_id");
            componentId = intent.getStringExtra("component_id");
            triggerId = intent.getStringExtra("trigger_id");
            groupId = intent.getIntExtra("group_id", defaultInt);
        } catch (NullPointerException e) {
            launchPrizmList();
            return;
        }
        
        // A missing trigger_id leads showUpdateComplete to create a new trigger instead of looking
        // one up.
        if (triggerId == null) {
            isExisting = false;
        }
        else {
            isExisting = true;
        }
        
        /**
         * Base Layout set
         */
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT);
        LinearLayout container = (LinearLayout)rootView.findViewById(IdRes.base_layout);
        container.setLayoutParams(params);
        
        /**
         * Header buttons
         */
        params = new LayoutParams((int)(containerWidthBase * density), 
                LayoutParams.WRAP_CONTENT);
        params.bottomMargin = (int)(bottomMarginBase * density);
        params.leftMargin = (int)(sideMarginBase * density);
        params.rightMargin = (int)(sideMarginBase * density);
        container = (LinearLayout)rootView.findViewById(IdRes.header_layout);
        container.setLayoutParams(params);
        
        titleLabel = (TextView)rootView.findViewById(IdRes.header_title);
        titleLabel.setTypeface(regularFont);
        // The header and description text scale by DisplayUtil.getTextScale, while the other
        // labels and fields below scale by density.
        titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSizeBase * 
                DisplayUtil.getTextScale(getApplicationContext()));
        
        subtitleLabel = (TextView)rootView.findViewById(IdRes.header_subtitle);
        subtitleLabel.setTypeface(lightFont);
        subtitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSizeBase * DisplayUtil.getTextScale(getApplicationContext()));
        
        /**
         * Description
         */
        params = new LayoutParams((int)(titleWidthBase * density), 
                LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int)(sideMarginBase * density);
        params.rightMargin = (int)(sideMarginBase * density);
        
        descriptionLabel = (TextView)rootView.findViewById(IdRes.description_label);
        descriptionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
                largeTextSizeBase * DisplayUtil.getTextScale(getApplicationContext()));
        descriptionLabel.setTypeface(regularFont);
        descriptionLabel.setLayoutParams(params);
        
        /**
         * On off bar
         */
        params = new LayoutParams(LayoutParams.MATCH_PARENT, 
                (int)(panelHeightBase * density));
        params.leftMargin = (int)(horizontalMarginBase * density);
        params.rightMargin = (int)(horizontalMarginBase * density);
        params.topMargin = (int)(verticalMarginBase * density);
        params.bottomMargin = (int)(verticalMarginBase * density);
        container = (LinearLayout)rootView.findViewById(IdRes.on_off_bar);
        container.setLayoutParams(params);
        
        params = new LayoutParams((int)(density * sidePanelWidthBase), 
                LayoutParams.MATCH_PARENT);
        container = (LinearLayout)rootView.findViewById(IdRes.on_off_panel);
        container.setLayoutParams(params);
        
        /**
         * Buttons
         */
        onButton = (LinearLayout)rootView.findViewById(IdRes.on_button);
        offButton = (LinearLayout)rootView.findViewById(IdRes.off_button);
        
        // Each button gets its own listener class; how a selection is drawn is set by
        // selectAboveMode and selectBelowMode.
        onButton.setOnClickListener(new MultilevelSensorTriggerOptionListener(this));
        offButton.setOnClickListener(new MultilevelSensorTriggerSecondOptionListener(this));
        
        params = new LayoutParams((int)(iconWidthBase * density), 
                (int)(iconHeightBase * density));
        params.leftMargin = (int)(iconMarginBase * density);
        params.rightMargin = (int)(iconMarginBase * density);
        
        // The same params object goes on both icons, so they share the 40 by 47 unit size and side
        // margins; the hours and minutes fields below also share one params object.
        onIcon = (ImageView)rootView.findViewById(IdRes.on_icon);
        onIcon.setLayoutParams(params);
        offIcon = (ImageView)rootView.findViewById(IdRes.off_icon);
        offIcon.setLayoutParams(params);
        
        onLabel = (TextView)rootView.findViewById(IdRes.on_label);
        onLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSizeBase * density);
        onLabel.setTypeface(semiboldFont);
        
        offLabel = (TextView)rootView.findViewById(IdRes.off_label);
        offLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSizeBase * density);
        offLabel.setTypeface(semiboldFont);
        
        /**
         * Delay field
         */
        params = new LayoutParams((int)(delayFieldWidthBase * density), 
                (int)(delayFieldHeightBase * density));
        params.rightMargin = (int)(delayFieldMarginBase * density);
        
        delayField = (EditText)rootView.findViewById(IdRes.delay_field);
        delayField.setLayoutParams(params);
        delayField.setTextSize(TypedValue.COMPLEX_UNIT_PX, delayTextSizeBase * density);
        delayField.setTypeface(semiboldFont);
        
        /**
         * Group panel
         */
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container = (LinearLayout)rootView.findViewById(IdRes.group_panel);
        container.setLayoutParams(params);
        container.setPadding(
                (int)(horizontalPaddingBase * density),
                (int)(verticalPaddingBase * density), 
                (int)(horizontalPaddingBase * density),
                (int)(verticalPaddingBase * density));
        
        /**
         * Group button
         */
        params = new LayoutParams((int)(groupButtonWidthBase * density), 
                (int)(groupButtonHeightBase * density));
        container = (LinearLayout)rootView.findViewById(IdRes.group_button);
        container.setLayoutParams(params);
        // The group button and the check box itself get different listener classes.
        container.setOnClickListener(new MultilevelSensorTriggerToggleListener(this));
        
        /**
         * Group checkbox
         */
        params = new LayoutParams((int)(checkBoxSizeBase * density), 
                (int)(checkBoxSizeBase * density));
        params.rightMargin = (int)(fieldMarginBase * density);
        
        groupCheckBox = (CheckBox)rootView.findViewById(IdRes.group_check_box);
        groupCheckBox.setLayoutParams(params);
        groupCheckBox.setOnClickListener(new MultilevelSensorTriggerApplyListener(SceneMultilevelSensorTriggerActivity.this));
        
        /**
         * Group label
         */
        groupLabel = (TextView)rootView.findViewById(IdRes.group_label);
        groupLabel.setTypeface(regularFont);
        groupLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, groupLabelTextSizeBase * density);
        
        /**
         * Time panel
         */
        params = new LayoutParams((int)(timePanelWidthBase * density), 
                (int)(timePanelHeightBase * density));
        
        // The time panel keeps the visibility set in the layout until syncDurationViews runs at
        // the end of showUpdateComplete.
        timeLayout = (LinearLayout)rootView.findViewById(IdRes.time_layout);
        timeLayout.setLayoutParams(params);
        timeLayout.setGravity(Gravity.CENTER);
        
        /**
         * Time field
         */
        params = new LayoutParams((int)(fieldWidthBase * density), 
                (int)(fieldHeightBase * density));
        params.leftMargin = (int)(fieldMarginBase * density);
        params.rightMargin = (int)(fieldMarginBase * density);
        
        hoursField = (EditText)rootView.findViewById(IdRes.hours_field);
        hoursField.setLayoutParams(params);
        hoursField.setTextSize(TypedValue.COMPLEX_UNIT_PX, fieldTextSizeBase * density);
        hoursField.setTypeface(semiboldFont);
        
        minutesField = (EditText)rootView.findViewById(IdRes.minutes_field);
        minutesField.setLayoutParams(params);
        minutesField.setTextSize(TypedValue.COMPLEX_UNIT_PX, fieldTextSizeBase * density);
        minutesField.setTypeface(semiboldFont);
        
        /**
         * TextView labels
         */
        TextView textView = (TextView)rootView.findViewById(IdRes.hours_label);
        textView.setTypeface(regularFont);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSizeBase * density);
        
        textView = (TextView)rootView.findViewById(IdRes.minutes_label);
        textView.setTypeface(regularFont);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSizeBase * density);
    }
    
    /**
     * Makes the check box image, the label colour and the time panel follow
     * groupCheckBox.isChecked(). Checked gives a white label and a VISIBLE panel. Unchecked gives
     * a grey label and a GONE panel, which takes no space. Drawable bounds scale the intrinsic
     * size by density, so a 20 px image at density 2 gets 40 px bounds.
     */
    final void syncDurationViews() {
        if (groupCheckBox.isChecked()) {
            Drawable drawable = getResources().getDrawable(DrawableIds.check_box_checked);
            drawable.setBounds(new Rect(0, 0, (int)(drawable.getIntrinsicWidth() * density),
                    (int)(drawable.getIntrinsicHeight() * density)));
            groupCheckBox.setBackgroundDrawable(drawable);
            groupLabel.setTextColor(Color.WHITE);
            timeLayout.setVisibility(View.VISIBLE);
        }
        else {
            Drawable drawable = getResources().getDrawable(DrawableIds.check_box_unchecked);
            drawable.setBounds(new Rect(0, 0, (int)(drawable.getIntrinsicWidth() * density),
                    (int)(drawable.getIntrinsicHeight() * density)));
            groupCheckBox.setBackgroundDrawable(drawable);
            groupLabel.setTextColor(inactiveTextColor);
            timeLayout.setVisibility(View.GONE);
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
        // cloudHandle is set only once showUpdateComplete has run, so the check covers screens
        // closed before that. Setting it to null keeps the removal from running twice.
        if (cloudHandle != null) {
            cloudHandle.removeListener(this);
            cloudHandle = null;
        }

        super.onDestroy();
    }
    
    /**
     * Selects "below": onState becomes false, the off button gets the purple background, selected
     * icon and white label, and the on side is greyed. Only visuals and onState change.
     */
    final void selectBelowMode() {
        onState = false;
        
        offButton.setBackgroundColor(Color.parseColor("#544972"));
        onButton.setBackgroundColor(Color.parseColor("#2e2e2e"));
        
        offIcon.setImageResource(DrawableIds.off_icon_selected);
        onIcon.setImageResource(DrawableIds.on_icon_normal);
        
        offLabel.setTextColor(Color.parseColor("#ffffff"));
        onLabel.setTextColor(Color.parseColor("#6d6d6d"));
    }
    
    /**
     * Selects "above": the mirror of selectBelowMode with onState true. New triggers start in this state.
     */
    final void selectAboveMode() {
        onState = true;
        
        offButton.setBackgroundColor(Color.parseColor("#2e2e2e"));
        onButton.setBackgroundColor(Color.parseColor("#544972"));
        
        offIcon.setImageResource(DrawableIds.off_icon_normal);
        onIcon.setImageResource(DrawableIds.on_icon_selected);
        
        offLabel.setTextColor(Color.parseColor("#6d6d6d"));
        onLabel.setTextColor(Color.parseColor("#ffffff"));
    }
    
    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
        
        // The component and scene are looked up first, and the listener is registered before any
        // null check, so if the screen finishes below, onDestroy still removes the registration.
        sceneItem = device.getComponent(componentId);
        sceneRef = device.getSceneService().findScene(sceneId);
        cloudHandle = device.getSceneService();
        cloudHandle.addListener(this);
        if (isExisting) {
            // An existing trigger is found by id on the scene and cast to LevelSensor.
            triggerItem = (LevelSensor)sceneRef.findTrigger(triggerId);
        }
        else if (sceneItem != null) {
            // For a new trigger, the component is cast to ComponentFactory and creates the trigger
            // for sceneRef; this is skipped when the component is missing.
            triggerItem = (LevelSensor)((ComponentFactory)sceneItem).create(sceneRef);
        }
        
        // Without a component there is nothing to edit, so the screen closes.
        if (sceneItem == null) {
            finish();
        }
        else {
            if (isExisting) {
                // The trigger's value is cut to an int and shown in the delay field further down.
                final int delay = (int)triggerItem.getValue();
                
                // isBase true selects "above", and false selects "below".
                if (triggerItem.isBase()) {
                    selectAboveMode();
                }
                else {
                    selectBelowMode();
                }
                
                // The duration is split as minutes: 135 gives hours 2 and minutes 15. Zero or less
                // counts as no duration and leaves the box unchecked.
                if (triggerItem.getDuration() > 0) {
                    groupCheckBox.setChecked(true);
                    
                    final int hours = triggerItem.getDuration() / 60;
                    final int minutes = triggerItem.getDuration() % 60;
                    
                    hoursField.setText(String.valueOf(hours));
                    minutesField.setText(String.valueOf(minutes));
                }
                else {
                    groupCheckBox.setChecked(false);
                }
                
                delayField.setText(String.valueOf(delay));
            }
            else {
                // New triggers start as "above"; the check box and the time and delay fields keep
                // their layout values.
                selectAboveMode();
            }
            
            // The title is the device type name followed by ". ", and the subtitle is the serial.
            titleLabel.setText(DeviceStrings.getDeviceTypeName(this, sceneItem.getTargetClass()) + ". ");
            subtitleLabel.setText(sceneItem.getSerial());
            descriptionLabel.setText(sceneItem.getDescription());
            
            // Must come after setChecked above, because syncDurationViews reads the checkbox to show or
            // hide the time panel.
            syncDurationViews();
        }
        
    }
    
    /**
     * method definition for the SceneListener interface
     */
    @Override
    public final void onSceneAdded(Scene scene) {
        // sceneRef is assigned in showUpdateComplete just before the listener is registered. When
        // this scene is added, the detail screen opens with CLEAR_TOP and SINGLE_TOP. If an
        // instance is already in the task, the activities above it, this one included, are closed
        // and it receives the intent instead of a new copy starting. No extras are put on the
        // intent.
        if (sceneRef.equals(scene)) {
            Intent intent = new Intent(getApplicationContext(), SceneTriggerActionDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
    
    @Override
    public final void onSceneRemoved(Scene scene) {
        // Once this scene is removed, the screen closes.
        if (sceneRef.equals(scene)) {
            finish();
        }
    }
}
