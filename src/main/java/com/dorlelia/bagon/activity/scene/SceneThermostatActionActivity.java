/*
 * Shows a screen where the user sets the mode and temperature of a thermostat action inside a
 * scene, either editing an existing action or building a new one. onCreate reads the scene,
 * component and action ids from the launching intent and sizes and wires every view, but fills in
 * no data. The data arrives in showUpdateComplete, which looks up the component, scene and action
 * on the device, puts each of the three wheels at a temperature, and selects the mode page.
 * applyMode then swaps between the heat/cool panel, the auto panel and the off label as the mode
 * changes. The screen also registers as a scene listener and removes itself in onDestroy.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.Thermostat;
import com.dorlelia.bagon.device2.ThermostatMode;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.g.component.ComponentFactory;
import com.dorlelia.bagon.g.component.ThermostatComponent;
import com.dorlelia.bagon.util.DisplayUtil;
import com.dorlelia.bagon.util.TemperatureUtil;

import kankan.wheel.widget.WheelView;

/**
 * Registered with the device's scene service in showUpdateComplete, so the onSceneAdded and
 * onSceneRemoved callbacks only begin after the first update completes.
 */
public class SceneThermostatActionActivity extends CloudClientActivity implements SceneListener {
    
    /**
     * Overlay container taken from the base activity, raised above other content and made
     * clickable so touches stop here.
     */
    LinearLayout section;
    
    View rootView;
    private Intent intent;
    Scene scene;
    Component component;
    private SceneManager sceneManager;
    ThermostatComponent action;
    private TextView titleText;
    private TextView subtitleText;
    private TextView nameText;
    private TextView offText;
    /**
     * True when the intent carried an action_id: the screen then edits that action of the scene
     * instead of creating a new one.
     */
    private boolean editMode;
    
    private LinearLayout autoLayout;
    private ViewPager modePager;
    private FrameLayout heatCoolLayout;

    WheelView coolWheel;
    ImageView coolUpArrow;
    ImageView coolDownArrow;
    TextView coolValueText;
    private FrameLayout autoBackground;

    ImageView heatUpArrow;
    ImageView heatDownArrow;
    WheelView heatWheel;
    TextView heatValueText;
    private FrameLayout autoSecondBackground;

    ImageView autoUpArrow;
    ImageView autoDownArrow;
    WheelView autoWheel;
    TextView autoValueText;

    private final float displayScale = 20f;
    
    /**
     * Filled from intent extras in onCreate and used in showUpdateComplete; getStringExtra yields
     * null for an absent extra, replacing these empty defaults.
     */
    String sceneId = "";
    private String componentId = "";
    private String actionId = "";
    
