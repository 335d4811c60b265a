/*
 * Screen that binds CloudService and, once connected, looks up the hub named by the "serial" extra
 * and sends the "nick" extra as its new nickname, stopping polling first when the hub is
 * connected. The result comes back through RequestNickChangeCallback, which shares cloudCallback
 * (a TaskManager on this screen's handler) and the device. Static helpers take the activity as an
 * argument and switch the status text and which of the three buttons is visible. Message 100 is
 * posted in onCreate as a 15000 ms timeout, and waiting stays true until a helper clears it,
 * blocking the back key. Once the cancel button shows, pausing or pressing back reopens the prizm
 * list in TopActivity.
 */
package com.dorlelia.bagon.activity.prizm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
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

import com.dorlelia.bagon.ReauthActivity;
import com.dorlelia.bagon.Res;
import com.dorlelia.bagon.TopActivity;
import com.dorlelia.bagon.service.CloudBinder;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.util.DisplayUtil;

public class RequestNickChangeActivity extends Activity implements ServiceConnection {
	final String tag = getClass().getSimpleName();
	
	/* settings */
	private final int timeoutMs   = 15000;
	
	/**
	 * Sizes in unscaled units; onCreate multiplies each by scale and truncates to whole pixels,
	 * e.g. loadingTopMargin 140 at scale 1.5 gives a 210 px top margin.
	 */
	private final float loadingTopMargin  = 140;
	private final float statusTopMargin   = 25;
	private final float statusTextSize    = 45;
	private final float formTopMargin     = 55;
	private final float buttonWidth       = 215;
	private final float buttonHeight      = 65;
	private final float buttonLeftMargin  = 10;
	private final float buttonTextSize    = 35;
	
	private float scale;
	
	/* layout stuffs */
	LinearLayout loadingLayout;
	private LinearLayout formLayout;
	TextView statusText;
	ProgressBar progressBar;
	
	TextView retryButton;
	TextView cancelButton;
	TextView confirmButton;
	
	/* runtime vars */
	private String nick = "";
	/**
	 * True from the end of onCreate until showNickSaved, showNickError, onTimeout or hideLoading
	 * clears it; while true, onBackPressed swallows the back key.
	 */
	boolean waiting;
	
	/* task callback */
	TaskManager cloudCallback;
	
	/* services */
	CloudService cloudService;
	/**
	 * Hub found by the "serial" extra in onServiceConnected; null before binding finishes, so
	 * every helper that reads it assumes the service has connected.
	 */
	HubService device;
	
	/* handlers */
	final Handler handler = new RequestNickChangeHandler(this);
	
	/* intent */
	Intent intent;
	
	/**
	 * True only for a string that is neither null nor empty.
	 */
	static boolean isValid(String value) {
		return value != null && !value.isEmpty();
	}
	
	/**
	 * Success view: shows the nick-changed text with only the confirm button visible.
	 */
	static void showNickChanged(RequestNickChangeActivity activity) {
		activity.statusText.setText(activity.getString(Res.string.nick_changed));
		activity.retryButton.setVisibility(View.GONE);
		activity.cancelButton.setVisibility(View.GONE);
		activity.confirmButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Opens the screen registered for the NameDescLocationActivity action with the hub serial;
	 * CLEAR_TOP with SINGLE_TOP reuses an existing instance on the stack instead of stacking a new
	 * one.
	 */
	static void showInvalidNick(RequestNickChangeActivity activity) {
		Intent intentNext = new Intent(new Intent("com.dorlelia.bagon.intent.action.NameDescLocationActivity"));
		intentNext.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intentNext.putExtra("serial", activity.device.getSerial());
		activity.startActivity(intentNext);
	}
	
	/**
	 * Loads the hub's scenes with this screen's task manager before going home for the same
	 * serial.
	 */
	static void goToTopScreen(RequestNickChangeActivity activity) {
		activity.device.getSceneService().fetchScenes(new Task(activity.cloudCallback, null));
		Intent intentHome = new Intent(activity.getApplicationContext(), TopActivity.class);
		intentHome.putExtra("action", "home_from_list");
		intentHome.putExtra("serial", activity.device.getSerial());
		intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intentHome);
	}
	
