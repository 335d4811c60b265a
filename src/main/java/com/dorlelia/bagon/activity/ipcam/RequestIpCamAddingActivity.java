/*
 * Asks the connected device to register an IP camera and shows the request's progress and outcome.
 * onCreate reads the camera details from intent extras and sets up a progress view, a status text
 * and three buttons. Each service connection calls sendAddRequest, which calls
 * device.registerIpcam with an AddingRequestCallback and posts a 20 s timeout runnable. Static
 * helpers switch the screen between the submit prompt, the dismiss prompt (one variant also posts
 * AddingRefreshRunnable after 1 s) and the completed view. While inProgress is set, the back key
 * is ignored.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device2.CameraComponent;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.util.DisplayUtil;

public class RequestIpCamAddingActivity extends CloudClientActivity {
    private final String classTag = "RequestIpCamAddingActivity";

    /**
     * 20 s delay before timeoutRunnable runs after a request is sent.
     */
    private final int timeoutMillis = 20000;
    /**
     * 1 s delay for the AddingRefreshRunnable posted by showDelayedDismissPrompt.
     */
    private final int retryDelayMillis = 1000;
    /**
     * Sizes in dp, scaled by density in onCreate. At density 2 the progress bar is 154 px square
     * with a 280 px top margin.
     */
    private final float progressSizeDp = 77;
    private final float progressTopMarginDp = 140;
    private final float progressBottomMarginDp = 80;
    private final float labelBottomMarginDp = 40;
    private final float labelTextSizeDp = 55;
    private LinearLayout overlayLayout;

    /**
     * Root of the inflated layout. Prompts tint its background dark, while the progress and
     * completed views make it transparent.
     */
    View backgroundView;

    private Typeface typeface;
    LinearLayout progressLayout;
    ProgressBar progressBar;
    TextView statusText;

    TextView retryButton;
    TextView cancelButton;
    TextView successButton;

    Intent intent;

    Handler handler;

    private String cameraName;
    private String cameraLocation;
    private String manufacturer;
    private String model;
    private String userId;
    private String password;
    private String ipAddress;
    private String port;
    private boolean cameraLog;

    /**
     * Reset to false by sendAddRequest and set only through setTimedOut.
     */
    boolean timedOut;
    /**
     * Set by sendAddRequest and cleared by showSubmitPrompt and clearInProgress. onBackPressed
     * ignores back while it is true.
     */
    boolean inProgress;

    /**
     * Always returns true after setting the flag.
     */
    static boolean setTimedOut(RequestIpCamAddingActivity activity) {
        activity.timedOut = true;
        return true;
    }

    /**
     * Ends the pending state and shows only successButton, over a tinted background.
     */
    static void showSubmitPrompt(RequestIpCamAddingActivity activity) {
        activity.inProgress = false;
        activity.backgroundView.setBackgroundColor(Color.argb(240, 49, 14, 0));
        activity.progressLayout.setVisibility(View.INVISIBLE);
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.statusText.setText(StringIds.ip_cam_add_submit_prompt);
        activity.retryButton.setVisibility(View.GONE);
        activity.successButton.setVisibility(View.VISIBLE);
        activity.cancelButton.setVisibility(View.GONE);
    }

    /**
     * Always returns false after clearing the flag.
     */
    static boolean clearInProgress(RequestIpCamAddingActivity activity) {
        activity.inProgress = false;
        return false;
    }

    /**
     * Same screen as showDismissPrompt but also schedules AddingRefreshRunnable after 1 s.
     * It does not clear inProgress.
     */
    static void showDelayedDismissPrompt(RequestIpCamAddingActivity activity) {
        activity.backgroundView.setBackgroundColor(Color.argb(240, 49, 14, 0));
        activity.progressLayout.setVisibility(View.INVISIBLE);
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.statusText.setText(StringIds.ip_cam_add_delayed_dismiss_prompt);
        activity.retryButton.setVisibility(View.GONE);
        activity.successButton.setVisibility(View.GONE);
        activity.cancelButton.setVisibility(View.VISIBLE);
        // Posted on the same handler. onPause removes only timeoutRunnable, so this post stays
        // queued across a pause.
        activity.handler.postDelayed(new AddingRefreshRunnable(activity),
                activity.retryDelayMillis);
    }

    /**
     * Same screen as the delayed variant but without the follow-up post. It also leaves inProgress
     * unchanged.
     */
    static void showDismissPrompt(RequestIpCamAddingActivity activity) {
        activity.backgroundView.setBackgroundColor(Color.argb(240, 49, 14, 0));
        activity.progressLayout.setVisibility(View.INVISIBLE);
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.statusText.setText(StringIds.ip_cam_add_dismiss_prompt);
        activity.retryButton.setVisibility(View.GONE);
        activity.successButton.setVisibility(View.GONE);
        activity.cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * Transparent background with only retryButton shown. inProgress is left unchanged.
     */
    static void showCompleted(RequestIpCamAddingActivity activity) {
        activity.backgroundView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        activity.progressLayout.setVisibility(View.INVISIBLE);
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.statusText.setText(StringIds.ip_cam_add_completed);
        activity.retryButton.setVisibility(View.VISIBLE);
        activity.successButton.setVisibility(View.GONE);
        activity.cancelButton.setVisibility(View.GONE);
        // Also calls IpCamAddActivity.finishActiveInstance().
        IpCamAddActivity.finishActiveInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        backgroundView = LayoutInflater.from(this).inflate(
                ResourceIds.LayoutIds.request_ip_cam_adding, null);
        // Added directly to the base content frame.
        getContentFrame().addView(backgroundView);
        overlayLayout = getOverlayLayout();
        overlayLayout.bringToFront();
        overlayLayout.setClickable(true);

        clearContentBackground();

        typeface = Typeface.createFromAsset(this.getAssets(),
                "fonts/MyriadPro-Light_0.otf");

        // Recomputed from DisplayUtil.getScale, so the sizes below use that scale.
        this.density = DisplayUtil.getScale(getApplicationContext());

        handler = getHandler();

        // If reading the extras throws, the screen switches to launchPrizmList before any view
        // lookup, so the view fields stay null.
        try {
            intent = getIntent();
            cameraName = intent.getStringExtra("name");
            cameraLocation = intent.getStringExtra("location");
            manufacturer = intent.getStringExtra("manufacturer");
            model = intent.getStringExtra("model");
            userId = intent.getStringExtra("userid");
            password = intent.getStringExtra("password");
            ipAddress = intent.getStringExtra("ipaddr");
            port = intent.getStringExtra("port");
            // camlog defaults to true when the extra is missing. Missing string extras come back
            // as null.
            cameraLog = intent.getBooleanExtra("camlog", true);
        } catch (NullPointerException e) {
            this.launchPrizmList();
            return;
        }

        progressLayout = (LinearLayout) backgroundView
                .findViewById(IdRes.progress_layout);

        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                (int) (progressSizeDp * density),
                (int) (progressSizeDp * density));
        progressParams.topMargin = (int) (progressTopMarginDp * density);
        progressParams.bottomMargin = (int) (progressBottomMarginDp * density);

        progressBar = (ProgressBar) backgroundView
                .findViewById(IdRes.progress_bar);
        progressBar.setLayoutParams(progressParams);

        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.bottomMargin = (int) (labelBottomMarginDp * density);

        statusText = (TextView) backgroundView.findViewById(IdRes.status_text);
        statusText.setTypeface(typeface);
        statusText.setLayoutParams(labelParams);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                labelTextSizeDp * density);

        // One params object is shared by all three buttons. Its sizes come from the base class's
        // buttonWidth and buttonHeight.
        LinearLayout.LayoutParams retryParams = new LinearLayout.LayoutParams(
                (int) (buttonWidth * density), (int) (buttonHeight * density));

        retryButton = (TextView) backgroundView.findViewById(IdRes.retry_button);
        retryButton.setTypeface(typeface);
        retryButton.setLayoutParams(retryParams);
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize * density);
        // All three buttons start hidden. sendAddRequest shows the progress view, and the static
        // helpers show the buttons.
        retryButton.setVisibility(View.GONE);
        // retryButton's click goes to AddingCloseClickListener.
        retryButton.setOnClickListener(new AddingCloseClickListener(this));

        successButton = (TextView) backgroundView
                .findViewById(IdRes.success_button);
        successButton.setTypeface(typeface);
        successButton.setLayoutParams(retryParams);
        successButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize
                * density);
        successButton.setVisibility(View.GONE);
        // successButton's click goes to AddingSubmitClickListener.
        successButton
                .setOnClickListener(new AddingSubmitClickListener(this));

        cancelButton = (TextView) backgroundView
                .findViewById(IdRes.cancel_button);
        cancelButton.setTypeface(typeface);
        cancelButton.setLayoutParams(retryParams);
        cancelButton
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize * density);
        cancelButton.setVisibility(View.GONE);
        // cancelButton's click goes to AddingDismissClickListener.
        cancelButton.setOnClickListener(new AddingDismissClickListener(
                this));
    }

    /**
     * A single instance, so that onPause's removeCallbacks can cancel the same object that
     * sendAddRequest posted. It is created with the activity, before onCreate runs.
     */
    final Runnable timeoutRunnable = new AddingPostRunnable(this);

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending timeout. Nothing in onResume posts it again.
        handler.removeCallbacks(timeoutRunnable);
    }

    @Override
    public void onBackPressed() {
        // While a request is pending, back presses are swallowed.
        if (!inProgress) {
            super.onBackPressed();
        }
    }

    final void sendAddRequest() {
        // Without a device nothing is sent, and the flags and the screen stay as they were.
        if (device != null) {
            // Flags are reset before the timeout is posted and the request is made.
            timedOut = false;
            inProgress = true;
            handler.postDelayed(timeoutRunnable, timeoutMillis);

            // Manufacturer and model travel as one comma-joined string, so "A" and "B" become
            // "A,B". A null extra becomes the text "null" through string concatenation.
            device.registerIpcam(userId, password, manufacturer
                            + "," + model, ipAddress, port, cameraName,
                    cameraLocation, "default", cameraLog,
                    new AddingRequestCallback(this, serviceConnector));

            // Switches to the progress view with every button hidden.
            backgroundView.setBackgroundColor(Color.argb(0, 0, 0, 0));
            progressLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            statusText.setText(StringIds.ip_cam_adding);
            retryButton.setVisibility(View.GONE);
            successButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        super.onServiceConnected(className, service);
        // Runs on every service connection, so each reconnect sends another request.
        sendAddRequest();
    }

    @Override
    public final void onCoordinatorUpdated(HubService bridge, DeviceManager deviceRef) {
        // The component list is cast without a check. Only CameraComponent entries are updated;
        // all other components are skipped.
        for (Component agent : (java.util.ArrayList<Component>) deviceRef.getComponents()) {
            if (agent instanceof CameraComponent) {
                // Each camera gets a new AddingProgressCallback tied to this activity and
                // serviceConnector.
                agent.updateTargetClass(TargetClass.IP_CAMERA,
                        new AddingProgressCallback(this,
                                serviceConnector));
            }
        }
    }
}
