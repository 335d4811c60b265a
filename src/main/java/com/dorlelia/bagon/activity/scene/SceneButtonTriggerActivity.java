package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.ButtonAction;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.controller.ButtonDevice;
import com.dorlelia.bagon.controller.ComponentFactory;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;

///////////////////////
//    Buttons //////
///////////////////////
// A button supporting only a single press shows one enable checkbox; a multi-state button
// shows one option per supported button action.

public class SceneButtonTriggerActivity extends CloudClientActivity  implements View.OnClickListener, SceneListener {
        /**
         * The layout is inflated with a null parent and attached below the title bar in onCreate.
         */
        private View rootView;
        LinearLayout contentLayout; //Overlay layout
        private Intent intent;
        
        //General UI elements
        private TextView nameLabel; //Name given by user
        
        //System variables
        private SceneManager eventManager; //Handle incoming events
        boolean hasTrigger; //Determine if we're editing an old trigger or creating a new one
        
        //Intent variables
        String sceneId = ""; //ID for relevant scene
        private String componentId = ""; //ID for relevant device
        private String triggerId = ""; //ID for relevant trigger
        Scene scene; //Scene object for relevant scene
        int groupId = -1; //ID for group of action/trigger
        
        //Dimensions
        private final float rowHeight = 130;
        private final float paddingSmall = 20;
        private final float contentWidth = 400;
        private final float maxLabelWidth = 470; //Max width for label
        private final float bottomMarginOffset = -14; //Bottom margin for device info / name
        private final float largeTextSize = 55; //Large text (device serial)
        private final float smallTextSize = 38; //Small text (device info)
        private final float iconSize = 36; //Button action option checkbox icon
        private final float iconSpacing = 10; //Spacing beside the button action option checkbox icon
        private final float iconWidth = 52; //Button action image
        private final float iconHeight = 78; //Button action image
        private final float iconLeftMargin = 10;
        private final float iconRightMargin = 30;
        private final float textSize = 40; //Button action label
        
        //Toggle states
        ButtonAction selectedAction; //Button action last selected by the user
        
        //Layouts
        private LinearLayout singlePressLayout; //Button trigger menu layout (non multi-state)
        private LinearLayout multiPressLayout; //Button trigger menu layout (multi-state)
        
        //General UI Elements
        private TextView typeLabel; //Type of device, e.g. `Button`
        private TextView descriptionLabel; //Device serial
        
        //Checkboxes and Inputs
        CheckBox singlePressCheckBox; //Enable/disable checkbox, used by user to enable button trigger (non multi-state)
        
        //Multi-state button trigger layouts
        private LinearLayout pressOption; //`Press` trigger option
        private LinearLayout doublePressOption; //`Double press` trigger option
        private LinearLayout holdOption; //`Hold` trigger option
        private LinearLayout releaseOption; //`Release` trigger option
        
        //Multi-state button trigger UI elements
        private ImageView pressIcon; //'Press' icon for button trigger
        private ImageView doublePressIcon; //'Double press' icon for button trigger
        private ImageView holdIcon; //'Hold' icon for button trigger
        private ImageView releaseIcon; //'Release' icon for button trigger
        