	/**
	 * Cancels the pending timeout, hides the loading area, clears waiting and cancels outstanding
	 * cloud requests; cloudService must be bound or the last call throws NullPointerException.
	 */
	static void hideLoading(RequestNickChangeActivity activity) {
		activity.handler.removeMessages(100);
		activity.loadingLayout.setVisibility(View.INVISIBLE);
		activity.waiting = false;
		activity.cloudService.cancelRequests();
	}
	
	/**
	 * Hides the spinner, opens ReauthActivity with from=other and the same serial, then finishes
	 * this screen.
	 */
	static void showNickSaved(RequestNickChangeActivity activity) {
		activity.progressBar.setVisibility(View.GONE);
		Intent intentReauth = new Intent(activity.getApplicationContext(), ReauthActivity.class);
		intentReauth.putExtra("from", "other");
		intentReauth.putExtra("serial", activity.device.getSerial());
		activity.startActivity(intentReauth);
		activity.finish();
		activity.waiting = false;
	}
	
	/**
	 * Failure view: removes the timeout and leaves only the cancel button; making cancel visible
	 * also switches onPause and onBackPressed to the reopen-prizm-list path.
	 */
	static void showNickError(RequestNickChangeActivity activity) {
		activity.handler.removeMessages(100);
		activity.waiting = false;
		activity.statusText.setText(activity.getString(Res.string.nick_change_failed_message));
		activity.retryButton.setVisibility(View.GONE);
		activity.cancelButton.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Timeout view: only the retry button is shown, and because cancel stays hidden, leaving the
	 * screen in this state does not reopen the prizm list.
	 */
	static void onTimeout(RequestNickChangeActivity activity) {
		activity.handler.removeMessages(100);
		activity.waiting = false;
		activity.statusText.setText(activity.getString(Res.string.nick_change_retry_message));
		activity.retryButton.setVisibility(View.VISIBLE);
		activity.cancelButton.setVisibility(View.GONE);
		activity.progressBar.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(Res.layout.request_nick_change_activity);
		
		scale  = DisplayUtil.getScale(getApplicationContext());
		
		// initialize tasks callbacks
		cloudCallback = new TaskManager(handler);
		
		// retrieve assets
		Typeface lightTypeface   = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Light_0.otf");
		Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Regular.otf");
		
		// connect CloudService
		boolean bindingResult = bindService(new Intent(this, CloudService.class),
				this, BIND_AUTO_CREATE);
		// If binding fails, onServiceConnected never runs, so no nickname request is sent and the
		// screen only waits for the posted timeout message.
		if (!bindingResult) {
			Log.e("bagon", "failed to bind cloudService instance");
		}
		
		// read requested nick
		intent = this.getIntent();
		// May be null if the extra is missing; it is passed to updateNickname unchecked.
		nick = intent.getStringExtra("nick");
		
		// setup loading layout
		LinearLayout.LayoutParams paramLoadingLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramLoadingLayout.setMargins(0, (int) (loadingTopMargin*scale), 0, 0);
		loadingLayout = (LinearLayout) findViewById(Res.id.loading_layout);
		loadingLayout.setLayoutParams(paramLoadingLayout);
		
		progressBar = (ProgressBar) findViewById(Res.id.progress);
		
		// The loading area is visible from the start because the request begins as soon as the
		// service connects.
		loadingLayout.setVisibility(View.VISIBLE);

		// setup waiting status text
		LinearLayout.LayoutParams paramTextStatus = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramTextStatus.gravity    = Gravity.CENTER;
		paramTextStatus.setMargins(0, (int) (statusTopMargin*scale), 0, 0);
		statusText = (TextView) findViewById(Res.id.status_text);
		statusText.setTypeface(regularTypeface);
		// The size is already scaled, so it is set in raw pixels: 45 at scale 2 gives 90 px text.
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, statusTextSize * scale);
		statusText.setLayoutParams(paramTextStatus);
		
		// initialize elements in form layout
		LinearLayout.LayoutParams paramFormLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramFormLayout.setMargins(0, (int) (formTopMargin*scale), 0, 0);
		formLayout = (LinearLayout) findViewById(Res.id.form_layout);
		formLayout.setLayoutParams(paramFormLayout);

		// One params object is shared by all three buttons, so changing it for one changes the
		// layout of all; at scale 1.5 each button is 322 by 97 px.
		LinearLayout.LayoutParams paramButton = new LinearLayout.LayoutParams(
				(int) (buttonWidth*scale),
				(int) (buttonHeight*scale));
		paramButton.setMargins((int) (buttonLeftMargin*scale), 0, 0, 0);
		
		retryButton = (TextView) findViewById(Res.id.retry_button);
		retryButton.setLayoutParams(paramButton);
		retryButton.setTypeface(regularTypeface);
		retryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * buttonTextSize);
		retryButton.setGravity(Gravity.CENTER);
		// Every button starts GONE; the static helpers decide which one appears for each outcome.
		retryButton.setVisibility(View.GONE);
		retryButton.setOnClickListener(new RequestNickChangeBackClickListener(this));
		retryButton.setOnTouchListener(new RequestNickChangeFieldTouchListener(this));
		
