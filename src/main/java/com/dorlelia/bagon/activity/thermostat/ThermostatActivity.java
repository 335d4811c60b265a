/*
 * Shows one thermostat component of a device and lets the user choose a mode, setpoints and a fan
 * mode, then apply them. onCreate sizes the inflated layout and builds three numeric wheels (one
 * for single-setpoint modes and two for the AUTO heat and cool pair) plus the fan buttons. Once
 * the parent reports an update, showUpdateComplete resolves the thermostat from the component id
 * in the launching intent, fills the views, installs the mode pager and registers listeners.
 * updateApplyState compares what is on screen with the thermostat's reported values to enable
 * Apply. onMessage reloads the screen from a new thermostat state only while nothing is waiting to
 * be applied.
 */
package com.dorlelia.bagon.activity.thermostat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.activity.devmgmt.DeviceUpdatedAlertDialogActivity;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.ZWaveDevice;
import com.dorlelia.bagon.device2.FanMode;
import com.dorlelia.bagon.device2.Thermostat;
import com.dorlelia.bagon.device2.ThermostatMode;
import com.dorlelia.bagon.device.listener.MessageCallback;
import com.dorlelia.bagon.util.DisplayUtil;
import com.dorlelia.bagon.util.TemperatureUtil;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Thermostat control.
 */
public class ThermostatActivity extends CloudClientActivity
{
    /**
     * Menu category passed to attachContent in onCreate.
     */
    private static final MenuCategory section = MenuCategory.THERMOSTAT;
    
    View contentView;
    TitlebarLayout titlebar;
    LinearLayout loadingOverlay;
    
    private Intent intent;

    /**
     * Stays null until showUpdateComplete finds the component, which is why the lifecycle methods
     * check it before touching listeners.
     */
    Thermostat thermostat;
    /** Hands the thermostat's updates to this screen (an Activity cannot take BaseCallback's onStart/onStop). */
    private final MessageCallback thermostatListener = new ThermostatMessageListener(this);
    
    private TextView nameView;
    private TextView statusView;
    private TextView subtitleView;
    private TextView currentTempView;

    /**
     * Mode selected on screen, which can differ from thermostat.getMode() until it is applied;
     * while it is null, updateApplyState leaves the Apply button alone.
     */
    private ThermostatMode currentMode;
    private TextView offLabel;
    /**
     * Position of the thermostat's current mode in getSupportedModes(), used as the pager page; it
     * keeps its old value when no supported mode matches.
     */
    int modeIndex = 0;
    
    // primary wheel
    WheelView primaryWheel;
    ImageView primaryUpArrow;
    ImageView primaryDownArrow;
    TextView primaryValueLabel;

    private LinearLayout autoPanel;
    private FrameLayout autoTopFrame;

    // secondary wheel
    ImageView secondaryUpArrow;
    ImageView secondaryDownArrow;
    WheelView secondaryWheel;
    TextView secondaryValueLabel;
    
    private FrameLayout autoBottomFrame;

    // tertiary wheel
    ImageView tertiaryUpArrow;
    ImageView tertiaryDownArrow;
    WheelView tertiaryWheel;
    TextView tertiaryValueLabel;

    /**
     * Bound to the title bar's APPLY button, which onCreate starts disabled.
     */
    private final View.OnClickListener applyClickListener = new ApplySetpointClickListener(this);
    
    private final float lowTempLimit = 60;
    private final float highTempLimit = 81;
    
    private final float maxTempLimit = 85;
    
    private final float heatMinLimit = 70;
    private final float coolMinLimit = 70;
    
    private final float awayTempLimit = 50;
    
    private final float smallStep = 8;
    private final float largeStep = 5;

    private ViewPager viewPager;

    private LinearLayout fanRow;
    private LinearLayout autoFanButton;
    private LinearLayout onFanButton;
    private LinearLayout circFanButton;
    private ImageView autoFanIcon;
    private ImageView onFanIcon;
    private ImageView circFanIcon;
    private TextView autoFanLabel;
    private TextView onFanLabel;
    private TextView circFanLabel;
    
    /**
     * Fan mode selected on screen; applyFanMode sets fanModeChanged on every call, including the
     * call made while the screen is first filled.
     */
    FanMode fanMode;
    boolean fanModeChanged = false;
    
    /**
     * False while showUpdateComplete fills the screen, so the updateApplyState calls made by
     * applyMode and the others during setup cannot enable Apply; it is set true once setup ends.
     */
    private boolean initialized = false;
    
    /**
     * Each pending flag is raised by the static send or request method just before a request goes
     * out, and is lowered by its matching clear method.
     */
    boolean modeChangePending = false;
    boolean heatSetPending = false;
    boolean coolSetPending = false;
    boolean setpointUpPending = false;
    boolean setpointDownPending = false;

    boolean dirty = false;
    
    // wheel value ranges
    private final int minTempF = 0;
    /**
     * With debug disabled, wheel index 0 stands for 0 and the last index for 70; wheelIndex and
     * updateApplyState add or subtract this minimum to move between an index and a value.
     */
    private final int maxTempF = 70;
    /**
     * With TemperatureUtil.isDebugEnabled(), the wheels instead run 32..158, so wheel index 0
     * stands for 32 (a value of 72 sits at index 40).
     */
    private final int minTempC = 32;
    private final int maxTempC = 158;

    private FrameLayout modeFrame;

    /**
     * Filled from the "component_id" intent extra in onCreate and used by showUpdateComplete to
     * choose the component.
     */
    private String componentId = "";

