/*
 * Edits a temperature-based scene trigger: a temperature picked on a wheel, one of two tabs tied
 * to the rule's power-on state, and an optional duration in hours and minutes. onCreate reads the
 * scene, component and trigger ids from the launching intent, then inflates the layout and sizes
 * its views by screen density, but fills in no data. showUpdateComplete later looks up the
 * component, the scene and a ThermostatRule from the device and loads their values into the views.
 * A missing trigger id means the component creates a new rule; otherwise the rule is found in the
 * scene. The activity listens to the scene service until onDestroy and closes itself if its scene
 * is removed.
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
import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.controller.ComponentFactory;
import com.dorlelia.bagon.controller.ThermostatRule;
import com.dorlelia.bagon.util.DisplayUtil;
import com.dorlelia.bagon.util.TemperatureUtil;

import kankan.wheel.widget.WheelView;

/**
 * Also a SceneListener, registered in showUpdateComplete, so scene additions and removals reported
 * by the scene service reach onSceneAdded and onSceneRemoved.
 */
public class SceneTemperatureTriggerActivity extends CloudClientActivity implements SceneListener {

    LinearLayout section;
    View rootView;
    private Intent intent;
    Scene scene;
    CheckBox enableCheckBox;
    private TextView enableLabel;
    private LinearLayout timeContainer;
    EditText hoursInput;
    EditText minutesInput;
    WheelView temperatureWheel;
    ImageView arrowUp;
    ImageView arrowDown;
    TextView temperatureText;
    /**
     * True after selectFirstTab and false after selectSecondTab. For an existing rule it follows
     * isPowerOn when loaded, and a new rule starts on the first tab.
     */
    boolean firstTabSelected;
    private Component component;
    private SceneManager sceneManager;
    /**
     * Null until showUpdateComplete. It is then either the rule found in the scene by triggerId or
     * a new one created by the component.
     */
    ThermostatRule thermostatRule;
    private TextView nameText;
    private TextView descriptionText;
    private TextView serialText;
    private LinearLayout firstTab;
    private LinearLayout secondTab;
    private ImageView firstTabIcon;
    private ImageView secondTabIcon;
    private TextView firstTabLabel;
    private TextView secondTabLabel;
    /**
     * Set in onCreate from whether a trigger_id extra was present. It decides between looking up
     * an existing rule and creating a new one.
     */
    boolean isExistingTrigger;
    /**
     * The sizes below are in density-independent units and become pixels by multiplying by density
     * and truncating to int; e.g. panelWidth 400 at density 2.0 gives 800 px.
     */
    private final float contentWidth = 600;
    private final float panelHeight = 400;
    private final float bottomOffset = -14;
    private final float largeTextSize = 55;
    private final float smallTextSize = 38;
    private final float marginSize = 20;
    String sceneId = "";
    private String componentId = "";
    private String triggerId = "";
    private final float panelWidth = 400;
    private final float panelMargin = 40;
    private final float tabWidth = 198;
    private final float labelTextSize = 55;
    private final float iconSize = 40;
    private final float iconHeight = 47;
    private final int margin = 20;
    /**
     * Stays -1 when the intent has no group_id extra.
     */
    int groupId = -1;
    private final float enableTextSize = 30;
    private final float enablePadding = 20;
    private final float enableWidth = 300;
    private final float enableHeight = 65;
    private final float checkBoxSize = 40;
    private final float enablePaddingLarge = 30;
    private final int fillParent = LinearLayout.LayoutParams.FILL_PARENT;
    /**
     * Label color used by updateEnableState while the duration checkbox is unchecked.
     */
    private final int disabledColor = Color.parseColor("#9d9d9d");
    private final float timeContainerWidth = 580;
    private final float timeContainerHeight = 160;
    private final float headerTextSize = 50;
    private final float inputTextSize = 55;
    private final float inputWidth = 140;
    private final float inputHeight = 65;
    private final float inputMargin = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent and handed to attachContent, which returns the title bar
        // configured next.
        rootView = LayoutInflater.from(this).inflate(LayoutIds.scene_temperature_trigger, null);

