/*
 * Lets the user set up or edit an electric meter trigger of a scene by choosing one of two tabs,
 * one of three ranges (daily, weekly, monthly) and a value in the input box. onCreate reads the
 * scene, component, trigger and group ids from the intent and sizes the views by multiplying fixed
 * sizes by density, but fills in no data. When showUpdateComplete runs, it looks up the component
 * and scene, loads the existing trigger or builds a new ElectricMeter, and mirrors its state into
 * the tab and check box views. Tab and check box clicks go to separate listener objects, and the
 * OK button goes to ElectricMeterSendClickListener; each of them receives this activity. The
 * activity registers itself as a SceneListener in showUpdateComplete and unregisters in onDestroy.
 */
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.dorlelia.bagon.controller.ElectricMeter;
import com.dorlelia.bagon.util.DisplayUtil;

public class SceneElectricMeterTriggerActivity extends CloudClientActivity implements
        SceneListener {

    /**
     * Sizes below are unscaled units. Each use multiplies them by the inherited density, or by
     * DisplayUtil.getScale for some labels, and casts to int. For example, narrowWidth 400 at
     * density 1.5 gives a 600 px wide inner container.
     */
    private final float wideWidth = 600;
    private final float narrowWidth = 400;
    /**
     * Negative, so the inner container's bottom margin pulls the view below it up by 14 units,
     * which is -28 px at density 2.
     */
    private final float containerBottomMargin = -14;
    private final float bodyTextSize = 55;
    private final float labelTextSize = 38;
    private final float sideMargin = 20;
    private final float iconWidth = 40;
    private final float iconHeight = 47;

    private final float valuePadding = 15;
    private final float valueWidth = 175;
    private final float valueHeight = 65;
    private final float valueRightMargin = 10;
    private final float valueTextSize = 55;
    private final float valueLabelTextSize = 50;
    
    private final float rowPaddingHorizontal = 30;
    private final float rowPaddingVertical = 20;

    private final float selectorWidth = 200;
    private final float selectorHeight = 65;
    
    private final float checkBoxMargin = 10;
    private final float checkBoxSize = 40;
    private final float checkBoxLabelSize = 30;
    
    private final float pickerHeight = 160;
    private final float pickerVerticalMargin = 40;
    private final float pickerHorizontalMargin = 30;
    private final float sideColumnWidth = 260;
    private final float tabTextSize = 35;
    
    /**
     * Sentinel stored in groupId when the intent carries no group_id extra.
     */
    private final int noGroupId = -1;
    /**
     * Text color of unselected range labels; resetCheckBoxes applies it to all three.
     */
    private final int grayColor = Color.parseColor("#9d9d9d");
    
    private View rootView;
    private Intent intent;
    private SceneManager sceneManager;
    
    LinearLayout overlayLayout;
    /**
     * The trigger being edited. showUpdateComplete loads it from the scene when triggerId is set,
     * and otherwise builds a new instance for the component and scene.
     */
    ElectricMeter electricMeter;
    Scene scene;
    private Component component;
    
    EditText valueInput;
    
    /**
     * Ids read from the intent in onCreate. Each becomes null if its extra is missing, and a null
     * triggerId means a new trigger is being created.
     */
    String sceneId = "";
    private String componentId = "";
    private String triggerId = "";
    private TextView typeLabel;
    private TextView descriptionLabel;
    private TextView serialLabel;
    
    /**
     * These work as one radio group. After any call to selectDaily, selectWeekly or selectMonthly,
     * exactly one of them is checked.
     */
    CheckBox dailyCheck, weeklyCheck, monthlyCheck;
    private TextView dailyLabel, weeklyLabel, monthlyLabel;
    
    /**
     * True when the intent carried a trigger_id, which makes showUpdateComplete load and display
     * that trigger instead of defaults.
     */
    boolean isExisting;
    
    int groupId = noGroupId;

    private LinearLayout firstTab;
    private LinearLayout secondTab;
    private ImageView firstTabIcon; 
    private ImageView secondTabIcon;
    private TextView firstTabLabel;
    private TextView secondTabLabel;
    
    /**
     * Set by selectFirstTab and selectSecondTab to record which tab is highlighted. It is
     * package-private, so other classes in this package can read it.
     */
    boolean firstTabSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.scene_electric_meter_trigger_activity,
                null);
        // attachContent places the inflated layout under a title bar, and the OK button hands this
        // activity to ElectricMeterSendClickListener.
        TitlebarLayout titlebarLayout = attachContent(rootView, MenuCategory.SCENE, false);
        titlebarLayout.setTitle(R.string.electric_meter);
        
        titlebarLayout.setRightButton(ActionButton.OK, new ElectricMeterSendClickListener(this));
    
        // The overlay is brought in front of other views and made clickable, so it takes touches
        // instead of the views beneath it.
        overlayLayout = getOverlayLayout();
        overlayLayout.bringToFront();
        overlayLayout.setClickable(true);
        
        try{
            intent = getIntent();
            // Without an intent, onCreate returns before any view is looked up or sized.
            if(intent == null){
                return;
            }
            sceneId = intent.getStringExtra("scene_id");
            componentId = intent.getStringExtra("component_id");
            triggerId = intent.getStringExtra("trigger_id");
            // A missing group_id falls back to noGroupId (-1).
            groupId = intent.getIntExtra("group_id", noGroupId);
        }catch(NullPointerException e){
            launchPrizmList();
            return;
        }
        
        if(triggerId == null){
            isExisting = false;
        }else{
            isExisting = true;
        }
        
        LayoutParams contentParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout container = (LinearLayout) rootView.findViewById(R.id.sceneElectricMeterTriggerActivityContainer);
        container.setLayoutParams(contentParams);
        
        LayoutParams containerParams = new LayoutParams((int)(narrowWidth*density), LayoutParams.WRAP_CONTENT);
        containerParams.bottomMargin = (int)(containerBottomMargin*density);
        containerParams.leftMargin = (int)(sideMargin*density);
        containerParams.rightMargin = (int)(sideMargin*density);
        LinearLayout insideContainer = (LinearLayout) rootView.findViewById(R.id.sceneElectricMeterTriggerActivityInsideContainer);
        insideContainer.setLayoutParams(containerParams);
        
        typeLabel = (TextView) rootView.findViewById(R.id.sceneElectricMeterTriggerActivityFirstLabel);
        typeLabel.setTypeface(regularFont);
        // Text sizes use COMPLEX_UNIT_PX, so the value must already be in pixels. These two labels
        // scale by DisplayUtil.getScale rather than density, so 38 at scale 2 gives 76 px.
        typeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize *
        		DisplayUtil.getScale(getApplicationContext()));
        
        descriptionLabel = (TextView) rootView.findViewById(R.id.sceneElectricMeterTriggerActivitySecondLabel);
        descriptionLabel.setTypeface(lightFont);
        descriptionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize *
        		DisplayUtil.getScale(getApplicationContext()));
        
        // The serial box uses wideWidth (600 units), while the inner container above uses
        // narrowWidth (400).
        LayoutParams filterBoxParams = new LayoutParams((int)(wideWidth*density), LayoutParams.WRAP_CONTENT);
        filterBoxParams.leftMargin = (int)(sideMargin*density);
        filterBoxParams.rightMargin = (int)(sideMargin*density);
        serialLabel = (TextView) rootView.findViewById(R.id.sceneElectricMeterTriggerActivityFilterBox);
        serialLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextSize *
        		DisplayUtil.getScale(getApplicationContext()));
        serialLabel.setTypeface(regularFont);
        serialLabel.setLayoutParams(filterBoxParams);
        
        // Picker area is full width and pickerHeight tall, with pickerHorizontalMargin on the left
        // and right and pickerVerticalMargin above and below. At density 1.5 that is 240 px tall
        // with 45 px and 60 px margins.
        LayoutParams tabContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(pickerHeight * density));
        
        tabContainerParams.leftMargin = (int)(pickerHorizontalMargin * density);
        tabContainerParams.rightMargin = (int)(pickerHorizontalMargin * density); 
        
        tabContainerParams.topMargin = (int)(pickerVerticalMargin * density); 
        tabContainerParams.bottomMargin = (int)(pickerVerticalMargin * density); 
        
        LinearLayout tabContainer = (LinearLayout) rootView.findViewById(R.id.sceneElectricMeterTriggerActivitySecondContainer);
        tabContainer.setLayoutParams(tabContainerParams);
        
        LayoutParams tabListParams = new LayoutParams((int)(sideColumnWidth * density), LayoutParams.MATCH_PARENT);
        LinearLayout tabList = (LinearLayout) rootView.findViewById(R.id.sceneElectricMeterTriggerActivityTabList);
        tabList.setLayoutParams(tabListParams);
        
        firstTab = (LinearLayout)rootView.findViewById(R.id.sceneElectricMeterTriggerActivityFirstTab);
        secondTab = (LinearLayout)rootView.findViewById(R.id.sceneElectricMeterTriggerActivitySecondTab);
        
        // Each tab has its own listener. The highlight itself is applied by selectFirstTab and
        // selectSecondTab.
        firstTab.setOnClickListener(new ElectricMeterSetupClickListener(this));
        secondTab.setOnClickListener(new ElectricMeterClearClickListener(this));
        
        // Both icons share one LayoutParams object with a fixed 15-unit margin on each side.
        LayoutParams iconParams = new LayoutParams((int)(iconWidth * density), (int)(iconHeight * density));
        iconParams.leftMargin = (int)(15 * density);
        iconParams.rightMargin = (int)(15 * density);
        
        firstTabIcon = (ImageView)rootView.findViewById(R.id.sceneElectricMeterTriggerActivityFirstTabIcon);
        firstTabIcon.setLayoutParams(iconParams);
        
        secondTabIcon = (ImageView)rootView.findViewById(R.id.sceneElectricMeterTriggerActivitySecondTabIcon);
        secondTabIcon.setLayoutParams(iconParams);
        
        firstTabLabel = (TextView)rootView.findViewById(R.id.sceneElectricMeterTriggerActivityFirstTabLabel);
        firstTabLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize * density);
        firstTabLabel.setTypeface(semiboldFont);
        
        secondTabLabel = (TextView)rootView.findViewById(R.id.sceneElectricMeterTriggerActivitySecondTabLabel);
        secondTabLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize * density);
        secondTabLabel.setTypeface(semiboldFont);
        
        // Value box is 175 by 65 units. At density 1.5 this gives 262 by 97 px, because the int
        // casts truncate 262.5 and 97.5.
        LayoutParams valueInputParams = new LayoutParams((int)(valueWidth * density), (int)(valueHeight * density));
        valueInputParams.rightMargin = (int)(valueRightMargin*density);
        
        valueInput = (EditText) rootView.findViewById(R.id.sceneElectricMeterTriggerActivityInputBox);
        valueInput.setLayoutParams(valueInputParams);
        valueInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize * density);
        valueInput.setTypeface(semiboldFont);
        
        TextView wattLabel = (TextView) rootView.findViewById(R.id.sceneElectricMeterTriggerActivityWattLabel);
        wattLabel.setTypeface(regularFont);;
        wattLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueLabelTextSize * density);
        
        LayoutParams checkBoxContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 
        		LayoutParams.WRAP_CONTENT);
        
        LinearLayout checkBoxContainer = (LinearLayout)rootView.findViewById(R.id.sceneElectricMeterTriggerActivityCheckBox);
        checkBoxContainer.setLayoutParams(checkBoxContainerParams);
        checkBoxContainer.setPadding((int)(rowPaddingHorizontal*density), 
       		 (int)(rowPaddingVertical*density), 
       		 (int)(rowPaddingHorizontal*density), 
       		 (int)(rowPaddingVertical*density));
        
        // One LayoutParams instance, sized selectorWidth by selectorHeight, is shared by all three
        // row containers.
        LayoutParams firstRowCheckBoxContainerParams = new LayoutParams((int)(selectorWidth * density), (int)(selectorHeight*density));
        
        LinearLayout firstRowCheckBoxContainer = (LinearLayout)rootView.findViewById(R.id.sceneElectricMeterTriggerActivityFirstRowCheckBoxContainer);
        firstRowCheckBoxContainer.setLayoutParams(firstRowCheckBoxContainerParams);
        // The row container and its check box get different listener objects, so a tap on the row
        // and a tap on the box itself are handled separately.
        firstRowCheckBoxContainer.setOnClickListener(new ElectricMeterFirstRefreshClickListener(this));
        
        LayoutParams checkBoxParams = new LayoutParams((int)(checkBoxSize*density), (int)(checkBoxSize*density));
        checkBoxParams.rightMargin = (int)(checkBoxMargin*density);
        
        dailyCheck = (CheckBox) rootView.findViewById(R.id.sceneElectricMeterTriggerActivityFirstCheckBox);
        dailyCheck.setLayoutParams(checkBoxParams);
        dailyCheck.setOnClickListener(new ElectricMeterSecondRefreshClickListener(this));
        
        dailyLabel = (TextView) rootView.findViewById(R.id.sceneElectricMeterTriggerActivityDailyLabel);
        dailyLabel.setTypeface(regularFont);;
        dailyLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, checkBoxLabelSize * density);
        
        LinearLayout secondRowCheckBoxContainer = (LinearLayout)rootView.findViewById(R.id.sceneElectricMeterTriggerActivitySecondRowCheckBoxContainer);
        secondRowCheckBoxContainer.setLayoutParams(firstRowCheckBoxContainerParams);
        secondRowCheckBoxContainer.setOnClickListener(new ElectricMeterFirstReloadClickListener(this));
        
        weeklyCheck = (CheckBox) rootView.findViewById(R.id.sceneElectricMeterTriggerActivitySecondCheckBox);
        weeklyCheck.setLayoutParams(checkBoxParams);
        weeklyCheck.setOnClickListener(new ElectricMeterSecondReloadClickListener(this));
        
        weeklyLabel = (TextView) rootView.findViewById(R.id.sceneElectricMeterTriggerActivityWeeklyLabel);
        weeklyLabel.setTypeface(regularFont);;
        weeklyLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, checkBoxLabelSize * density);
        
        LinearLayout thirdRowCheckBoxContainer = (LinearLayout)rootView.findViewById(R.id.sceneElectricMeterTriggerActivityThirdRowCheckBoxContainer);
        thirdRowCheckBoxContainer.setLayoutParams(firstRowCheckBoxContainerParams);
        thirdRowCheckBoxContainer.setOnClickListener(new ElectricMeterFirstResetClickListener(this));
        
        monthlyCheck = (CheckBox) rootView.findViewById(R.id.sceneElectricMeterTriggerActivityThirdCheckBox);
        monthlyCheck.setLayoutParams(checkBoxParams);
        monthlyCheck.setOnClickListener(new ElectricMeterSecondResetClickListener(this));
        
        monthlyLabel = (TextView) rootView.findViewById(R.id.sceneElectricMeterTriggerActivityThirdLabel);
        monthlyLabel.setTypeface(regularFont);;
        monthlyLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, checkBoxLabelSize * density);
    }
    
    /**
     * Puts all three ranges in the unselected state: unchecked, empty check box background and
     * gray label. One Drawable instance is set on all three boxes, with bounds scaled from its
     * intrinsic size; for example, 20 by 20 at density 2 gives 40 by 40.
     */
    private void resetCheckBoxes(){
    	dailyCheck.setChecked(false);
    	weeklyCheck.setChecked(false);
    	monthlyCheck.setChecked(false);
    	
    	Drawable checkBox = getResources().getDrawable(R.drawable.checkbox_empty);
        checkBox.setBounds(new Rect(0, 0, (int)(checkBox.getIntrinsicWidth() * density), 
        		(int)(checkBox.getIntrinsicHeight()* density)));
    	
    	dailyCheck.setBackgroundDrawable(checkBox);
    	weeklyCheck.setBackgroundDrawable(checkBox);
    	monthlyCheck.setBackgroundDrawable(checkBox);
    	
    	dailyLabel.setTextColor(grayColor);
    	weeklyLabel.setTextColor(grayColor);
    	monthlyLabel.setTextColor(grayColor);
    }
    
    /**
     * Clears every range through resetCheckBoxes first. It then marks only the daily box checked,
     * with the full background and a white label. selectWeekly and selectMonthly do the same for
     * their own row.
     */
    final void selectDaily(){
    	resetCheckBoxes();
    	Drawable checkBox = getResources().getDrawable(R.drawable.checkbox_full);
    	checkBox.setBounds(new Rect(0, 0, (int)(checkBox.getIntrinsicWidth() * density), 
        		(int)(checkBox.getIntrinsicHeight()* density)));
    	dailyCheck.setBackgroundDrawable(checkBox);
    	dailyCheck.setChecked(true);
    	dailyLabel.setTextColor(Color.WHITE);
    }
    
    final void selectWeekly(){
    	resetCheckBoxes();
    	Drawable checkBox = getResources().getDrawable(R.drawable.checkbox_full);
    	checkBox.setBounds(new Rect(0, 0, (int)(checkBox.getIntrinsicWidth() * density), 
        		(int)(checkBox.getIntrinsicHeight()* density)));
    	weeklyCheck.setBackgroundDrawable(checkBox);
    	weeklyCheck.setChecked(true);
    	weeklyLabel.setTextColor(Color.WHITE);
    }
    
    final void selectMonthly(){
    	resetCheckBoxes();
    	Drawable checkBox = getResources().getDrawable(R.drawable.checkbox_full);
    	checkBox.setBounds(new Rect(0, 0, (int)(checkBox.getIntrinsicWidth() * density), 
        		(int)(checkBox.getIntrinsicHeight()* density)));
    	monthlyCheck.setBackgroundDrawable(checkBox);
    	monthlyCheck.setChecked(true);
    	monthlyLabel.setTextColor(Color.WHITE);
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
     * Unregisters from the scene manager that showUpdateComplete registered with. The null check
     * covers an activity destroyed before showUpdateComplete ran.
     */
    @Override
    public void onDestroy() {
        if (sceneManager != null) {
            sceneManager.removeListener(this);
            sceneManager = null;
        }
        super.onDestroy();
    }
    
    /**
     * Highlights the second tab and dims the first by setting their background colors, icons and
     * label colors, and clears firstTabSelected. selectFirstTab swaps the two background and label
     * colors the other way and sets the flag.
     */
    final void selectSecondTab(){
    	firstTabSelected = false;
    	
    	secondTab.setBackgroundColor(Color.parseColor("#544972"));
    	firstTab.setBackgroundColor(Color.parseColor("#2e2e2e"));
    	
    	secondTabIcon.setImageResource(R.drawable.meter_icon_w);
    	firstTabIcon.setImageResource(R.drawable.clear_icon);
    	
    	secondTabLabel.setTextColor(Color.parseColor("#ffffff"));
    	firstTabLabel.setTextColor(Color.parseColor("#6d6d6d"));
    }
    
    final void selectFirstTab(){
    	firstTabSelected = true;
    	
    	secondTab.setBackgroundColor(Color.parseColor("#2e2e2e"));
    	firstTab.setBackgroundColor(Color.parseColor("#544972"));
    	
    	secondTabIcon.setImageResource(R.drawable.clear_icon_w);
    	firstTabIcon.setImageResource(R.drawable.meter_icon);
    	
    	secondTabLabel.setTextColor(Color.parseColor("#6d6d6d"));
    	firstTabLabel.setTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
        
        // If either lookup yields null, the activity finishes below.
        component = device.getComponent(componentId);
        scene = device.getSceneService().findScene(sceneId);
        
        // Registered before the null checks, so even when the activity finishes here, onDestroy
        // still finds a sceneManager to unregister.
        sceneManager = device.getSceneService();
        sceneManager.addListener(this);
        
        if(component == null || scene == null){ 
            finish();
            return;
        }
        
        if (isExisting && scene == null) {
            finish();
            return;
        }
        // Existing triggers are looked up by triggerId and cast to ElectricMeter; otherwise a new
        // one is built for this component and scene.
        if(isExisting){
        	electricMeter = (ElectricMeter) scene.findTrigger(triggerId);
        }else{
        	electricMeter = new ElectricMeter(component, scene);
        }
        
        // Finishes if the trigger lookup yields null.
        if(component == null || electricMeter == null){
            finish();
            return;
        }
        
        // Mirrors the stored trigger: isBaseOn picks the tab, getRange picks the check box, and
        // getMilliKwh fills the input as a plain integer, so 1500 shows as "1500". A range
        // matching none of the three cases leaves the boxes as they are.
        if (isExisting) {
            int milliKwh = electricMeter.getMilliKwh();
            if(electricMeter.isBaseOn()){
            	selectFirstTab();
            }else{
            	selectSecondTab();
            }
            
            switch(electricMeter.getRange()){
            case DAILY :
            	selectDaily();
            	break;
            case WEEKLY :
            	selectWeekly();
            	break;
            case MONTHLY :
            	selectMonthly();
            	break;
            }
            
            valueInput.setText(String.valueOf(milliKwh));
        }else{
        	// New triggers default to the daily range and the first tab.
        	selectDaily();
        	selectFirstTab();
        }

        // Header text is the device type name followed by ". ", then the component description,
        // with the serial shown in the wide box.
        typeLabel.setText(DeviceStrings.getDeviceTypeName(this, component.getTargetClass()) + ". ");
        descriptionLabel.setText(component.getDescription());
        serialLabel.setText(component.getSerial());
    }

    @Override
    public final void onSceneAdded(Scene newScene) {
        // When the edited scene is added, this starts SceneTriggerActionDetailActivity with
        // CLEAR_TOP and SINGLE_TOP. Those flags reuse an existing instance in the task and finish
        // the activities above it, this one included.
        if (scene.equals(newScene)) {
            Intent intent = new Intent(this.getApplicationContext(),
                    SceneTriggerActionDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public final void onSceneRemoved(Scene removedScene) {
        // Closes this screen when its scene is removed.
        if (scene.equals(removedScene)) {
            finish();
        }
    }
}
