/*
 * Shows a waiting screen while a hub's coordinator details (name, description, contact email,
 * latitude and longitude from the launch intent) are sent to the cloud. The outcome is then
 * reported on one message text and one action button. onCreate binds CloudService and arms a
 * 15-second timeout on timeoutHandler; onServiceConnected looks up the widget by the "serial"
 * extra and calls setCoordinator with a RequestChangeInfoCallback. The package-visible static
 * helpers switch the screen to error, success, failure or re-authentication. relogin cancels the
 * timeout and runs a CloudServiceTask with a RequestChangeInfoCommitRunnable. The waiting flag
 * keeps back disabled until a failure or re-authentication clears it.
 */
package com.dorlelia.bagon.activity.prizm;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelia.bagon.CloudServiceTask;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ReauthActivity;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.service.CloudBinder;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.util.DisplayUtil;

/**
 * Acts as its own ServiceConnection for the bind in onCreate and the unbind in onDestroy.
 */
public class RequestChangeInfoLoadingActivity extends Activity implements
		ServiceConnection {

	private static final MenuCategory titlebarStyle = MenuCategory.DORLELIA_LIST;
	TitlebarLayout titlebar;
	LinearLayout rootLayout;
	private float scale;
	private LinearLayout formLayout;
	LinearLayout contentLayout;
	ProgressBar progressBar;
	TextView messageText;
	TextView actionButton;

	// status related value
	private final String tag = "RequestChangeInfoLoadingActivity";
	private final int timeoutMs = 15000; // timeout in milliseconds
	/**
	 * Set to true when the timeout is armed and cleared only by showRequestFailure and
	 * startReauth; while it is true, back is ignored.
	 */
	boolean waiting;

	// cloud service object
	CloudService cloudService;
	// hub service object
	HubService device;

	// request helper object
	TaskManager requestHelper;

	// handle notifications from CloudService
	final Handler timeoutHandler = new RequestChangeInfoHandler(this);
	/**
	 * Supplies the serial and the form extras, and is handed back unchanged as the result data
	 * with either RESULT_OK or RESULT_CANCELED.
	 */
	Intent launchIntent;

	// GUI related values
	private final float topMargin = 140.0f;
	/**
	 * Design-unit sizes, multiplied by scale and truncated to whole pixels when applied.
	 */
	private final float titleMargin = 25.0f;
	private final float messageTextSize = 45.0f;
	private final float formMargin = 55.0f;
	private final float buttonWidth = 215.0f;
	private final float buttonHeight = 65.0f;
	private final float buttonMargin = 10.0f;
	private final float buttonTextSize = 35.0f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutIds.request_change_info_loading);

		scale = DisplayUtil.getScale(getApplicationContext());

		launchIntent = getIntent();

		requestHelper = new TaskManager(timeoutHandler);

		// load font
		Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Light_0.otf");
		Typeface regularTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Regular.otf");

		if (!bindService(new Intent(this, CloudService.class), this,
				Service.BIND_AUTO_CREATE)) {
			Log.e("bagon", "failed to bind cloudService instance");
		}

		// load layout
		rootLayout = (LinearLayout) findViewById(ResourceIds.IdRes.root_layout);
		// The background is fully transparent (alpha 0) while waiting; the error, failure and
		// re-authentication views paint it #2d2d2d.
		rootLayout.setBackgroundColor(Color.argb(0x00, 0x00, 0x00, 0x00));
		titlebar = (TitlebarLayout) findViewById(ResourceIds.IdRes.titlebar);
		titlebar.setVisibility(View.GONE);
		titlebar.applyStyle(titlebarStyle);
		titlebar.bringToFront();
		titlebar.showCloseButton(new RequestChangeInfoBackClickListener(this));

		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Only a top margin is set, for example 140*1.5 = 210 px at scale 1.5.
		contentParams.setMargins(0, (int) (topMargin * scale), 0, 0);
		contentLayout = (LinearLayout) findViewById(ResourceIds.IdRes.content_layout);
		contentLayout.setLayoutParams(contentParams);
		progressBar = (ProgressBar) findViewById(ResourceIds.IdRes.progress_bar);
		contentLayout.setVisibility(View.VISIBLE);

		LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		messageParams.gravity = Gravity.CENTER;
		messageParams.setMargins(0, (int) (titleMargin * scale), 0, 0);
		messageText = (TextView) findViewById(ResourceIds.IdRes.message_text);
		messageText.setTypeface(regularTypeface);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize
				* scale);
		messageText.setLayoutParams(messageParams);

		LinearLayout.LayoutParams formParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		formParams.setMargins(0, (int) (formMargin * scale), 0, 0);
		formLayout = (LinearLayout) findViewById(ResourceIds.IdRes.form_layout);
		formLayout.setLayoutParams(formParams);

		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				(int) (buttonWidth * scale), (int) (buttonHeight * scale));
		// The left margin separates the button from whatever precedes it in its row.
		buttonParams.setMargins((int) (buttonMargin * scale), 0, 0, 0);
		actionButton = (TextView) findViewById(ResourceIds.IdRes.action_button);
		actionButton.setLayoutParams(buttonParams);
		actionButton.setTypeface(regularTypeface);
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize
				* scale);
		actionButton.setGravity(Gravity.CENTER);
		actionButton.setVisibility(View.GONE);
		// The button starts hidden with the reset listener; showRequestFailure later replaces that
		// with the retry listener.
		actionButton
				.setOnClickListener(new RequestChangeInfoResetClickListener(
						this));
		actionButton.setOnTouchListener(new RequestChangeInfoTouchListener(this));

		// Message code 100 fires after 15000 ms unless it is removed first by relogin or
		// showRequestFailure.
		waiting = true;
		timeoutHandler.sendEmptyMessageDelayed(100, timeoutMs);
	}

	/**
	 * Unbinds only while a service reference is held, then cancels any pending requests in
	 * requestHelper.
	 */
	@Override
	public void onDestroy() {
		if (cloudService != null) {
			if (device != null) {
				device = null;
			}
			unbindService(this);
			cloudService = null;
		}
		if (requestHelper != null) {
			requestHelper.cancelAll();
		}
		super.onDestroy();
	}

	// override back press event
	@Override
	public void onBackPressed() {
		// Back does nothing until waiting has been cleared.
		if (waiting == false) {
			super.onBackPressed();
		}
	}

	/**
	 * The extras are read on every call, and a missing extra is passed on as null. sharable is
	 * always true and is boxed before the call. device must already be set by onServiceConnected.
	 */
	final void submitChangeInfo() {
		RequestChangeInfoCallback callback;
		callback = new RequestChangeInfoCallback(this, requestHelper,
				this.device);

		String name = launchIntent.getStringExtra("name");
		String description = launchIntent.getStringExtra("desc");
		String contactEmail = launchIntent.getStringExtra("email");
		String latitude = launchIntent.getStringExtra("lat");
		String logitude = launchIntent.getStringExtra("lng");

		boolean sharable = true;

		device.setCoordinator(name, description, contactEmail, latitude, logitude,
				Boolean.valueOf(sharable), callback);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		new StringBuilder("cloud service object is binded.")
				.append(launchIntent.getStringExtra("serial"));

		// The hub is found or created from the "serial" extra before the change is submitted.
		cloudService = ((CloudBinder) service).getService();
		device = cloudService.findOrCreateWidget(
				launchIntent.getStringExtra("serial"), false);
		submitChangeInfo();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		cloudService = null;
	}

	/**
	 * Switches to the error text, hides the title bar, shows the action button and darkens the
	 * background; the timeout, waiting and the result code are left as they were.
	 */
	static void showChangeInfoError(RequestChangeInfoLoadingActivity activity) {
		activity.messageText.setText(activity
				.getString(ResourceIds.StringIds.change_info_error));
		activity.titlebar.setVisibility(View.GONE);
		activity.actionButton.setVisibility(View.VISIBLE);
		activity.rootLayout.setBackgroundColor(Color.parseColor("#2d2d2d"));
	}

	static void showChangeInfoSuccess(RequestChangeInfoLoadingActivity activity) {
		// The launch intent is returned as the result data, so the caller receives the same extras
		// it sent. Only the message text changes here.
		activity.setResult(Activity.RESULT_OK, activity.launchIntent);
		activity.messageText.setText(activity
				.getString(ResourceIds.StringIds.change_info_done));
	}

	// cancel the timeout and log in to the cloud again
	static void relogin(RequestChangeInfoLoadingActivity activity) {
		// The timeout is cancelled before the background task starts, so message 100 cannot arrive
		// while the login is retried.
		activity.timeoutHandler.removeMessages(100);
		new CloudServiceTask().execute(activity.cloudService, activity.requestHelper,
				new RequestChangeInfoCommitRunnable(activity));
	}

	/**
	 * finish() only asks for the activity to close, so the view updates after it still run on this
	 * instance. setText with an int looks up a string resource. The serial extra passed to
	 * ReauthActivity comes from device.
	 */
	static void startReauth(RequestChangeInfoLoadingActivity activity) {
		activity.progressBar.setVisibility(View.GONE);
		Intent intent = new Intent(activity.getApplication(),
				ReauthActivity.class);
		intent.putExtra("from", "other");
		intent.putExtra("serial", activity.device.getSerial());
		activity.startActivity(intent);
		activity.finish();
		activity.waiting = false;
		activity.rootLayout.setBackgroundColor(Color.parseColor("#2d2d2d"));
		activity.progressBar.setVisibility(View.INVISIBLE);
		activity.messageText.setText(ResourceIds.StringIds.reauth_required);
		activity.actionButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Cancels the timeout, reports RESULT_CANCELED, re-enables back and shows the failure text.
	 * The same action button is then given the retry listener in place of the reset one.
	 */
	static void showRequestFailure(RequestChangeInfoLoadingActivity activity) {
		activity.timeoutHandler.removeMessages(100);
		activity.setResult(Activity.RESULT_CANCELED, activity.launchIntent);
		activity.waiting = false;
		activity.messageText.setText(activity
				.getString(ResourceIds.StringIds.request_failed));
		activity.actionButton.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.INVISIBLE);
		activity.rootLayout.setBackgroundColor(Color.parseColor("#2d2d2d"));
		activity.actionButton
				.setOnClickListener(new RequestChangeInfoRetryClickListener(
						activity));
	}
}
