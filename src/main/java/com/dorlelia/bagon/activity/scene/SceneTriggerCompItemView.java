/*
 * Shows one scene trigger component as a fixed-size row: a type label, two text lines and a
 * colored state string that is chosen by the component's runtime class. initView inflates the row
 * layout, then sizes every child from design-unit constants multiplied by the display density, so
 * a density of 2 turns the 640 by 130 row into 1280 by 260 pixels. It also builds two 300 ms
 * translate animations, which slide the content panel and the expand background left by
 * expandWidth and back again. The flags expanded, animating and pendingCollapse are shared with
 * the listener objects built in initView and with the two static helpers. collapse defers itself
 * while an animation runs. The three mode methods switch which of three left-hand panels is
 * visible.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.util.DisplayUtil;
import com.dorlelia.bagon.util.TemperatureUtil;
import com.dorlelia.bagon.controller.BaseComponent;
import com.dorlelia.bagon.controller.ButtonDevice;
import com.dorlelia.bagon.controller.HumiditySensor;
import com.dorlelia.bagon.controller.LevelSensor;
import com.dorlelia.bagon.controller.LockDevice;
import com.dorlelia.bagon.controller.OpenCloseSensor;
import com.dorlelia.bagon.controller.OutletDevice;
import com.dorlelia.bagon.controller.SwitchDevice;
import com.dorlelia.bagon.controller.ThermostatRule;
import com.dorlelia.bagon.controller.TimedSwitch;
import com.dorlelia.bagon.controller.ValueRule;
import com.dorlelia.bagon.controller.ValueSensor;
import com.dorlelia.bagon.controller.ValveDevice;

import java.util.Locale;

public class SceneTriggerCompItemView extends LinearLayout implements ItemStateListener, Releasable {
    /**
     * Built from the runtime class name, so an instance of a subclass carries the subclass's name.
     */
    private final String logTag = "bagon " + getClass().getSimpleName();

    /**
     * Null until setTrigger is called, and set back to null by release; setTrigger reads it to
     * pick the state text.
     */
    BaseComponent trigger;
    /**
     * Stored by setListener and cleared by release; package-visible rather than private.
     */
    NotificationActionListener listener;

    private Context context;
    /**
     * Scale factor from DisplayUtil.getScale; every design-unit size below is multiplied by it
     * before it is used as a pixel size.
     */
    private float density;

    private LayoutInflater inflater;

    private Typeface lightTypeface;
    private Typeface regularTypeface;

    /**
     * Four divider hairlines: a short segment of edgeWidth on the left and a long one of
     * edgeWideWidth on the right, at both top and bottom; 80 plus 560 spans the full 640-unit
     * design width.
     */
    private LinearLayout edgeTopLeft;
    private LinearLayout edgeTopRight;
    private LinearLayout edgeBottomLeft;
    private LinearLayout edgeBottomRight;

    /**
     * Exactly one of these three panels is visible after initView, exitEditMode, enterLinkMode or
     * enterDeleteMode.
     */
    private LinearLayout defaultPanel;
    private LinearLayout alternatePanel;
    private LinearLayout activePanel;

    private TextView timeText;
    private TextView nameText;
    private TextView descriptionText;
    private TextView stateText;

    /**
     * Package-visible, together with pendingCollapse and animating, so code elsewhere in this
     * package can read and change them; expanded is true while the content sits slid left.
     */
    boolean expanded;
    boolean animating;
    /**
     * Set by collapse when it is called during an animation, and cleared only by
     * clearPendingCollapse.
     */
    boolean pendingCollapse;

    /**
     * The same instance is started on both the content panel and the expand background, so the two
     * move in step.
     */
    Animation expandAnimation;
    private Animation collapseAnimation;

    /**
     * Design size of the whole row in density-independent units; initView converts it to pixels
     * for the root layout params.
     */
    private final float designWidth = 640f;
    private final float designHeight = 130f;

    /**
     * Raw pixels, never scaled by density, so the edge hairlines stay one pixel thick on every
     * screen.
     */
    private final int hairlineHeight = 1;

    /**
     * valueTextSize and labelTextSize are scaled by DisplayUtil.getTextScale, while altTextSize
     * and stateTextBaseSize are scaled by density instead.
     */
    private final float valueTextSize = 47f;
    private final float labelTextSize = 30f;
    private final float altTextSize = 40f;
    private final float statePaddingRight = 27f;
    /**
     * Negative, so the info box overlaps the view below it; applied only for some locales in
     * initView.
     */
    private final float bottomMarginOffset = -10f;
    private final float descriptionWidth = 320f;

    private final int dividerColor = Color.parseColor("#555555");
    private final float edgeWidth = 80f;
    private final float edgeWideWidth = 560f;

    private final float iconSize = 50f;
    private final float badgeIconSize = 50f;

    private final float iconButtonSize = 48f;
    private final float iconButtonAltSize = 48f;
    private final float smallIconSize = 45f;
    private final float smallIconAltSize = 45f;

    /**
     * activeColor marks on, secured, open and every numeric reading; inactiveColor marks the off,
     * unsecured and closed states.
     */
    private final int activeColor = Color.parseColor("#9c86d5");
    private final int inactiveColor = Color.parseColor("#777777");

    /**
     * Width of the expand background and the action button, and also the distance of the slide; at
     * density 2 the content moves 280 pixels.
     */
    private final float expandWidth = 140f;
    private final float stateTextBaseSize = 40f;

    // Starts the expand animation unless another animation is still running
    static void startExpandAnimation(SceneTriggerCompItemView view) {
        // A request made while an animation runs is dropped here, unlike collapse, which records
        // it in pendingCollapse.
        if (!view.animating) {
            ((LinearLayout) view.findViewById(ResourceIds.IdRes.contentPanel)).startAnimation(view.expandAnimation);
            ((LinearLayout) view.findViewById(ResourceIds.IdRes.expandBackground)).startAnimation(view.expandAnimation);
        }
    }

    /**
     * Clears the deferred collapse request; the returned value is always false.
     */
    static boolean clearPendingCollapse(SceneTriggerCompItemView view) {
        view.pendingCollapse = false;
        return false;
    }

    /**
     * Both constructors run the same initView, so views built in code and views inflated from XML
     * get identical setup.
     */
    public SceneTriggerCompItemView(Context context) {
        super(context);
        initView(context);
    }

    public SceneTriggerCompItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflation must come before the findViewById lookups below, because those views exist only
     * once the layout has been inflated into this row.
     */
    private void initView(Context context) {
        this.context = context;

        density = DisplayUtil.getScale(context);

        // Each instance loads its own Typeface objects; createFromAsset throws if the font file is
        // absent from the assets.
        lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");

        inflater = LayoutInflater.from(context);

        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
                (int) (designWidth * density), (int) (designHeight * density));
        setLayoutParams(rootParams);
        // Passing this as root attaches the inflated children directly to this LinearLayout.
        inflater.inflate(ResourceIds.LayoutIds.scene_trigger_comp_item, this);

        setOnClickListener(new TriggerCompItemClickListener(this));

        //
        // View edges
        //
        FrameLayout.LayoutParams param01 = new FrameLayout.LayoutParams((int) (edgeWidth * density), hairlineHeight);
        // These are FrameLayout params, so the gravity places each hairline in one corner of a
        // FrameLayout parent.
        param01.gravity = Gravity.LEFT | Gravity.TOP;

        FrameLayout.LayoutParams param02 = new FrameLayout.LayoutParams((int) (edgeWideWidth * density), hairlineHeight);
        param02.gravity = Gravity.RIGHT | Gravity.TOP;

        FrameLayout.LayoutParams param03 = new FrameLayout.LayoutParams((int) (edgeWidth * density), hairlineHeight);
        param03.gravity = Gravity.LEFT | Gravity.BOTTOM;

        FrameLayout.LayoutParams param04 = new FrameLayout.LayoutParams((int) (edgeWideWidth * density), hairlineHeight);
        param04.gravity = Gravity.RIGHT | Gravity.BOTTOM;

        edgeTopLeft = ((LinearLayout) findViewById(ResourceIds.IdRes.edgeTopLeft));
        edgeTopRight = ((LinearLayout) findViewById(ResourceIds.IdRes.edgeTopRight));
        edgeBottomLeft = ((LinearLayout) findViewById(ResourceIds.IdRes.edgeBottomLeft));
        edgeBottomRight = ((LinearLayout) findViewById(ResourceIds.IdRes.edgeBottomRight));

        edgeTopLeft.setLayoutParams(param01);
        edgeTopRight.setLayoutParams(param02);
        edgeBottomLeft.setLayoutParams(param03);
        edgeBottomRight.setLayoutParams(param04);

        edgeTopLeft.setBackgroundColor(dividerColor);
        edgeTopRight.setBackgroundColor(dividerColor);
        edgeBottomLeft.setBackgroundColor(dividerColor);
        edgeBottomRight.setBackgroundColor(dividerColor);

        // Same width as the short left edge segments, with its content centered.
        LinearLayout.LayoutParams defLayoutParam = new LinearLayout.LayoutParams((int) (edgeWidth * density), LayoutParams.MATCH_PARENT);
        defaultPanel = (LinearLayout) findViewById(ResourceIds.IdRes.defaultPanel);
        defaultPanel.setGravity(Gravity.CENTER);
        defaultPanel.setLayoutParams(defLayoutParam);

        LinearLayout.LayoutParams defIconParam = new LinearLayout.LayoutParams(
                (int) (iconSize * density), (int) (iconSize * density));

        ImageView icon = (ImageView) findViewById(ResourceIds.IdRes.defaultIcon);
        icon.setLayoutParams(defIconParam);

        LinearLayout.LayoutParams altLayoutParam = new LinearLayout.LayoutParams((int) (edgeWidth * density), LayoutParams.MATCH_PARENT);
        alternatePanel = (LinearLayout) findViewById(ResourceIds.IdRes.alternatePanel);
        alternatePanel.setLayoutParams(altLayoutParam);
        // Hidden at start, together with activePanel, which matches the state that exitEditMode
        // sets.
        alternatePanel.setVisibility(View.GONE);

        LinearLayout.LayoutParams altNumParam = new LinearLayout.LayoutParams(
                (int) (smallIconAltSize * density), (int) (smallIconAltSize * density));
        icon = (ImageView) findViewById(ResourceIds.IdRes.alternateIcon);
        icon.setLayoutParams(altNumParam);

        LinearLayout.LayoutParams altBtnParam = new LinearLayout.LayoutParams((int) (edgeWidth * density), LayoutParams.MATCH_PARENT);
        activePanel = (LinearLayout) findViewById(ResourceIds.IdRes.activePanel);
        activePanel.setLayoutParams(altBtnParam);
        activePanel.setVisibility(View.GONE);

        // Only activePanel gets this tap listener; taps elsewhere go to the row's click listener
        // set above.
        activePanel.setOnClickListener(new TriggerCompItemTapListener(this));

        LinearLayout.LayoutParams altBtnImageParam = new LinearLayout.LayoutParams((int) (iconButtonAltSize * density), (int) (iconButtonAltSize * density));
        ImageView altBtnImageView = (ImageView) findViewById(ResourceIds.IdRes.activeIcon);
        altBtnImageView.setLayoutParams(altBtnImageParam);

        altBtnImageView.setImageResource(ResourceIds.DrawableIds.activeButtonImage);

        LinearLayout.LayoutParams defInfoParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Locale.toString gives strings such as en_US or ko_KR, and contains is a substring test.
        // For en_US at density 2 the margin becomes -10 times 2, or -20 pixels, while ko_KR and
        // zh_CN keep a margin of 0.
        String locale = Locale.getDefault().toString();
        if (!locale.contains("ko") && !locale.contains("zh")) {
            defInfoParam.bottomMargin = (int) (bottomMarginOffset * density);
        }
        LinearLayout defInfoBox = (LinearLayout) findViewById(ResourceIds.IdRes.infoBox);
        defInfoBox.setLayoutParams(defInfoParam);

        //
        // View area
        //
        timeText = (TextView) findViewById(ResourceIds.IdRes.timeText);
        timeText.setTypeface(regularTypeface);
        // The size is given in raw pixels (COMPLEX_UNIT_PX), so the text scale factor alone
        // decides the final size, and the system font scale does not change it.
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * DisplayUtil.getTextScale(this.context));

        nameText = (TextView) findViewById(ResourceIds.IdRes.nameText);
        nameText.setTypeface(lightTypeface);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * DisplayUtil.getTextScale(this.context));

        LinearLayout.LayoutParams defDescParam = new LinearLayout.LayoutParams(
                (int) (descriptionWidth * density), LayoutParams.WRAP_CONTENT);
        descriptionText = (TextView) findViewById(ResourceIds.IdRes.descriptionText);
        descriptionText.setTypeface(regularTypeface);
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize * DisplayUtil.getTextScale(this.context));
        descriptionText.setLayoutParams(defDescParam);

        LinearLayout.LayoutParams defStateParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        stateText = (TextView) findViewById(ResourceIds.IdRes.stateText);
        stateText.setTypeface(regularTypeface);
        // Scaled by density rather than by getTextScale, unlike the labels above.
        stateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, altTextSize * density);
        stateText.setPadding(0, 0, (int) (statePaddingRight * density), 0);
        stateText.setGravity(Gravity.RIGHT);
        stateText.setLayoutParams(defStateParam);

        // The colored strip that slides into view is exactly as wide as the slide distance.
        LinearLayout.LayoutParams expandBgParam = new LinearLayout.LayoutParams(
                (int) (expandWidth * density), LayoutParams.MATCH_PARENT);
        LinearLayout linear = (LinearLayout) findViewById(ResourceIds.IdRes.expandBackground);
        linear.setLayoutParams(expandBgParam);

        FrameLayout.LayoutParams actListParam = new FrameLayout.LayoutParams((int) (expandWidth * density), LayoutParams.MATCH_PARENT);
        // Pinned to the right edge and hidden at start; collapse hides it again.
        actListParam.gravity = Gravity.RIGHT;

        LinearLayout actList = (LinearLayout) findViewById(ResourceIds.IdRes.actionButton);
        actList.setLayoutParams(actListParam);
        actList.setOnClickListener(new TriggerCompItemSelectListener(this));
        actList.setVisibility(View.GONE);

        TextView actFull = (TextView) findViewById(ResourceIds.IdRes.actionText);
        actFull.setTextSize(TypedValue.COMPLEX_UNIT_PX, stateTextBaseSize * density);
        actFull.setTypeface(regularTypeface);

        // View animations move only the drawn image, so setFillAfter(true) keeps the panels drawn
        // at the end position of -expandWidth times density once the animation finishes.
        expandAnimation = new TranslateAnimation(0, -expandWidth * density, 0, 0);
        expandAnimation.setDuration(300);
        expandAnimation.setFillAfter(true);
        expandAnimation.setAnimationListener(new ExpandAnimationListener(this));

        // Exact reverse of expandAnimation: it starts from the slid-left offset and returns to 0.
        collapseAnimation = new TranslateAnimation(-expandWidth * density, 0, 0, 0);
        collapseAnimation.setDuration(300);
        collapseAnimation.setFillAfter(true);
        collapseAnimation.setAnimationListener(new CollapseAnimationListener(this));

        // The starting state is collapsed and idle, with no deferred collapse.
        animating = false;
        expanded = false;
        pendingCollapse = false;
    }

    @Override
    public final void collapse() {
        if (animating) {
            pendingCollapse = true;
        } else {
            if (expanded) {
                ((LinearLayout) findViewById(ResourceIds.IdRes.contentPanel)).startAnimation(collapseAnimation);
                ((LinearLayout) findViewById(ResourceIds.IdRes.expandBackground)).startAnimation(collapseAnimation);
                ((LinearLayout) findViewById(ResourceIds.IdRes.actionButton)).setVisibility(View.GONE);
                expanded = false;
            }
        }
    }

    /**
     * A null argument is stored but leaves all text unchanged. The instanceof chain takes the
     * first match, so if one of these types extends another, the earlier branch decides. A
     * component that matches no branch keeps the previous state text and color.
     */
    public final void setTrigger(BaseComponent trigger) {
        this.trigger = trigger;
        if (this.trigger != null) {
            if (this.trigger instanceof OutletDevice) {
                if (((OutletDevice) this.trigger).isOn()) {
                    stateText.setText(this.context.getResources().getString(ResourceIds.StringIds.outletOnState));
                    stateText.setTextColor(activeColor);
                } else {
                    stateText.setText(this.context.getResources().getString(ResourceIds.StringIds.outletOffState));
                    stateText.setTextColor(inactiveColor);
                }
            } else if (this.trigger instanceof LockDevice) {
                if (((LockDevice) this.trigger).isSecured()) {
                    stateText.setText(this.context.getResources().getString(ResourceIds.StringIds.lockSecuredState));
                    stateText.setTextColor(activeColor);
                } else {
                    stateText.setText(this.context.getResources().getString(ResourceIds.StringIds.lockUnsecuredState));
                    stateText.setTextColor(inactiveColor);
                }
            } else if (this.trigger instanceof OpenCloseSensor) {
                OpenCloseSensor oc = (OpenCloseSensor) this.trigger;
                if (oc.isOpen()) {
                    stateText.setText(this.context.getResources().getString(ResourceIds.StringIds.openState));
                    stateText.setTextColor(activeColor);
                } else {
                    stateText.setText(this.context.getResources().getString(ResourceIds.StringIds.closedState));
                    stateText.setTextColor(inactiveColor);
                }
            } else if (this.trigger instanceof TimedSwitch) {
                if (((TimedSwitch) this.trigger).isOn()) {
                    stateText.setText(this.context.getResources().getString(ResourceIds.StringIds.timedSwitchOnState));
                    stateText.setTextColor(activeColor);
                } else {
                    stateText.setText(this.context.getResources().getString(ResourceIds.StringIds.offState));
                    stateText.setTextColor(inactiveColor);
                }
            } else if (this.trigger instanceof ThermostatRule) {
                ThermostatRule temp = (ThermostatRule) this.trigger;

                String deg;
                // The debug flag switches the shown value to the converted result; either way
                // Math.round then drops the fraction, so 21.5 shows as 22º.
                if (TemperatureUtil.isDebugEnabled()) {
                    deg = (int) Math.round(TemperatureUtil.celsiusToFahrenheit(temp.getTemperature())) + "\u00ba";
                } else {
                    deg = (int) Math.round(temp.getTemperature()) + "\u00ba";
                }

                // Temperature always uses activeColor; only the arrow shows power: ▲ when on and ▽
                // when off.
                stateText.setTextColor(activeColor);
                if (temp.isPowerOn()) {
                    stateText.setText(deg + "\u25b2");
                } else {
                    stateText.setText(deg + "\u25bd");
                }
            } else if (this.trigger instanceof SwitchDevice) {
                if (((SwitchDevice) this.trigger).isOn()) {
                    stateText.setText(this.context.getResources().getString(ResourceIds.StringIds.switchOnState));
                    stateText.setTextColor(activeColor);
                } else {
                    stateText.setText(this.context.getResources().getString(ResourceIds.StringIds.offState));
                    stateText.setTextColor(inactiveColor);
                }
            } else if (this.trigger instanceof HumiditySensor) {
                HumiditySensor hum = (HumiditySensor) this.trigger;

                // Rounded to a whole percent, so 45.6 becomes "46%", followed by ▲ when isBase is
                // true and ▽ otherwise.
                String humidity = (int) Math.round(hum.getHumidity()) + "%";
                stateText.setTextColor(activeColor);

                if (hum.isBase()) {
                    stateText.setText(humidity + "\u25b2");
                } else {
                    stateText.setText(humidity + "\u25bd");
                }
            } else if (this.trigger instanceof ValueSensor) {
                ValueSensor val = (ValueSensor) this.trigger;

                // Same format as humidity, but with an "lx" suffix.
                String intensity = (int) Math.round(val.getValue()) + "lx";
                stateText.setTextColor(activeColor);

                if (val.isBase()) {
                    stateText.setText(intensity + "\u25b2");
                } else {
                    stateText.setText(intensity + "\u25bd");
                }
            } else if (this.trigger instanceof ValveDevice) {
                ValveDevice vd = (ValveDevice) this.trigger;
                if (vd.isOpen()) {
                    stateText.setText(this.context.getResources().getString(ResourceIds.StringIds.openState));
                    stateText.setTextColor(activeColor);
                } else {
                    stateText.setText(this.context.getResources().getString(ResourceIds.StringIds.closedState));
                    stateText.setTextColor(inactiveColor);
                }
            } else if (this.trigger instanceof ButtonDevice) {
                ButtonDevice btn = (ButtonDevice) this.trigger;
                stateText.setTextColor(activeColor);
                // A null state would make this enum switch throw a NullPointerException; any
                // constant not listed falls to the default branch and blanks the text.
                switch (btn.getState()) {
                    case HOLD:
                        // These labels are fixed English strings, unlike the resource strings used
                        // for the other states.
                        stateText.setText("Hold");
                        break;
                    case DOUBLE_PRESS:
                        stateText.setText("Double Tap");
                        break;
                    case PRESS:
                        stateText.setText("Tap");
                        break;
                    case RELEASE:
                        stateText.setText("Release");
                        break;
                    default:
                        stateText.setText("");
                        break;
                }
            } else if (this.trigger instanceof LevelSensor) {
                LevelSensor ls = (LevelSensor) this.trigger;
                // Only a trailing space separates the rounded value from the arrow; no unit is
                // added.
                String unit = (int) Math.round(ls.getValue()) + " ";
                stateText.setTextColor(activeColor);
                if (ls.isBase()) {
                    stateText.setText(unit + "\u25b2");
                } else {
                    stateText.setText(unit + "\u25bd");
                }
            } else if (this.trigger instanceof ValueRule) {
                ValueRule vul = (ValueRule) this.trigger;
                String unit = (int) Math.round(vul.getValue()) + " ";
                stateText.setTextColor(activeColor);
                if (vul.isPowerOn()) {
                    stateText.setText(unit + "\u25b2");
                } else {
                    stateText.setText(unit + "\u25bd");
                }
            }
            // Marks the TextView as selected, which it needs for marquee scrolling when its
            // ellipsize mode is set to marquee.
            stateText.setSelected(true);
            // Each new trigger puts the row back into the default panel mode.
            exitEditMode();

            // timeText gets the device type name followed by a period, nameText gets the
            // description and descriptionText gets the name.
            timeText.setText(DeviceStrings.getDeviceTypeName(getContext(), this.trigger.getType()) + ".");
            nameText.setText(this.trigger.getDescription());
            descriptionText.setText(this.trigger.getName());

            invalidate();

        }
    }

    @Override
    public final void exitEditMode() {
        defaultPanel.setVisibility(View.VISIBLE);
        alternatePanel.setVisibility(View.GONE);
        activePanel.setVisibility(View.GONE);
    }

    @Override
    public final void enterLinkMode() {
        defaultPanel.setVisibility(View.GONE);
        alternatePanel.setVisibility(View.VISIBLE);
        activePanel.setVisibility(View.GONE);
    }

    @Override
    public final void enterDeleteMode() {
        defaultPanel.setVisibility(View.GONE);
        alternatePanel.setVisibility(View.GONE);
        activePanel.setVisibility(View.VISIBLE);
    }

    public final void setListener(NotificationActionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void release() {
        if (this.trigger != null) {
            this.trigger = null;
        }
        this.listener = null;
    }
}
