/*
 * Shows a passcode prompt that re-authenticates one remote device from the bound cloud service,
 * then returns the launch intent as an OK result. onCreate binds the service and builds a scaled
 * layout. onServiceConnected then finds the device by the "serial" extra, detaches it from the
 * service, stops its polling and requests its status through a callback. The static helpers let
 * the handler, callback and listener classes switch the screen between progress, passcode entry,
 * error and unavailable states. The busy and hasError flags, shared across these paths, gate back
 * navigation and decide whether finishWithSuccess and showAuthFailed act at all.
 */
package com.dorlelia.bagon;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelia.bagon.activity.prizm.ResetPasscodeActivity;
import com.dorlelia.bagon.ResourceIds.AnimRes;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.service.CloudBinder;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.util.DisplayUtil;

public class ReauthActivity extends Activity implements ServiceConnection, TextWatcher {
	private final String tag = "ReauthActivity";
	private final int timeoutMillis = 20000;
	/**
	 * Set by showAuthError and cleared by requestReauth before each attempt; while true,
	 * finishWithSuccess and showAuthFailed return without doing anything.
	 */
	boolean hasError = false;
	
	private LinearLayout overlayLayout;
	private ProgressBar overlayProgress;
	LinearLayout contentLayout;
	ProgressBar loadingBar;
	ImageView statusIcon;
	TextView titleText;
	TextView subtitleText;
	EditText passcodeInput;
	private LinearLayout buttonRow;
	TextView confirmButton;
	TextView cancelButton;
	
	CloudService cloudService;
	Intent launchIntent;
	HubService remoteDevice;	
	TaskManager requestHelper;
	
	/**
	 * While true, onBackPressed ignores the key; it is set when the back path starts registry
	 * initialization, and cleared by onCreate, showAuthError and showAuthFailed.
	 */
	boolean busy;
	/**
	 * Mirrors whether the passcode field holds text, kept in step with the confirm button's grey
	 * or green background.
	 */
	boolean buttonEnabled;
	Handler handler;
	
	/**
	 * Display scale from DisplayUtil; every *Base size below is multiplied by it and cast to int,
	 * e.g. topMarginBase 100 at scale 1.5 gives a 150 px top margin.
	 */
	private float scale;
	
	/**
	 * Unscaled sizes; onCreate turns them into pixel values by multiplying with scale.
	 */
	final private float topMarginBase = 100;
	final private float iconSizeBase = 60;
	final private float textMarginBase = 60;
	final private float paddingBase = 60;
	final private float paddingSmallBase = 60;
	final private float textSizeLargeBase = 55;
	final private float buttonTextSizeBase = 60;
	final private float buttonMarginBase = 60;
	final private float spacingBase = 60;
	final private float spacingLargeBase = 60;
	final private float textSizeBase = 55;
	final private float inputWidthBase = 580;
	final private float inputHeightBase = 55;
	final private float inputMarginBase = 40;
	final private float inputPaddingBase = 20;
	final private float gapBase = 40;
	final private float buttonWidthBase = 200;
	final private float buttonHeightBase = 80;
	final private float smallMarginBase = 10;
	final private float buttonTextBase = 35;

	Animation fadeAnimation;

	/**
	 * Flags the attempt as failed, so later finishWithSuccess or showAuthFailed calls are ignored
	 * until requestReauth clears the flag, then shows the error title and returns to passcode
	 * entry with busy cleared.
	 */
	static void showAuthError(ReauthActivity activity) {
		activity.busy = false;
		activity.hasError = true;
		activity.titleText.setText(activity.getString(StringIds.reauthError));
		activity.showPasscodeInput();
	}

	/**
	 * Progress state: content and spinner shown, icon hidden, title blanked, input disabled, and
	 * the confirm button removed from layout rather than just hidden.
	 */
	static void showProgress(ReauthActivity activity) {
		activity.contentLayout.setVisibility(View.VISIBLE);
		activity.loadingBar.setVisibility(View.VISIBLE);
		activity.statusIcon.setVisibility(View.INVISIBLE);
		activity.titleText.setText("");
		activity.passcodeInput.setEnabled(false);
		activity.confirmButton.setVisibility(View.GONE);
	}