        TitlebarLayout titlebar = attachContent(rootView, MenuCategory.SCENE, false);
        titlebar.setTitle(StringIds.temperature_trigger_title);
        titlebar.setRightButton(ActionButton.OK, new TemperatureTriggerSaveListener(this));

        // Made clickable so touches that land on this layout are consumed here instead of reaching
        // views behind it.
        section = getOverlayLayout();
        section.bringToFront();
        section.setClickable(true);

        // getStringExtra returns null for a missing key, and getIntExtra falls back to -1. A
        // NullPointerException while reading calls launchPrizmList and stops setup.
        try {
            intent = getIntent();
            if (intent == null) {
                return;
            }

            sceneId = intent.getStringExtra("scene_id");
            componentId = intent.getStringExtra("component_id");
            triggerId = intent.getStringExtra("trigger_id");
            groupId = intent.getIntExtra("group_id", -1);
        } catch (NullPointerException ex) {
            // cannot reconstruct from intent
            launchPrizmList();
            return;
        }

        // A null trigger_id, meaning the extra was absent, marks a new trigger.
        if (triggerId == null) {
            isExistingTrigger = false;
        } else {
            isExistingTrigger = true;
        }

        // contentParams is reassigned to a fresh object before each group of views, so each view
        // keeps the params it was given.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout content = (LinearLayout) rootView.findViewById(IdRes.content_layout);
        content.setLayoutParams(contentParams);

        // The info panel is 400 wide with 20 on each side. Its bottom margin of -14 pulls the
        // following view up by that amount.
        contentParams = new LinearLayout.LayoutParams((int) (panelWidth * density),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.bottomMargin = (int) (bottomOffset * density);
        contentParams.leftMargin = (int) (marginSize * density);
        contentParams.rightMargin = (int) (marginSize * density);

        LinearLayout componentInfoPanel = (LinearLayout) rootView.findViewById(IdRes.component_info_layout);
        componentInfoPanel.setLayoutParams(contentParams);

        nameText = (TextView) rootView.findViewById(IdRes.component_type_text);
        nameText.setTypeface(regularFont);
        // Text size is in raw pixels scaled by DisplayUtil.getTextScale, not by density as the
        // tab, duration and input labels further down are.
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize * DisplayUtil.getTextScale(getApplicationContext()));