    /**
     * Runs the parent's unregisterListItems before finish(), so the parent's finishing work happens
     * before the activity closes.
     */
    static void closeAndFinish(ThermostatActivity activity)
    {
        activity.superPrepareToFinish();
        activity.finish();
    }

    /**
     * Each of the five clear methods lowers one flag and always returns false: modeChangePending
     * comes from requestModeChange, heatSetPending and coolSetPending from sendHeatCoolSetpoints,
     * and setpointUpPending and setpointDownPending from sendEcoSetpoints.
     */
    static boolean clearModeChangePending(ThermostatActivity activity)
    {
        activity.modeChangePending = false;
        return false;
    }

    static boolean clearHeatSetPending(ThermostatActivity activity)
    {
        activity.heatSetPending = false;
        return false;
    }

    static boolean clearCoolSetPending(ThermostatActivity activity)
    {
        activity.coolSetPending = false;
        return false;
    }

    static boolean clearSetpointUpPending(ThermostatActivity activity)
    {
        activity.setpointUpPending = false;
        return false;
    }

    static boolean clearSetpointDownPending(ThermostatActivity activity)
    {
        activity.setpointDownPending = false;
        return false;
    }

    // a value of -1 leaves that setpoint unchanged
    static void sendHeatCoolSetpoints(ThermostatActivity activity, double heat, double cool)
    {
        // The flag is raised before the request, so it is already set whenever the callback runs;
        // heat and cool are sent as separate requests, each with its own callback.
        if (heat != -1.0)
        {
            activity.heatSetPending = true;
            activity.thermostat.setHeatSetpoint(heat, new PollCompleteCallback(activity, activity.serviceConnector, activity.thermostat));
        }
        if (cool != -1.0)
        {
            activity.coolSetPending = true;
            activity.thermostat.setCoolSetpoint(cool, new ThermostatRefreshCallback(activity, activity.serviceConnector, activity.thermostat));
        }
    }

    /**
     * Static wrappers like this one, selectMode and refreshSetpointWheels let code holding only an
     * activity reference reach the private applyFanMode, applyMode and updateSetpointWheels.
     */
    static void selectFanMode(ThermostatActivity activity, FanMode mode)
    {
        activity.applyFanMode(mode);
    }

    static void selectMode(ThermostatActivity activity, ThermostatMode mode)
    {
        activity.applyMode(mode);
    }

    // a value of -1 leaves that setpoint unchanged
    static void sendEcoSetpoints(ThermostatActivity activity, double ecoHeat, double ecoCool)
    {
        // The eco heat value sets setpointUpPending and the eco cool value sets
        // setpointDownPending; each one that is not -1 goes out as its own request.
        if (ecoHeat != -1.0)
        {
            activity.setpointUpPending = true;
            activity.thermostat.setEcoHeatSetpoint(ecoHeat, new StatusRefreshCallback(activity, activity.serviceConnector, activity.thermostat));
        }
        if (ecoCool != -1.0)
        {
            activity.setpointDownPending = true;
            activity.thermostat.setEcoCoolSetpoint(ecoCool, new ScheduleRefreshCallback(activity, activity.serviceConnector, activity.thermostat));
        }
    }

    static void refreshSetpointWheels(ThermostatActivity activity, ThermostatMode mode)
    {
        activity.updateSetpointWheels(mode);
    }

    /**
     * Nothing is sent, and no flag is raised, when the chosen mode already equals the thermostat's
     * reported mode.
     */
    static void requestModeChange(ThermostatActivity activity, ThermostatMode mode)
    {
        if (mode != activity.thermostat.getMode())
        {
            activity.modeChangePending = true;
            activity.thermostat.setMode(mode, new SyncCompleteCallback(activity, activity.serviceConnector, activity.thermostat));
        }
    }

