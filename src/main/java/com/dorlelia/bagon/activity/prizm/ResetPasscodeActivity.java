/*
 * Screen that binds CloudService, takes its default hub, shows that hub's serial and calls
 * startProbe with a ResetPasscodeServiceCallback tied to cloudCallback, a TaskManager running on
 * this screen's handler. onCreate sets waiting and posts message 100 as a 15000 ms timeout; back
 * presses are ignored until stopWaiting clears waiting. Static helpers take the activity as an
 * argument and either finish it, show the reset error in a popup, or re-register the hub with a
 * new passcode by replacing it in CloudService and opening RegisterLoadingActivity. A countdown
 * runnable that starts at 60 shares the handler and is removed both in finishScreen and in
 * onDestroy.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.MessagePopupActivity;
import com.dorlelia.bagon.Res;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.service.CloudBinder;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.util.DisplayUtil;

public class ResetPasscodeActivity extends Activity implements ServiceConnection {
	/**
	 * Title bar style applied in onCreate.
	 */
	private static final MenuCategory titleStyle = MenuCategory.DORLELIA_LIST;
	
	final String tag = "bagon " + getClass().getSimpleName();
	
	/* common UI vars */
	private float scale;
	private Typeface lightTypeface;
	private Typeface regularTypeface;
	/**
	 * Button-press animation loaded in onCreate; it is package-visible, unlike the typefaces.
	 */
	Animation animation;
	
	/* settings */
	private final int     timeoutMs     = 15000;
	private final boolean pending       = false;
	
	/**
	 * Sizes in unscaled units; onCreate multiplies each by scale and truncates, e.g. iconWidth 77
	 * at scale 2 gives a 154 px icon.
	 */
	private final float iconWidth       = 77;
	private final float iconHeight      = 69;
	private final float iconTopMargin   = 70;
	private final float buttonHeight    = 80;
	private final float textBottomMargin= 60;
	private final float progressSize    = 175;
	private final float textSideMargin  = 40;
	private final float textSize        = 50;
	
	private final float buttonWidth     = 240;
	private final float spacerHeight    = 80;
	private final float buttonTextSize  = 35;

	/* layout stuffs */
	private TitlebarLayout titlebar;
	/**
	 * loadingLayout is shown and resultLayout hidden when the screen opens.
	 */
	LinearLayout loadingLayout;
	LinearLayout resultLayout;
	TextView submitButton;
	
	/* runtime values */
	boolean waiting;
	
	/* views */
	private TextView deviceNameText;
	
	/* task callback */
	private TaskManager cloudCallback;
	
	/* services */
	CloudService cloudService;
	/**
	 * Starts as the service's default hub; reregisterWithPasscode replaces it with a newly created
	 * entry for the same serial.
	 */
	HubService device;
	
	/* handlers */
	final Handler handler = new ResetPasscodeHandler(this);
	
	/* count down */
	int countdown = 60;
	/**
	 * Countdown runnable started from 60; it is removed in finishScreen and onDestroy so it cannot
	 * fire after finish.
	 */
	final Runnable timeoutTask = new ResetPasscodeCountdown(this);
	
	static void finishScreen(ResetPasscodeActivity activity) {
		activity.handler.removeCallbacks(activity.timeoutTask);
		activity.finish();
	}
	
	/**
	 * The serial is read before removeWidget because device is replaced right after;
	 * findOrCreateWidget with true builds the new entry, which then becomes the default widget.
	 */
	static void reregisterWithPasscode(ResetPasscodeActivity activity, String passwd) {
		String serial = activity.device.getSerial();
		activity.cloudService.removeWidget(activity.device);
		activity.device = activity.cloudService.findOrCreateWidget(serial, true);
		activity.cloudService.setDefaultWidget(activity.device);
		// The passcode goes to RegisterLoadingActivity as the "passwd" extra, the same key
		// PasscodeSubmitListener uses.
		Intent intentLoading = new Intent(activity, RegisterLoadingActivity.class);
		intentLoading.putExtra("passwd", passwd);
		activity.startActivity(intentLoading);
	}
	
	/**
	 * Clears waiting so the back key works again; it always returns false.
	 */
	static boolean stopWaiting(ResetPasscodeActivity activity) {
		activity.waiting = false;
		return false;
	}
	
	/**
	 * Shows the reset error text in MessagePopupActivity; NO_HISTORY drops the popup from the back
	 * stack once it is left. This screen stays open and waiting is unchanged.
	 */
	static void showResetError(ResetPasscodeActivity activity) {
		Intent intentPopup = new Intent(activity, MessagePopupActivity.class);
		intentPopup.putExtra("msg", activity.getResources().getString(Res.string.reset_passcode_error));
		intentPopup.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		activity.startActivity(intentPopup);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding starts before the views are set up; if it fails, startProbe is never called and
		// only the posted timeout remains.
		setContentView(Res.layout.reset_passcode_activity);
		
		// connect CloudService
		boolean bindingResult = bindService(new Intent(this, CloudService.class),
				this, BIND_AUTO_CREATE);
		if (!bindingResult) {
			Log.e("bagon", "failed to bind cloudService instance");
		}
		
		// initialize tasks callbacks
		cloudCallback = new TaskManager(handler);
		
		// load resources
		animation = AnimationUtils.loadAnimation(this, Res.anim.button_click);
		lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Light_0.otf");
		regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Regular.otf");
		
		// initialize common UI
		scale  = DisplayUtil.getScale(getApplicationContext());
		
		// set titlebar
		titlebar = (TitlebarLayout)findViewById(Res.id.titlebar);
		titlebar.setVisibility(View.VISIBLE);
		titlebar.applyStyle(titleStyle);
		titlebar.bringToFront();
		// The title bar close button goes to ResetPasscodeCloseClickListener.
		titlebar.showCloseButton(new ResetPasscodeCloseClickListener(this));
		
		// retrieve components
		loadingLayout   = (LinearLayout) findViewById(Res.id.reset_passcode_layout);
		
		LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(
				(int) (iconWidth * scale),
				(int) (iconHeight * scale));
		// Margins use the same scale as the size, e.g. iconTopMargin 70 at scale 1.5 gives 105 px.
		paramsIcon.topMargin    = (int) (iconTopMargin * scale);
		paramsIcon.bottomMargin = (int) (textBottomMargin * scale);
		((ImageView)findViewById(Res.id.reset_passcode_icon)).setLayoutParams(paramsIcon);
		
		LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView resetPwdText = (TextView) findViewById(Res.id.reset_passcode_text);
		resetPwdText.setTypeface(regularTypeface);
		resetPwdText.setLayoutParams(paramsText);
		// The size is already scaled, so it is set in raw pixels: 50 at scale 1.5 gives 75 px.
		resetPwdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
		
		LinearLayout.LayoutParams paramsDeviceName = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsDeviceName.bottomMargin = (int) (textBottomMargin * scale);
		deviceNameText = (TextView) findViewById(Res.id.device_name_text);
		deviceNameText.setTypeface(regularTypeface);
		deviceNameText.setLayoutParams(paramsDeviceName);
		deviceNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);

		LinearLayout.LayoutParams errorText = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// These params give the status text equal side margins; the text starts GONE.
		errorText.leftMargin  = (int) (textSideMargin * scale);
		errorText.rightMargin = (int) (textSideMargin * scale);
		TextView currentStatus = (TextView) findViewById(Res.id.current_status_text);
		currentStatus.setTypeface(regularTypeface);
		currentStatus.setLayoutParams(errorText);
		currentStatus.setGravity(Gravity.CENTER);
		currentStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				textSize * scale);
		currentStatus.setVisibility(View.GONE);
		
		TextView resetPwdSendText = (TextView) findViewById(Res.id.reset_passcode_send_text);
		TextView resetPwdEmailText = (TextView) findViewById(Res.id.reset_passcode_email_text);
		resetPwdSendText.setTypeface(regularTypeface);
		resetPwdSendText.setGravity(Gravity.CENTER);
		resetPwdSendText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
		// The send text starts GONE, while the email text keeps the visibility set in the layout.
		resetPwdSendText.setVisibility(View.GONE);
		
		resetPwdEmailText.setTypeface(regularTypeface);
		resetPwdEmailText.setGravity(Gravity.CENTER);
		resetPwdEmailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
		
		// Submit button is 240 by 80 units scaled, with a top margin of textBottomMargin.
		LinearLayout.LayoutParams paramsReset = new LinearLayout.LayoutParams(
				(int) (buttonWidth * scale),
				(int) (buttonHeight * scale));
		paramsReset.topMargin = (int) (textBottomMargin * scale);
		submitButton = (TextView) findViewById(Res.id.submit_button);
		submitButton.setTypeface(regularTypeface);
		submitButton.setLayoutParams(paramsReset);
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				buttonTextSize * scale);
		submitButton.setOnClickListener(new ResetPasscodeSubmitClickListener(this));
		// The click listener handles submission, and the touch listener handles the press
		// feedback.
		submitButton.setOnTouchListener(new ResetPasscodeTouchListener(this));
		
		resultLayout = (LinearLayout) findViewById(Res.id.result_layout);
		
		// Square progress indicator: 175 units scaled on both sides.
		LinearLayout.LayoutParams paramsProgress = new LinearLayout.LayoutParams(
				(int) (progressSize * scale),
				(int) (progressSize * scale));
		paramsProgress.topMargin    = (int) (iconTopMargin * scale);
		paramsProgress.bottomMargin = (int) (buttonHeight * scale);
		((ProgressBar)findViewById(Res.id.progress)).setLayoutParams(paramsProgress);
		
		LinearLayout.LayoutParams paramsResult = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView pwdResultText = (TextView) findViewById(Res.id.reset_passcode_result_text);
		pwdResultText.setTypeface(regularTypeface);
		pwdResultText.setGravity(Gravity.CENTER);
		pwdResultText.setLayoutParams(paramsResult);
		pwdResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
		
		// adjust components
		loadingLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
		
		// The timeout is measured from onCreate, so it also covers the time taken to bind.
		waiting = true;
		// request timeout
		handler.sendEmptyMessageDelayed(100, timeoutMs);
	}
	
	@Override
	public void onDestroy() {
		// Unbinds only if the service connected and is still set; cloudCallback's tasks are then
		// cancelled and the countdown removed, covering exits that skip finishScreen.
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
		handler.removeCallbacks(timeoutTask);
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Back is ignored while waiting; once stopWaiting runs it behaves normally.
		if (!waiting) {
			super.onBackPressed();
		}
	}
	
	/* service stuffs */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		cloudService = ((CloudBinder) service).getService();
		// The hub is the service's default widget rather than one taken from an intent extra.
		device = cloudService.getDefaultWidget();
		deviceNameText.setText(device.getSerial());
		// The countdown restarts from 60 every time the service connects, just before the probe
		// request is sent.
		countdown = 60;
		
		// send reset password request
		device.startProbe(
				new ResetPasscodeServiceCallback(this, cloudCallback));
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only cloudService is cleared; device keeps its reference, and onDestroy then skips the
		// unbind.
		cloudService = null;
	}

}