        descriptionText = (TextView) rootView.findViewById(IdRes.component_description_text);
        descriptionText.setTypeface(lightFont);
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize * DisplayUtil.getTextScale(getApplicationContext()));

        contentParams = new LinearLayout.LayoutParams((int) (contentWidth * density),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.leftMargin = (int) (marginSize * density);
        contentParams.rightMargin = (int) (marginSize * density);

        serialText = (TextView) rootView.findViewById(IdRes.component_serial_text);
        serialText.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize * DisplayUtil.getTextScale(getApplicationContext()));
        serialText.setTypeface(regularFont);
        serialText.setLayoutParams(contentParams);

        // The settings panel fills the width, is 400 tall and has 40 above and below.
        contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                (int) (panelHeight * density));
        contentParams.topMargin = (int) (panelMargin * density);
        contentParams.bottomMargin = (int) (panelMargin * density);

        LinearLayout settingsPanel = (LinearLayout) rootView.findViewById(IdRes.settings_panel);
        settingsPanel.setLayoutParams(contentParams);

        contentParams = new LinearLayout.LayoutParams((int) (tabWidth * density),
                LinearLayout.LayoutParams.FILL_PARENT);

        LinearLayout settingsTabs = (LinearLayout) rootView.findViewById(IdRes.tab_container);
        settingsTabs.setLayoutParams(contentParams);

        firstTab = (LinearLayout) rootView.findViewById(IdRes.first_tab);
        secondTab = (LinearLayout) rootView.findViewById(IdRes.second_tab);
        firstTab.setOnClickListener(new TemperatureTriggerOptionListener(this));
        secondTab.setOnClickListener(new TemperatureTriggerSecondOptionListener(this));

        contentParams = new LinearLayout.LayoutParams((int) (iconSize * density), (int) (iconHeight * density));

        firstTabIcon = (ImageView) rootView.findViewById(IdRes.first_tab_icon);
        firstTabIcon.setLayoutParams(contentParams);
        secondTabIcon = (ImageView) rootView.findViewById(IdRes.second_tab_icon);
        secondTabIcon.setLayoutParams(contentParams);

        firstTabLabel = (TextView) rootView.findViewById(IdRes.first_tab_label);
        firstTabLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * density);
        firstTabLabel.setTypeface(regularFont);
        secondTabLabel = (TextView) rootView.findViewById(IdRes.second_tab_label);
        secondTabLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * density);
        secondTabLabel.setTypeface(regularFont);

        // The up arrow alone gets a top margin of 20. The down arrow gets new 48 by 27 params with
        // no margin.
        contentParams = new LinearLayout.LayoutParams((int) (48.0F * density), (int) (27.0F * density));
        contentParams.topMargin = (int) (marginSize * density);

        arrowUp = (ImageView) rootView.findViewById(IdRes.arrow_up);
        arrowUp.setImageResource(DrawableIds.arrow_up);
        arrowUp.setLayoutParams(contentParams);

        contentParams = new LinearLayout.LayoutParams((int) (48.0F * density), (int) (27.0F * density));

        arrowDown = (ImageView) rootView.findViewById(IdRes.arrow_down);
        arrowDown.setImageResource(DrawableIds.arrow_down);
        arrowDown.setLayoutParams(contentParams);

        contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // The left margin is margin times 5, i.e. 100, times density.
        contentParams.topMargin = (int) (80.0F * density);
        contentParams.bottomMargin = (int) (160.0F * density);
        contentParams.leftMargin = (int) ((margin) * 5 * density);

        temperatureText = (TextView) rootView.findViewById(IdRes.temperature_text);
        temperatureText.setLayoutParams(contentParams);
        // The pixel size is truncated to int before use, so 60 at density 1.5 gives 90.
        temperatureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (60.0F * density));
        temperatureText.setTypeface(lightFont);

        temperatureWheel = (WheelView) rootView.findViewById(IdRes.temperature_wheel);
        kankan.wheel.widget.adapters.NumericWheelAdapter adapter;
        // Wheel items are indexed from 0 at the adapter minimum, so item = value − min. In
        // -50..60, item 70 shows 20; in -58..140, item 126 shows 68. showUpdateComplete depends on
        // these offsets of 50 and 58.
        if (TemperatureUtil.isDebugEnabled()) {
            adapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(this, -58, 140, "%02d");
        } else {
            adapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(this, -50, 60, "%02d");
        }
        adapter.setItemSize(442.0F, 400.0F);
        adapter.setTextSize(143);
        temperatureWheel.setViewAdapter(adapter);
        // Cyclic, so scrolling past the last value wraps around to the first.
        temperatureWheel.setCyclic(true);
        temperatureWheel.addScrollingListener(new TemperatureTriggerWheelListener(this));

        contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout enableToggle = (LinearLayout) rootView.findViewById(IdRes.duration_toggle_layout);
        enableToggle.setLayoutParams(contentParams);
        enableToggle.setPadding((int) (density * enablePaddingLarge), (int) (density * enablePadding), 
                (int) (density * enablePaddingLarge), (int) (density * enablePadding));

        contentParams = new LinearLayout.LayoutParams((int) (enableWidth * density),
                (int) (enableHeight * density));

        LinearLayout enableToggleClickArea = (LinearLayout) rootView.findViewById(IdRes.duration_toggle_area);
        enableToggleClickArea.setLayoutParams(contentParams);
        // The whole toggle area takes clicks. The checkbox inside it has its own listener, set a
        // few lines below.
        enableToggleClickArea.setOnClickListener(new TemperatureTriggerToggleListener(this));

        contentParams = new LinearLayout.LayoutParams((int) (density * checkBoxSize), (int) (density * checkBoxSize));
        // margin / 2 is integer division: 20 / 2 = 10.
        contentParams.rightMargin = (int) ((margin / 2) * density);

        enableCheckBox = (CheckBox) rootView.findViewById(IdRes.duration_checkbox);
        enableCheckBox.setLayoutParams(contentParams);
        enableCheckBox.setOnClickListener(new TemperatureTriggerApplyListener(this));

        enableLabel = (TextView) rootView.findViewById(IdRes.duration_label);
        enableLabel.setTypeface(regularFont);

        enableLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, enableTextSize * density);

        contentParams = new LinearLayout.LayoutParams((int) (timeContainerWidth * density),
                (int) (timeContainerHeight * density));

        timeContainer = (LinearLayout) rootView.findViewById(IdRes.duration_time_layout);
        timeContainer.setLayoutParams(contentParams);
        // Centers the hours and minutes inputs both ways within the 580 by 160 box.
        timeContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        contentParams = new LinearLayout.LayoutParams((int) (inputWidth * density),
                (int) (inputHeight * density));
        contentParams.leftMargin = (int) (inputMargin * density);
        contentParams.rightMargin = (int) (inputMargin * density);

        hoursInput = (EditText) rootView.findViewById(IdRes.hours_input);
        hoursInput.setLayoutParams(contentParams);
        hoursInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize * density);
        hoursInput.setTypeface(semiboldFont);

        minutesInput = (EditText) rootView.findViewById(IdRes.minutes_input);
        minutesInput.setLayoutParams(contentParams);
        minutesInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize * density);
        minutesInput.setTypeface(semiboldFont);

        TextView hoursText = (TextView) rootView.findViewById(IdRes.hours_label);
        hoursText.setTypeface(regularFont);
        hoursText.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize * density);

        TextView minutesText = (TextView) rootView.findViewById(IdRes.minutes_label);
        minutesText.setTypeface(regularFont);
        minutesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize * density);
    }

    /**
     * Syncs the duration row with the checkbox. When checked, it shows the on drawable and a white
     * label and makes the hours/minutes container visible. When unchecked, it shows the off
     * drawable and a gray label and sets the container to GONE, so it takes no space. Drawable
     * bounds are its intrinsic size times density.
     */
    final void updateEnableState() {
        Drawable bgImage;
        if (enableCheckBox.isChecked()) {
            bgImage = getResources().getDrawable(DrawableIds.checkbox_on);
            bgImage.setBounds(new Rect(0, 0, (int) (bgImage.getIntrinsicWidth() * density), (int) (bgImage
                    .getIntrinsicHeight() * density)));
            enableCheckBox.setBackgroundDrawable(bgImage);
            enableLabel.setTextColor(Color.WHITE);
            timeContainer.setVisibility(LinearLayout.VISIBLE);
        } else {
            bgImage = getResources().getDrawable(DrawableIds.checkbox_off);
            bgImage.setBounds(new Rect(0, 0, (int) (bgImage.getIntrinsicWidth() * density), (int) (bgImage
                    .getIntrinsicHeight() * density)));
            enableCheckBox.setBackgroundDrawable(bgImage);
            enableLabel.setTextColor(disabledColor);
            timeContainer.setVisibility(LinearLayout.GONE);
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
     * Unregisters only if showUpdateComplete registered. Nulling the field makes a second pass do
     * nothing.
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
     * Marks the second tab selected and swaps background colors, icons and label colors.
     * selectFirstTab sets the mirror image, so either one fully replaces the other's look.
     */
    final void selectSecondTab() {
        firstTabSelected = false;
        secondTab.setBackgroundColor(Color.parseColor("#544972"));
        firstTab.setBackgroundColor(Color.parseColor("#2e2e2e"));
        secondTabIcon.setImageResource(DrawableIds.second_tab_icon_on);
        firstTabIcon.setImageResource(DrawableIds.first_tab_icon_off);
        secondTabLabel.setTextColor(Color.parseColor("#ffffff"));
        firstTabLabel.setTextColor(Color.parseColor("#6d6d6d"));
    }

    final void selectFirstTab() {
        firstTabSelected = true;
        secondTab.setBackgroundColor(Color.parseColor("#2e2e2e"));
        firstTab.setBackgroundColor(Color.parseColor("#544972"));
        secondTabIcon.setImageResource(DrawableIds.second_tab_icon_off);
        firstTabIcon.setImageResource(DrawableIds.first_tab_icon_on);
        secondTabLabel.setTextColor(Color.parseColor("#6d6d6d"));
        firstTabLabel.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Runs after the superclass completes an update and fills in the views that onCreate left
     * empty. Each call adds this activity as a scene listener again.
     */
    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
        component = device.getComponent(componentId);
        scene = device.getSceneService().findScene(sceneId);
        sceneManager = device.getSceneService();
        sceneManager.addListener(this);

        // An existing trigger can only be looked up through its scene, so the screen closes when
        // the scene is gone.
        if (isExistingTrigger && scene == null) {
            finish();
            return;
        }
        // For a new trigger the component must be a ComponentFactory, or the cast throws. create
        // receives the scene the rule will belong to.
        if (isExistingTrigger) {
            thermostatRule = (ThermostatRule) scene.findTrigger(triggerId);
        } else if (component != null) {
            ComponentFactory f = (ComponentFactory) component;
            thermostatRule = (ThermostatRule) f.create(scene);
        }

        // With no component nothing can be shown, so the screen closes. This also covers a new
        // trigger, whose rule was never created in that case.
        if (component == null) {
            finish();
        } else {
            // Default item 70, which in the -50..60 range shows 20.
            int wheelTargetValue = 70;
            if (isExistingTrigger) {
                if (TemperatureUtil.isDebugEnabled()) {
                    // Converted to Fahrenheit and offset by 58 for the -58..140 range; e.g. 22.5
                    // °C is 72.5 °F, truncated to 72, giving item 130.
                    wheelTargetValue = (int) TemperatureUtil.celsiusToFahrenheit(thermostatRule.getTemperature()) + 50 + 8;
                } else {
                    // (int) truncates toward zero, so 21.7 gives item 71 (showing 21) and -3.5
                    // gives item 47 (showing -3).
                    wheelTargetValue = (int) thermostatRule.getTemperature() + 50;
                }
                // Power on selects the first tab and power off the second.
                if (thermostatRule.isPowerOn()) {
                    selectFirstTab();
                } else {
                    selectSecondTab();
                }

                // Duration is in minutes; e.g. 135 gives 2 hours and 15 minutes. Zero or less
                // leaves the checkbox off and the inputs unchanged.
                if (thermostatRule.getDuration() > 0) {
                    enableCheckBox.setChecked(true);
                    int hours = thermostatRule.getDuration() / 60;
                    int minutes = thermostatRule.getDuration() % 60;
                    hoursInput.setText(String.valueOf(hours));
                    minutesInput.setText(String.valueOf(minutes));
                } else {
                    enableCheckBox.setChecked(false);
                }
            } else {
                if (TemperatureUtil.isDebugEnabled()) {
                    // Only the wider range needs a new default: 20 °C is 68 °F, so item 68 + 58 =
                    // 126. The normal range keeps item 70, which also shows 20.
                    wheelTargetValue = (int) TemperatureUtil.celsiusToFahrenheit(20.0) + 50 + 8;
                }
                selectFirstTab();
            }

            // This is an item index, not a temperature; the value shown is index plus the adapter
            // minimum.
            temperatureWheel.setCurrentItem(wheelTargetValue);
            // The device type name is followed by ". " and then the description.
            nameText.setText(DeviceStrings.getDeviceTypeName(this, component.getTargetClass()) + ". ");
            descriptionText.setText(component.getDescription());
            serialText.setText(component.getSerial());
            // Called last so the duration row matches the checkbox state set above. For a new
            // trigger the checkbox keeps whatever state the layout gave it.
            updateEnableState();
        }
    }

    /**
     * scene is set in showUpdateComplete, where this listener is registered. When the edited scene
     * itself is reported added, SceneTriggerActionDetailActivity is opened with CLEAR_TOP and
     * SINGLE_TOP. If an instance is already in the task, that removes the activities above it,
     * this one included, and reuses it instead of creating another.
     */
    @Override
    public final void onSceneAdded(Scene changedScene) {
        if (scene.equals(changedScene)) {
            Intent intent = new Intent(getApplicationContext(), SceneTriggerActionDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public final void onSceneRemoved(Scene removedScene) {
        // Closes the editor once its own scene is removed, since the trigger would have no scene
        // left to belong to.
        if (scene.equals(removedScene)) {
            finish();
        }
    }
}
