/*
 * Edits or creates a door-lock trigger for a scene, with a lock state and an optional duration
 * given in hours and minutes. onCreate reads the scene, component, trigger and group ids from the
 * intent, sets edit mode when a trigger id is present, and sizes the header, lock check box, timer
 * row and time inputs by density. showUpdateComplete then reads the component and scene from the
 * device, registers as a scene listener, gets the trigger from the scene or builds it from the
 * component, fills the check boxes and inputs from it, and refreshes the views through
 * syncLockIcon and syncTimerViews. Those two methods map each check box's state to its icon, label
 * colour and panel visibility. Scene callbacks navigate away when the scene is added or removed,
 * and onDestroy removes the listener.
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
import android.view.ViewGroup.LayoutParams;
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
import com.dorlelia.bagon.controller.ComponentFactory;
import com.dorlelia.bagon.controller.LockDevice;
import com.dorlelia.bagon.util.DisplayUtil;

public class SceneDoorLockTriggerActivity extends CloudClientActivity implements
        SceneListener
{
    CheckBox lockCheckBox;
    CheckBox timerCheckBox;
    /**
     * Trigger being edited or created; it is null until showUpdateComplete, and also null in edit
     * mode when the scene is missing or findTrigger returns null.
     */
    LockDevice trigger;
    private LinearLayout timePanel;
    LinearLayout overlayLayout;
    Scene scene;
    String sceneId = "";
    private View rootView;
    private String componentId = "";
    private String triggerId = "";
    private Component component;
    private TextView typeLabel;
    private TextView nameLabel;
    private TextView descriptionLabel;
    private Intent intent;
    private final float rowHeight = 130;
    private final float rowLeftMargin = 20;
    private final float contentWidth = 400;
    private final float maxLabelWidth = 470;
    private final float bottomMargin = -14;
    private final float descriptionTextSize = 55;
    private final float labelTextSize = 38;
    /**
     * True when the intent carried a trigger_id; it decides whether showUpdateComplete loads an
     * existing trigger or builds a new one.
     */
    boolean editMode;
    private SceneManager sceneManager;
    private final float rowPaddingHorizontal = 30;
    private final float rowPaddingVertical = 20;
    private final float timeRowWidth = 300;
    private final float timeRowHeight = 65;
    private final float checkBoxSize = 40;
    private final float repeatTextSize = 30;
    private final int unsetValue = -1;
    private TextView repeatLabel;
    /**
     * Grey used for the repeat label while the timer check box is unchecked.
     */
    private final int disabledTextColor = Color.parseColor("#9d9d9d");
    private final float timePanelWidth = 580;
    private final float timePanelHeight = 160;

    EditText hourInput;
    EditText minuteInput;
    /**
     * Stays -1 when the intent has no group_id, since that is the default passed to getIntExtra.
     */
    int groupId = -1;

    private final float hintTextSize = 50;
    private final float inputTextSize = 55;
    private final float inputWidth = 140;
    private final float inputHeight = 65;
    private final float inputMargin = 10;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(
                R.layout.scene_door_lock_trigger, null);
        TitlebarLayout titlebar = attachContent(rootView,
                MenuCategory.SCENE, false);

        titlebar.setTitle(R.string.SCENE_ADD_SCENES);
        titlebar.setRightButton(ActionButton.OK,
                new DoorLockTriggerSendClickListener(this));

        overlayLayout = this.getOverlayLayout();
        overlayLayout.bringToFront();
        overlayLayout.setClickable(true);

        // find component id
        try
        {
            // Missing string extras come back as null rather than throwing; a null trigger_id
            // selects create mode below.
            intent = getIntent();
            sceneId = intent.getStringExtra("scene_id");
            componentId = intent.getStringExtra("component_id");
            triggerId = intent.getStringExtra("trigger_id");
            groupId = intent.getIntExtra("group_id", -1);
        }
        catch (NullPointerException e)
        {
            // On this path onCreate returns before any view is looked up, so the view fields stay
            // null.
            launchPrizmList();
            return;
        }

        // check mode
        if (triggerId == null)
        {
            editMode = false;
        }
        else
        {
            editMode = true;
        }

        // set params
        LinearLayout.LayoutParams layoutParams;
        /*
         * upper section
         */
        layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (rowHeight * density));
        // Base sizes are multiplied by density; at density 2.0 the row is 260 px high with a 40 px
        // left margin.
        layoutParams.leftMargin = (int) (rowLeftMargin * density);

        LinearLayout upperSection = (LinearLayout) rootView
                .findViewById(R.id.SUB_TITLE);
        upperSection.setLayoutParams(layoutParams);

        /*
         * lower section
         */
        layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The negative margin, -28 px at density 2.0, pulls the content after the lower section
        // upward.
        layoutParams.bottomMargin = (int) (bottomMargin * density);

        LinearLayout lowerSection = (LinearLayout) rootView
                .findViewById(R.id.DOOR_LOCK_CONTENT);
        lowerSection.setLayoutParams(layoutParams);

        // type
        typeLabel = (TextView) rootView.findViewById(R.id.TYPE_TEXT);
        typeLabel.setTypeface(regularFont);
        // COMPLEX_UNIT_PX takes the value as raw pixels, so DisplayUtil.getScale is the only
        // scaling applied.
        typeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize
                * DisplayUtil.getScale(getApplicationContext()));

        // name
        nameLabel = (TextView) rootView.findViewById(R.id.NAME_TEXT);
        nameLabel.setTypeface(lightFont);
        nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize
                * DisplayUtil.getScale(getApplicationContext()));
        nameLabel.setMaxWidth((int) (maxLabelWidth * density));

        // Fresh params objects are built for each view group because a view keeps the object
        // passed to setLayoutParams, and editing a shared one would resize earlier views.
        layoutParams = new LinearLayout.LayoutParams(
                (int) (contentWidth * density),
                LayoutParams.WRAP_CONTENT);

        descriptionLabel = (TextView) rootView.findViewById(R.id.DESC_TEXT);
        descriptionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                descriptionTextSize
                        * DisplayUtil.getScale(getApplicationContext()));
        descriptionLabel.setTypeface(regularFont);
        descriptionLabel.setLayoutParams(layoutParams);

        // lock
        LinearLayout lockLayout = (LinearLayout) rootView
                .findViewById(R.id.DOOR_LOCK_LAYOUT);
        lockLayout.setPadding(0, 0, (int) (20 * density), 0);
        lockLayout.setOnClickListener(new DoorLockTriggerToggleClickListener(
                this));
        // tileWidth and tileHeight come from the parent class and are scaled like the other sizes.
        layoutParams = new LinearLayout.LayoutParams(
                (int) (tileWidth * density),
                (int) (tileHeight * density));

        lockCheckBox = (CheckBox) rootView
                .findViewById(R.id.DOOR_LOCK_CHECKBOX);
        lockCheckBox.setLayoutParams(layoutParams);
        // The lock row and the check box each get their own listener, and both listeners are given
        // this activity.
        lockCheckBox
                .setOnClickListener(new DoorLockTriggerRefreshClickListener(this));

        // Duration Mode
        layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        LinearLayout timerLayout = (LinearLayout) rootView
                .findViewById(R.id.SCENE_TIMER_LAYOUT);
        timerLayout.setLayoutParams(layoutParams);
        // At density 2.0 this padding is 60 px left and right and 40 px top and bottom.
        timerLayout.setPadding((int) (rowPaddingHorizontal * density),
                (int) (rowPaddingVertical * density),
                (int) (rowPaddingHorizontal * density),
                (int) (rowPaddingVertical * density));

        layoutParams = new LinearLayout.LayoutParams(
                (int) (timeRowWidth * density),
                (int) (timeRowHeight * density));
        LinearLayout timeLayout = (LinearLayout) rootView
                .findViewById(R.id.SCENE_TIMER_SELECTOR_LAYOUT);
        timeLayout.setLayoutParams(layoutParams);
        // The whole timer row and the timer check box each get a listener, like the lock row
        // above.
        timeLayout.setOnClickListener(new DoorLockTriggerModeToggleClickListener(
                this));
        layoutParams = new LinearLayout.LayoutParams(
                (int) (checkBoxSize * density),
                (int) (checkBoxSize * density));
        layoutParams.rightMargin = (int) (10 * density);
        timerCheckBox = (CheckBox) rootView
                .findViewById(R.id.SCENE_TIMER_CHECKBOX);
        timerCheckBox.setLayoutParams(layoutParams);
        timerCheckBox
                .setOnClickListener(new DoorLockTriggerModeRefreshClickListener(
                        this));

        repeatLabel = (TextView) rootView.findViewById(R.id.timeRepeatLabel);
        repeatLabel.setTypeface(regularFont);
        // The timer texts and inputs are scaled by density, not by DisplayUtil.getScale like the
        // labels in the header.
        repeatLabel
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, repeatTextSize
                        * density);

        layoutParams = new LinearLayout.LayoutParams(
                (int) (timePanelWidth * density),
                (int) (timePanelHeight * density));
        timePanel = (LinearLayout) rootView
                .findViewById(R.id.SCENE_DOOR_LOCK_TIME_PANEL);
        timePanel.setLayoutParams(layoutParams);
        // The panel keeps the visibility the layout gives it until syncTimerViews sets it once the
        // trigger is loaded.
        timePanel.setGravity(android.view.Gravity.CENTER);

        // hourInput and minuteInput both receive this one params object, so a later change to it
        // affects both fields; at density 2.0 each is 280 by 130 px with 20 px side margins.
        layoutParams = new LinearLayout.LayoutParams(
                (int) (inputWidth * density),
                (int) (inputHeight * density));
        layoutParams.leftMargin = (int) (inputMargin * density);
        layoutParams.rightMargin = (int) (inputMargin * density);

        hourInput = (EditText) rootView
                .findViewById(R.id.SCENE_TIMER_HOUR_INPUT);
        hourInput.setLayoutParams(layoutParams);
        hourInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize
                * density);
        hourInput.setTypeface(semiboldFont);

        minuteInput = (EditText) rootView
                .findViewById(R.id.SCENE_TIMER_MINUTE_INPUT);
        minuteInput.setLayoutParams(layoutParams);
        minuteInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize
                * density);
        minuteInput.setTypeface(semiboldFont);

        TextView hourLabel = (TextView) rootView
                .findViewById(R.id.SCENE_TIMER_HOUR_LABEL);
        hourLabel.setTypeface(regularFont);
        hourLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize
                * density);

        TextView minuteLabel = (TextView) rootView
                .findViewById(R.id.SCENE_TIMER_MINUTE_LABEL);
        minuteLabel.setTypeface(regularFont);
        minuteLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize
                * density);
    }

    /**
     * The checked state decides three things together: the on or off icon, a white or grey repeat
     * label, and whether the time panel is shown; GONE also frees the panel's space in the layout.
     */
    final void syncTimerViews()
    {
        if (timerCheckBox.isChecked())
        {
            Drawable icon = getResources()
                    .getDrawable(R.drawable.timer_checkbox_on);
            // Bounds are the intrinsic size times density; a 30 by 30 icon at density 2.0 gets a
            // 0,0,60,60 rectangle.
            icon.setBounds(new Rect(0, 0, (int) (icon.getIntrinsicWidth() * density),
                    (int) (icon.getIntrinsicHeight() * density)));
            timerCheckBox.setBackgroundDrawable(icon);
            repeatLabel.setTextColor(Color.WHITE);
            timePanel.setVisibility(View.VISIBLE);
        }
        else
        {
            Drawable icon = getResources().getDrawable(
                    R.drawable.timer_checkbox_off);
            icon.setBounds(new Rect(0, 0, (int) (icon.getIntrinsicWidth() * density),
                    (int) (icon.getIntrinsicHeight() * density)));
            timerCheckBox.setBackgroundDrawable(icon);
            repeatLabel.setTextColor(disabledTextColor);
            timePanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        // sceneManager is null unless showUpdateComplete ran; removing the listener stops scene
        // callbacks reaching a destroyed screen.
        if (null != sceneManager)
        {
            sceneManager.removeListener(this);
            sceneManager = null;
        }
        super.onDestroy();
    }

    /**
     * Reads the check box state and passes it on, so the icon matches the box at the time of the
     * call; showUpdateComplete calls it after setting the box.
     */
    final void syncLockIcon()
    {
        if (lockCheckBox.isChecked())
        {
            setLockIcon(true);
        }
        else
        {
            setLockIcon(false);
        }
    }

    /**
     * Picks the locked or unlocked drawable and sizes it by density, the same way as the timer
     * icons, before setting it as the check box background.
     */
    private void setLockIcon(boolean locked)
    {
        Drawable icon = null;
        if (locked)
        {
            icon = getResources().getDrawable(R.drawable.lock_locked);
        }
        else
        {
            icon = getResources().getDrawable(R.drawable.lock_unlocked);
        }
        icon.setBounds(new Rect(0, 0, (int) (icon.getIntrinsicWidth() * density), (int) (icon
                .getIntrinsicHeight() * density)));
        lockCheckBox.setBackgroundDrawable(icon);

    }

    @Override
    public final void showUpdateComplete()
    {
        super.showUpdateComplete();
        component = device.getComponent(componentId);
        scene = device.getSceneService().findScene(sceneId);

        // The listener goes on the same service the scene was found in, and onDestroy removes it.
        sceneManager = device.getSceneService();
        sceneManager.addListener(this);

        if (editMode)
        {

            // In edit mode the cast assumes the scene's trigger with this id is a LockDevice. If
            // the scene is not found, the trigger is left null.
            trigger = scene == null ? null : (LockDevice) scene.findTrigger(triggerId);

        }
        else if (component != null)
        {
            // In create mode the component builds a new trigger for the scene through
            // ComponentFactory, and the result is cast to LockDevice.
            trigger = (LockDevice) ((ComponentFactory) component)
                    .create(scene);

        }
        // Leave when componentId matches no component, or in edit mode when no trigger was found.
        // This check comes after the trigger lookup.
        if (component == null || (editMode && trigger == null))
        {
            finish();
        }
        else
        {
            if (editMode) // edit
            {
                // The lock box mirrors the boolean from isSecured on the stored trigger.
                if (trigger.isSecured())
                {
                    lockCheckBox.setChecked(true);
                }
                else
                {
                    lockCheckBox.setChecked(false);
                }
                // A positive duration turns the timer on and is split by 60 into hours and
                // minutes, so 135 shows 2 and 15; zero or less leaves the timer off and the inputs
                // unchanged.
                if (trigger.getDuration() > 0)
                {
                    timerCheckBox.setChecked(true);
                    int hour = trigger.getDuration() / 60;
                    int minute = trigger.getDuration() % 60;
                    hourInput.setText(hour + "");
                    minuteInput.setText(minute + "");
                }
                else
                {
                    timerCheckBox.setChecked(false);
                }
            }
            // init UI
            typeLabel.setText(DeviceStrings.getDeviceTypeName(this,
                    component.getTargetClass()) + ". ");

            nameLabel.setText(component.getDescription());

            descriptionLabel.setText(component.getSerial());

            // These run after the check boxes are set, so the icons and the time panel show the
            // loaded state; in create mode they show the layout's initial box states.
            syncLockIcon();
            syncTimerViews();
        }

    }

    @Override
    public final void onSceneAdded(Scene scene_)
    {
        // Only the scene this screen works on triggers the move; SINGLE_TOP with CLEAR_TOP reuses
        // a detail screen already in the task, when one exists, and removes the screens above it,
        // this one included.
        if (scene.equals(scene_))
        {
            Intent detailIntent = new Intent(this.getApplicationContext(),
                    SceneTriggerActionDetailActivity.class);
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(detailIntent);
        }
    }

    @Override
    public final void onSceneRemoved(Scene scene_)
    {
        // Removal of any other scene is ignored.
        if (scene.equals(scene_))
        {
            this.finish();
        }
    }

}