	/**
	 * Clears hasError first so the result of this attempt can reach finishWithSuccess or
	 * showAuthFailed; the whole current field text is sent as the passcode.
	 */
	static void requestReauth(ReauthActivity activity) {
		activity.hasError = false;
		activity.remoteDevice.reauthenticate(activity.passcodeInput.getText().toString(),
				new ReauthCallback(activity, activity.requestHelper, activity.remoteDevice));
	}

	/**
	 * True only when an active network exists and its type is Wi-Fi; no active network gives
	 * false.
	 */
	static boolean isWifiConnected(ReauthActivity activity) {
		NetworkInfo networkInfo = ((ConnectivityManager) activity.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	static void showNoticePopup(ReauthActivity activity) {
		Intent intent = new Intent(activity, MessagePopupActivity.class);
		intent.putExtra("msg", activity.getResources().getString(StringIds.reauthNotice));
		// FLAG_ACTIVITY_NO_HISTORY keeps the popup out of the back stack once the user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		activity.startActivity(intent);
	}

	static void openResetPasscode(ReauthActivity activity) {
		activity.startActivity(new Intent(activity, ResetPasscodeActivity.class));
	}

	/**
	 * Acts only when no error was flagged: cancels queued message 100, returns RESULT_OK with the
	 * original launch intent as data, asks the cloud service to refresh if it is still bound, then
	 * finishes.
	 */
	static void finishWithSuccess(ReauthActivity activity) {
		if(!activity.hasError) {
			activity.handler.removeMessages(100);
			activity.setResult(RESULT_OK, activity.launchIntent);
			if(activity.cloudService != null) {
				activity.cloudService.refresh();
			}
			activity.finish();
		}
	}

	/**
	 * Acts only when hasError is false: cancels message 100, shows the failed title, re-enables
	 * passcode entry and clears busy so back works again.
	 */
	static void showAuthFailed(ReauthActivity activity) {
		if(!activity.hasError) {
			activity.handler.removeMessages(100);
			activity.titleText.setText(activity.getString(StringIds.reauthFailed));
			activity.showPasscodeInput();
			activity.busy = false;
		}
	}

	/**
	 * End state: sets the unavailable title, hides the content block, spinner and icon, and
	 * removes subtitle, input and confirm button from layout, so no passcode can be entered
	 * afterwards.
	 */
	static void showUnavailable(ReauthActivity activity) {
		activity.titleText.setText(activity.getString(StringIds.reauthUnavailable));
		activity.contentLayout.setVisibility(View.INVISIBLE);
		activity.loadingBar.setVisibility(View.INVISIBLE);
		activity.statusIcon.setVisibility(View.INVISIBLE);
		activity.subtitleText.setVisibility(View.GONE);
		activity.passcodeInput.setVisibility(View.GONE);
		activity.confirmButton.setVisibility(View.GONE);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityReauth);
        // Kept for three uses: the "serial" lookup on connect, the "from" extra on back, and the
        // result data on success.
        launchIntent = getIntent();
		
		// Binding is asynchronous; cloudService stays null until onServiceConnected runs, which is
		// why finishWithSuccess and onDestroy check it.
		if(!bindService(new Intent(this, CloudService.class), this, Context.BIND_AUTO_CREATE))
			Log.e("bagon", "failed to bind cloudService instance");
		
		busy = false;
		scale = DisplayUtil.getScale(getApplication());
		
		fadeAnimation = AnimationUtils.loadAnimation(this, AnimRes.fade);
		
		/*Create typeface*/
		Typeface myriadLight = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Light_0.otf");
		Typeface myriadRegular = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Regular.otf");
		
        handler = new ReauthHandler(this);
		// The TaskManager is built on the same handler, so requests passing through requestHelper
		// and the handler's own messages share one queue.
		requestHelper = new TaskManager(handler);
		
        overlayLayout = (LinearLayout) findViewById(IdRes.overlayLayout);
        // A clickable overlay consumes touches while visible, blocking the views beneath it.
        overlayLayout.setClickable(true);
        overlayLayout.setVisibility(View.GONE);
        
        overlayProgress = (ProgressBar) findViewById(IdRes.overlayProgress);
        overlayProgress.setVisibility(View.GONE);
        
        /*Find and position the activity content layout*/
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int)(topMarginBase * scale);
        
        contentLayout = (LinearLayout) findViewById(IdRes.contentLayout);
        contentLayout.setLayoutParams(lp);
        
        /*Find the activity content loading progress bar*/
        loadingBar = (ProgressBar) findViewById(IdRes.loadingBar);
        
        /*Find the activity content status icon*/
        statusIcon = (ImageView) findViewById(IdRes.statusIcon);
        
        /*Find and customize the activity content title text*/
        LinearLayout.LayoutParams titleTextLayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleTextLayout.setMargins(0, 0, 0, (int)(textMarginBase * scale));
		titleTextLayout.gravity = Gravity.CENTER;
		
		titleText = (TextView) findViewById(IdRes.titleText);
		titleText.setLayoutParams(titleTextLayout);	
		titleText.setGravity(Gravity.CENTER);
		titleText.setTypeface(myriadLight);
		titleText.setPadding((int)(paddingBase * scale), 0, (int)(paddingBase * scale), 0);
		// COMPLEX_UNIT_PX takes the size as raw pixels, so the value is already scaled here and
		// not scaled again by density.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLargeBase * scale);
		
		/*Find and customize the activity content subtitle text*/
		LinearLayout.LayoutParams subTitleTextLayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		subTitleTextLayout.setMargins(0, (int)(spacingLargeBase * scale), 
				0, (int)(spacingLargeBase * scale));
		subTitleTextLayout.gravity = Gravity.CENTER;
        
        subtitleText = (TextView) findViewById(IdRes.subtitleText);
        subtitleText.setLayoutParams(subTitleTextLayout);
        subtitleText.setPadding((int)(paddingSmallBase * scale), 0, (int)(paddingSmallBase * scale), 0);
        subtitleText.setTypeface(myriadLight);
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLargeBase * scale);
        