    /**
     * Builds and sizes every view but reads no thermostat data; values arrive later through
     * showUpdateComplete. Sizes are multiplied by density to turn layout units into pixels.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {        
        super.onCreate(savedInstanceState);

        intent = getIntent();
        // With no intent the activity finishes here and every view field stays null.
        if (intent == null)
        {
            finish();
        }
        else
        {
            try
            {
                componentId = intent.getStringExtra("component_id");
            }
            catch (NullPointerException e)
            {
                // If reading the extra throws, the screen hands off to launchPrizmList and returns
                // before any view is built.
                launchPrizmList();
                return;
            }
            
            contentView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.activity_thermostat, null);
            // attachContent installs the inflated view under this screen's menu category and
            // returns the title bar configured below.
            titlebar = attachContent(contentView, section, false);
            titlebar.setTitle(ResourceIds.StringIds.thermostat_title);
            titlebar.setRightButton(ActionButton.APPLY, applyClickListener);
            // Apply starts disabled; only updateApplyState, once initialized is true, can enable
            // it.
            titlebar.setRightEnabled(false);
    
            // overlay
            loadingOverlay = getOverlayLayout();
            // Brought to the front and made clickable so that, while visible, it takes touches
            // meant for the views beneath; onMessage hides it when a matching thermostat update
            // arrives.
            loadingOverlay.bringToFront();
            loadingOverlay.setClickable(true);
    
            // top content
            LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams((int) (400 * density), ViewGroup.LayoutParams.WRAP_CONTENT);
            // At density 2.0 this header is 800 px wide, and the negative bottom margin of -20 px
            // pulls the next view up under it.
            topParams.bottomMargin = (int) (-10 * density);
            topParams.leftMargin = (int) (28 * density);
            topParams.rightMargin = (int) (28 * density);
            LinearLayout topContent = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.header_layout);
            topContent.setLayoutParams(topParams);
    
            nameView = (TextView)contentView.findViewById(ResourceIds.IdRes.device_type_text);
            nameView.setTypeface(regularFont);
            // The header text here is scaled with DisplayUtil.getScale, while the temperature
            // labels below are scaled with density, so changing one factor leaves the other text
            // unchanged.
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * DisplayUtil.getScale(getApplicationContext()));
            
            statusView = (TextView)contentView.findViewById(ResourceIds.IdRes.device_status_text);
            statusView.setTypeface(lightFont);
            statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * DisplayUtil.getScale(getApplicationContext()));
    
            LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams((int) (400 * density), ViewGroup.LayoutParams.WRAP_CONTENT);
            subtitleParams.leftMargin = (int) (28 * density);
            subtitleParams.rightMargin = (int) (28 * density);

            subtitleView = (TextView)contentView.findViewById(ResourceIds.IdRes.device_serial_text);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 55 * DisplayUtil.getScale(getApplicationContext()));
            subtitleView.setTypeface(regularFont);
            subtitleView.setLayoutParams(subtitleParams);
    
            LinearLayout.LayoutParams dummyLabelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dummyLabelParams.bottomMargin = (int) (-10 * density);

            TextView currentTempTopLabel = (TextView) contentView.findViewById(ResourceIds.IdRes.current_temp_top_label);
            currentTempTopLabel.setLayoutParams(dummyLabelParams);
            
            currentTempTopLabel.setTypeface(regularFont);
            currentTempTopLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * density);

            currentTempView = (TextView) contentView.findViewById(ResourceIds.IdRes.current_temp_text);
            currentTempView.setTypeface(regularFont);
            currentTempView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 70 * density);
            
            TextView currentTempBottomLabel = (TextView) contentView.findViewById(ResourceIds.IdRes.current_temp_bottom_label);
            currentTempBottomLabel.setTypeface(regularFont);
            currentTempBottomLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * density);

            // mode pager
            LinearLayout.LayoutParams viewPagerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (400 * density));
            // The mode pager area is a fixed 400 units high, with extra space above and below it.
            viewPagerParams.topMargin = (int) (40 * density);
            viewPagerParams.bottomMargin = (int) (60 * density);
            LinearLayout viewPagerContent = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.mode_pager_layout);
            viewPagerContent.setLayoutParams(viewPagerParams);

            LinearLayout.LayoutParams wheelHolderWrapperParams = new LinearLayout.LayoutParams((int) (290 * density), ViewGroup.LayoutParams.MATCH_PARENT);
            LinearLayout wheelHolderWrapper = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.wheel_holder_layout);
            wheelHolderWrapper.setLayoutParams(wheelHolderWrapperParams);

            viewPager = (ViewPager)contentView.findViewById(ResourceIds.IdRes.mode_pager);

            // single temp mode wheel
            modeFrame = (FrameLayout)contentView.findViewById(ResourceIds.IdRes.single_setpoint_frame);
            
            // The up and down arrows on all three wheels share this 48 x 27 size; only the up
            // arrows get a top margin.
            LinearLayout.LayoutParams primaryUpParams = new LinearLayout.LayoutParams((int) (48 * density), (int) (27 * density));
            primaryUpParams.topMargin = (int) (20 * density);
            primaryUpArrow = (ImageView) contentView.findViewById(ResourceIds.IdRes.single_up_arrow);
            primaryUpArrow.setImageResource(ResourceIds.DrawableIds.arrow_up);
            primaryUpArrow.setLayoutParams(primaryUpParams);

            LinearLayout.LayoutParams primaryDownParams = new LinearLayout.LayoutParams((int) (48 * density), (int) (27 * density));
            primaryDownArrow = (ImageView) contentView.findViewById(ResourceIds.IdRes.single_down_arrow);
            primaryDownArrow.setImageResource(ResourceIds.DrawableIds.arrow_down);
            primaryDownArrow.setLayoutParams(primaryDownParams);

            LinearLayout.LayoutParams primaryValueLabelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            primaryValueLabelParams.topMargin = (int) (70 * density);
            primaryValueLabelParams.bottomMargin = (int) (170 * density);
            primaryValueLabelParams.leftMargin = (int) (100 * density);
            primaryValueLabel = (TextView)contentView.findViewById(ResourceIds.IdRes.single_value_text);
            primaryValueLabel.setLayoutParams(primaryValueLabelParams);
            primaryValueLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (60 * density));
            primaryValueLabel.setTypeface(lightFont);

            primaryWheel = (WheelView)contentView.findViewById(ResourceIds.IdRes.single_wheel);
            NumericWheelAdapter wheel1Adapter;
            // The adapter's first value must match the minimum that wheelIndex and
            // updateApplyState assume; "%02d" pads single digits, so 5 shows as "05".
            if (TemperatureUtil.isDebugEnabled())
            {
                wheel1Adapter = new NumericWheelAdapter(this, minTempC, maxTempC, "%02d");
            }
            else
            {
                wheel1Adapter = new NumericWheelAdapter(this, minTempF, maxTempF, "%02d");
            }
            // The single wheel gets twice the item width (366) of each AUTO wheel (183).
            wheel1Adapter.setItemSize(366F, 400F);
            wheel1Adapter.setTextSize(122);
            primaryWheel.setViewAdapter(wheel1Adapter);
            // A cyclic wheel wraps past its last value back to its first value, and the other way
            // round.
            primaryWheel.setCyclic(true);
            primaryWheel.addScrollingListener(new WheelPositionListener(this));

            // AUTO panel
            autoPanel = (LinearLayout)contentView.findViewById(ResourceIds.IdRes.auto_layout);
            // The AUTO panel holds the secondary wheel, which updateApplyState compares with the
            // heat setpoint, and the tertiary wheel, which it compares with the cool setpoint.
            autoTopFrame = (FrameLayout)contentView.findViewById(ResourceIds.IdRes.auto_top_frame);

            LinearLayout.LayoutParams secondaryUpArrowParams = new LinearLayout.LayoutParams((int) (48 * density), (int) (27 * density));
            secondaryUpArrowParams.topMargin = (int) (20 * density);
            secondaryUpArrow = (ImageView) contentView.findViewById(ResourceIds.IdRes.auto_top_up_arrow);
            secondaryUpArrow.setImageResource(ResourceIds.DrawableIds.arrow_up);
            secondaryUpArrow.setLayoutParams(secondaryUpArrowParams);

            LinearLayout.LayoutParams secondaryDownArrowParams = new LinearLayout.LayoutParams((int) (48 * density), (int) (27 * density));
            secondaryDownArrow = (ImageView) contentView.findViewById(ResourceIds.IdRes.auto_top_down_arrow);
            secondaryDownArrow.setImageResource(ResourceIds.DrawableIds.arrow_down);
            secondaryDownArrow.setLayoutParams(secondaryDownArrowParams);

            LinearLayout.LayoutParams secondaryValueLabelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            secondaryValueLabelParams.topMargin = (int) (70 * density);
            secondaryValueLabelParams.bottomMargin = (int) (170 * density);
            secondaryValueLabelParams.leftMargin = (int) (70 * density);
            secondaryValueLabel = (TextView)contentView.findViewById(ResourceIds.IdRes.auto_top_value_text);
            secondaryValueLabel.setLayoutParams(secondaryValueLabelParams);
            secondaryValueLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (60 * density));
            secondaryValueLabel.setTypeface(lightFont);

            secondaryWheel = (WheelView)contentView.findViewById(ResourceIds.IdRes.auto_top_wheel);
            NumericWheelAdapter wheel2Adapter;
            if (TemperatureUtil.isDebugEnabled())
            {
                wheel2Adapter = new NumericWheelAdapter(this, minTempC, maxTempC, "%02d");
            }
            else
            {
                wheel2Adapter = new NumericWheelAdapter(this, minTempF, maxTempF, "%02d");
            }
            wheel2Adapter.setItemSize(183F, 400F);
            wheel2Adapter.setTextSize(122);
            secondaryWheel.setViewAdapter(wheel2Adapter);
            secondaryWheel.setCyclic(true);
            // Each of the three wheels gets a different scrolling listener class.
            secondaryWheel.addScrollingListener(new FanWheelListener(this));

            // Bottom half of the AUTO panel; applyMode colours it separately from the top frame.
            autoBottomFrame = (FrameLayout)contentView.findViewById(ResourceIds.IdRes.auto_bottom_frame);

            LinearLayout.LayoutParams tertiaryUpArrowParams = new LinearLayout.LayoutParams((int) (48 * density), (int) (27 * density));
            tertiaryUpArrowParams.topMargin = (int) (20 * density);
            tertiaryUpArrow = (ImageView) contentView.findViewById(ResourceIds.IdRes.auto_bottom_up_arrow);
            tertiaryUpArrow.setImageResource(ResourceIds.DrawableIds.arrow_up);
            tertiaryUpArrow.setLayoutParams(tertiaryUpArrowParams);

            LinearLayout.LayoutParams tertiaryDownArrowParams = new LinearLayout.LayoutParams((int) (48 * density), (int) (27 * density));
            tertiaryDownArrow = (ImageView) contentView.findViewById(ResourceIds.IdRes.auto_bottom_down_arrow);
            tertiaryDownArrow.setImageResource(ResourceIds.DrawableIds.arrow_down);
            tertiaryDownArrow.setLayoutParams(tertiaryDownArrowParams);

            LinearLayout.LayoutParams tertiaryValueLabelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tertiaryValueLabelParams.topMargin = (int) (70 * density);
            tertiaryValueLabelParams.bottomMargin = (int) (170 * density);
            tertiaryValueLabelParams.leftMargin = (int) (70 * density);
            tertiaryValueLabel = (TextView)contentView.findViewById(ResourceIds.IdRes.auto_bottom_value_text);
            tertiaryValueLabel.setLayoutParams(tertiaryValueLabelParams);
            tertiaryValueLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (60 * density));
            tertiaryValueLabel.setTypeface(lightFont);

            tertiaryWheel = (WheelView)contentView.findViewById(ResourceIds.IdRes.auto_bottom_wheel);
            NumericWheelAdapter wheel3Adapter;
            if (TemperatureUtil.isDebugEnabled())
            {
                wheel3Adapter = new NumericWheelAdapter(this, minTempC, maxTempC, "%02d");
            }
            else
            {
                wheel3Adapter = new NumericWheelAdapter(this, minTempF, maxTempF, "%02d");
            }
            wheel3Adapter.setItemSize(183F, 400F);
            wheel3Adapter.setTextSize(122);
            tertiaryWheel.setViewAdapter(wheel3Adapter);
            tertiaryWheel.setCyclic(true);
            // Tertiary wheel carries the AUTO cool setpoint, while updateSetpointWheels gives it
            // the single setpoint in other modes.
            tertiaryWheel.addScrollingListener(new SetpointWheelListener(this));

            // OFF label
            offLabel = (TextView)contentView.findViewById(ResourceIds.IdRes.off_text);
            // applyMode shows this label by itself when the selected mode is OFF.
            offLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 122 * density);
            
            // fan mode button row
            LinearLayout.LayoutParams fanRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (95 * density));
            // Hidden again in showUpdateComplete when the thermostat reports no fan modes.
            fanRow = (LinearLayout)contentView.findViewById(ResourceIds.IdRes.fan_row_layout);
            fanRow.setLayoutParams(fanRowParams);
            
            // FAN label
            LinearLayout.LayoutParams fanLabelHolderParams = new LinearLayout.LayoutParams((int) (123 * density), ViewGroup.LayoutParams.MATCH_PARENT);
            LinearLayout fanLabelHolder = (LinearLayout)contentView.findViewById(ResourceIds.IdRes.fan_label_layout);
            fanLabelHolder.setLayoutParams(fanLabelHolderParams);
            fanLabelHolder.setBackgroundColor(Color.parseColor("#606060"));

            LinearLayout.LayoutParams fanIconParams = new LinearLayout.LayoutParams((int) (34 * density), (int) (34 * density));
            fanIconParams.leftMargin = (int) (10 * density);
            fanIconParams.rightMargin = (int) (10 * density);
            ImageView fanIconView = (ImageView)contentView.findViewById(ResourceIds.IdRes.fan_icon);
            fanIconView.setLayoutParams(fanIconParams);

            TextView fanLabel = (TextView)contentView.findViewById(ResourceIds.IdRes.fan_text);
            fanLabel.setTypeface(regularFont);
            fanLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * density);
            fanLabel.setTextColor(Color.parseColor("#ffffff"));
            
            // fan mode button holder
            LinearLayout.LayoutParams modeButtonHolderParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            LinearLayout modeButtonHolder = (LinearLayout)contentView.findViewById(ResourceIds.IdRes.fan_button_layout);
            modeButtonHolder.setLayoutParams(modeButtonHolderParams);
            modeButtonHolder.setBackgroundColor(Color.parseColor("#434343"));

            LinearLayout.LayoutParams autoFanButtonParams = new LinearLayout.LayoutParams((int) (145 * density), ViewGroup.LayoutParams.MATCH_PARENT);
            autoFanButtonParams.leftMargin = (int) (20 * density);
            autoFanButton = (LinearLayout)contentView.findViewById(ResourceIds.IdRes.fan_auto_button);
            autoFanButton.setLayoutParams(autoFanButtonParams);
            // Each fan button has its own click listener class; showUpdateComplete hides any
            // button whose fan mode the thermostat does not support.
            autoFanButton.setOnClickListener(new AutoModeClickListener(this));
            
            LinearLayout.LayoutParams circFanButtonParams = new LinearLayout.LayoutParams((int) (145 * density), ViewGroup.LayoutParams.MATCH_PARENT);
            circFanButtonParams.leftMargin = (int) (20 * density);
            circFanButton = (LinearLayout)contentView.findViewById(ResourceIds.IdRes.fan_circ_button);
            circFanButton.setLayoutParams(circFanButtonParams);
            circFanButton.setOnClickListener(new CircModeClickListener(this));
            
            LinearLayout.LayoutParams onFanButtonParams = new LinearLayout.LayoutParams((int) (145 * density), ViewGroup.LayoutParams.MATCH_PARENT);
            onFanButtonParams.leftMargin = (int) (20 * density);
            onFanButton = (LinearLayout)contentView.findViewById(ResourceIds.IdRes.fan_on_button);
            onFanButton.setLayoutParams(onFanButtonParams);
            onFanButton.setOnClickListener(new OnModeClickListener(this));
            
            LinearLayout.LayoutParams modeButtonImageParams = new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density));
            modeButtonImageParams.rightMargin = (int) (10 * density);
            autoFanIcon = (ImageView)contentView.findViewById(ResourceIds.IdRes.fan_auto_icon);
            autoFanIcon.setLayoutParams(modeButtonImageParams);
            onFanIcon = (ImageView)contentView.findViewById(ResourceIds.IdRes.fan_on_icon);
            onFanIcon.setLayoutParams(modeButtonImageParams);
            circFanIcon = (ImageView)contentView.findViewById(ResourceIds.IdRes.fan_circ_icon);
            circFanIcon.setLayoutParams(modeButtonImageParams);

            autoFanLabel = (TextView)contentView.findViewById(ResourceIds.IdRes.fan_auto_text);
            autoFanLabel.setTypeface(regularFont);
            autoFanLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * density);
            // All fan labels start grey; applyFanMode turns the selected one white.
            autoFanLabel.setTextColor(Color.parseColor("#888888"));
            
            onFanLabel = (TextView)contentView.findViewById(ResourceIds.IdRes.fan_on_text);
            onFanLabel.setTypeface(regularFont);
            onFanLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * density);
            onFanLabel.setTextColor(Color.parseColor("#888888"));
            
            circFanLabel = (TextView)contentView.findViewById(ResourceIds.IdRes.fan_circ_text);
            circFanLabel.setTypeface(regularFont);
            circFanLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * density);
            circFanLabel.setTextColor(Color.parseColor("#888888"));
        }
    }
    
    /**
     * Fills the header from the thermostat, which must already be set because it is read without a
     * null check.
     */
    private void showDeviceInfo() 
    {
        // device type
        nameView.setText(DeviceStrings.getDeviceTypeName(this, thermostat.getTargetClass()) + ". ");
        
        // status
        statusView.setText(thermostat.getDescription());
        
        subtitleView.setText(thermostat.getSerial());
    }
    