		cancelButton = (TextView) findViewById(Res.id.cancel_button);
		cancelButton.setLayoutParams(paramButton);
		cancelButton.setTypeface(regularTypeface);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * buttonTextSize);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setVisibility(View.GONE);
		cancelButton.setOnClickListener(new RequestNickChangeSaveClickListener(this));
		cancelButton.setOnTouchListener(new RequestNickChangeSubmitTouchListener(this));
		
		confirmButton = (TextView) findViewById(Res.id.confirm_button);
		confirmButton.setLayoutParams(paramButton);
		confirmButton.setTypeface(regularTypeface);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * buttonTextSize);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setVisibility(View.GONE);
		confirmButton.setOnClickListener(new RequestNickChangeEditClickListener(this));
		confirmButton.setOnTouchListener(new RequestNickChangeCancelTouchListener(this));
		
		// waiting is set before the timeout is posted, and the request itself is only sent in
		// onServiceConnected, so the 15 s limit also covers binding time.
		waiting = true;
		// request timeout
		handler.sendEmptyMessageDelayed(100, timeoutMs);
	}
	
	@Override
	public void onPause() {
		// Once the error view is up, leaving the screen for any reason opens the prizm list and
		// finishes this activity.
		if (cancelButton.getVisibility() == View.VISIBLE) {
			openPrizmList();
			finish();
		}
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// Unbinds only if the service connected and is still set; onServiceDisconnected clears
		// cloudService, which skips the unbind here.
		if (cloudService != null) {
			if (device != null) {
				device = null;
			}
			this.unbindService(this);
			cloudService = null;
		}
		if (cloudCallback != null) {
			cloudCallback.cancelAll();
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// In the error state, back first opens the prizm list and then runs the default back
		// handling.
		if (cancelButton.getVisibility() == View.VISIBLE) {
			openPrizmList();
			super.onBackPressed();
		}
		
		// While waiting is true, every back press is swallowed; otherwise it falls through to the
		// default behaviour.
		if (!waiting)
			super.onBackPressed();
		else return;
	}
	
	/**
	 * Brings TopActivity forward with action "prizmlist"; CLEAR_TOP with SINGLE_TOP drops
	 * activities above an existing instance instead of creating a new one.
	 */
	final void openPrizmList() {
		Intent intentOpen = new Intent(getApplicationContext(), TopActivity.class);
		intentOpen.putExtra("action", "prizmlist");
		intentOpen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intentOpen);
	}
	
	/**
	 * Runs from onServiceConnected once device is set; it needs device non-null and sends nick
	 * unchanged, null included.
	 */
	final void applyNick() {
		new StringBuilder("setting nick : ").append(nick);
		
		// pausing polling service
		if (device.isConnected()) {
			device.stopPolling();
		}
		
		// apply changed nickname
		device.updateNickname(nick,
			new RequestNickChangeCallback(this, cloudCallback, device));
	}
	
	/* service stuffs */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		new StringBuilder("cloud service object is binded.").append(intent.getStringExtra("serial"));
		// The binder gives the bound CloudService, and the hub is looked up by the same "serial"
		// extra later screens receive.
		cloudService = ((CloudBinder) service).getService();
		device = cloudService.findOrCreateWidget(intent.getStringExtra("serial"), false);
		// The nickname request is sent only here, because it needs both the service and the
		// device.
		applyNick();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only cloudService is cleared; device keeps its reference until onDestroy.
		cloudService = null;
	}
	
}