    /**
     * Position in the thermostat's supported-modes list; used both as the pager page and as the
     * index passed to applyMode. It stays 0 unless an edited action's mode is found in the list.
     */
    int modeIndex = 0;
    private final float coolMinTemp = 60f;
    private final float coolMaxTemp = 81f;
    private final float heatMaxTemp = 85f;
    private final float awayTemp = 70f;
    private final float ecoTemp = 70f;
    private final float defaultTemp = 50f;
    private final float heatStep = 8f;
    private final float coolStep = 5f;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.scene_thermostat_action, null);
        // The OK button's listener receives this activity, so saving reads the state this screen
        // holds.
        TitlebarLayout titlebar = this.attachContent(rootView, MenuCategory.SCENE, false);
        titlebar.setTitle(ResourceIds.StringIds.sceneThermostatActionTitle);
        titlebar.setRightButton(ActionButton.OK, new ThermostatActionSaveListener(this));
        section = getOverlayLayout();
        section.bringToFront();

        /* Consume clicks so they don't reach the views below */
        section.setClickable(true);
                
        // Reused for each view below: every block sets both values and then builds a fresh
        // LayoutParams from them, so the values never carry over from one view to the next.
        int action_layout_width, action_layout_height;
        
        // getStringExtra on a null intent throws NullPointerException; that case is caught here
        // and the screen leaves before any view is looked up.
        try {
            intent = getIntent();
            sceneId = intent.getStringExtra("scene_id");
            componentId = intent.getStringExtra("component_id");
            actionId = intent.getStringExtra("action_id");
        } catch(NullPointerException ne){
            launchPrizmList();
            return;
        }
        
        // A missing action_id means a new action will be created once the device data arrives.
        if (actionId == null){
            editMode = false;
        } else {
            editMode = true;
        }
                
        action_layout_width = LinearLayout.LayoutParams.WRAP_CONTENT;
        action_layout_height = LinearLayout.LayoutParams.WRAP_CONTENT;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(action_layout_width, action_layout_height);
        ((LinearLayout)rootView.findViewById(ResourceIds.IdRes.actionLayout)).setLayoutParams(layoutParams);
        
        // Sizes are given in dp and multiplied by the screen density to get pixels, e.g. 470 dp at
        // density 2.0 gives 940 px.
        action_layout_width = (int) (470 * density);
        action_layout_height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams = new LinearLayout.LayoutParams(action_layout_width, action_layout_height);
        layoutParams.bottomMargin = (int) (-14 * density);
        layoutParams.leftMargin = (int) (20 * density);
        layoutParams.rightMargin = (int) (20 * density);
        ((LinearLayout)rootView.findViewById(ResourceIds.IdRes.componentHeaderLayout)).setLayoutParams(layoutParams);

        titleText = (TextView)rootView.findViewById(ResourceIds.IdRes.componentTypeText);
        titleText.setTypeface(regularFont);
        // The header texts scale with DisplayUtil's text factor, while the value texts below scale
        // with density instead.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * DisplayUtil.getTextScale(getApplicationContext()));

        subtitleText = (TextView)rootView.findViewById(ResourceIds.IdRes.componentDescriptionText);
        subtitleText.setTypeface(lightFont);
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * DisplayUtil.getTextScale(getApplicationContext()));

        action_layout_width = (int) (400 * density);
        action_layout_height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams = new LinearLayout.LayoutParams(action_layout_width, action_layout_height);
        layoutParams.leftMargin = (int) (20 * density);
        layoutParams.rightMargin = (int) (20 * density);

        nameText = (TextView)rootView.findViewById(ResourceIds.IdRes.componentSerialText);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 55 * DisplayUtil.getTextScale(getApplicationContext()));
        nameText.setTypeface(regularFont);
        nameText.setLayoutParams(layoutParams);


        action_layout_width = LinearLayout.LayoutParams.MATCH_PARENT;
        action_layout_height = (int) (400 * density);
        layoutParams = new LinearLayout.LayoutParams(action_layout_width, action_layout_height);
        layoutParams.topMargin = (int) (40 * density);
        layoutParams.bottomMargin = (int) (40 * density);
        ((LinearLayout)rootView.findViewById(ResourceIds.IdRes.thermostatControlLayout)).setLayoutParams(layoutParams);

        action_layout_width = (int) (290 * density);
        action_layout_height = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams = new LinearLayout.LayoutParams(action_layout_width, action_layout_height);
        ((LinearLayout)rootView.findViewById(ResourceIds.IdRes.modePagerLayout)).setLayoutParams(layoutParams);

        modePager = (ViewPager) rootView.findViewById(ResourceIds.IdRes.modePager);
        heatCoolLayout = (FrameLayout) rootView.findViewById(ResourceIds.IdRes.heatCoolLayout);

        // Each wheel has the same trio of up arrow, down arrow and value text; only the up arrow
        // gets a top margin, and the value text margins differ only on the left (100 for cool, 70
        // for heat and auto).
        action_layout_width = (int) (48 * density);
        action_layout_height = (int) (27 * density);
        LinearLayout.LayoutParams coolUpParams = new LinearLayout.LayoutParams(action_layout_width, action_layout_height);
        coolUpParams.topMargin = (int) (20 * density);
        coolUpArrow = (ImageView) rootView.findViewById(ResourceIds.IdRes.coolUpArrow);
        coolUpArrow.setImageResource(ResourceIds.DrawableIds.arrowUp);
        coolUpArrow.setLayoutParams(coolUpParams);

        action_layout_width = (int) (48 * density);
        action_layout_height = (int) (27 * density);
        LinearLayout.LayoutParams coolDownParams = new LinearLayout.LayoutParams(action_layout_width, action_layout_height);
        coolDownArrow = (ImageView) rootView.findViewById(ResourceIds.IdRes.coolDownArrow);
        coolDownArrow.setImageResource(ResourceIds.DrawableIds.arrowDown);
        coolDownArrow.setLayoutParams(coolDownParams);

        action_layout_width = LinearLayout.LayoutParams.WRAP_CONTENT;
        action_layout_height = LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams coolValueParams = new LinearLayout.LayoutParams(action_layout_width, action_layout_height);
        coolValueParams.topMargin = (int) (70 * density);
        coolValueParams.bottomMargin = (int) (170 * density);
        coolValueParams.leftMargin = (int) (100 * density);
        coolValueText = (TextView) rootView.findViewById(ResourceIds.IdRes.coolValueText);
        coolValueText.setLayoutParams(coolValueParams);
        coolValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (60 * density));
        coolValueText.setTypeface(lightFont);

        coolWheel = (WheelView) rootView.findViewById(ResourceIds.IdRes.coolWheel);

        kankan.wheel.widget.adapters.NumericWheelAdapter coolAdapter;

        // The debug range of -58..140 matches the Fahrenheit branch of toDisplayTemperature, and
        // -50..60 matches its Celsius branch. The adapter and that method must use the same flag,
        // or a wheel index would point at the wrong number.
        if (TemperatureUtil.isDebugEnabled()) {
            coolAdapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(this, -58, 140, "%02d");
        } else {
            coolAdapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(this, -50, 60, "%02d");
        }

        // Cool wheel items are 366 wide, twice the 183 used for the heat and auto wheels.
        coolAdapter.setItemSize(366f, 400f);
        coolAdapter.setTextSize(122);
        coolWheel.setViewAdapter(coolAdapter);
        // Cyclic wheels wrap around, so scrolling past the top end continues at the bottom end.
        coolWheel.setCyclic(true);
        // Each wheel gets its own listener class bound to this activity; the three listeners are
        // not interchangeable.
        coolWheel.addScrollingListener(new ThermostatActionWheelListener(this));

        autoLayout = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.autoLayout);
        autoBackground = (FrameLayout) rootView.findViewById(ResourceIds.IdRes.autoBackground);
        
        action_layout_width = (int) (48 * density);
        action_layout_height = (int) (27 * density);
        LinearLayout.LayoutParams heatUpParams = new LinearLayout.LayoutParams(action_layout_width, action_layout_height);
        heatUpParams.topMargin = (int) (20 * density);
        heatUpArrow = (ImageView) rootView.findViewById(ResourceIds.IdRes.heatUpArrow);
        heatUpArrow.setImageResource(ResourceIds.DrawableIds.arrowUp);
        heatUpArrow.setLayoutParams(heatUpParams);

        action_layout_width = (int) (48 * density);
        action_layout_height = (int) (27 * density);
        LinearLayout.LayoutParams heatDownParams = new LinearLayout.LayoutParams(action_layout_width, action_layout_height);
        heatDownArrow = (ImageView) rootView.findViewById(ResourceIds.IdRes.heatDownArrow);
        heatDownArrow.setImageResource(ResourceIds.DrawableIds.arrowDown);
        heatDownArrow.setLayoutParams(heatDownParams);

        action_layout_width = LinearLayout.LayoutParams.WRAP_CONTENT;
        action_layout_height = LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams heatValueParams = new LinearLayout.LayoutParams(action_layout_width, action_layout_height);
        heatValueParams.topMargin = (int) (70 * density);
        heatValueParams.bottomMargin = (int) (170 * density);
        heatValueParams.leftMargin = (int) (70 * density);
        heatValueText = (TextView) rootView.findViewById(ResourceIds.IdRes.heatValueText);
        heatValueText.setLayoutParams(heatValueParams);
        heatValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (60 * density));
        heatValueText.setTypeface(lightFont);

        heatWheel = (WheelView) rootView.findViewById(ResourceIds.IdRes.heatWheel);

        kankan.wheel.widget.adapters.NumericWheelAdapter heatAdapter;
        if (TemperatureUtil.isDebugEnabled()) {
            heatAdapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(this, -58, 140, "%02d");
        } else {
            heatAdapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(this, -50, 60, "%02d");
        }

        heatAdapter.setItemSize(183f, 400f);
        heatAdapter.setTextSize(122);
        heatWheel.setViewAdapter(heatAdapter);
        heatWheel.setCyclic(true);
        // The heat wheel is also the one that shows the action's cool value in AUTO mode; see
        // showUpdateComplete.
        heatWheel.addScrollingListener(new ThermostatActionModeWheelListener(this));
        
        autoSecondBackground = (FrameLayout) rootView.findViewById(ResourceIds.IdRes.autoSecondBackground);
        action_layout_width = (int) (48 * density);
        action_layout_height = (int) (27 * density);

        LinearLayout.LayoutParams autoUpParams = new LinearLayout.LayoutParams(action_layout_width, action_layout_height);
        autoUpParams.topMargin = (int) (20 * density);
        autoUpArrow = (ImageView) rootView.findViewById(ResourceIds.IdRes.autoUpArrow);
        autoUpArrow.setImageResource(ResourceIds.DrawableIds.arrowUp);
        autoUpArrow.setLayoutParams(autoUpParams);

        action_layout_width = (int) (48 * density);
        action_layout_height = (int) (27 * density);
        LinearLayout.LayoutParams autoDownParams = new LinearLayout.LayoutParams(action_layout_width, action_layout_height);
        autoDownArrow = (ImageView) rootView.findViewById(ResourceIds.IdRes.autoDownArrow);
        autoDownArrow.setImageResource(ResourceIds.DrawableIds.arrowDown);
        autoDownArrow.setLayoutParams(autoDownParams);

        action_layout_width = LinearLayout.LayoutParams.WRAP_CONTENT;
        action_layout_height = LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams autoValueParams = new LinearLayout.LayoutParams(action_layout_width, action_layout_height);
        autoValueParams.topMargin = (int) (70 * density);
        autoValueParams.bottomMargin = (int) (170 * density);
        autoValueParams.leftMargin = (int) (70 * density);
        autoValueText = (TextView) rootView.findViewById(ResourceIds.IdRes.autoValueText);
        autoValueText.setLayoutParams(autoValueParams);
        autoValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (60 * density));
        autoValueText.setTypeface(lightFont);

        autoWheel = (WheelView) rootView.findViewById(ResourceIds.IdRes.autoWheel);

        kankan.wheel.widget.adapters.NumericWheelAdapter autoAdapter;
        if (TemperatureUtil.isDebugEnabled()) {
            autoAdapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(this, -58, 140, "%02d");
        } else {
            autoAdapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(this, -50, 60, "%02d");
        }

        autoAdapter.setItemSize(183f, 400f);
        autoAdapter.setTextSize(122);
        autoWheel.setViewAdapter(autoAdapter);
        autoWheel.setCyclic(true);
        // In AUTO mode this wheel holds the action's heat value.
        autoWheel.addScrollingListener(new ThermostatActionFanWheelListener(this));

        offText = (TextView) rootView.findViewById(ResourceIds.IdRes.offText); 
        // Text size is in pixels, so 122 dp at density 2.0 gives 244 px.
        offText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 122f * density);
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
        // The listener is added only in showUpdateComplete, so the manager may still be null here
        // if no update arrived. Nulling it afterwards keeps the removal from running twice.
        if(sceneManager != null){
            sceneManager.removeListener(this);
            sceneManager = null;
        }
        super.onDestroy();
    }

    /** Maps a Celsius temperature to a wheel index; the wheels start at -58 F or -50 C. */
    private static int toDisplayTemperature(final double celsiusTemperature) {
        // Worked example, Celsius branch: 20.0 becomes index 70, and the adapter shows -50 + 70 =
        // 20. The cast truncates toward zero, so 21.7 gives index 71 and -3.5 gives index 47.
        int temperature;
        if (TemperatureUtil.isDebugEnabled()) {
            // Fahrenheit branch: 20.0 °C is 68 °F, which gives index 126, and the adapter shows
            // -58 + 126 = 68.
            temperature = (int) TemperatureUtil.celsiusToFahrenheit(celsiusTemperature) + 58;
        } else {
            temperature = (int) celsiusTemperature + 50;
        }
        return temperature;
    }
    
    void applyMode(final ThermostatMode mode) {
        // Exactly one of the three panels is visible after this block: the auto panel for AUTO,
        // the off label for OFF, and the heat/cool panel for every other mode.
        if (mode == ThermostatMode.AUTO) {
            heatCoolLayout.setVisibility(View.GONE);
            autoLayout.setVisibility(View.VISIBLE);
            offText.setVisibility(View.GONE);
        } else if (mode == ThermostatMode.OFF) {
            heatCoolLayout.setVisibility(View.GONE);
            autoLayout.setVisibility(View.GONE);
            offText.setVisibility(View.VISIBLE);
        } else {
            heatCoolLayout.setVisibility(View.VISIBLE);
            autoLayout.setVisibility(View.GONE);
            offText.setVisibility(View.GONE);
        }
        // The colour goes on the panel that is now visible. OFF and any unlisted mode keep
        // whatever background was set before.
        switch (mode) {
        case COOL:
            heatCoolLayout.setBackgroundColor(Color.parseColor("#465e87"));
            break;
        case HEAT:
            heatCoolLayout.setBackgroundColor(Color.parseColor("#b95852"));
            break;
        case AUTO:
            // AUTO colours two areas of the auto panel, one per wheel.
            autoBackground.setBackgroundColor(Color.parseColor("#59975f"));
            autoSecondBackground.setBackgroundColor(Color.parseColor("#3d8544"));
            break;
        case AWAY:
            heatCoolLayout.setBackgroundColor(Color.parseColor("#604433"));
            break;
        case ECOCOOL:
            heatCoolLayout.setBackgroundColor(Color.parseColor("#166465"));
            break;
        case ECOHEAT:
            heatCoolLayout.setBackgroundColor(Color.parseColor("#544972"));
            break;
        default:
            break;
        }
    }
    
    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
        // Runs once the device data has loaded; `device` comes from the base activity and is what
        // supplies the component, scene and scene service.
        component = device.getComponent(componentId);
        scene = device.getSceneService().findScene(sceneId);
        sceneManager = device.getSceneService();
        // Registered before the checks below, so a screen that finishes early still unregisters in
        // onDestroy.
        sceneManager.addListener(this);
        
        // An edit needs an existing scene to read the action from, so the screen closes if the
        // scene is gone.
        if (editMode && scene == null) {
            finish();
            return;
        }
        // In edit mode the scene's stored action is cast to ThermostatComponent. Otherwise a new
        // action is built through the component's ComponentFactory, and the cast throws
        // ClassCastException if the component does not implement it.
        if (editMode) {
            action = (ThermostatComponent) scene.findAction(actionId);
        } else if (component != null) {
            action = (ThermostatComponent) ((ComponentFactory) component).createComponent(scene);
        }
        
        // The null check comes after the action lookup; the branch above already avoids calling
        // createComponent on a null component.
        if (component == null) {
            Log.e(logTag, " comp not exist");
            finish();
            return;
        }
        Thermostat mRefComponent = (Thermostat) component;
        
        // At least one mode is required because the last line reads
        // getSupportedModes().get(modeIndex), and modeIndex may be 0.
        if (mRefComponent.getSupportedModes().size() <= 0) {
            Log.e(logTag, "thermostat supported mode size is 0");
            finish();
            return;
        }
        
        int coolValue;
        int heatValue;
        int autoValue;
        // Each wheel is given an index, not a temperature. Most modes put the same stored value on
        // all three wheels, so switching modes starts from that temperature.
        if (editMode) {
            switch (action.getMode()) {
            case HEAT:
                coolValue = heatValue = autoValue = toDisplayTemperature(action.getHeat());
                break;
            case COOL:
                coolValue = heatValue = autoValue = toDisplayTemperature(action.getCool());
                break;
            // AUTO puts the cool setpoint on the heat wheel and the heat setpoint on the auto
            // wheel, while the cool wheel rests at 20 °C.
            case AUTO:
                coolValue = toDisplayTemperature(20.0);
                heatValue = toDisplayTemperature(action.getCool());
                autoValue = toDisplayTemperature(action.getHeat());
                break;
            case AWAY:
                coolValue = heatValue = autoValue = toDisplayTemperature(action.getAway());
                break;
            case ECOCOOL:
                coolValue = heatValue = autoValue = toDisplayTemperature(action.getEcoCool());
                break;
            case ECOHEAT:
                coolValue = heatValue = autoValue = toDisplayTemperature(action.getEcoHeat());
                break;
            // OFF has no setpoint, so every wheel rests at 20 °C (index 70 in the Celsius range).
            case OFF:
                coolValue = heatValue = autoValue = toDisplayTemperature(20.0);
                break;
            default:
                coolValue = 20;
                heatValue = 20;
                autoValue = 20;
                break;
            }
     
           // The loop stops at the first supported mode equal to the action's mode. If none match,
           // modeIndex keeps its earlier value.
           for (int i = 0; i < mRefComponent.getSupportedModes().size(); i++) {
                if (action.getMode() == mRefComponent.getSupportedModes().get(i)) {
                    modeIndex = i;
                    break;
                }
            }
        } else {
            // A new action starts all three wheels at 20 °C and modeIndex stays 0, so the first
            // supported mode is shown.
            coolValue = heatValue = autoValue = toDisplayTemperature (20.0);
        }
        // setCurrentItem takes the index from toDisplayTemperature; the number shown is the
        // adapter minimum plus that index.
        coolWheel.setCurrentItem(coolValue);
        heatWheel.setCurrentItem(heatValue);
        autoWheel.setCurrentItem(autoValue);
        // The type name is followed by ". ", so it runs straight into the description text beside
        // it.
        titleText.setText(DeviceStrings.getDeviceTypeName(this, component.getTargetClass()) + ". ");
        subtitleText.setText(component.getDescription());
        nameText.setText(component.getSerial());

        // The pager's pages come from the component, presumably its supported modes, so page
        // positions line up with modeIndex.
        modePager.setAdapter(new ThermostatModePagerAdapter(this, getApplicationContext(), component));
        modePager.setOnPageChangeListener(new ThermostatActionPageChangeListener(this));
        modePager.setCurrentItem(modeIndex);
        // The panels are set here directly, since they reflect the starting mode even before any
        // page change.
        applyMode((ThermostatMode) ((Thermostat) component).getSupportedModes().get(modeIndex));
    }

    @Override
    public final void onSceneAdded(Scene scene) {
        // this.scene is the scene found in showUpdateComplete. When the same scene is reported as
        // added, the detail screen is opened, and CLEAR_TOP with SINGLE_TOP reuses an existing
        // instance of it and removes the activities above it, this one included.
        if(this.scene.equals(scene)){
            final Intent intent = new Intent(getApplicationContext(), SceneTriggerActionDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public final void onSceneRemoved(Scene scene) {
        // This screen closes once its own scene is removed from the device.
        if(this.scene.equals(scene)){
            finish();
        }
    }

}
