/*
 * Shows a screen for adding a motion trigger to a scene or for editing one already in it, with an
 * on/off check box and a threshold value. onCreate reads the scene, component and trigger ids from
 * the launching intent, chooses edit mode when a trigger id is present, and sizes each view by
 * screen density. When showUpdateComplete runs, it looks up the component and scene, gets or
 * builds the TimedSwitch, fills the controls and registers this activity with the scene service;
 * onDestroy unregisters it. Click listeners built with this activity handle toggling, saving and
 * applying through its package-visible fields.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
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
import com.dorlelia.bagon.controller.TimedSwitch;
import com.dorlelia.bagon.util.DisplayUtil;

public class SceneMotionTriggerActivity extends CloudClientActivity implements SceneListener{

    /**
     * Trigger being edited or created. It is null until showUpdateComplete sets it, taken from the
     * scene in edit mode or produced by the component's factory otherwise.
     */
    TimedSwitch motionTrigger;
    /**
     * True when the intent carried a trigger id, meaning an existing trigger of the scene is
     * edited rather than a new one built.
     */
    boolean editMode;

    LinearLayout rootLayout;
    private LinearLayout settingsLayout;
    CheckBox enableCheckBox;
    EditText thresholdEdit;

    private View contentView;
    private TextView sceneNameText;
    private TextView triggerNameText;
    private TextView descriptionText;
    /**
     * Sizes below are in density-independent units and are multiplied by density before use; for
     * example 130 at density 2 gives a 260-pixel panel, and each int cast drops any fraction.
     */
    private final float basePanelHeight = 130;
    private final float baseMargin = 20.0f;
    private final float textMaxWidthBase = 400;
    private final float textMaxWidth = 470;
    private final float bottomOffset = -14.0f;
    private final float iconSizeLarge = 55;
    private final float iconSizeSmall = 38;

    Scene scene ;
    /**
     * Scene service this activity listens to. It is kept so onDestroy can remove the listener, and
     * stays null until showUpdateComplete assigns it.
     */
    private SceneManager sceneSubscription;
    Component trigger;
    /**
     * These empty defaults are replaced in onCreate, and getStringExtra yields null for an absent
     * extra, so the ids may be null afterwards.
     */
    String sceneId = "";
    private String componentId = "";
    private String triggerId = "";

    private Intent intent;

    private final float thresholdWidth = 140;
    private final float thresholdHeight = 140;
    private final float thresholdTextSize = 50;
    private final float thresholdMargin = 15;
    /**
     * Stays -1 when the intent has no group id extra.
     */
    int groupId = -1;

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);

        contentView = LayoutInflater.from(this).inflate(LayoutIds.scene_motion_trigger, null);
        TitlebarLayout titlebarLayout = this.attachContent(contentView, MenuCategory.SCENE, false);
        titlebarLayout.setTitle(StringIds.motion_trigger_title);
        titlebarLayout.setRightButton(ActionButton.OK, new SceneMotionTriggerApplyListener(this));

        rootLayout = getOverlayLayout();
        rootLayout.bringToFront();
        rootLayout.setClickable(true);

        // A NullPointerException while reading the extras sends the user to launchPrizmList and
        // returns before any view is set up, so on that path the view fields stay unset.
        try {
            intent = getIntent();
            sceneId = intent.getStringExtra("scene_id");
            componentId = intent.getStringExtra("component_id");
            triggerId = intent.getStringExtra("trigger_id");
            groupId = intent.getIntExtra("group_id", -1);
        }
        catch (NullPointerException e) {
            launchPrizmList();
            return;
        }

        // No trigger id means a new trigger is being created; any id, even one the scene does not
        // hold, selects edit mode.
        if (triggerId == null){
            editMode = false;
        }
        else{
            editMode = true;
        }

        LinearLayout.LayoutParams dialogLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(basePanelHeight * density));
        dialogLayoutParam.leftMargin = (int)(baseMargin * density);
        LinearLayout dialogLayout = (LinearLayout)contentView.findViewById(IdRes.device_info_panel);
        dialogLayout.setLayoutParams(dialogLayoutParam);

        LinearLayout.LayoutParams actionButtonLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        actionButtonLayoutParam.bottomMargin = (int)(bottomOffset * density);
        LinearLayout actionButtonLayout = (LinearLayout)contentView.findViewById(IdRes.device_name_row);
        actionButtonLayout.setLayoutParams(actionButtonLayoutParam);

        sceneNameText = (TextView)contentView.findViewById(IdRes.device_type_text);
        sceneNameText.setTypeface(regularFont);
        // Text size is in raw pixels: the display text scale times 38, so a scale of 1.5 gives 57
        // px.
        sceneNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.getTextScale(getApplicationContext()) * iconSizeSmall);

        triggerNameText = (TextView)contentView.findViewById(IdRes.device_description_text);
        triggerNameText.setTypeface(lightFont);
        triggerNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.getTextScale(getApplicationContext()) * iconSizeSmall);
        triggerNameText.setMaxWidth((int)(textMaxWidth * density));

        LinearLayout.LayoutParams descriptionLayoutParam = new LinearLayout.LayoutParams((int)(textMaxWidthBase * density), LayoutParams.WRAP_CONTENT);
        descriptionText = (TextView)contentView.findViewById(IdRes.device_serial_text);
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.getTextScale(getApplicationContext()) * iconSizeLarge);
        descriptionText.setTypeface(regularFont);
        descriptionText.setLayoutParams(descriptionLayoutParam);

        LinearLayout settingsChkBox = (LinearLayout)contentView.findViewById(IdRes.check_box_row);
        settingsChkBox.setPadding(0, 0, (int)(20 * density), 0);
        // The whole row and the check box itself get separate listeners built with this activity.
        settingsChkBox.setOnClickListener(new SceneMotionTriggerToggleListener(this));
        // tileWidth and tileHeight are not declared here and come from the base class; they are
        // scaled by density like the local sizes.
        LinearLayout.LayoutParams chkBoxLayoutParam = new LinearLayout.LayoutParams((int)(tileWidth * density), (int)(tileHeight * density));
        enableCheckBox = (CheckBox)contentView.findViewById(IdRes.check_box);
        enableCheckBox.setLayoutParams(chkBoxLayoutParam);
        enableCheckBox.setOnClickListener(new SceneMotionTriggerSaveListener(this));

        LinearLayout.LayoutParams settingsLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(thresholdHeight * density));
        settingsLayoutParam.leftMargin = (int)(baseMargin * density);
        settingsLayoutParam.rightMargin = (int)(baseMargin * density);
        settingsLayoutParam.bottomMargin = (int)(baseMargin * density);
        settingsLayout = (LinearLayout)contentView.findViewById(IdRes.threshold_panel);
        settingsLayout.setLayoutParams(settingsLayoutParam);
        settingsLayout.setGravity(Gravity.CENTER);

        TextView tvThreshold = (TextView)contentView.findViewById(IdRes.threshold_label);
        // The threshold row is sized by density alone, not by the text scale used for the header
        // texts: 50 at density 2 is 100 px.
        tvThreshold.setTextSize(TypedValue.COMPLEX_UNIT_PX, thresholdTextSize * density);
        tvThreshold.setTypeface(regularFont);

        LinearLayout.LayoutParams threhsoldParam = new LinearLayout.LayoutParams((int)(thresholdWidth * density), LayoutParams.WRAP_CONTENT);
        threhsoldParam.leftMargin = (int)(thresholdMargin * density);
        threhsoldParam.rightMargin = (int)(thresholdMargin * density);

        thresholdEdit = (EditText)contentView.findViewById(IdRes.threshold_edit);
        thresholdEdit.setLayoutParams(threhsoldParam);
        thresholdEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, thresholdTextSize * density);

        TextView thresholdUnit = (TextView)contentView.findViewById(IdRes.threshold_unit);
        thresholdUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, thresholdTextSize * density);
        thresholdUnit.setTypeface(regularFont);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Removing the listener stops the scene service from calling back into a destroyed
        // activity.
        if (sceneSubscription != null){
            sceneSubscription.removeListener(this);
            sceneSubscription = null;
        }
        super.onDestroy();
    }

    // The threshold settings are only shown while the check box is off
    final void updateSettingsVisibility() {
        // The check box background is swapped here as well, so its look always follows the checked
        // state.
        if (enableCheckBox.isChecked()){
            settingsLayout.setVisibility(View.GONE);
            setCheckBoxDrawable(true);
        }
        else{
            settingsLayout.setVisibility(View.VISIBLE);
            setCheckBoxDrawable(false);
        }
    }

    private void setCheckBoxDrawable(boolean isChecked){
        Drawable chkBtnDrawable;
        if (isChecked){
            chkBtnDrawable = getResources().getDrawable(DrawableIds.check_box_checked);
        }
        else{
            chkBtnDrawable = getResources().getDrawable(DrawableIds.check_box_unchecked);
        }
        // Bounds are the drawable's intrinsic size times density, e.g. 40 at density 1.5 gives 60
        // px per side.
        chkBtnDrawable.setBounds( new Rect( 0, 0 , (int)(chkBtnDrawable.getIntrinsicWidth() * density), (int)(chkBtnDrawable.getIntrinsicHeight() * density) ) );
        enableCheckBox.setBackgroundDrawable(chkBtnDrawable);
    }

    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
        // The component and scene are fetched fresh from the device on each call, and this
        // activity is added as a scene listener each time.
        trigger = device.getComponent(componentId);
        scene = device.getSceneService().findScene(sceneId);
        sceneSubscription = device.getSceneService();
        sceneSubscription.addListener(this);

        // Editing needs the scene that holds the trigger, so a missing scene closes the screen at
        // once.
        if (editMode && scene == null) {
            finish();
            return;
        }
        if (editMode){
        	motionTrigger = (TimedSwitch)scene.findTrigger(triggerId);
        }
        else if (trigger != null) {
        	// In create mode the component itself builds the new trigger for this scene; the casts
        	// require a ComponentFactory that returns a TimedSwitch.
        	motionTrigger = (TimedSwitch)((ComponentFactory)trigger).create(scene);
        }

        // A missing component closes the screen in either mode, after the trigger lookup above has
        // already run.
        if (trigger == null) { finish(); }
        else{
            if (editMode){
                // The threshold is only filled in when the trigger is off, because
                // updateSettingsVisibility shows the threshold panel only while the box is
                // unchecked.
                if (motionTrigger.isOn()){
                    enableCheckBox.setChecked(true);
                }
                else{
                    enableCheckBox.setChecked(false);
                    // The stored duration is divided by 60 for display, so a duration of 300
                    // appears as 5.
                    thresholdEdit.setText("" + motionTrigger.getDuration()/60);
                }
            }

            sceneNameText.setText( DeviceStrings.getDeviceTypeName(this, trigger.getTargetClass()) + ". " ) ;
            triggerNameText.setText( trigger.getDescription() ) ;
            descriptionText.setText( trigger.getSerial() ) ;
            // Brings panel visibility and check box drawable in line with the state set above; in
            // create mode the box keeps the state it started with.
            updateSettingsVisibility();
        }
    }

    @Override
    public final void onSceneAdded(Scene scene) {
        // When the scene being edited is added, the user is taken to
        // SceneTriggerActionDetailActivity; CLEAR_TOP with SINGLE_TOP reuses an instance already
        // in the task and removes the activities above it.
        if (this.scene.equals(scene)){
            final Intent i = new Intent(getApplicationContext(), SceneTriggerActionDetailActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }
    }

    @Override
    public final void onSceneRemoved(Scene scene) {
        // Closes this screen when the scene it edits is removed.
        if (this.scene.equals(scene)){
            this.finish();
        }
    }
}
