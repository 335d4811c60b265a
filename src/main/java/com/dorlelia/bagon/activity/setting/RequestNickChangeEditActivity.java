/*
 * Shows a progress screen while a new nickname from the "nick" extra is sent to a device, then
 * shows done or error. onCreate adds the layout straight into the content frame, sizes the views
 * from the dp constants multiplied by density, marks the screen busy and posts message 100 to
 * timeoutHandler with a 15-second delay. When the base class calls showUpdateComplete,
 * requestNickChange sends the nickname through device.updateNickname with a
 * NickChangeTaskCallback. The static helpers change the status text and buttons; returnToSettings
 * and showRequestFailed cancel message 100 and clear busy. onDestroy unbinds the cloud service
 * while one is held.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.R;

public class RequestNickChangeEditActivity extends CloudClientActivity {
    /**
     * Delay for message 100. The other constants are density-independent sizes multiplied by
     * density in onCreate, so at density 2.0 a width of 215 becomes 430 px.
     */
    private final int timeoutMillis = 15000;
    private final float topMarginDp = 140;
    private final float titleTopMarginDp = 25;
    private final float titleTextSizeDp = 45;
    private final float descTopMarginDp = 55;
    private final float buttonWidthDp = 215;
    private final float buttonHeightDp = 65;
    private final float buttonMarginDp = 10;
    private final float buttonTextSizeDp = 35;

    private View rootView;
    private LinearLayout overlayLayout;
    private LinearLayout contentLayout, descLayout;
    ProgressBar progressBar;
    TextView statusText, retryText, cancelText;
    private Intent resultIntent;
    /**
     * True from the end of onCreate until returnToSettings or showRequestFailed; onBackPressed
     * ignores the back key while it is set.
     */
    boolean busy;
    /**
     * Replaced in onCreate by the "nick" extra and sent by requestNickChange.
     */
    private String nick = "";

    final Handler timeoutHandler = new NickChangeHandler(this);

    /**
     * Hides retry and shows the right-hand button, whose click listener is a
     * NickChangeSubmitListener.
     */
    static void showRequestDone(RequestNickChangeEditActivity activity) {
        activity.statusText.setText(activity.getString(R.string.msg_request_done));
        activity.retryText.setVisibility(View.GONE);
        activity.cancelText.setVisibility(View.VISIBLE);
    }

    // Stops the timeout and brings the existing settings screen back to the front
    static void returnToSettings(RequestNickChangeEditActivity activity) {
        activity.timeoutHandler.removeMessages(100);
        activity.busy = false;
        Intent intent = new Intent(activity.getApplicationContext(), SettingActivity.class);
        // CLEAR_TOP finishes every activity above the existing settings screen in the task, this
        // one included, and SINGLE_TOP lets that instance take the intent instead of being
        // recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Shows the error text and the retry button and hides the spinner; unlike showRequestDone, it
     * leaves the right-hand button as it is.
     */
    static void showRequestFailed(RequestNickChangeEditActivity activity) {
        activity.timeoutHandler.removeMessages(100);
        activity.busy = false;
        activity.statusText.setText(activity.getString(R.string.msg_request_error));
        activity.retryText.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);        
        rootView = inflater.inflate(R.layout.activity_request_nick_change_progress, null);
        // Added straight to the content frame instead of through attachContent, so no title bar is
        // built here.
        getContentFrame().addView(rootView);

        // The overlay is brought to the front and made clickable, so it takes taps ahead of the
        // views below.
        overlayLayout = getOverlayLayout();
        overlayLayout.bringToFront();
        overlayLayout.setClickable(true);
        clearContentBackground();

        resultIntent = getIntent();
        // A NullPointerException while reading the extra sends the user to the list and skips all
        // view setup.
        try {
            nick = resultIntent.getStringExtra("nick");
        } catch (NullPointerException npe) {
            launchPrizmList();
            return;
        }

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, (int) (topMarginDp * density), 0, 0);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.layout_progress);
        contentLayout.setLayoutParams(layoutParams);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        contentLayout.setVisibility(View.VISIBLE);

        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(0, (int) (titleTopMarginDp * density), 0, 0);

        statusText = (TextView) rootView.findViewById(R.id.txt_status);
        statusText.setTypeface(lightFont);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSizeDp * density);
        statusText.setLayoutParams(layoutParams);

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, (int) (descTopMarginDp * density), 0, 0);

        descLayout = (LinearLayout) rootView.findViewById(R.id.layout_both_buttons);
        descLayout.setLayoutParams(layoutParams);

        // One params object serves both buttons, so they stay the same size: 215 by 65 dp scaled
        // by density, with a 10 dp left margin.
        layoutParams = new LayoutParams((int) (buttonWidthDp * density), (int) (buttonHeightDp * density));
        layoutParams.setMargins((int) (buttonMarginDp * density), 0, 0, 0);

        // The left button (txt_left_alt) gets close and touch listeners; the right one (txt_right)
        // gets the submit listener.
        retryText = (TextView) rootView.findViewById(R.id.txt_left_alt);
        retryText.setLayoutParams(layoutParams);
        retryText.setTypeface(lightFont);
        retryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSizeDp * density);
        retryText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        retryText.setVisibility(View.GONE);
        retryText.setOnClickListener(new NickChangeCloseListener(this));
        retryText.setOnTouchListener(new NickChangeTouchListener(this));

        cancelText = (TextView) rootView.findViewById(R.id.txt_right);
        cancelText.setLayoutParams(layoutParams);
        cancelText.setTypeface(lightFont);
        cancelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSizeDp * density);
        cancelText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        cancelText.setVisibility(View.GONE);
        cancelText.setOnClickListener(new NickChangeSubmitListener(this));
        cancelText.setOnTouchListener(new NickChangeButtonTouchListener(this));

        busy = true;
        // Message 100 is delivered after 15000 ms unless returnToSettings or showRequestFailed
        // removes it first.
        timeoutHandler.sendEmptyMessageDelayed(100, timeoutMillis);
    }

    @Override
    public void onDestroy(){   
        // Unbinding is tried only while cloudService is held; unbindService(this) passes this
        // activity as the connection, and both references are cleared before the base teardown.
        if (cloudService!=null) { 
            if (device!=null) {
                device = null;
            }
            unbindService(this);
            cloudService = null;
        }
        super.onDestroy();
    }

    // Freezes user screen while request is being processed
    @Override
    public void onBackPressed() {
        if (!busy)
            super.onBackPressed();
    }

    /**
     * Sends the nick read in onCreate to the device, so device must be set by then. The
     * NickChangeTaskCallback is given this activity, serviceConnector and device.
     */
    final void requestNickChange() {
        new StringBuilder("setting nick : ").append(nick);
        device.updateNickname(nick, new NickChangeTaskCallback(this, serviceConnector, device));
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Only the base class handling runs here; the request goes out later from
        // showUpdateComplete.
        super.onServiceConnected(name, service);
    }

    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
    	// Base update handling runs first and then the nickname request is sent, once for each
    	// call to this method.
    	requestNickChange();
    }
}
