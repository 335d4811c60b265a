/*
 * Shows a progress screen while a change request carrying a name, description, email and
 * coordinates is sent for a device, then shows success or failure. onCreate reads those values
 * from the launching intent, builds a progress view and an alternate two-button view, marks the
 * screen busy, starts locationThread and posts message 100 to timeoutHandler with a 20-second
 * delay. Once the cloud service binds, onServiceConnected looks up the device by its serial and
 * calls requestLocationAddress, which sends the coordinates to it. The static helpers take the
 * activity as a parameter and change its views, result and busy flag. runServiceTask and
 * showRequestFailed cancel the pending message 100, and showRequestFailed clears busy so back
 * navigation works again.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.CloudServiceTask;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.service.CloudBinder;
import com.dorlelia.bagon.service.CoordinatorStatus;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.Task;

public class RequestChangeInfoLoadingEditActivity extends CloudClientActivity {
    private static final MenuCategory settingCategory = MenuCategory.SETTING;
    private TitlebarLayout titleBar;
    private View rootView;
    private LinearLayout firstLayout, secondLayout;
    /**
     * contentLayout and alternateLayout are shown one at a time by showContentLayout and
     * showAlternateLayout.
     */
    LinearLayout contentLayout, progressLayout, alternateLayout;
    ProgressBar progressBar;
    TextView statusText, retryText, cancelText;
    String name, description, email;
    double latitude, longitude;
    TextView okButton, cancelButton;
    int normalColor;
    int pressedColor;
    /**
     * The launching intent; it supplies the extras and is handed back as result data on both the
     * success and the failure path.
     */
    Intent resultIntent;
    /**
     * True from the end of onCreate until showRequestFailed; while it is set, onBackPressed
     * ignores the back key.
     */
    boolean busy;
    /**
     * Task callback built in requestLocationAddress from this activity, serviceConnector and
     * device.
     */
    Task addressRequest;
    /**
     * Created with the activity but started only at the end of onCreate, once the views it may
     * touch exist.
     */
    Thread locationThread = new Thread(new ChangeInfoProgressRunnable(this));
    /**
     * Receives message 100, which onCreate posts with a 20000 ms delay; removeMessages(100)
     * cancels that pending delivery.
     */
    Handler timeoutHandler = new ChangeInfoProgressHandler(this);

    // Stops the timeout, reports a cancelled result and lets the user close the screen
    static void showRequestFailed(RequestChangeInfoLoadingEditActivity activity) {
        activity.timeoutHandler.removeMessages(100);
        activity.setResult(RESULT_CANCELED, activity.resultIntent);
        activity.busy = false;
        activity.statusText.setText(activity.getString(R.string.msg_request_failed));
        activity.cancelText.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.INVISIBLE);
        // From now on the right-hand button runs the close listener instead of its start listener.
        activity.cancelText.setOnClickListener(new ChangeInfoLoadingCloseListener(activity));
    }

    /**
     * Hides the progress view and shows the two-button view; showContentLayout does the reverse.
     */
    static void showAlternateLayout(RequestChangeInfoLoadingEditActivity activity) {
        activity.contentLayout.setVisibility(View.GONE);
        activity.alternateLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the left button and shows the right one; its click listener is whichever was last set
     * on cancelText.
     */
    static void showRequestDone(RequestChangeInfoLoadingEditActivity activity) {
        activity.statusText.setText(activity.getString(R.string.msg_request_done));
        activity.retryText.setVisibility(View.GONE);
        activity.cancelText.setVisibility(View.VISIBLE);
    }

    static void finishWithSuccess(RequestChangeInfoLoadingEditActivity activity) {
        // Returns the launching intent with RESULT_OK to the caller before closing.
        activity.setResult(RESULT_OK, activity.resultIntent);
        activity.finish();
    }

    static void runServiceTask(RequestChangeInfoLoadingEditActivity activity) {
        // The pending message 100 is removed first, so it cannot arrive while the submission runs.
        // Then cloudService, serviceConnector and a ChangeInfoSubmitRunnable are handed to a new
        // CloudServiceTask.
        activity.timeoutHandler.removeMessages(100);
        new CloudServiceTask().execute(activity.cloudService, activity.serviceConnector,
                new ChangeInfoSubmitRunnable(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        rootView = inflater.inflate(R.layout.activity_request_location_progress, null);
        titleBar = attachContent(rootView, settingCategory, true);
        normalColor = categorySubId;
        pressedColor = categoryId;
        // The overlay is raised above the content and made clickable, so taps land on it rather
        // than on the views underneath.
        firstLayout = getOverlayLayout();
        firstLayout.bringToFront();
        firstLayout.setClickable(true);

        resultIntent = getIntent();
        // A missing lat or lng makes Double.valueOf throw NullPointerException, which sends the
        // user to the list and returns before any view is set up; a missing name, desc or email
        // just leaves null.
        try {
            name = resultIntent.getStringExtra("name");
            description = resultIntent.getStringExtra("desc");
            email = resultIntent.getStringExtra("email");
            // Coordinates arrive as text, so "37.5" becomes 37.5; requestLocationAddress turns
            // them back into text.
            latitude = Double.valueOf(resultIntent.getStringExtra("lat"));
            longitude = Double.valueOf(resultIntent.getStringExtra("lng"));
        } catch (NullPointerException ex) {
            launchPrizmList();
            return;
        }

        // Loaded from assets each time the screen is created; used only for the two progress
        // buttons.
        Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Light_0.otf");

        contentLayout = (LinearLayout) rootView.findViewById(R.id.layout_content);
        alternateLayout = (LinearLayout) rootView.findViewById(R.id.layout_alt_content);
        // Start with the progress view showing and the button view hidden.
        showContentLayout();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, (int) (140 * density), 0, 0);

        progressLayout = (LinearLayout) rootView.findViewById(R.id.layout_progress);
        progressLayout.setLayoutParams(layoutParams);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        progressLayout.setVisibility(View.VISIBLE);

        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(0, (int) (25 * density), 0, 0);

        statusText = (TextView) rootView.findViewById(R.id.txt_status);
        statusText.setTypeface(regularFont);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * density);
        statusText.setLayoutParams(layoutParams);

        // Shared by both button rows, so each sits 55 units below the text above it.
        LayoutParams buttonsLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonsLayoutParams.setMargins(0, (int) (55 * density), 0, 0);

        secondLayout = (LinearLayout) rootView.findViewById(R.id.layout_both_buttons);
        secondLayout.setLayoutParams(buttonsLayoutParams);

        // One params object for retry and cancel, so both always have the same 215 by 65 unit size
        // and 10-unit left margin.
        layoutParams = new LayoutParams((int) (215 * density), (int) (65 * density));
        layoutParams.setMargins((int) (10 * density), 0, 0, 0);

        retryText = (TextView) rootView.findViewById(R.id.txt_left);
        retryText.setLayoutParams(layoutParams);
        retryText.setTypeface(lightFont);
        retryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * density);
        retryText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // Both buttons start hidden; showRequestDone and showRequestFailed reveal the right-hand
        // one.
        retryText.setVisibility(View.GONE);
        retryText.setOnClickListener(new ChangeInfoLoadingCloseListener(this));

        cancelText = (TextView) rootView.findViewById(R.id.txt_right);
        cancelText.setLayoutParams(layoutParams);
        cancelText.setTypeface(lightFont);
        cancelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * density);
        cancelText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        cancelText.setVisibility(View.GONE);
        cancelText.setOnClickListener(new ChangeInfoLoadingStartListener(this));

        layoutParams = new LayoutParams((int) (77 * density), (int) (69 * density));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        ((ImageView) rootView.findViewById(R.id.text_icon)).setLayoutParams(layoutParams);

        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(0, (int) (25 * density), 0, 0);

        TextView alternateText = (TextView) rootView.findViewById(R.id.txt_snatch);
        alternateText.setTypeface(regularFont);
        alternateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * density);
        alternateText.setLayoutParams(layoutParams);
        
        LinearLayout thisLayout = (LinearLayout) rootView.findViewById(R.id.layout_both_buttons_alt);
        thisLayout.setLayoutParams(buttonsLayoutParams);

        // The alternate buttons are larger, 240 by 80 units, and also share one params object.
        layoutParams = new LayoutParams((int) (240 * density), (int) (80 * density));
        layoutParams.setMargins((int) (10 * density), 0, 0, 0);

        okButton = (TextView) rootView.findViewById(R.id.txt_left_alt);
        okButton.setLayoutParams(layoutParams);
        okButton.setTypeface(regularFont);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * density);
        okButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(new ChangeInfoSaveListener(this));
        okButton.setOnTouchListener(new ChangeInfoLocationTouchListener(this));

        cancelButton = (TextView) rootView.findViewById(R.id.txt_right_alt);
        cancelButton.setLayoutParams(layoutParams);
        cancelButton.setTypeface(regularFont);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * density);
        cancelButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new ChangeInfoCloseListener(this));
        cancelButton.setOnTouchListener(new ChangeInfoButtonTouchListener(this));

        // busy is set just before the work starts, so back is blocked from then on.
        busy = true;
        
        locationThread.start();
        // Message 100 fires after 20000 ms unless runServiceTask or showRequestFailed removes it
        // first.
        timeoutHandler.sendEmptyMessageDelayed(100, 20000);
    }

    // Freezes user screen while request is being processed
    @Override
    public void onBackPressed() {
        if (!busy)
            super.onBackPressed();
    }

    final void showContentLayout() {
        contentLayout.setVisibility(View.VISIBLE);
        alternateLayout.setVisibility(View.GONE);
    }

    /**
     * Uses device and serviceConnector, so it must run after onServiceConnected has assigned
     * device. The coordinates are sent as Double.toString text, so 37.5 becomes "37.5", and the
     * reply goes to a ChangeInfoLoadingMigrationCallback.
     */
    final void requestLocationAddress() {
        addressRequest = new ChangeInfoLoadingTaskCallback(this, serviceConnector, device);
        device.requestWithLocation(Double.toString(latitude), Double.toString(longitude),
                new ChangeInfoLoadingMigrationCallback(this));
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        new StringBuilder().append("cloud service object is binded.").append(
                resultIntent.getStringExtra("serial"));
        // The base class handles the connection first. Then the binder is unwrapped to get the
        // service, and the device is found or created from the intent's serial. device must be
        // assigned before requestLocationAddress reads it.
        super.onServiceConnected(name, service);
        cloudService = ((CloudBinder) service).getService();
        device = cloudService.findOrCreateWidget(resultIntent.getStringExtra("serial"), false);

        requestLocationAddress();
    }

    @Override
    public final void onCoordinatorRemoved(HubService hub) {
        // Returns to the list only while this screen is resumed and the hub's coordinator reports
        // OFF or MAINTENANCE; any other state, or a screen in the background, is ignored.
        if (isResumed
                && (hub.getCoordinatorState() == CoordinatorStatus.OFF || hub.getCoordinatorState() == CoordinatorStatus.MAINTENANCE)) {
            returnToPrizmList();
        }
    }
}