    /**
     * With debug enabled, converts the value with celsiusToFahrenheit before rounding; otherwise
     * it only rounds, for example 21.6 becomes 22.0. Math.round returns a long, which is widened
     * back to double.
     */
    private static double roundForDisplay(double value)
    {
        return Math.round(TemperatureUtil.isDebugEnabled() ? TemperatureUtil.celsiusToFahrenheit(value) : value);
    }
        
    /**
     * Records the selection, refreshes Apply, and then shows exactly one of three areas: the
     * two-wheel AUTO panel, the OFF label, or the single-wheel frame for every other mode.
     */
    private void applyMode(ThermostatMode mode)
    {
        currentMode = mode;
        updateApplyState();
        
        if (mode == ThermostatMode.AUTO)
        {
            modeFrame.setVisibility(View.GONE);
            autoPanel.setVisibility(View.VISIBLE);
            
            offLabel.setVisibility(View.GONE);
        }
        else if (mode == ThermostatMode.OFF)
        {
            modeFrame.setVisibility(View.GONE);
            autoPanel.setVisibility(View.GONE);
            
            offLabel.setVisibility(View.VISIBLE);
        }
        else
        {
            modeFrame.setVisibility(View.VISIBLE);
            autoPanel.setVisibility(View.GONE);
            
            offLabel.setVisibility(View.GONE);
        }
        
        // Modes without a case here, OFF included, leave the frame colours as they were.
        switch (mode)
        {
            case AUTO:
                autoTopFrame.setBackgroundColor(Color.parseColor("#59975f"));
                autoBottomFrame.setBackgroundColor(Color.parseColor("#3d8544"));
                
                break;
            case AWAY:
                modeFrame.setBackgroundColor(Color.parseColor("#604433"));
                
                break;
            case COOL:
                modeFrame.setBackgroundColor(Color.parseColor("#465e87"));

                break;
            case ECOCOOL:
                modeFrame.setBackgroundColor(Color.parseColor("#166465"));
                
                break;
            case ECOHEAT:
                modeFrame.setBackgroundColor(Color.parseColor("#544972"));
                
                break;
            case HEAT:
                modeFrame.setBackgroundColor(Color.parseColor("#b95852"));
                
                break;
        }
    }

