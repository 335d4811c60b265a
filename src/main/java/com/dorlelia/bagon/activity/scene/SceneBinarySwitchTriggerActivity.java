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
import com.dorlelia.bagon.controller.OutletDevice;
import com.dorlelia.bagon.controller.ComponentFactory;
import com.dorlelia.bagon.util.DisplayUtil;

////////////////////////
// Binary Switches//////
////////////////////////
public class SceneBinarySwitchTriggerActivity extends CloudClientActivity implements SceneListener {
        ////Layouts (binary switch)
        private View rootView;
        LinearLayout contentLayout; //Overlay layout
        private Intent intent;
        
        //General UI elements (binary switch)
        private TextView typeLabel; //Type of device, e.g. `Binary Switch`
        private TextView nameLabel; //Name given by user
        private TextView descriptionLabel; //Device serial
        private LinearLayout timeContainer; //Container for hour and minute input
        private TextView timeLabel; //Label next to timer checkbox
        
        //Checkboxes and Inputs (binary switch)
        CheckBox enabledCheckBox; //Enable/disable checkbox, used by user to enable binary trigger
        CheckBox timerCheckBox; //Timer checkbox: when checked, user can set on time for binary switch
        EditText hoursInput; //Input to set number of hours for timer input
        EditText minutesInput; //Input to set number of minutes for timer input
        
        //Devices (binary switch)
        OutletDevice binaryTrigger;
        private Component triggerDevice;

        //System variables (binary switch)
        private SceneManager eventManager; //Handle incoming events
        boolean isEditingTrigger; //determine if we're editing or adding a trigger
        
        //Intent variables (binary switch)
        String sceneId = ""; //ID for relevant scene
        private String componentId = ""; //ID for relevant device
        private String triggerId = ""; //ID for relevant trigger
        Scene scene; //Scene object for relevant scene
        int groupId = -1; //ID for group of action/trigger
        
        //Dimensions (binary switch)
        private final float rowHeight = 130; //Binary switch trigger menu button row height
        private final float leftMargin = 20;
        private final float contentWidth = 400;
        private final float maxLabelWidth = 470; //Max width for label
        private final float bottomMarginOffset = -14; //Bottom margin for device info / name
        private final float largeTextSize = 55; //Large text (device serial)
        private final float smallTextSize = 38; //Small text (device info)
        private final float titleTextSize = 30; //Timer label text, timer container padding
        private final float paddingSmall = 20;
        
        //Dimensions of the timer option
        private final float pickerWidth = 300;
        private final float pickerHeight = 65;
        private final float pickerButtonSize = 40;
        private final float pickerTextSize = 30;
        
        //Constants (binary switch)
        private final int noGroup = -1;
        private final int disabledTextColor = Color.parseColor("#9d9d9d");
        