        //Devices
        ButtonDevice buttonTrigger;
        private Component triggerDevice;
        
        
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                rootView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.scene_button_trigger, null);
                // UNKNOWN means no action is chosen yet. In multi-state mode it stays that way
                // until one of the four options is tapped.
                selectedAction = ButtonAction.UNKNOWN; //On init, assume we have no selected button action
                
                //Setup titlebar
                MenuCategory menuCat = MenuCategory.SCENE;
                TitlebarLayout titleBar = attachContent(rootView, menuCat, false);
                titleBar.setTitle(ResourceIds.StringIds.scene_trigger_title);
                // Saving happens only through the OK button. Its listener reads selectedAction and
                // singlePressCheckBox.
                titleBar.setRightButton(ActionButton.OK, new ButtonTriggerSendClickListener(this));
                
                //Setup overlay layout (Used to disable UI input)
                contentLayout = getOverlayLayout();
                // The overlay is raised and made clickable so it swallows touches while input is
                // blocked.
                contentLayout.bringToFront();
                contentLayout.setClickable(true);
                
                //Grab extras from intent
                try {
                        intent = getIntent();
                        sceneId = intent.getStringExtra("scene_id");
                        componentId = intent.getStringExtra("component_id");
                        triggerId = intent.getStringExtra("trigger_id");
                        groupId = intent.getIntExtra("group_id", -1);
                }catch (NullPointerException e) {
                        launchPrizmList();
                        return;
                }
                
                //If the triggerId is null, then the user is not editing an existing trigger and instead creating a new one
                if (triggerId == null) {
                        hasTrigger = false;
                }else {
                        hasTrigger = true;
                }

                //Assign layout params for UI elements
                LinearLayout.LayoutParams params;
                LinearLayout.LayoutParams typeLabelParams;
                LinearLayout.LayoutParams closeSensorDetailParams;
                
                //Create and assign layout parameters for the device row
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (rowHeight * density));
                params.leftMargin = (int) (paddingSmall * density);
                singlePressLayout = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.trigger_device_row);
                singlePressLayout.setLayoutParams(params);
                
                //Create and assign layout parameters for the `Button` text
                typeLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The negative bottom margin pulls the following view up by 14 units.
                typeLabelParams.bottomMargin = (int) (bottomMarginOffset * density);
                LinearLayout deviceInfo = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.device_info_layout);
                deviceInfo.setLayoutParams(typeLabelParams);
                
                //Setup 'device type' UI element
                typeLabel = (TextView) rootView.findViewById(ResourceIds.IdRes.device_type_text);
                typeLabel.setTypeface(regularFont);
                // COMPLEX_UNIT_PX needs pixels, so the design size is multiplied by the display
                // scale.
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
                // The right-side padding widens the tap area around the single-press checkbox.
                enabledLayout.setPadding(0, 0, (int) (paddingSmall * density), 0); //Pad right side
                enabledLayout.setOnClickListener(new ButtonToggleClickListener(this));
                
                //Setup behaviour + position for enable checkbox
                LinearLayout.LayoutParams enablePanelParams = new LinearLayout.LayoutParams((int) (tileWidth * density), (int) (tileHeight * density));
                singlePressCheckBox = (CheckBox) rootView.findViewById(ResourceIds.IdRes.enable_checkbox);
                singlePressCheckBox.setLayoutParams(enablePanelParams);
                singlePressCheckBox.setOnClickListener(new ButtonRefreshClickListener(this)); //Used when user clicks checkbox directly
                
                //Setup multi-trigger layout
                multiPressLayout = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.multi_press_layout);
                // This one params object is shared by all four option rows. Changing it resizes
                // every row.
                LinearLayout.LayoutParams multiPressLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (rowHeight * density));
                multiPressLayoutParams.leftMargin = (int) (paddingSmall * density);
                
                //Set Press Option
                pressOption = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.press_option);
                pressOption.setLayoutParams(multiPressLayoutParams);
                // All four options route to onClick on this activity, which tells them apart by
                // view id.
                pressOption.setOnClickListener(this);
                
                //Set Double Press Option
                doublePressOption = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.double_press_option);
                doublePressOption.setLayoutParams(multiPressLayoutParams);
                doublePressOption.setOnClickListener(this);
                
                //Set Hold Option
                holdOption = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.hold_option);
                holdOption.setLayoutParams(multiPressLayoutParams);
                holdOption.setOnClickListener(this);
                
                //Set Release Option
                releaseOption = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.release_option);
                releaseOption.setLayoutParams(multiPressLayoutParams);
                releaseOption.setOnClickListener(this);
                
                //Define layout parameters for multi-state button icons (e.g. "Press")
                LinearLayout.LayoutParams multiPressIconParams = new LinearLayout.LayoutParams((int) (iconSize * density), (int) (iconSize * density));
                multiPressIconParams.rightMargin = (int) (iconSpacing * density);
                
                //Setup multi-state button "Press" UI elements
                pressIcon = (ImageView) rootView.findViewById(ResourceIds.IdRes.press_check_icon);
                pressIcon.setLayoutParams(multiPressIconParams);
                // Every option starts unchecked, which matches selectedAction being UNKNOWN.
                pressIcon.setImageResource(ResourceIds.DrawableIds.option_checkbox_off); //Set "checkbox-off" icon
                
                //Setup multi-state button "Double Press" UI elements
                doublePressIcon = (ImageView) rootView.findViewById(ResourceIds.IdRes.double_press_check_icon);
                doublePressIcon.setLayoutParams(multiPressIconParams);
                doublePressIcon.setImageResource(ResourceIds.DrawableIds.option_checkbox_off); //Set "checkbox-off" icon
                
                //Setup multi-state button "Hold" UI elements
                holdIcon = (ImageView) rootView.findViewById(ResourceIds.IdRes.hold_check_icon);
                holdIcon.setLayoutParams(multiPressIconParams);
                holdIcon.setImageResource(ResourceIds.DrawableIds.option_checkbox_off); //Set "checkbox-off" icon
                
                //Setup multi-state button "Release" UI elements
                releaseIcon = (ImageView) rootView.findViewById(ResourceIds.IdRes.release_check_icon);
                releaseIcon.setLayoutParams(multiPressIconParams);
                releaseIcon.setImageResource(ResourceIds.DrawableIds.option_checkbox_off); //Set "checkbox-off" icon
                
                //Set multi-state button button image(s)
                LinearLayout.LayoutParams multiPressImageParams = new LinearLayout.LayoutParams((int) (iconWidth * density), (int) (iconHeight * density));
                multiPressImageParams.leftMargin = (int) (iconLeftMargin * density);
                multiPressImageParams.rightMargin = (int) (iconRightMargin * density);
                
                //Set `Press` button icon
                ImageView multiPressImage = (ImageView) rootView.findViewById(ResourceIds.IdRes.press_image);
                multiPressImage.setLayoutParams(multiPressImageParams);
                multiPressImage.setImageResource(ResourceIds.DrawableIds.button_press_image);
                
                //Set `Double Press` button icon
                multiPressImage = (ImageView) rootView.findViewById(ResourceIds.IdRes.double_press_image);
                multiPressImage.setLayoutParams(multiPressImageParams);
                multiPressImage.setImageResource(ResourceIds.DrawableIds.button_double_press_image);
                
                //Set `Hold` button icon
                multiPressImage = (ImageView) rootView.findViewById(ResourceIds.IdRes.hold_image);
                multiPressImage.setLayoutParams(multiPressImageParams);
                multiPressImage.setImageResource(ResourceIds.DrawableIds.button_hold_image);
                
                //Set `Release` button icon
                multiPressImage = (ImageView) rootView.findViewById(ResourceIds.IdRes.release_image);
                multiPressImage.setLayoutParams(multiPressImageParams);
                multiPressImage.setImageResource(ResourceIds.DrawableIds.button_release_image);
                
                //Set multi-state button button label
                
                //Set `Press` label
                TextView multiPressLabel = (TextView) rootView.findViewById(ResourceIds.IdRes.press_label);
                multiPressLabel.setTypeface(regularFont);
                multiPressLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * density);
                // The labels are always white. The enabled or disabled look comes only from the
                // check icons.
                multiPressLabel.setTextColor(Color.parseColor("#ffffff"));
                multiPressLabel.setText(ResourceIds.StringIds.label_press);
                
                //Set `Double Press` label
                multiPressLabel = (TextView) rootView.findViewById(ResourceIds.IdRes.double_press_label);
                multiPressLabel.setTypeface(regularFont);
                multiPressLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * density);
                multiPressLabel.setTextColor(Color.parseColor("#ffffff"));
                multiPressLabel.setText(ResourceIds.StringIds.label_double_press);
                
                //Set `Hold` label
                multiPressLabel = (TextView) rootView.findViewById(ResourceIds.IdRes.hold_label);
                multiPressLabel.setTypeface(regularFont);
                multiPressLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * density);
                multiPressLabel.setTextColor(Color.parseColor("#ffffff"));
                multiPressLabel.setText(ResourceIds.StringIds.label_hold);
                
                //Set `Release` label
                multiPressLabel = (TextView) rootView.findViewById(ResourceIds.IdRes.release_label);
                multiPressLabel.setTypeface(regularFont);
                multiPressLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * density);
                multiPressLabel.setTextColor(Color.parseColor("#ffffff"));
                multiPressLabel.setText(ResourceIds.StringIds.label_release);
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
                // The listener exists only once showUpdateComplete has run. Clearing the field
                // keeps this removal to a single call.
                if (eventManager != null) {
                        eventManager.removeListener(this);
                        eventManager = null;
                }
                super.onDestroy();
        }

        /**
         * The same drawable is applied whatever the checked state is, and it is scaled by density
         * like the other icons.
         */
        final void updateCheckBoxIcon() {
                //Setup enable checkbox icon
                Drawable background = getResources().getDrawable(ResourceIds.DrawableIds.single_press_checkbox);
                background.setBounds(new Rect(0, 0, (int) (background.getIntrinsicWidth() * density), (int) (background.getIntrinsicHeight() * density)));
                singlePressCheckBox.setBackgroundDrawable(background);
        }

        /**
         * Views are matched by id, so each option needs a distinct id in the layout. Clicks from
         * any other view are ignored.
         */
        @Override
        public void onClick(View v) {
                //Respond to multi-state button option clicks
                if (v.getId() == pressOption.getId()) {
                        //When the user clicks the `Pressed` option, set the selected button action
                        selectAction(ButtonAction.PRESS);
                }else if (v.getId() == doublePressOption.getId()) {
                        //When the user clicks the `Double Pressed` option, set the selected button action
                        selectAction(ButtonAction.DOUBLE_PRESS);
                }else if (v.getId() == holdOption.getId()) {
                        //When the user clicks the `Hold` option, set the selected button action
                        selectAction(ButtonAction.HOLD);
                }else if (v.getId() == releaseOption.getId()) {
                        //When the user clicks the `Release` option, set the selected button action
                        selectAction(ButtonAction.RELEASE);
                }
        }

        //Sets the currently selected button action on the multi-state button trigger menu, resets the other icons
        private void selectAction(ButtonAction selectedButtonAction) {
                pressIcon.setImageResource(ResourceIds.DrawableIds.option_checkbox_off); //Set "checkbox-off" icon
                doublePressIcon.setImageResource(ResourceIds.DrawableIds.option_checkbox_off); //Set "checkbox-off" icon
                holdIcon.setImageResource(ResourceIds.DrawableIds.option_checkbox_off); //Set "checkbox-off icon
                releaseIcon.setImageResource(ResourceIds.DrawableIds.option_checkbox_off); //Set "checkbox-off icon

                switch (selectedButtonAction) {
                case PRESS:
                        pressIcon.setImageResource(ResourceIds.DrawableIds.option_checkbox_on); //Set "checkbox-on" icon
                        selectedAction = ButtonAction.PRESS;
                        break;
                case DOUBLE_PRESS:
                        doublePressIcon.setImageResource(ResourceIds.DrawableIds.option_checkbox_on); //Set "checkbox-on" icon
                        selectedAction = ButtonAction.DOUBLE_PRESS;
                        break;
                case HOLD:
                        holdIcon.setImageResource(ResourceIds.DrawableIds.option_checkbox_on); //Set "checkbox-on" icon
                        selectedAction = ButtonAction.HOLD;
                        break;
                case RELEASE:
                        releaseIcon.setImageResource(ResourceIds.DrawableIds.option_checkbox_on); //Set "checkbox-on" icon
                        selectedAction = ButtonAction.RELEASE;
                        break;
                // Any other action, such as UNKNOWN, leaves every icon off and does not change
                // selectedAction.
                default: break;
                }

        }


        @Override
        public final void showUpdateComplete() {
                super.showUpdateComplete();

                // The device and scene come from the cloud update, so they are resolved here
                // rather than in onCreate.
                triggerDevice = device.getComponent(componentId); //Set this trigger's associated device
                scene = device.getSceneService().findScene(sceneId); //Grab scene object associated with this trigger
                eventManager = device.getSceneService();
                // This registration is paired with removeListener in onDestroy.
                eventManager.addListener(this);
                
                if (hasTrigger && scene == null) {
                        finish();
                        return;
                }
                //create trigger or grab trigger depending on whether trigger already exists
                if (hasTrigger) {
                        //If it's an existing trigger, grab it from the scene
                        buttonTrigger = (ButtonDevice) scene.findTrigger(triggerId);
                }else if (triggerDevice != null) {
                        //Create trigger if adding from scratch
                        buttonTrigger = (ButtonDevice) ((ComponentFactory) triggerDevice).create(scene);
                }
                
                //close if the device isn't found
                if (triggerDevice == null) {
                        finish();
                        return;
                }else {
                        //check if button is multi-state, configure UI accordingly
                        ArrayList<ButtonAction> buttonActionList = ((com.dorlelia.bagon.device2.ButtonDevice) triggerDevice).getSupportedStates();
                        // A null list, or a list holding only PRESS, counts as a single-press
                        // button. Any other non-empty list gets the four-option layout.
                        if ((buttonActionList == null) || ((buttonActionList.size() == 1) && (buttonActionList.get(0).equals(ButtonAction.PRESS)))){
                                multiPressLayout.setVisibility(View.GONE);
                                singlePressLayout.setVisibility(View.VISIBLE);
                                // The checkbox starts checked, so saving without touching it gives
                                // a press trigger.
                                singlePressCheckBox.setChecked(true); //Set the checkbox so it's ready for the user to click it.
                                //Set the relevant UI elements
                                typeLabel.setText(DeviceStrings.getDeviceTypeName(
                                                this, triggerDevice.getTargetClass())
                                                + ". ");
                                
                                nameLabel.setText(triggerDevice.getDescription());
                                descriptionLabel.setText(triggerDevice.getSerial()); //Device serial
                                
                                //update checkbox UI
                                updateCheckBoxIcon();
                                // Single-press mode has no options to tap, so PRESS is set
                                // directly as the action.
                                selectedAction = ButtonAction.PRESS; //Set default argument
                        }else if (buttonActionList.size() > 0){ //Multi-state button
                                singlePressLayout.setVisibility(View.GONE);
                                multiPressLayout.setVisibility(View.VISIBLE);
                        }
                }
        }
        
        
        @Override
        public final void onSceneAdded(Scene scene) {
                // Only events for the scene being edited are acted on.
                if (this.scene.equals(scene)) {
                        // CLEAR_TOP with SINGLE_TOP goes back to an existing detail screen and
                        // closes this one, instead of opening another copy.
                        Intent intent = new Intent(getApplicationContext(), SceneTriggerActionDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                }
                
        }
        

        @Override
        public final void onSceneRemoved(Scene scene) {
                // If the scene is removed, this screen closes because it has nothing left to edit.
                if (this.scene.equals(scene)) {
                        finish();
                }
        }
}