    /**
     * currentMode takes the argument, but the wheel values come from the thermostat's reported
     * mode, so the wheels show the device's stored setpoints rather than values tied to the passed
     * mode.
     */
    private void updateSetpointWheels(ThermostatMode mode)
    {
        currentMode = mode;
        updateApplyState();

        double tempF, tempL, tempH;
        
        // set initial wheel values
        switch (thermostat.getMode())
        {
            // In AUTO the single wheel is parked at roundForDisplay(20), and the two AUTO wheels
            // get the heat and cool setpoints.
            case AUTO:
                tempF = roundForDisplay(20);
                tempL = roundForDisplay(thermostat.getHeatSetpoint());
                tempH = roundForDisplay(thermostat.getCoolSetpoint());
                
                break;
            case AWAY:
                tempF = roundForDisplay(thermostat.getAwaySetpoint());
                tempL = tempF;
                tempH = tempF;
                
                break;
            // Single-setpoint modes put the same value on all three wheels; with debug off, a cool
            // setpoint of 68.4 rounds to 68 and lands at wheel index 68.
            case COOL:
                tempF = roundForDisplay(thermostat.getCoolSetpoint());
                tempL = tempF;
                tempH = tempF;
                
                break;
            case ECOCOOL:
                tempF = roundForDisplay(thermostat.getEcoCoolSetpoint());
                tempL = tempF;
                tempH = tempF;
                
                break;
            case ECOHEAT:
                tempF = roundForDisplay(thermostat.getEcoHeatSetpoint());
                tempL = tempF;
                tempH = tempF;
                
                break;
            case HEAT:
                tempF = roundForDisplay(thermostat.getHeatSetpoint());
                tempL = tempF;
                tempH = tempF;
                
                break;
            case OFF:
                tempF = roundForDisplay(20);
                tempL = tempF;
                tempH = tempF;
                
                break;
            default:
                // Modes without a case use a raw 20, which does not go through roundForDisplay.
                tempF = 20;
                tempL = 20;
                tempH = 20;
                
                break;
        }

        // The current-temperature label is rounded the same way as the setpoints and drops any
        // fraction when cast to int.
        currentTempView.setText(((int) roundForDisplay(thermostat.getValue())) + "");
        primaryWheel.setCurrentItem(wheelIndex(tempF));
        secondaryWheel.setCurrentItem(wheelIndex(tempL));
        tertiaryWheel.setCurrentItem(wheelIndex(tempH));
    }
    