        //Dimensions for Time Picker
        private final float timeContainerWidth = 580;
        private final float timeContainerHeight = 160;
        private final float timeTextSize = 50;
        private final float timeInputSize = 55;
        private final float timeInputWidth = 140;
        private final float timeInputHeight = 65;
        private final float inputMargin = 10;


        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                //Link our layout with this activity
                MenuCategory menuCat = MenuCategory.SCENE;
                // The layout is inflated with a null parent, so its root layout params are not
                // applied here. attachContent places it under the title bar and returns that bar.
                rootView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.scene_binary_switch_trigger, null);
                TitlebarLayout titleBar = attachContent(rootView, menuCat, false);
                titleBar.setTitle(ResourceIds.StringIds.scene_trigger_title);
                // The OK button is the only save path. The listener gets this activity and reads
                // the checkbox, timer and id fields when it is pressed.
                titleBar.setRightButton(ActionButton.OK, new BinarySwitchTriggerSaveListener(this));
                
                //Setup overlay layout (Used to disable UI input)
                contentLayout = getOverlayLayout();
                // The overlay is raised above the content and made clickable so it swallows
                // touches. While it is shown, nothing under it can be tapped, which is how input
                // is blocked.
                contentLayout.bringToFront();
                contentLayout.setClickable(true);
                
                //Grab extras from intent
                try {
                        intent = getIntent();
                        sceneId = intent.getStringExtra("scene_id");
                        componentId = intent.getStringExtra("component_id");
                        triggerId = intent.getStringExtra("trigger_id");
                        // A missing group id reads as noGroup, which is -1.
                        groupId = intent.getIntExtra("group_id", noGroup);
                }catch (NullPointerException e) {
                        launchPrizmList();
                        return;
                }
                
                //If the triggerId is null, then the user is not editing an existing trigger and instead creating a new one
                if (triggerId == null) {
                        isEditingTrigger = false;
                }else {
                        isEditingTrigger = true;
                }


                //Assign layout params for UI elements
                LinearLayout.LayoutParams params;
                LinearLayout.LayoutParams containerParams;
                LinearLayout.LayoutParams typeLabelParams;
                LinearLayout.LayoutParams closeSensorDetailParams;
                
                //Create and assign layout parameters for the device row
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (rowHeight * density));
                params.leftMargin = (int) (leftMargin * density);
                LinearLayout deviceImage = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.trigger_device_row);
                deviceImage.setLayoutParams(params);
                
                //Create and assign layout parameters for the `Binary Switch.` text
                typeLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The bottom margin is negative, so the view below is pulled up by 14 units and
                // sits tighter under the type label.
                typeLabelParams.bottomMargin = (int) (bottomMarginOffset * density);
                LinearLayout deviceInfo = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.device_info_layout);
                deviceInfo.setLayoutParams(typeLabelParams);
                
                //Setup 'device type' UI element
                typeLabel = (TextView) rootView.findViewById(ResourceIds.IdRes.device_type_text);
                typeLabel.setTypeface(regularFont);
                // COMPLEX_UNIT_PX takes raw pixels, so the design size has to be scaled first.
                // Otherwise the text would be the same pixel size on every screen.
                typeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize * DisplayUtil.getScale(getApplicationContext())); 
                
                //Setup 'device name' UI element
                nameLabel = (TextView) rootView.findViewById(ResourceIds.IdRes.device_name_text);
                nameLabel.setTypeface(lightFont);
                nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize * DisplayUtil.getScale(getApplicationContext()));
                nameLabel.setMaxWidth((int) (maxLabelWidth * density)); 
                
                //Create and assign layout parameters for `device serial` label 
                closeSensorDetailParams = new LinearLayout.LayoutParams((int) (contentWidth * density), LinearLayout.LayoutParams.WRAP_CONTENT);
                
                //Set all the attributes for the `device serial` label
                descriptionLabel = (TextView) rootView.findViewById(ResourceIds.IdRes.device_serial_text); 
                descriptionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize * DisplayUtil.getScale(getApplicationContext()));
                descriptionLabel.setTypeface(regularFont);
                descriptionLabel.setLayoutParams(closeSensorDetailParams);
                
                //Set the `click area` around the enable checkbox
                LinearLayout enabledLayout = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.enable_checkbox_area);
                // Only the right side is padded, which widens the tap area around the checkbox
                // toward the row edge.
                enabledLayout.setPadding(0, 0, (int) (leftMargin * density), 0); //Pad right side
                // The surrounding area and the checkbox itself get separate listeners. A tap on
                // either one is handled.
                enabledLayout.setOnClickListener(new BinaryToggleClickListener(this));
                
                //Setup behaviour + position for enable checkbox
                LinearLayout.LayoutParams enablePanelParams = new LinearLayout.LayoutParams((int) (tileWidth * density), (int) (tileHeight * density));
                enabledCheckBox = (CheckBox) rootView.findViewById(ResourceIds.IdRes.enable_checkbox);
                enabledCheckBox.setLayoutParams(enablePanelParams);
                enabledCheckBox.setOnClickListener(new BinaryRefreshClickListener(this)); //Used when user clicks checkbox directly
                
                //Assign layout parameters for the timer option container
                containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout binaryMultiSwitchContainer = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.timer_option_container);
                binaryMultiSwitchContainer.setLayoutParams(containerParams);
                binaryMultiSwitchContainer.setPadding((int) (titleTextSize * density), (int) (paddingSmall * density), (int) (titleTextSize * density), (int) (paddingSmall * density));
                
                //Assign layout parameters for the timer option LinearLayout
                LinearLayout.LayoutParams binaryMultiSwitchParams = new LinearLayout.LayoutParams((int) (pickerWidth * density), (int) (pickerHeight * density));
                LinearLayout binaryMultiSwitch = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.timer_option);
                binaryMultiSwitch.setLayoutParams(binaryMultiSwitchParams);
                binaryMultiSwitch.setOnClickListener(new BinaryModeToggleClickListener(this));
                
                //Assign layout parameters for timer checkbox
                LinearLayout.LayoutParams timerPanelParams = new LinearLayout.LayoutParams((int) (pickerButtonSize * density), (int) (pickerButtonSize * density));
                timerPanelParams.rightMargin = (int) (inputMargin * density);
                
                //Assign layout parameters and behaviour for timer checkbox
                timerCheckBox = (CheckBox) rootView.findViewById(ResourceIds.IdRes.timer_checkbox);
                timerCheckBox.setLayoutParams(timerPanelParams);
                timerCheckBox.setOnClickListener(new BinaryModeRefreshClickListener(this));
                
                //Create and assign layout parameters for `Timer` label
                timeLabel = (TextView) rootView.findViewById(ResourceIds.IdRes.timer_label);
                timeLabel.setTypeface(regularFont);  
                // The timer labels and inputs are scaled by density, while the device labels above
                // use DisplayUtil.getScale. Both must change together for the rows to stay in
                // proportion.
                timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * density); 
                
                //Create and assign layout parameters for the time input container
                LinearLayout.LayoutParams timeContainerParam = new LinearLayout.LayoutParams((int) (timeContainerWidth * density), (int) (timeContainerHeight * density));
                timeContainer = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.time_input_container); //LinearLayout containing timer picker (visibility is toggled depending on whether the timer is enabled)
                timeContainer.setLayoutParams(timeContainerParam);
                timeContainer.setGravity(Gravity.CENTER);
                
                //Create and assign layout parameters for timer inputs
                LinearLayout.LayoutParams timeInputParam = new LinearLayout.LayoutParams((int) (timeInputWidth * density), (int) (timeInputHeight * density));
                timeInputParam.leftMargin = (int) (inputMargin * density);
                timeInputParam.rightMargin = (int) (inputMargin * density);
                
                //Set hour input(s)
                hoursInput = (EditText) rootView.findViewById(ResourceIds.IdRes.hours_input);
                hoursInput.setLayoutParams(timeInputParam);
                hoursInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeInputSize * density);
                hoursInput.setTypeface(semiboldFont);
                
                //Set minute input(s)
                minutesInput = (EditText) rootView.findViewById(ResourceIds.IdRes.minutes_input);
                minutesInput.setLayoutParams(timeInputParam);
                minutesInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeInputSize * density);
                minutesInput.setTypeface(semiboldFont);
                
                //Set hour and minute labels below inputs
                TextView hourLabel = (TextView) rootView.findViewById(ResourceIds.IdRes.hours_label);
                hourLabel.setTypeface(regularFont);
                hourLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize * density);
                
                TextView minuteLabel = (TextView) rootView.findViewById(ResourceIds.IdRes.minutes_label);
                minuteLabel.setTypeface(regularFont);
                minuteLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize * density);
        }

        
        
        /**
         * Keeps the timer icon, the label color and the time inputs in step with timerCheckBox.
         * Call it after every change to that checkbox's checked state.
         */
        final void updateTimerIcon() {
                if (timerCheckBox.isChecked()) {//Enabled
                        Drawable background = getResources().getDrawable(ResourceIds.DrawableIds.timer_checkbox_on);
                        // The bounds are the drawable's intrinsic size times density, the same
                        // scaling used for the other views.
                        background.setBounds(new Rect(0, 0, (int) (background.getIntrinsicWidth() * density), (int) (background.getIntrinsicHeight() * density)));
                        timerCheckBox.setBackgroundDrawable(background); //Check icon
                        timeLabel.setTextColor(Color.WHITE); //"Timer" label
                        // The time inputs are only shown while the timer is checked.
                        timeContainer.setVisibility(View.VISIBLE); //Hours:Minutes input LinearLayout
                }else { //Disabled
                        Drawable background = getResources().getDrawable(ResourceIds.DrawableIds.timer_checkbox_off);
                        background.setBounds(new Rect(0, 0, (int) (background.getIntrinsicWidth() * density), (int) (background.getIntrinsicHeight() * density)));
                        timerCheckBox.setBackgroundDrawable(background); //Unchecked icon
                        timeLabel.setTextColor(disabledTextColor); //Unchecked "Timer" label
                        // GONE, rather than INVISIBLE, removes the inputs from layout, so the rows
                        // below move up.
                        timeContainer.setVisibility(View.GONE); //Hours:Minutes input LinearLayout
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
                // The listener is only registered once showUpdateComplete has run. The null check
                // covers an activity that closes before then, and clearing the field makes a
                // second removal impossible.
                if (eventManager != null) {
                        eventManager.removeListener(this);
                        eventManager = null;
                }
                super.onDestroy();
        }

        /**
         * Call this after every change to enabledCheckBox so its background matches the checked
         * state.
         */
        final void updateEnabledIcon() {
                //set enable checkbox icon according to the checkbox state
                if (enabledCheckBox.isChecked()) {
                        setEnabledIcon(true);                    	
                }else {
                        setEnabledIcon(false);                    	
                }
        }

        //Sets the background of the enable checkbox for the given state
        private void setEnabledIcon(boolean isTriggerEnabled) {
                final Drawable enabledCheckedBackground;
                if (isTriggerEnabled) {
                        enabledCheckedBackground = getResources().getDrawable(ResourceIds.DrawableIds.enable_checkbox_on);
                }else {
                        enabledCheckedBackground = getResources().getDrawable(ResourceIds.DrawableIds.enable_checkbox_off);	
                }
                // Same density scaling of the intrinsic size as the timer icon.
                enabledCheckedBackground.setBounds(new Rect(0, 0, (int) (enabledCheckedBackground.getIntrinsicWidth() * density),
                                (int) (enabledCheckedBackground.getIntrinsicHeight() * density)));
                enabledCheckBox.setBackgroundDrawable(enabledCheckedBackground);
        }

        @Override
        public final void showUpdateComplete() {
                super.showUpdateComplete();

                // The device and scene are looked up here rather than in onCreate because they
                // come from the cloud update. Before this callback they are not loaded.
                triggerDevice = device.getComponent(componentId); //Set this trigger's associated device
                scene = device.getSceneService().findScene(sceneId); //Grab scene object associated with this trigger
                eventManager = device.getSceneService();
                // This registration is paired with removeListener in onDestroy.
                eventManager.addListener(this);
                
                if (isEditingTrigger && scene == null) {
                        finish();
                        return;
                }
                //create trigger or grab trigger depending on whether trigger already exists
                if (isEditingTrigger) {
                        //If it's an existing trigger, grab it from the scene
                        binaryTrigger = (OutletDevice) scene.findTrigger(triggerId);
                }else if (triggerDevice != null) {
                        //Create trigger if adding from scratch
                        binaryTrigger = (OutletDevice) ((ComponentFactory) triggerDevice).create(scene);
                }
                
                //close if the device isn't found
                if (triggerDevice == null) {
                        finish();
                        return;
                }else {//Set the relevant UI elements
                        //Set checkbox states based on trigger's state
                        if (isEditingTrigger) {
                                //Binary Switch Enable Checkbox value based on trigger's state
                                if (binaryTrigger.isOn()) {
                                        enabledCheckBox.setChecked(true);	
                                }else {
                                        enabledCheckBox.setChecked(false);
                                }
                                
                                //toggle checkbox / inputs if the timer is enabled
                                if (binaryTrigger.getDuration() > 0) {
                                        timerCheckBox.setChecked(true);
                                        
                                        //Set hours, minutes input values from the duration
                                        int hours = binaryTrigger.getDuration() / 60;
                                        int minutes = binaryTrigger.getDuration() % 60;
                                        hoursInput.setText(String.valueOf(hours));
                                        minutesInput.setText(String.valueOf(minutes));
                                }else {
                                        timerCheckBox.setChecked(false);
                                }
                        }
                        
                        //Set this trigger device's UI elements
                        typeLabel.setText(DeviceStrings.getDeviceTypeName(
                                        this, triggerDevice.getTargetClass())
                                        + ". ");
                        
                        nameLabel.setText(triggerDevice.getDescription());
                        descriptionLabel.setText(triggerDevice.getSerial()); //Device serial
                        
                        //update checkbox UI
                        updateEnabledIcon();
                        updateTimerIcon();
                }
        }

        @Override
        public final void onSceneAdded(Scene scene) {
                // Only events for this screen's scene matter. Other scenes are ignored.
                if (this.scene.equals(scene)) {
                        // CLEAR_TOP with SINGLE_TOP returns to an existing detail screen and
                        // closes everything above it, including this one, instead of stacking a
                        // new copy.
                        Intent intent = new Intent(getApplicationContext(), SceneTriggerActionDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                }

        }

        @Override
        public final void onSceneRemoved(Scene scene) {
                // If the edited scene is deleted, this screen has nothing left to edit and closes.
                if (this.scene.equals(scene)) {
                        finish();
                }
        }
}