        /*Find and customize the activity content passcode input frame*/
        LinearLayout.LayoutParams passcodeInputLayout = new LinearLayout.LayoutParams(
        			(int)(inputWidthBase * scale), (int)(inputHeightBase * scale));
        // Field size is inputWidthBase by inputHeightBase times scale, e.g. 580 x 55 px at scale
        // 1.
        passcodeInputLayout.gravity = Gravity.CENTER;
        passcodeInputLayout.bottomMargin = (int)(inputMarginBase * scale);
        
        passcodeInput = (EditText) findViewById(IdRes.passcodeInput);
        passcodeInput.setPadding((int)(inputPaddingBase * scale), 0, 0, 0);        
        passcodeInput.setTypeface(myriadLight);
        passcodeInput.setLayoutParams(passcodeInputLayout);
        // onTextChanged below then drives the confirm button's enabled look on every edit.
        passcodeInput.addTextChangedListener(this);
        
        /*Find and customize the activity content button frame*/
        LinearLayout.LayoutParams dockLayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dockLayout.gravity = Gravity.CENTER;
		dockLayout.topMargin = (int)(gapBase * scale);
		
		buttonRow = (LinearLayout) findViewById(IdRes.buttonRow);
		buttonRow.setGravity(Gravity.CENTER);
		buttonRow.setLayoutParams(dockLayout);
		
        /*Find, customize and show the activity content confirm button*/
		LinearLayout.LayoutParams confirmButtonLayout = new LinearLayout.LayoutParams(
					(int)(buttonWidthBase * scale), (int)(buttonHeightBase * scale));
		confirmButtonLayout.leftMargin = (int)(smallMarginBase * scale);
		confirmButtonLayout.rightMargin = (int)(smallMarginBase * scale);
				