    /**
     * Inverse of the adapter offset: with debug enabled, 72 gives index 40; otherwise the index
     * equals the rounded value (55 gives 55).
     */
    private static int wheelIndex(double temp)
    {
        return TemperatureUtil.isDebugEnabled() ? (int) Math.round(temp) - 32 : (int) Math.round(temp) + 0;
    }
    
    /**
     * Marks exactly one fan button as selected, with a selected radio icon and a white label, and
     * resets the other two to unselected and grey.
     */
    private void applyFanMode(FanMode mode)
    {
        fanMode = mode;
        fanModeChanged = true;
        updateApplyState();
        
        switch (mode)
        {
            case AUTO:
                autoFanIcon.setImageResource(ResourceIds.DrawableIds.radio_selected);
                circFanIcon.setImageResource(ResourceIds.DrawableIds.radio_unselected);
                onFanIcon.setImageResource(ResourceIds.DrawableIds.radio_unselected);
                
                autoFanLabel.setTextColor(Color.parseColor("#ffffff"));
                circFanLabel.setTextColor(Color.parseColor("#888888"));
                onFanLabel.setTextColor(Color.parseColor("#888888"));
                
                break;
            case ON:
                autoFanIcon.setImageResource(ResourceIds.DrawableIds.radio_unselected);
                circFanIcon.setImageResource(ResourceIds.DrawableIds.radio_unselected);
                onFanIcon.setImageResource(ResourceIds.DrawableIds.radio_selected);
                
                autoFanLabel.setTextColor(Color.parseColor("#888888"));
                circFanLabel.setTextColor(Color.parseColor("#888888"));
                onFanLabel.setTextColor(Color.parseColor("#ffffff"));
            
                break;
            case CIRC:
                autoFanIcon.setImageResource(ResourceIds.DrawableIds.radio_unselected);
                circFanIcon.setImageResource(ResourceIds.DrawableIds.radio_selected);
                onFanIcon.setImageResource(ResourceIds.DrawableIds.radio_unselected);
                
                autoFanLabel.setTextColor(Color.parseColor("#888888"));
                circFanLabel.setTextColor(Color.parseColor("#ffffff"));
                onFanLabel.setTextColor(Color.parseColor("#888888"));
                
                break;
        }
    }
    
