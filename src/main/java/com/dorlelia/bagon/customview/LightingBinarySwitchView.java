/*
 * Shows one row for a binary switch device: its type name, description and serial, a checkbox that
 * mirrors and sends the on/off state, and spinners while loading. init inflates the layout and
 * sizes each child from dp values times the display density. bindDevice registers the view as the
 * device's state listener, picks a spinner by mode and target class, and calls refresh to copy
 * device state into the texts and checkbox icon. State changes and the start and stop callbacks
 * post a delayed check message to a handler built around this view, and release detaches the
 * listener and cancels pending tasks.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.device2.BinarySwitch;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device.listener.StateCallback;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.util.DeviceHelper;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.Locale;

public class LightingBinarySwitchView extends LinearLayout implements StateCallback, VisibilityListener, Releasable {
    final String tag = "bagon " + getClass().getSimpleName();

    Handler handler;

    /**
     * Null until bindDevice and again after release; refresh skips its work while null, but
     * sendSwitchCommand uses it directly.
     */
    BinarySwitch device;

    private LayoutInflater inflater;

    private TextView statusText;
    private TextView nameText;
    private TextView detailText;

    CheckBox toggleBox;

    ActionCompleteListener listener;

    /**
     * Built on the same handler in init; release cancels all of its tasks, and the on/off
     * callbacks are given it.
     */
    TaskManager pollService;

    // Dimension - dpi
    private final float viewHeight = 130.0f;
    private final float sideMargin = 20f;
    private final float bottomOffset = -10f;
    private final float subtitleSize = 55.0f;
    private final float titleSize = 38f;
    private final float switchHeight = 130f;
    private final float maxTextWidth = 380f;
    private final float checkWidth = 107.0f;
    private final float checkHeight = 39f;
    private final float spinnerSize = 135f;

    /**
     * Message codes on the shared handler: a status check posted msgDelay ms after a state event,
     * and a timeout posted timeoutMs (10 s) later by restartTimeout.
     */
    private final int msgCheckState = 101;

    private final int msgTimeout = 1011;
    private final int msgDelay = 100;

    private final int timeoutMs = 10000;

    private final float buttonWidth = 140f;
    private final float buttonHeight = 120f;
    private final float buttonTopMargin = 30f;

    LinearLayout overlay;

    private ProgressBar loadingSpinner;
    private ProgressBar shortcutSpinner;
    private ProgressBar switchSpinner;

    private float density;

    private Typeface lightTypeface;

    private Typeface regularTypeface;

    /**
     * Empty by default, so the equals checks in bindDevice and updateIcon fall through to the
     * build and target class checks unless setMode gives "shortcut".
     */
    private String mode = "";

    public LightingBinarySwitchView(Context context) {
        super(context);
        init(context);
    }

    public LightingBinarySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        density = DisplayUtil.getScale(context);

        lightTypeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/MyriadPro-Light_0.otf");
        regularTypeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/MyriadPro-Regular.otf");
        inflater = LayoutInflater.from(context);

        handler = new LightingBinarySwitchHandler(this);

        pollService = new TaskManager(handler);

        // Fixes the row height at 130 dp, which is 260 px at density 2.
        LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (viewHeight * density));
        setLayoutParams(linearLayoutParams);

        inflater.inflate(LayoutIds.lighting_binary_switch_view, this);

        overlay = (LinearLayout) findViewById(IdRes.overlay_layout);
        overlay.setVisibility(GONE);
        // The overlay starts hidden and raised above the other children; being clickable, it
        // consumes touches when shown.
        overlay.bringToFront();
        overlay.setClickable(true);

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (viewHeight * density));
        overlay.setLayoutParams(frameParams);

        // One 135 dp square params object is shared by all three spinners.
        LayoutParams spinnerParams = new LinearLayout.LayoutParams(
                (int) (spinnerSize * density), (int) (spinnerSize * density));
        loadingSpinner = (ProgressBar) findViewById(IdRes.loading_progress);
        shortcutSpinner = (ProgressBar) findViewById(IdRes.shortcut_progress);
        switchSpinner = (ProgressBar) findViewById(IdRes.switch_progress);

        loadingSpinner.setLayoutParams(spinnerParams);
        shortcutSpinner.setLayoutParams(spinnerParams);
        switchSpinner.setLayoutParams(spinnerParams);

        // The loading spinner stays up until bindDevice picks another.
        showLoading();

        FrameLayout.LayoutParams infoLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infoLayoutParams.leftMargin = (int) (sideMargin * density);
        infoLayoutParams.rightMargin = (int) (sideMargin * density);
        infoLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        LinearLayout statusInfoLayout = (LinearLayout) findViewById(IdRes.info_layout);
        statusInfoLayout.setLayoutParams(infoLayoutParams);

        LinearLayout.LayoutParams statusBarLayout = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // For locales whose string contains neither ko nor zh, such as en_US, the status bar gets
        // a -10 dp bottom margin that pulls the content below it upward.
        if (!Locale.getDefault().toString().contains("ko")
                && !Locale.getDefault().toString().contains("zh")) {
            statusBarLayout.bottomMargin = (int) (bottomOffset * density);
        }

        LinearLayout statusBar = (LinearLayout) findViewById(IdRes.status_bar_layout);
        statusBar.setLayoutParams(statusBarLayout);

        statusText = (TextView) findViewById(IdRes.status_text);
        statusText.setTypeface(regularTypeface);
        // Text sizes are raw pixels: the design size times the text scale from DisplayUtil, not
        // the density.
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize * DisplayUtil.getTextScale(context));

        nameText = (TextView) findViewById(IdRes.name_text);
        nameText.setTypeface(lightTypeface);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize * DisplayUtil.getTextScale(context));

        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
                (int) (maxTextWidth * density), LayoutParams.WRAP_CONTENT);

        detailText = (TextView) findViewById(IdRes.detail_text);
        detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleSize * DisplayUtil.getTextScale(context));
        detailText.setLayoutParams(subtitleParams);
        detailText.setMaxWidth((int) (maxTextWidth * density));
        detailText.setTypeface(regularTypeface);

        LinearLayout.LayoutParams switchParams = new LinearLayout.LayoutParams(
                (int) (checkWidth * density), (int) (checkHeight * density));

        toggleBox = (CheckBox) findViewById(IdRes.toggle_check);
        toggleBox.setLayoutParams(switchParams);
        // Clicks on the checkbox and on the status button go to two separate listener objects that
        // each hold this view.
        toggleBox.setOnClickListener(new LightingBinarySwitchClickListener(this));

        ImageView sensorIcon = (ImageView) findViewById(IdRes.sensor_icon);
        sensorIcon.setVisibility(GONE);

        FrameLayout.LayoutParams buttonContainerParams = new FrameLayout.LayoutParams(
                (int) (buttonWidth * density), (int) (buttonHeight * density));
        buttonContainerParams.gravity = Gravity.RIGHT;
        buttonContainerParams.topMargin = (int) (buttonTopMargin * density);

        LinearLayout statusButton = (LinearLayout) findViewById(IdRes.status_button);
        statusButton.setLayoutParams(buttonContainerParams);
        statusButton.setOnClickListener(new LightingBinarySwitchToggleListener(this));
    }

    private void hideSpinners() {
        loadingSpinner.setVisibility(GONE);
        shortcutSpinner.setVisibility(GONE);
        switchSpinner.setVisibility(GONE);
    }

    /**
     * Hides every spinner first so only the loading one remains visible.
     */
    private void showLoading() {
        hideSpinners();
        loadingSpinner.setVisibility(VISIBLE);
    }

    public final void setListener(ActionCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Must be set before bindDevice, since the spinner choice there reads it; updateIcon reads it
     * again on each refresh.
     */
    public final void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Null input is ignored; any other Component must be a BinarySwitch or the cast throws. The
     * view adds itself as a listener, which only release removes.
     */
    public final void bindDevice(Component device) {
        if (device != null) {

            this.device = (BinarySwitch) device;
            this.device.addListener(this);

            // Shortcut mode shows the shortcut spinner, the special build or a LIGHT target keeps
            // the loading spinner, and anything else shows the switch spinner.
            if (mode.equals("shortcut")) {
                hideSpinners();
                shortcutSpinner.setVisibility(VISIBLE);
            } else if (DeviceHelper.isSpecialBuild()) {
                showLoading();
            } else if (this.device.getTargetClass().equals(TargetClass.LIGHT)) {
                showLoading();
            } else {
                hideSpinners();
                switchSpinner.setVisibility(VISIBLE);
            }
            refresh();

        }
    }

    /**
     * Copies device state into the row: the checkbox and its icon follow isOn, and the status text
     * gets the type name followed by ". ".
     */
    final void refresh() {
        if (device != null) {
            if (device.isOn()) {
                toggleBox.setChecked(true);
                updateIcon(true);
            } else {
                toggleBox.setChecked(false);
                updateIcon(false);
            }
            statusText.setText(DeviceStrings.getDeviceTypeName(getContext(),
                    device.getTargetClass()) + ". ");
            nameText.setText(device.getDescription());
            detailText.setText(device.getSerial());

            invalidate();
        }
    }

    /**
     * The off icon is the same in every case; the on icon is chosen in the same order as the
     * spinner in bindDevice: shortcut mode, special build, LIGHT target, then the plain switch.
     */
    private void updateIcon(boolean on) {

        Drawable drawable;

        if (on) {
            if (mode.equals("shortcut")) {
                drawable = getResources().getDrawable(
                        DrawableIds.switch_on_shortcut);
            } else if (DeviceHelper.isSpecialBuild()) {
                drawable = getResources().getDrawable(
                        DrawableIds.switch_on_light);
            } else if (device.getTargetClass().equals(TargetClass.LIGHT)) {
                drawable = getResources().getDrawable(DrawableIds.switch_on_light);
            } else {
                drawable = getResources().getDrawable(
                        DrawableIds.switch_on);
            }
        } else {
            drawable = getResources().getDrawable(
                    DrawableIds.switch_off);
        }
        // Bounds are the intrinsic size times density, so a 40 by 20 drawable at density 2 gets 80
        // by 40.
        drawable.setBounds(new Rect(0, 0,
                (int) (drawable.getIntrinsicWidth() * density),
                (int) (drawable.getIntrinsicHeight() * density)));
        toggleBox.setBackgroundDrawable(drawable);
    }

    /**
     * Cancels any pending timeout before posting the check message 100 ms later, so a state event
     * ends the wait that restartTimeout started.
     */
    final void scheduleStatusCheck() {
        handler.removeMessages(msgTimeout);
        handler.sendEmptyMessageDelayed(msgCheckState, msgDelay);
    }

    // Restarts the pending timeout message.
    void restartTimeout() {
        // Removing first keeps only one timeout pending, due 10 s after the latest call.
        handler.removeMessages(msgTimeout);
        handler.sendEmptyMessageDelayed(msgTimeout, timeoutMs);
    }

    // Sends the on or off command matching the checkbox state.
    void sendSwitchCommand() {
        // The checked state picks the command; each callback gets this view, the poll service and
        // the overlay.
        if (toggleBox.isChecked()) {
            device.turnOn(new LightingBinarySwitchOnCallback(this, pollService, overlay));
        } else {
            device.turnOff(new LightingBinarySwitchOffCallback(this, pollService, overlay));
        }
    }

    @Override
    public final void onStart() {
        // Start and stop both only schedule a status check.
        scheduleStatusCheck();

    };

    @Override
    public final void onStop() {
        scheduleStatusCheck();

    };

    @Override
    public final void poll() {
    };

    @Override
    public final void release() {
        // The device reference is cleared after unregistering, so later refresh calls do nothing.
        if (device != null) {
            device.removeListener(this);
        }
        device = null;

        if (pollService != null) {
            pollService.cancelAll();
        }

    };

    @Override
    public final void show() {
        // INVISIBLE keeps the two text layouts' space, so the rest of the row does not shift.
        LinearLayout leftText = (LinearLayout) findViewById(IdRes.left_text_layout);
        LinearLayout rightText = (LinearLayout) findViewById(IdRes.right_text_layout);
        leftText.setVisibility(INVISIBLE);
        rightText.setVisibility(INVISIBLE);

    };

    @Override
    public final void hide() {
        // Swaps the checkbox and status button out for the sensor icon; GONE frees their space.
        toggleBox.setVisibility(GONE);
        ImageView sensorIcon = (ImageView) findViewById(IdRes.sensor_icon);
        sensorIcon.setVisibility(VISIBLE);
        LinearLayout statusButton = (LinearLayout) findViewById(IdRes.status_button);
        statusButton.setVisibility(GONE);
    };

    @Override
    public final void onStateChanged() {
        // Device callbacks only schedule a check and do not touch the views directly.
        scheduleStatusCheck();
    }
}