		confirmButton = (TextView) findViewById(IdRes.confirmButton);
		confirmButton.setLayoutParams(confirmButtonLayout);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setTypeface(myriadRegular);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextBase * scale);
		
		// Starts grey because the field is empty; showPasscodeInput then makes the button visible
		// with input enabled.
		disableConfirmButton();
		showPasscodeInput();
		
		confirmButton.setOnTouchListener(new ReauthAnimTouchListener(this));		
		confirmButton.setOnClickListener(new ReauthStartClickListener(this));

        /*Find, customize and hide the activity content cancel button*/
		LinearLayout.LayoutParams cancelButtonLayout = new LinearLayout.LayoutParams(
				(int)(buttonWidthBase * 1.8f * scale), (int)(buttonHeightBase * scale));
		// Cancel is 1.8 times the confirm width, e.g. at scale 1 that is 360 x 80 px.
		cancelButtonLayout.gravity = Gravity.CENTER;
		
		cancelButton = (TextView) findViewById(IdRes.cancelButton);
		cancelButton.setTypeface(myriadRegular);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextBase * scale);
		cancelButton.setLayoutParams(cancelButtonLayout);
		cancelButton.setBackgroundColor(Color.parseColor("#74e0bc"));
		// Hidden at start.
		cancelButton.setVisibility(View.GONE);
		
		cancelButton.setOnTouchListener(new ReauthTouchListener(this));
		cancelButton.setOnClickListener(new ReauthToggleClickListener(this));
		
		busy = false;
    }

	
	@Override
	public void onDestroy() {
		// Cancels outstanding requests tracked by requestHelper before the service is released.
		if(requestHelper != null) requestHelper.cancelAll();
		if(cloudService != null) {			
			if(remoteDevice != null) {
				remoteDevice = null;
			}		
			// Unbinds only when a service was connected; a null cloudService means it never
			// connected or was disconnected.
			unbindService(this);
			cloudService = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// From "prizmList" back just finishes; otherwise the overlay spinner is shown, busy blocks
		// repeat presses, and DeviceRegistry is initialized with the service, helper and a
		// ReauthLaunchRunnable.
		if(!busy) {
			String from = launchIntent.getStringExtra("from");
			if(from.equals("prizmList")) {
				finish();
			} else {
				overlayProgress.setVisibility(View.VISIBLE);
				overlayLayout.setVisibility(View.VISIBLE);
				
				busy = true;
				new DeviceRegistry().initialize(cloudService, requestHelper, new ReauthLaunchRunnable(this));
			}
		}
	}
	
	/**
	 * Entry state used by onCreate, showAuthError and showAuthFailed: content, spinner and icon
	 * hidden, input enabled, confirm visible.
	 */
	final void showPasscodeInput() {
		contentLayout.setVisibility(View.INVISIBLE);
		loadingBar.setVisibility(View.INVISIBLE);
		statusIcon.setVisibility(View.INVISIBLE);
		
		passcodeInput.setEnabled(true);
		confirmButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Grey background marks the disabled state; onTextChanged restores green once text exists.
	 */
	private void disableConfirmButton() {
		buttonEnabled = false;
		confirmButton.setBackgroundColor(Color.rgb(91, 91, 91));
	}
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		// Passed as the second argument to findOrCreateWidget.
		boolean force = false;
		new StringBuilder().append("cloud service object is binded.").append(launchIntent.getStringExtra("serial"));
		cloudService = ((CloudBinder) service).getService();	
		
		remoteDevice = cloudService.findOrCreateWidget(launchIntent.getStringExtra("serial"), force);
		// The device is removed from the service and its polling stopped before the status request
		// is sent.
		cloudService.removeWidget(remoteDevice);
		remoteDevice.stopPolling();
		
		// The status result arrives through ReauthStatusCallback tied to requestHelper.
		remoteDevice.requestStatus(new ReauthStatusCallback(this, requestHelper));
	}


	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Clearing it makes onDestroy skip unbinding and finishWithSuccess skip the refresh.
		cloudService = null;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the whole field rather than the changed span: empty gives the grey disabled state,
		// any character enables the button with the green background.
		String input = passcodeInput.getText().toString();
		if(input.isEmpty()) {
			disableConfirmButton();
		} else {
			buttonEnabled = true;
			confirmButton.setBackgroundColor(Color.parseColor("#74e0bc"));
		}
	}
}
