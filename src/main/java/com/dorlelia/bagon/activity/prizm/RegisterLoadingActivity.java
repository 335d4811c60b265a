/*
 * Shows a waiting screen while a hub is registered with the cloud using the passcode from the
 * launch intent, then switches the same views into one of several result states. onCreate binds
 * CloudService and arms a 15-second timeout message on timeoutHandler. Once the service connects,
 * the default widget is fetched and register is called on it with a RegisterLoadingCallback. The
 * package-visible static helpers take the activity as an argument and toggle which texts, icon,
 * title bar and button are visible. They share two flags: busy keeps the back key disabled until a
 * result is shown, and finished, once set by the success view, turns the info, done and
 * stop-waiting helpers into no-ops until clearFinished resets it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.TopActivity;
import com.dorlelia.bagon.activity.setting.PasscodeChangeActivity;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.service.CloudBinder;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.util.DisplayUtil;

/**
 * Acts as its own ServiceConnection, so the bind in onCreate and the unbind in onDestroy both pass
 * this.
 */
public class RegisterLoadingActivity extends Activity implements
		ServiceConnection {

	// GUI related values
	private final float spinnerSize = 77.0f;
	/**
	 * Sizes are in design units and are multiplied by scale when applied, then truncated by the
	 * int cast; for example, with scale 1.5 the icon height of 69 becomes 103 px.
	 */
	private final float iconHeight = 69.0f;
	private final float topMargin = 140.0f;
	private final float iconMargin = 80.0f;
	private final float textPadding = 60.0f;
	private final float textBottomMargin = 40.0f;
	private final float textSize = 55.0f;
	private final float buttonWidth = 215.0f;
	private final float buttonHeight = 65.0f;
	private final float buttonTextSize = 35.0f;

	/**
	 * Display factor read once in onCreate; every layout size below is multiplied by it to get
	 * pixels.
	 */
	private float scale;
	private static final MenuCategory titlebarStyle = MenuCategory.DORLELIA_LIST;
	TitlebarLayout titlebar;
	LinearLayout rootLayout;
	LinearLayout contentLayout;
	ProgressBar progressBar;
	ImageView iconView;
	TextView statusText;
	TextView detailText;
	TextView errorText;
	TextView invalidSerialText;
	TextView infoText;
	TextView doneText;
	TextView retryButton;

	// logging
	final String logTag = "bagon " + getClass().getSimpleName();

	// status related value
	private final int timeoutMs = 15000; // timeout in milliseconds

	/**
	 * Set to true at the end of onCreate and cleared only by stopWaiting, showInfoMessage or
	 * showDoneMessage; onBackPressed ignores the back key while it is true.
	 */
	boolean busy;
	/**
	 * Set only by showRegisterSuccess and cleared only by clearFinished; while it is true,
	 * stopWaiting, showInfoMessage and showDoneMessage leave the screen and the pending timeout
	 * untouched.
	 */
	boolean finished = false; // when this value is set as true, go to idle
								// state

	// cloud service object
	CloudService cloudService;
	// hub service object
	HubService device;
	// intent obtained from previous activity
	private Intent launchIntent;

	// request helper object
	TaskManager requestHelper;

	// handle notifications from CloudService
	final Handler timeoutHandler = new RegisterLoadingHandler(this);

	/**
	 * The registration does not start here: it waits for onServiceConnected, which Android
	 * delivers on the main thread after onCreate returns, so every view field is assigned before
	 * login runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutIds.register_loading);

		// save intent for retrieve the data
		launchIntent = getIntent();

		// A failed bind is only logged, so the screen stays on the spinner until the timeout
		// message arrives.
		if (!bindService(new Intent(this, CloudService.class), this,
				Service.BIND_AUTO_CREATE)) {
			Log.e("bagon", "failed to bind cloudService instance");
		}

		// The request helper is built with the same handler that receives the timeout message.
		requestHelper = new TaskManager(timeoutHandler);

		// load font
		Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Light_0.otf");
		// Only the regular face is kept; it is applied to every message text and to the button.
		Typeface regularTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Regular.otf");

		scale = DisplayUtil.getScale(getApplicationContext());

		// load layout
		rootLayout = (LinearLayout) findViewById(ResourceIds.IdRes.root_layout);
		titlebar = (TitlebarLayout) findViewById(ResourceIds.IdRes.titlebar);
		// The title bar and its close button stay hidden while waiting; the error, info and done
		// views make it visible again.
		titlebar.setVisibility(View.GONE);
		titlebar.applyStyle(titlebarStyle);
		titlebar.bringToFront();
		titlebar.showCloseButton(new RegisterLoadingBackClickListener(this));
		contentLayout = (LinearLayout) findViewById(ResourceIds.IdRes.content_layout);
		contentLayout.setVisibility(View.VISIBLE);

		// The spinner is a square of spinnerSize*scale; with scale 2.0 it is 154x154 px, with a
		// 280 px top margin and a 144 px bottom margin.
		LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(
				(int) (spinnerSize * scale), (int) (spinnerSize * scale));
		spinnerParams.topMargin = (int) (topMargin * scale);
		spinnerParams.bottomMargin = (int) (72.0f * scale);
		progressBar = (ProgressBar) findViewById(ResourceIds.IdRes.progress_bar);
		progressBar.setLayoutParams(spinnerParams);
		progressBar.setVisibility(View.VISIBLE);

		// The result icon takes the spinner's place: same width and top margin, but a height of
		// iconHeight. It starts GONE, and showResultIcon swaps the two.
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				(int) (spinnerSize * scale), (int) (iconHeight * scale));
		iconParams.topMargin = (int) (topMargin * scale);
		iconParams.bottomMargin = (int) (iconMargin * scale);
		iconView = (ImageView) findViewById(ResourceIds.IdRes.result_icon);
		iconView.setLayoutParams(iconParams);
		iconView.setVisibility(View.GONE);

		// One padding value is used on all four sides of every message text, for example 60*1.5 =
		// 90 px.
		int padding = (int) (textPadding * scale);

		LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		statusParams.bottomMargin = (int) (textBottomMargin * scale);
		statusText = (TextView) findViewById(ResourceIds.IdRes.status_text);
		statusText.setTypeface(regularTypeface);
		statusText.setLayoutParams(statusParams);
		statusText.setPadding(padding, padding, padding, padding);
		// COMPLEX_UNIT_PX is used because textSize*scale is already in pixels, so the size is not
		// rescaled a second time.
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);

		LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		detailParams.bottomMargin = (int) (textBottomMargin * scale);
		detailText = (TextView) findViewById(ResourceIds.IdRes.detail_text);
		detailText.setTypeface(regularTypeface);
		detailText.setLayoutParams(detailParams);
		detailText.setPadding(padding, padding, padding, padding);
		detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
		// Of the message texts, only statusText starts visible; the result helpers later choose
		// exactly which of the others to show.
		detailText.setVisibility(View.GONE);

		LinearLayout.LayoutParams errorParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		errorParams.bottomMargin = (int) (textBottomMargin * scale);
		errorText = (TextView) findViewById(ResourceIds.IdRes.error_text);
		errorText.setTypeface(regularTypeface);
		errorText.setLayoutParams(errorParams);
		errorText.setPadding(padding, padding, padding, padding);
		errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
		errorText.setVisibility(View.GONE);

		LinearLayout.LayoutParams invalidSerialParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		invalidSerialParams.bottomMargin = (int) (textBottomMargin * scale);
		invalidSerialText = (TextView) findViewById(ResourceIds.IdRes.invalid_serial_text);
		invalidSerialText.setTypeface(regularTypeface);
		invalidSerialText.setLayoutParams(invalidSerialParams);
		invalidSerialText.setPadding(padding, padding, padding, padding);
		invalidSerialText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize
				* scale);
		invalidSerialText.setVisibility(View.GONE);

		LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		infoParams.bottomMargin = (int) (textBottomMargin * scale);
		infoText = (TextView) findViewById(ResourceIds.IdRes.info_text);
		infoText.setTypeface(regularTypeface);
		// Only infoText centers its lines.
		infoText.setGravity(Gravity.CENTER);
		infoText.setLayoutParams(infoParams);
		infoText.setPadding(padding, padding, padding, padding);
		infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
		infoText.setVisibility(View.GONE);

		LinearLayout.LayoutParams doneParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		doneParams.bottomMargin = (int) (textBottomMargin * scale);
		doneText = (TextView) findViewById(ResourceIds.IdRes.done_text);
		doneText.setTypeface(regularTypeface);
		doneText.setLayoutParams(doneParams);
		doneText.setPadding(padding, padding, padding, padding);
		doneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
		doneText.setVisibility(View.GONE);

		// The button has a fixed size of 215x65 design units, scaled, and starts hidden until
		// showRegisterSuccess reveals it.
		LinearLayout.LayoutParams rBtnParams = new LinearLayout.LayoutParams(
				(int) (buttonWidth * scale), (int) (buttonHeight * scale));
		retryButton = (TextView) findViewById(ResourceIds.IdRes.action_button);
		retryButton.setTypeface(regularTypeface);
		retryButton.setLayoutParams(rBtnParams);
		retryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize
				* scale);
		retryButton.setVisibility(View.GONE);
		// Both the click and the touch listener hold this activity, so they act on its fields
		// directly.
		retryButton
				.setOnClickListener(new RegisterLoadingRetryClickListener(this));
		retryButton
				.setOnTouchListener(new RegisterLoadingTouchListener(this));

		// Message code 100 reaches timeoutHandler after 15000 ms unless removeMessages(100)
		// cancels it first; busy is set in the same step so the back key is blocked for as long as
		// the timeout can fire.
		busy = true;
		timeoutHandler.sendEmptyMessageDelayed(100, timeoutMs);
	}

	/**
	 * The service is unbound only while a service reference is held, and any requests still
	 * pending in requestHelper are cancelled before the activity goes away.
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
		// While a request is in flight the back press is swallowed and the screen stays.
		if (busy == false) {
			super.onBackPressed();
		}
	}

	/**
	 * Shared by every result view: it gives a dark background, hides the spinner and shows the
	 * icon in the spinner's place.
	 */
	final void showResultIcon() {
		rootLayout.setBackgroundColor(Color.parseColor("#2d2d2d"));
		progressBar.setVisibility(View.GONE);
		iconView.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends the "passwd" extra as the key; device must already be set by onServiceConnected. The
	 * outcome goes to a RegisterLoadingCallback that receives this activity, the helper and the
	 * device.
	 */
	final void login() {
		final String writeKey = launchIntent.getStringExtra("passwd");
		RegisterLoadingCallback callback;
		callback = new RegisterLoadingCallback(this, requestHelper, device);
		device.register(writeKey, callback);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The binder returned by CloudService is cast to CloudBinder to reach the service
		// instance, whose default widget becomes the hub to register.
		cloudService = ((CloudBinder) service).getService();
		this.device = cloudService.getDefaultWidget();
		login();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		cloudService = null;
	}

	// show the error message of a failed registration
	static void showRegisterError(RegisterLoadingActivity activity,
			String error) {
		// error must not be null. Only the exact string "invalid serial" selects
		// invalidSerialText; any other value shows the generic errorText. The title bar is made
		// visible, so its close button is the way out, and the retry button stays hidden.
		activity.statusText.setVisibility(View.GONE);
		activity.detailText.setVisibility(View.GONE);
		if (error.equals("invalid serial")) {
			activity.errorText.setVisibility(View.GONE);
			activity.invalidSerialText.setVisibility(View.VISIBLE);
		} else {
			activity.errorText.setVisibility(View.VISIBLE);
			activity.invalidSerialText.setVisibility(View.GONE);
		}
		activity.infoText.setVisibility(View.GONE);
		activity.doneText.setVisibility(View.GONE);
		activity.showResultIcon();
		activity.titlebar.setVisibility(View.VISIBLE);
		activity.retryButton.setVisibility(View.GONE);
	}

	/**
	 * Returns true only for a non-null string with at least one character.
	 */
	static boolean isNotEmpty(String value) {
		return value != null && !value.isEmpty();
	}

	/**
	 * Always returns false, after re-enabling the helpers that are guarded by finished.
	 */
	static boolean clearFinished(RegisterLoadingActivity activity) {
		activity.finished = false;
		return false;
	}

	// show the done message together with the button
	static void showRegisterSuccess(RegisterLoadingActivity activity) {
		// finished is set first, so the guarded helpers ignore later calls. The title bar is
		// hidden and the button becomes the only control on the screen.
		activity.finished = true;
		activity.statusText.setVisibility(View.GONE);
		activity.detailText.setVisibility(View.GONE);
		activity.errorText.setVisibility(View.GONE);
		activity.invalidSerialText.setVisibility(View.GONE);
		activity.infoText.setVisibility(View.GONE);
		activity.doneText.setVisibility(View.VISIBLE);
		activity.showResultIcon();
		activity.titlebar.setVisibility(View.GONE);
		activity.retryButton.setVisibility(View.VISIBLE);
	}

	/**
	 * With CLEAR_TOP and SINGLE_TOP together, an instance already in the task has the activities
	 * above it removed and receives this intent through onNewIntent instead of being recreated.
	 */
	static void startPrizmManagerName(RegisterLoadingActivity activity) {
		Intent intent = new Intent(activity.getApplicationContext(),
				PrizmManagerNameActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("serial", activity.device.getSerial());
		intent.putExtra("to", "prizmlist");
		activity.startActivity(intent);
	}

	static void startPasscodeReset(RegisterLoadingActivity activity) {
		// Stores this hub as the service's default widget before the passcode screen opens;
		// cloudService must still be bound at this point.
		activity.cloudService.setDefaultWidget(activity.device);
		Intent intent = new Intent(activity.getApplicationContext(),
				PasscodeChangeActivity.class);
		intent.putExtra("reset_passcode", "reset");
		activity.startActivity(intent);
	}

	static void startNameDescLocation(RegisterLoadingActivity activity) {
		// Starts an implicit intent resolved by its action string; the outer Intent copies the
		// inner one before the flags and serial are added.
		Intent intent = new Intent(new Intent(
				"com.dorlelia.bagon.intent.action.NameDescLocationActivity"));
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("serial", activity.device.getSerial());
		activity.startActivity(intent);
	}

	static void startPrizmList(RegisterLoadingActivity activity) {
		// Returns to TopActivity with action "prizmlist", reusing an existing instance through the
		// same flag pair.
		Intent intent = new Intent(activity.getApplicationContext(),
				TopActivity.class);
		intent.putExtra("action", "prizmlist");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	// cancel the timeout unless the registration is already finished
	static void stopWaiting(RegisterLoadingActivity activity) {
		// Cancels the pending timeout and re-enables back, but only while the result is not
		// finished.
		if (!activity.finished) {
			activity.timeoutHandler.removeMessages(100);
			activity.busy = false;
		}
	}

	/**
	 * Shows the centered info text with the title bar, cancels the timeout and re-enables back; it
	 * does nothing once finished is set.
	 */
	static void showInfoMessage(RegisterLoadingActivity activity) {
		if (!activity.finished) {
			activity.timeoutHandler.removeMessages(100);
			activity.statusText.setVisibility(View.GONE);
			activity.detailText.setVisibility(View.GONE);
			activity.errorText.setVisibility(View.GONE);
			activity.invalidSerialText.setVisibility(View.GONE);
			activity.infoText.setVisibility(View.VISIBLE);
			activity.doneText.setVisibility(View.GONE);
			activity.showResultIcon();
			activity.titlebar.setVisibility(View.VISIBLE);
			activity.retryButton.setVisibility(View.GONE);
			activity.busy = false;
		}
	}

	/**
	 * Unlike the success view, this hides contentLayout with INVISIBLE, which keeps its space,
	 * shows the title bar instead of the button, and leaves finished unchanged.
	 */
	static void showDoneMessage(RegisterLoadingActivity activity) {
		if (!activity.finished) {
			activity.timeoutHandler.removeMessages(100);
			activity.statusText.setVisibility(View.GONE);
			activity.detailText.setVisibility(View.GONE);
			activity.errorText.setVisibility(View.GONE);
			activity.invalidSerialText.setVisibility(View.GONE);
			activity.infoText.setVisibility(View.GONE);
			activity.doneText.setVisibility(View.VISIBLE);
			activity.showResultIcon();
			activity.titlebar.setVisibility(View.VISIBLE);
			activity.retryButton.setVisibility(View.GONE);
			activity.contentLayout.setVisibility(View.INVISIBLE);
			activity.busy = false;
		}
	}
}
