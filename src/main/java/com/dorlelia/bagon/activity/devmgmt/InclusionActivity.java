/*
 * Runs the Z-Wave inclusion screen, showing one of five panels (idle, searching, failure, success,
 * waiting) as the controller reports its state. The first showUpdateComplete that has a device
 * finds the single Z-Wave controller, registers this activity as its listener and switches it to
 * INCLUSION mode. onInclusionStarted shows the searching panel and schedules InclusionPollTask for
 * ten seconds later. onCoordinatorUpdated then shows either the new node's details or the waiting
 * panel with an exclusion button. Pausing, normal mode and a hub that is off all call
 * attachToController, which cancels the pending poll and, when exactly one controller is found,
 * puts it back in NORMAL mode.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.ThemeColors;
import com.dorlelia.bagon.TopActivity;
import com.dorlelia.bagon.api.DeviceType;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.ZWaveDevice;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.ZwaveMode;
import com.dorlelia.bagon.device2.ZwaveNetwork;
import com.dorlelia.bagon.device.listener.ConnectionCallback;
import com.dorlelia.bagon.service.CoordinatorStatus;
import com.dorlelia.bagon.service.HubService;

import java.util.ArrayList;

public class InclusionActivity
    extends CloudClientActivity implements ConnectionCallback
{
    /**
     * Menu section passed to attachContent for this screen.
     */
    private static final MenuCategory section = MenuCategory.DEVICE_MANAGEMENT;

    private       View rootView;
    private       TitlebarLayout titleBar;
    private LinearLayout mainLayout;
    private FrameLayout idleLayout;
    private FrameLayout searchingLayout;
    private LinearLayout failureLayout;
    private LinearLayout successLayout;
    private LinearLayout waitingLayout;
    private TextView deviceNameView;
    private TextView deviceModelView;
    private TextView deviceSerialView;
    
                  /**
                   * Status line, set to the needs-exclusion message when onCoordinatorUpdated
                   * reports a failed inclusion.
                   */
                  TextView                 statusText;
    private       TextView                 exclusionButton;
    
    /**
     * Bound to the thread that ran onCreate; it schedules and cancels timeoutTask.
     */
    Handler     handler;

    private Vibrator vibrator;

    /**
     * Button press animation, loaded once in onCreate.
     */
    Animation clickAnimation;

    /**
     * Square size shared by the idle and failure progress bars: iconSize scaled by density, with a
     * 150-unit top margin.
     */
    private       LinearLayout.LayoutParams iconParams;

    /**
     * The controller this screen drives: set when showUpdateComplete or attachToController finds
     * exactly one ZwaveNetwork, and cleared together with its listener in onDestroy.
     */
    ZwaveNetwork zwaveController;

    /**
     * True only from the end of onCreate until the first showUpdateComplete that has a device, so
     * inclusion is started at most once; onResume finishes the activity whenever it is false,
     * including after inclusion has started.
     */
    private boolean initialized = false;

    // Lets the inner listeners reach the base class's onBackPressed() before closing.
    static void goBackAndFinish(InclusionActivity activity) {
        activity.superGoBack();
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(
                ResourceIds.LayoutIds.activity_inclusion, null);
        titleBar = attachContent(rootView, section, true);
        
        adjustContentPadding(60.0f);
        
        // The overlay is raised above the content and made clickable, so touches on it are
        // consumed and do not reach the views underneath.
        mainLayout = getOverlayLayout();
        mainLayout.bringToFront();
        mainLayout.setClickable(true);
        
        handler = new Handler();
        clickAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimRes.button_click);

        // Keeps the screen on for the whole inclusion; releaseWakeLock clears this flag.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Used by onNormalMode for its 500 ms vibration.
        vibrator = (Vibrator) getSystemService(
                Context.VIBRATOR_SERVICE);
        
        // Sizes in this method are multiplied by the base class's density and truncated to int
        // pixels; with density 2.0, the 150 top margin becomes 300 px and 70.0f text becomes 140
        // px.
        iconParams = new LinearLayout.LayoutParams(
                (int) (iconSize * density),
                (int) (iconSize * density));
        iconParams.topMargin = (int) (150 * density);

        idleLayout = (FrameLayout) rootView.findViewById(
                ResourceIds.IdRes.inclusion_idle_layout);
        ProgressBar idleIcon = (ProgressBar) rootView.findViewById(
                ResourceIds.IdRes.inclusion_idle_progress);
        idleIcon.setLayoutParams(iconParams);

        TextView welcomeView = (TextView) rootView
                .findViewById(ResourceIds.IdRes.inclusion_idle_text);
        welcomeView.setTypeface(regularFont);
        // COMPLEX_UNIT_PX is used because the sizes are already scaled by density; a scaled unit
        // would scale them a second time.
        welcomeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 70.0f
                * density);

        searchingLayout = (FrameLayout) rootView.findViewById(
                ResourceIds.IdRes.inclusion_searching_layout);
        // The searching spinner gets its own params so it can have a bottom margin instead of the
        // shared top margin.
        LinearLayout.LayoutParams searchLayoutParams = new LinearLayout.LayoutParams(
                (int) (iconSize * density), (int) (iconSize * density));
        searchLayoutParams.bottomMargin = (int) (40 * density);
        ProgressBar searchIcon = (ProgressBar) rootView.findViewById(
                ResourceIds.IdRes.inclusion_searching_progress);
        searchIcon.setLayoutParams(searchLayoutParams);

        LinearLayout.LayoutParams searchViewLayoutParams
                = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        searchViewLayoutParams.bottomMargin = (int) (40 * density);
        TextView searchingView = (TextView) rootView.findViewById(
                ResourceIds.IdRes.inclusion_searching_text);
        searchingView.setTypeface(regularFont);
        searchingView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 70.0f
                * density);
        searchingView.setLayoutParams(searchViewLayoutParams);

        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        searchParams.leftMargin = (int) (30 * density);
        searchParams.rightMargin = (int) (30 * density);
        LinearLayout searchingInstructionLayout = (LinearLayout) rootView
                .findViewById(ResourceIds.IdRes.inclusion_searching_instruction_layout);
        searchingInstructionLayout.setLayoutParams(searchParams);
        searchingInstructionLayout.setPadding(0, (int) (30 * density), 0, (int) (30 * density));

        TextView searchingInstructionView = (TextView) rootView.findViewById(
                ResourceIds.IdRes.inclusion_searching_instruction_text);
        searchingInstructionView.setTypeface(regularFont);
        searchingInstructionView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                30.0f * density);

        failureLayout = (LinearLayout) rootView.findViewById(
                ResourceIds.IdRes.inclusion_failure_layout);
        ProgressBar failedIcon = (ProgressBar) rootView.findViewById(
                ResourceIds.IdRes.inclusion_failure_progress);
        // The same iconParams instance is used by the idle spinner, so a change to it affects both
        // views.
        failedIcon.setLayoutParams(iconParams);

        LinearLayout.LayoutParams failureViewLayoutParams
                = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        failureViewLayoutParams.bottomMargin = (int) (50 * density);
        TextView failureView = (TextView) rootView.findViewById(
                ResourceIds.IdRes.inclusion_failure_title);
        failureView.setLayoutParams(failureViewLayoutParams);
        failureView.setTypeface(regularFont);
        failureView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                70.0f * density);
        // categorySubId is used as a colour value here and on the three device fields below.
        failureView.setTextColor(categorySubId);

        LinearLayout.LayoutParams instructionTextLayoutParams
                = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        instructionTextLayoutParams.bottomMargin = (int) (50 * density);
        TextView failureTextView1 = (TextView) rootView.findViewById(
                ResourceIds.IdRes.inclusion_failure_text1);
        failureTextView1.setLayoutParams(instructionTextLayoutParams);
        failureTextView1.setTypeface(regularFont);
        failureTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                50.0f * density);

        TextView failureTextView2 = (TextView) rootView.findViewById(
                ResourceIds.IdRes.inclusion_failure_text2);
        failureTextView2.setTypeface(regularFont);
        failureTextView2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                50.0f * density);

        successLayout = (LinearLayout) rootView.findViewById(
                ResourceIds.IdRes.inclusion_success_layout);

        LinearLayout.LayoutParams successLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView successIcon = (ImageView) rootView.findViewById(
                ResourceIds.IdRes.inclusion_success_icon);
        successIcon.setLayoutParams(successLayoutParams);

        LinearLayout.LayoutParams successViewLayoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        successViewLayoutParams.bottomMargin =
                (int) (50 * density);
        TextView successView = (TextView) rootView.findViewById(
                ResourceIds.IdRes.inclusion_success_title);
        successView.setTypeface(regularFont);
        successView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                70.0f * density);
        successView.setLayoutParams(successViewLayoutParams);

        LinearLayout.LayoutParams successNameViewLayoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object is shared by the name, model and serial fields, so all three get the
        // 30-unit bottom margin.
        successNameViewLayoutParams.bottomMargin = (int) (30 * density);
        TextView successNameView = (TextView) rootView.findViewById(
                ResourceIds.IdRes.inclusion_success_name_label);
        successNameView.setTypeface(regularFont);
        successNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                40.0f * density);
        deviceNameView = (TextView) rootView.findViewById(
                ResourceIds.IdRes.inclusion_device_name);
        deviceNameView.setLayoutParams(successNameViewLayoutParams);
        deviceNameView.setTypeface(regularFont);
        // Single-line marquee ellipsizing scrolls long values; setSelected(true) is needed because
        // a marquee only runs on a selected or focused view.
        deviceNameView.setSingleLine();
        deviceNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        deviceNameView.setSelected(true);
        deviceNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                57.0f * density);
        deviceNameView.setTextColor(categorySubId);

        TextView successModelNameView = (TextView) rootView.findViewById(
                ResourceIds.IdRes.inclusion_success_model_label);
        successModelNameView.setTypeface(regularFont);
        successModelNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                40.0f * density);
        deviceModelView = (TextView) rootView.findViewById(
                ResourceIds.IdRes.inclusion_device_model);
        deviceModelView.setLayoutParams(successNameViewLayoutParams);
        deviceModelView.setTypeface(regularFont);
        deviceModelView.setSingleLine();
        deviceModelView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        deviceModelView.setSelected(true);
        deviceModelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                57.0f * density);
        deviceModelView.setTextColor(categorySubId);

        TextView successSerialNameView = (TextView) rootView.findViewById(
                ResourceIds.IdRes.inclusion_success_serial_label);
        successSerialNameView.setTypeface(regularFont);
        successSerialNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                40.0f * density);
        deviceSerialView = (TextView) rootView.findViewById(
                ResourceIds.IdRes.inclusion_device_serial);
        deviceSerialView.setLayoutParams(successNameViewLayoutParams);
        deviceSerialView.setTypeface(regularFont);
        deviceSerialView.setSingleLine();
        deviceSerialView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        deviceSerialView.setSelected(true);
        deviceSerialView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                57.0f * density);
        deviceSerialView.setTextColor(categorySubId);

        waitingLayout = (LinearLayout) rootView.findViewById(
                ResourceIds.IdRes.inclusion_waiting_layout);

        LinearLayout.LayoutParams waitingImageParams
                = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        waitingImageParams.bottomMargin = (int) (50 * density);
        ImageView waitingImage = (ImageView) rootView.findViewById(
                ResourceIds.IdRes.inclusion_waiting_image);
        waitingImage.setImageResource(ResourceIds.DrawableIds.inclusion_waiting);
        waitingImage.setLayoutParams(waitingImageParams);

        statusText = (TextView) rootView.findViewById(
                ResourceIds.IdRes.inclusion_status_text);
        statusText.setTypeface(lightFont);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                40.0f * density);

        LinearLayout.LayoutParams buttonParams
                = new LinearLayout.LayoutParams(
                (int) (buttonWidth * density), (int) (buttonHeight * density));
        buttonParams.leftMargin = (int) (buttonMargin * density);
        buttonParams.rightMargin = (int) (buttonMargin * density);
        buttonParams.topMargin = (int) (150 * density);

        exclusionButton = (TextView) rootView.findViewById(
                ResourceIds.IdRes.inclusion_action_button);
        // The exclusion button stays hidden until onCoordinatorUpdated reports a failed inclusion.
        exclusionButton.setVisibility(View.GONE);
        exclusionButton.setLayoutParams(buttonParams);
        exclusionButton.setTypeface(lightFont);
        exclusionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                buttonTextSize * density);
        exclusionButton.setBackgroundColor(ThemeColors.goldAccent);
        exclusionButton.setOnTouchListener(new InclusionTouchListener(this));
        exclusionButton.setOnClickListener(new OpenExclusionClickListener(this));

        // The screen starts on the idle panel; the other panels appear only through controller
        // callbacks.
        showIdleView();
        
        // Set last, so showUpdateComplete can start inclusion only after every view it may touch
        // exists.
        initialized  = true;
    }
    
    @Override
    public void onResume() {
        mainLayout.setVisibility(View.VISIBLE);
        
        super.onResume();
        
        // Once inclusion has started, initialized is false, so coming back to this screen closes
        // it.
        if (!initialized) {
            finish();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        // Leaving the screen cancels the pending poll and returns the controller to NORMAL mode.
        // Only the pending poll is cancelled while device is not yet set.
        attachToController();
    }

    @Override
    public void onDestroy() {
        // Cleanup runs only while the service is bound: the listeners are removed from the device
        // and the controller before unbinding, and the fields are nulled so that
        // attachToController finds no device.
        if (cloudService != null) {
            if (device != null) {
                device.removeCallback(this);
                device = null;
            }

            if (zwaveController != null) {
                zwaveController.removeListener(this);
                zwaveController = null;
            }

            // Passing this means the activity itself serves as the ServiceConnection.
            unbindService(this);
            cloudService = null;
        }

        super.onDestroy();
    }

    /**
     * The same Runnable instance is kept so that removeCallbacks can match the one that was
     * posted; it is due 10000 ms after onInclusionStarted and removed by attachToController.
     */
    private final Runnable timeoutTask = new InclusionPollTask(this);

    /** lets the screen turn off again once inclusion is over */
    final void releaseWakeLock() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Like every panel switch in this class, it sets all five layouts so that only one stays
     * visible.
     */
    private void showIdleView() {
        idleLayout.setVisibility(View.VISIBLE);
        searchingLayout.setVisibility(View.GONE);
        failureLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        waitingLayout.setVisibility(View.GONE);
    }

    final void showWaitingView() {
        idleLayout.setVisibility(View.GONE);
        searchingLayout.setVisibility(View.GONE);
        failureLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        waitingLayout.setVisibility(View.VISIBLE);
    }

    private void attachToController() {
        handler.removeCallbacks(timeoutTask);
        if (device == null) {
            return;
        }

        // Only a single controller is used: zero or several controllers, or one that is not a
        // ZwaveNetwork, leave the mode as it is.
        ArrayList<Component> controllers =
            device.getComponentsOfType(DeviceType.ZWAVE_CONTROLLER);
        if (controllers.size() == 1) {
            Component deviceInfo = controllers.get(0);
            
            if (deviceInfo instanceof ZwaveNetwork) {
                zwaveController = (ZwaveNetwork)deviceInfo;

                zwaveController.addListener(this);

                // InclusionRetryCallback receives the result of the request to return to NORMAL.
                zwaveController.setZwaveMode(ZwaveMode.NORMAL,
                    new InclusionRetryCallback(this, serviceConnector,
                        zwaveController));
            }
        }
    }

    @Override
    public final void showUpdateComplete()
    {
        super.showUpdateComplete();

        if (initialized) {
            showIdleView();
        }

        // Without a device, initialized stays true and the next update tries again.
        if (device != null && initialized)
        {
            // Cleared before the controller lookup, so a missing or non-Z-Wave controller also
            // stops later updates from retrying, and onResume will then finish the screen.
            initialized = false;

            ArrayList<Component> controllers =
                device.getComponentsOfType(DeviceType.ZWAVE_CONTROLLER);
            if (controllers.size() == 1)
            {
                Component deviceInfo = controllers.get(0);
                
                if (deviceInfo instanceof ZwaveNetwork)
                {
                    zwaveController = (ZwaveNetwork)deviceInfo;

                    // A controller that cannot include closes the screen with a long toast, before
                    // any listener is added or the mode is changed.
                    if (!zwaveController.isInclusionCapable()) {
                        Toast.makeText(getApplicationContext(),
                            ResourceIds.StringIds.zwave_controller_not_ready,
                            Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }

                    // The listener is added before setZwaveMode, so events raised by the mode change
                    // are not missed.
                    zwaveController.addListener(this);
                    // InclusionCallback receives the result of this request.
                    zwaveController.setZwaveMode(ZwaveMode.INCLUSION,
                        new InclusionCallback(this,
                                serviceConnector, zwaveController));
                }
            }
            else
            {
                new StringBuilder().append(controllers.size());
            }
        }
    }

    @Override
    public final void onCoordinatorUpdated(HubService hubService,
            DeviceManager deviceManager)
    {
        new StringBuilder("onDeviceRegistered ").append(deviceManager.getName());
        
        // Precondition: the reported device must be a ZWaveDevice, or the cast throws
        // ClassCastException.
        ZWaveDevice zWaveDevicemFound = (ZWaveDevice) deviceManager;

        // A failed inclusion shows the needs-exclusion message and the exclusion button on the
        // waiting panel, and the controller listener stays registered.
        if (zWaveDevicemFound.isInclusionFailed())
        {
            statusText.setText(getResources().getString(ResourceIds.StringIds.inclusion_needs_exclusion));
            exclusionButton.setVisibility(View.VISIBLE);
            showWaitingView();
        }
        else
        {
            deviceNameView.setText(zWaveDevicemFound.getName());
            deviceModelView.setText(zWaveDevicemFound.getProductDescription());
            deviceSerialView.setText(zWaveDevicemFound.getLabel());

            // The result intent carries the new node's id under "new" only when its description is
            // the empty string; otherwise RESULT_OK comes back with no extras.
            Intent intent = new Intent();

            if (zWaveDevicemFound.getDescription().equals(""))
                intent.putExtra("new", zWaveDevicemFound.getId());
            
            // setResult only records the result; the screen stays on the success panel until it is
            // finished.
            setResult(Activity.RESULT_OK, intent);

            idleLayout.setVisibility(View.GONE);
            searchingLayout.setVisibility(View.GONE);
            failureLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            waitingLayout.setVisibility(View.GONE);

            // Stops this controller's later callbacks from reaching the screen; onNormalMode, for
            // one, would otherwise replace the success panel with the failure panel.
            if (zwaveController != null)
                zwaveController.removeListener(this);
        }
    }

    @Override
    public final void onInclusionStarted()
    {
        idleLayout.setVisibility(View.GONE);
        searchingLayout.setVisibility(View.VISIBLE);
        failureLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        waitingLayout.setVisibility(View.GONE);

        // The pending poll is removed before posting, so repeated start events leave a single
        // InclusionPollTask scheduled, due 10000 ms after the latest one.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 10000L);
    }

    @Override
    public final void onExclusionStarted()
    {
    }

    @Override
    public final void onNormalMode()
    {
        // Reaching normal mode here counts as failure: the device vibrates for 500 ms and the
        // failure panel is shown.
        vibrator.vibrate(500L);

        idleLayout.setVisibility(View.GONE);
        searchingLayout.setVisibility(View.GONE);
        failureLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        waitingLayout.setVisibility(View.GONE);

        // attachToController then cancels the poll and asks for NORMAL mode again through
        // InclusionRetryCallback.
        attachToController();
    }

    @Override
    public final void onInclusionProgress()
    {
    }

    @Override
    public final void onNodeExcluded()
    {
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
    
    @Override
    public final void onCoordinatorRemoved(HubService hubService)
    {
        // Only when the hub's coordinator is OFF: the poll is cancelled, the controller is
        // returned to NORMAL where possible, and TopActivity is started with "from" set to
        // "prizmlist". CLEAR_TOP with SINGLE_TOP reuses an existing TopActivity and closes the
        // activities above it, this one included.
        if (hubService.getCoordinatorState() == CoordinatorStatus.OFF)
        {
            attachToController();

            Intent intent = new Intent(getApplicationContext(), TopActivity.class);
            intent.putExtra("from", "prizmlist");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    private void superGoBack() {
        super.onBackPressed();
    }
}