    /**
     * Enables Apply when the fan mode, the mode or the relevant setpoint differs from the
     * thermostat's reported value; checks stop at the first difference found.
     */
    final void updateApplyState()
    {
        boolean enabled = false;
       
        // Until setup has finished and a mode is selected, the button is left exactly as it is,
        // neither enabled nor disabled.
        if (currentMode != null && initialized)
        {
            if (fanMode != thermostat.getFanMode())
            {
                enabled = true;
            }
            else if (currentMode != thermostat.getMode())
            {
                enabled = true;
            }
            else
            {
                // A wheel value is its index plus the adapter minimum; with debug off, index 68
                // gives 68.
                double currentPrimaryF = primaryWheel.getCurrentItem() + (TemperatureUtil.isDebugEnabled() ? minTempC : minTempF);
                double currentSecondaryF = secondaryWheel.getCurrentItem() + (TemperatureUtil.isDebugEnabled() ? minTempC : minTempF);
                double currentTertiaryF = tertiaryWheel.getCurrentItem() + (TemperatureUtil.isDebugEnabled() ? minTempC : minTempF);

                // With debug enabled, the wheel value goes through fahrenheitToCelsius before it
                // is compared; otherwise it is compared as it is.
                double currentPrimaryC = TemperatureUtil.isDebugEnabled() ? TemperatureUtil.fahrenheitToCelsius(currentPrimaryF) : currentPrimaryF;
                double currentSecondaryC = TemperatureUtil.isDebugEnabled() ? TemperatureUtil.fahrenheitToCelsius(currentSecondaryF) : currentSecondaryF;
                double currentTertiaryC = TemperatureUtil.isDebugEnabled() ? TemperatureUtil.fahrenheitToCelsius(currentTertiaryF) : currentTertiaryF;

                // Comparisons use exact double equality: with debug off, wheel 68 against a stored
                // 68.5 counts as a change. OFF has no case, so with the same fan mode and mode,
                // Apply stays disabled.
                switch (currentMode)
                {
                    case AUTO:
                        if (currentSecondaryC != thermostat.getHeatSetpoint())
                        {
                            enabled = true;
                        }
                        else if (currentTertiaryC != thermostat.getCoolSetpoint())
                        {
                            enabled = true;
                        }

                        break;
                    case AWAY:
                        if (currentPrimaryC != thermostat.getAwaySetpoint())
                        {
                            enabled = true;
                        }

                        break;
                    case COOL:
                        if (currentPrimaryC != thermostat.getCoolSetpoint())
                        {
                            enabled = true;
                        }

                        break;
                    case ECOCOOL:
                        if (currentPrimaryC != thermostat.getEcoCoolSetpoint())
                        {
                            enabled = true;
                        }

                        break;
                    case ECOHEAT:
                        if (currentPrimaryC != thermostat.getEcoHeatSetpoint())
                        {
                            enabled = true;
                        }

                        break;
                    case HEAT:
                        if (currentPrimaryC != thermostat.getHeatSetpoint())
                        {
                            enabled = true;
                        }

                        break;
                }
            }
        
            titlebar.setRightEnabled(enabled);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        
        // Listening only starts once showUpdateComplete has set the thermostat, and it is paired
        // with the removal in onPause.
        if (thermostat != null)
        {
            thermostat.addListener(thermostatListener);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (thermostat != null)
        {
            thermostat.removeListener(thermostatListener);
        }
    }
    
    @Override
    public void onDestroy()
    {
        // Removes the thermostat listener and, for Z-Wave devices, the association listener that
        // showUpdateComplete added.
        super.onDestroy();
        
        if (thermostat != null)
        {
            thermostat.removeListener(thermostatListener);
            
            if (thermostat.getDevice() instanceof ZWaveDevice)
            {
                ((ZWaveDevice)thermostat.getDevice()).removeAssociationListener(this);
            }
        }
    }
    
    /**
     * After the parent finishes its update, finds the thermostat component by componentId and
     * finishes the activity if it is missing or reports no supported modes.
     */
    @Override
    public final void showUpdateComplete()
    {
        super.showUpdateComplete();
        
        thermostat = (Thermostat) device.getComponent(componentId);
        if (thermostat == null)
        {
            Log.e(logTag, " thermostat Cmp not exist");
            finish();
        }
        else
        {
            int supportedModeCount = thermostat.getSupportedModes().size();
            
            if (supportedModeCount <= 0)
            {
                Log.e(logTag, "thermostat supported mode size is " + 0);
                finish();
            }
            else
            {
                thermostat.addListener(thermostatListener);
                
                // Holding initialized false stops the applyFanMode, applyMode and
                // updateSetpointWheels calls below from enabling Apply while the screen is first
                // filled.
                initialized = false;
                
                showDeviceInfo();
                
                // The loop does not break, so if a mode appears twice, the last matching index
                // wins; with no match, modeIndex keeps its earlier value (0 the first time).
                for (int k = 0; k < thermostat.getSupportedModes().size(); k++)
                {
                    if (thermostat.getMode() == thermostat.getSupportedModes().get(k))
                    {
                        modeIndex = k;
                    }
                }
                
                ArrayList<FanMode> fanModes = thermostat.getSupportedFanModes();
                // A null or empty fan-mode list hides the whole fan row; otherwise each button is
                // shown only if its mode appears in the list.
                if (fanModes != null && fanModes.size() != 0)
                {
                    fanRow.setVisibility(View.VISIBLE);
                    
                    boolean hasAuto = false;
                    boolean hasOn = false;
                    boolean hasCirc = false;
                    
                    for (FanMode fanMode : fanModes)
                    {
                        switch (fanMode)
                        {
                            case AUTO:
                                hasAuto = true;
                                
                                break;
                            case ON:
                                hasOn = true;
                                
                                break;
                            case CIRC:
                                hasCirc = true;
                                
                                break;
                        }
                    }
                    
                    autoFanButton.setVisibility(hasAuto ? View.VISIBLE : View.GONE);
                    onFanButton.setVisibility(hasOn ? View.VISIBLE : View.GONE);
                    circFanButton.setVisibility(hasCirc ? View.VISIBLE : View.GONE);
                    
                    // The fan selection is only loaded when hasFanModes() is true, even when the
                    // row is shown.
                    if (thermostat.hasFanModes())
                    {
                        applyFanMode(thermostat.getFanMode());
                    }
                }
                else
                {
                    fanRow.setVisibility(View.GONE);
                }
                
                ThermostatPagerAdapter adapter = new ThermostatPagerAdapter(this, getApplicationContext(), thermostat);
                viewPager.setAdapter(adapter);
                viewPager.setOnPageChangeListener(new ModePageChangeListener(this));
                // The pager is moved to the current mode's page before applyMode, so the page and
                // the visible panel agree.
                viewPager.setCurrentItem(modeIndex);
                applyMode((ThermostatMode) thermostat.getSupportedModes().get(modeIndex));
                
                // set setpoint wheels
                updateSetpointWheels(thermostat.getMode());
            }
        }
        
        // This step and the reset of initialized below also run on the paths that already called
        // finish().
        if (thermostat != null && thermostat.getDevice() instanceof ZWaveDevice)
        {
            ((ZWaveDevice)thermostat.getDevice()).addAssociationListener(this);
        }
        
        initialized = true;
    }
    
    /**
     * Opens the device-updated dialog and closes this screen.
     */
    @Override
    public final void onRefresh()
    {
        startActivity(new Intent(this, DeviceUpdatedAlertDialogActivity.class));
        finish();
    }
    
    public final void onInfoChanged()
    {
        showDeviceInfo();
    }
    
    public final void onStateChanged()
    {
        showDeviceInfo();
    }
    
    /**
     * The parameter shadows the field; an update is taken only when its label matches the label of
     * the thermostat already held, and the held reference is then replaced.
     */
    public final void onMessage(Thermostat thermostat)
    {
        if (thermostat.getLabel().equals(this.thermostat.getLabel()))
        {
            this.thermostat = thermostat;
            loadingOverlay.setVisibility(View.GONE);
            
            // only update the UI while there are no unapplied changes
            if (!titlebar.isRightEnabled())
            {
                ThermostatMode mode = thermostat.getMode();
                
                // select the page of the current mode
                for (int k = 0; k < this.thermostat.getSupportedModes().size(); k++)
                {
                    if (mode.equals(this.thermostat.getSupportedModes().get(k)))
                    {
                        modeIndex = k;
                        
                        // Stops at the first matching page, unlike the loop in showUpdateComplete.
                        viewPager.setCurrentItem(modeIndex);
                        
                        break;
                    }
                }
                
                applyMode(thermostat.getMode());
                
                // set setpoint wheels
                updateSetpointWheels(thermostat.getMode());
                
                // set fan mode
                if (this.thermostat.hasFanModes())
                {
                    applyFanMode(thermostat.getFanMode());
                }
                
                // Forced off after the refresh, because applyMode and the other calls above may
                // have enabled it while the wheels were moving.
                titlebar.setRightEnabled(false);
                
                initialized = true;
            }
        }
    }

    /**
     * Any update from the device manager closes this screen.
     */
    @Override
    public final void onUpdate(DeviceManager deviceManager)
    {
        finish();
    }

    /**
     * A static method cannot use super, so closeAndFinish goes through this instance method to
     * call the parent's unregisterListItems directly.
     */
    private void superPrepareToFinish()
    {
        super.unregisterListItems();
    }
}
