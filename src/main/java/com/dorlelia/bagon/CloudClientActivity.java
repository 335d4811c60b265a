/*
 * Base activity that shows a content frame under a titlebar, plus a full-screen overlay with a
 * message and an action button that appears when the hub connection is down. onCreate builds the
 * views, loads the fonts and binds CloudService. When onServiceConnected returns the default
 * HubService, the activity registers itself as that hub's callback, registers the notification
 * receiver for the hub's serial, and shows or clears the overlay depending on isConnected.
 * Subclasses call attachContent to add their view, pick the category spinner and style the
 * titlebar, and can then add titlebar buttons. Reauthentication and passcode reset run through
 * startActivityForResult with the two request codes. onDestroy cancels posted tasks, unregisters
 * the receiver and unbinds the service.
 */
package com.dorlelia.bagon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelia.bagon.activity.setting.PasscodeChangeActivity;
import com.dorlelia.bagon.customview.ActionCompleteListener;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.DeviceRefreshListener;
import com.dorlelia.bagon.device.ZWaveDevice;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.res.AnimRes;
import com.dorlelia.bagon.res.IdRes;
import com.dorlelia.bagon.res.LayoutIds;
import com.dorlelia.bagon.service.CloudBinder;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.CoordinatorCallback;
import com.dorlelia.bagon.service.CoordinatorStatus;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.NotificationReceiver;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.util.DisplayUtil;
import com.dorlelia.bagon.util.ViewUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CloudClientActivity extends FragmentActivity implements
		ServiceConnection, DeviceRefreshListener, ActionCompleteListener,
		CoordinatorCallback {
	/**
	 * Built from the runtime class, so each subclass logs under its own simple name.
	 */
	public String logTag = "bagon " + getClass().getSimpleName();

	/**
	 * Set by suppressNextAutoShow; while true, bindDevice does not show the overlay.
	 */
	private boolean suppressAutoShow = false;

	/**
	 * Null until onServiceConnected, and null again after onServiceDisconnected or onDestroy;
	 * onDestroy only unbinds and removes the hub callback while this is non-null.
	 */
	public CloudService cloudService;
	/**
	 * The service's default widget; if it is null on connect, the activity finishes instead of
	 * registering.
	 */
	public HubService device;
	Handler handler;
	/**
	 * Shares the activity's handler; every task it holds is cancelled in onDestroy.
	 */
	public TaskManager serviceConnector;

	private final float sizeSmall = 90;
	/**
	 * Unscaled top padding for non-overlay content; at density 1.5 it becomes 180 px.
	 */
	private final float sizeMedium = 120;
	public int categoryId;
	public int categorySubId;

	/**
	 * Scale factor from DisplayUtil; every unscaled size field is multiplied by it and cast to int
	 * to get pixels.
	 */
	public float density;

	private FrameLayout contentFrame;

	private boolean hasTitlebarContent = false;
	private View contentView;
	private TitlebarLayout titlebar;

	/**
	 * Unscaled button metrics; at density 2, onCreate turns them into a 480 by 160 px action
	 * button with 70 px text.
	 */
	protected float buttonWidth = 240;
	protected float buttonHeight = 80;
	protected float buttonTextSize = 35;
	protected float buttonMargin = 10;
	protected float tileWidth = 107;
	protected float tileHeight = 39;
	protected final float cardWidth = 501;
	protected final float cardHeight = 617;
	private final float panelWidth = 515;
	private final float panelHeight = 125;
	private final float panelMinHeight = 125;
	/**
	 * Each spinner is laid out as an iconSize by iconSize square; at density 2 that is 350 px per
	 * side.
	 */
	protected float iconSize = 175;
	protected float iconMargin = 135;

	private LinearLayout overlayLayout;
	/**
	 * Background that attachContent gives the content frame when the content is an overlay.
	 */
	private final int overlayColorDark = Color.parseColor("#2d2d2d");
	public int darkColor = Color.parseColor("#333333");

	private final float messageWidth = 550;
	private final float messageTextSize = 45;
	private final float messageTopMargin = 55;
	private final float messageBottomMargin = 55;
	private TextView titleText;
	private TextView actionButton;

	/**
	 * Mostly opaque black (alpha 0xd8), set by showOverlay; the clear colour below is
	 * half-transparent black (alpha 0x80), restored by showUpdateComplete.
	 */
	private final int overlayColorLight = Color.parseColor("#d8000000");
	private final int overlayColorClear = Color.parseColor("#80000000");

	/**
	 * One spinner per menu category; after onCreate, exactly one is visible, chosen by
	 * showDefaultSpinner or attachContent.
	 */
	private ProgressBar spinnerDefault;
	private ProgressBar spinnerLighting;
	private ProgressBar spinnerScene;
	private ProgressBar spinnerShortcuts;
	private ProgressBar spinnerThermostat;
	private ProgressBar spinnerEnergy;
	private ProgressBar spinnerCamera;
	private ProgressBar spinnerDoorLock;
	private ProgressBar spinnerDeviceManagement;
	private ProgressBar spinnerOthers;
	private ProgressBar spinnerSecurity;

	/**
	 * Posted 3000 ms after each showOverlay or showOverlayBrief; any earlier post is removed
	 * first, so at most one is pending, and onDestroy removes it.
	 */
	private Runnable hideActionTask = new ReconnectTask(this);
	/**
	 * Created at the end of onCreate, posted 2000 ms after showUpdateError, and set to null in
	 * onDestroy after its post is removed.
	 */
	Runnable hideOverlayTask;

	public Animation slideInAnimation;
	public Animation slideOutAnimation;

	// fonts
	public Typeface lightFont;
	public Typeface regularFont;
	public Typeface semiboldFont;
	protected Typeface montserratFont;

	/**
	 * Components whose ZWaveDevice has this activity as an association listener;
	 * unregisterListItems reads it to detach them.
	 */
	private ArrayList<Component> listItems;
	private NotificationReceiver notificationReceiver;

	/**
	 * True from onResume until onPause; reauth, the bindDevice overlay and coordinator-removal
	 * handling only run while it is true.
	 */
	public boolean isResumed;
	protected boolean isHoneycombOrLater;
	
	/**
	 * Request codes matched in onActivityResult; only a reauth result is handled.
	 */
	private final int reauthRequestCode = 20;
	private final int passcodeRequestCode = 2212;

	protected final FrameLayout getContentFrame() {
		return contentFrame;
	}

	public final LinearLayout getOverlayLayout() {
		return overlayLayout;
	}

	/**
	 * Creates the receiver on demand, though onCreate already creates one.
	 */
	protected final NotificationReceiver getNotificationReceiver() {
		if (notificationReceiver == null) {
			createNotificationReceiver();
		}
		return notificationReceiver;
	}

	/**
	 * Relies on onCreate having created the receiver; there is no null check here.
	 */
	public final void showNotification(String serial) {
		notificationReceiver.register(this, serial);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// All the views looked up below come from this layout, so it must be set before any
		// findViewById call.
		setContentView(LayoutIds.cloudClient);
		contentFrame = (FrameLayout) findViewById(IdRes.contentFrame);

		handler = new Handler();
		// The handler is created on the thread that runs onCreate, so the activity's delayed tasks
		// and the TaskManager's tasks run there too.
		serviceConnector = new TaskManager(handler);

		slideInAnimation = AnimationUtils.loadAnimation(this, AnimRes.slideIn);
		slideOutAnimation = AnimationUtils
				.loadAnimation(this, AnimRes.slideOut);

		density = DisplayUtil.getScale(this.getApplicationContext());

		// setup fonts
		lightFont = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Light_0.otf");
		regularFont = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Regular.otf");
		semiboldFont = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Semibold.otf");
		montserratFont = Typeface.createFromAsset(getAssets(),
				"fonts/Montserrat-Regular.ttf");

		// bind CloudService
		if (!bindService(new Intent(this, CloudService.class), this,
				Context.BIND_AUTO_CREATE)) {
			Log.e("bagon", "failed to bind cloudService instance");
		}

		// if using honeycomb or newer
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			isHoneycombOrLater = false;
		} else {
			isHoneycombOrLater = true;

			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		titlebar = (TitlebarLayout) findViewById(IdRes.titlebar);
		// Stays hidden until attachContent makes it visible.
		titlebar.setVisibility(View.GONE);

		titlebar.setLeftClickListener(new BackClickListener(this));

		overlayLayout = (LinearLayout) findViewById(IdRes.overlayLayout);
		// Brought to the front so it covers the content frame once shown; it starts hidden.
		overlayLayout.bringToFront();
		overlayLayout.setVisibility(View.GONE);

		// set spinner layout
		LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams(
				(int) (iconSize * density), (int) (iconSize * density));
		
		spinnerDefault = (ProgressBar) findViewById(IdRes.spinnerDefault);
		spinnerLighting = (ProgressBar) findViewById(IdRes.spinnerLighting);
		spinnerScene = (ProgressBar) findViewById(IdRes.spinnerScene);
		spinnerShortcuts = (ProgressBar) findViewById(IdRes.spinnerShortcuts);
		spinnerThermostat = (ProgressBar) findViewById(IdRes.spinnerThermostat);
		spinnerEnergy = (ProgressBar) findViewById(IdRes.spinnerEnergy);
		spinnerCamera = (ProgressBar) findViewById(IdRes.spinnerCamera);
		spinnerDoorLock = (ProgressBar) findViewById(IdRes.spinnerDoorLock);
		spinnerDeviceManagement = (ProgressBar) findViewById(IdRes.spinnerDeviceManagement);
		spinnerOthers = (ProgressBar) findViewById(IdRes.spinnerOthers);
		spinnerSecurity = (ProgressBar) findViewById(IdRes.spinnerSecurity);
		
		spinnerDefault.setLayoutParams(spinnerLayoutParams);
		spinnerLighting.setLayoutParams(spinnerLayoutParams);
		spinnerScene.setLayoutParams(spinnerLayoutParams);
		spinnerShortcuts.setLayoutParams(spinnerLayoutParams);
		spinnerThermostat.setLayoutParams(spinnerLayoutParams);
		spinnerEnergy.setLayoutParams(spinnerLayoutParams);
		spinnerCamera.setLayoutParams(spinnerLayoutParams);
		spinnerDoorLock.setLayoutParams(spinnerLayoutParams);
		spinnerDeviceManagement.setLayoutParams(spinnerLayoutParams);
		spinnerOthers.setLayoutParams(spinnerLayoutParams);
		spinnerSecurity.setLayoutParams(spinnerLayoutParams);

		// At density 2 the message is 1100 px wide, with 110 px top and bottom margins.
		LinearLayout.LayoutParams messageLayoutParams = new LinearLayout.LayoutParams(
				(int) (messageWidth * density), LinearLayout.LayoutParams.WRAP_CONTENT);
		messageLayoutParams.topMargin = (int) (messageTopMargin * density);
		messageLayoutParams.bottomMargin = (int) (messageBottomMargin * density);

		titleText = (TextView) findViewById(IdRes.titleText);
		titleText.setTypeface(regularFont);
		titleText.setLayoutParams(messageLayoutParams);
		// The size is given in raw pixels because it is already scaled by density; 45 at density 2
		// gives 90 px.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (messageTextSize * density));
		titleText.setGravity(Gravity.CENTER);
		titleText.setVisibility(View.GONE);

		LinearLayout.LayoutParams actionButtonLayoutParams = new LinearLayout.LayoutParams(
				(int) (buttonWidth * density), (int) (buttonHeight * density));

		actionButton = (TextView) findViewById(IdRes.actionButton);
		actionButton.setLayoutParams(actionButtonLayoutParams);
		actionButton.setTypeface(regularFont);
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (buttonTextSize * density));
		actionButton.setGravity(Gravity.CENTER);
		actionButton.setVisibility(View.GONE);
		actionButton.setOnClickListener(new CloudRefreshClickListener(this));
		actionButton.setOnTouchListener(new AnimatedTouchListener(this));

		// Shows the default spinner until attachContent picks a category.
		this.showDefaultSpinner();

		hideOverlayTask = new DeferredRunnable(this);

		// Created here so that onServiceConnected and onDestroy can use the receiver without a
		// null check.
		createNotificationReceiver();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// When the activity is recreated after its state was saved, it sends the user to
		// TopActivity with the prizmlist action instead of restoring this screen.
		super.onRestoreInstanceState(savedInstanceState);
		Log.e(logTag, "onRestoreInstanceState : callHome ");
		launchPrizmList();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void createNotificationReceiver() {
		notificationReceiver = new NotificationHandler(this);
	}

	// shows the disconnect overlay or hides it, depending on the hub connection
	private void updateConnectionOverlay() {
		// onResume only calls this after checking that device is non-null.
		if (cloudService != null) {
			if (!device.isConnected()) {
				showOverlay();
			} else {
				this.showUpdateComplete();
			}
		}
	}

	@Override
	public void onResume() {
		// Set before super.onResume so that callbacks arriving during resume already see the
		// activity as resumed.
		isResumed = true;

		super.onResume();

		if (device != null) {
			// The heartbeat is cancelled while in the foreground and scheduled again in onPause;
			// if the service connects later, onServiceConnected cancels it instead.
			device.cancelHeartbeat();
			
			this.updateConnectionOverlay();
		}
	}

	@Override
	public void onPause() {
		isResumed = false;

		super.onPause();

		// Leaving the screen closes the second titlebar menu, so it is not open when the user
		// returns.
		closeTitlebarIfOpen();

		if (device != null) {
			device.scheduleHeartbeat();
		}
	}

	@Override
	public void onDestroy() {
		// Pending posts are removed before the views go away, so none of them run against a
		// destroyed activity.
		handler.removeCallbacks(hideActionTask);

		if (serviceConnector != null) {
			serviceConnector.cancelAll();
		}

		if (hideOverlayTask != null) {
			handler.removeCallbacks(hideOverlayTask);
			hideOverlayTask = null;
		}

		// After onServiceDisconnected, cloudService is null, so neither the hub callback removal
		// nor the unbind happens.
		if (cloudService != null) {
			if (device != null) {
				device.removeCallback(this);
			}
			unbindService(this);
			cloudService = null;
		}

		notificationReceiver.unregister(this);

		ViewUtil.unbindDrawables(getWindow().getDecorView());
		System.gc();

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The first back press only closes an open second menu; the default back action runs only
		// when no menu was open.
		boolean closedOpenMenu = this.closeTitlebarIfOpen();
		if (!closedOpenMenu) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		// When the titlebar is visible and its menu is open, the menu key toggles the second menu
		// and the event is consumed (result stays true); otherwise the default handling runs.
		case KeyEvent.KEYCODE_MENU:
			if (titlebar.getVisibility() == View.VISIBLE
					&& titlebar.isMenuOpen()) {
				boolean secondMenuShown = titlebar.isSecondMenuShown();
				titlebar.setMoreVisible(!secondMenuShown);
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public final Handler getHandler() {
		return handler;
	}

	// ********** CALLBACKS ***********//
	public void showUpdateComplete() {
		// Only acts when the overlay is visible. It resets the background to the clear colour, so
		// a later showOverlayBrief shows the overlay clear, while after showOverlay it stays the
		// light colour.
		if (overlayLayout.getVisibility() == View.VISIBLE) {
			overlayLayout.setVisibility(View.GONE);
			overlayLayout.setBackgroundColor(overlayColorClear);

			titleText.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
		}
	}

	public final void showUpdateError() {
		// Removing before posting restarts the 2-second delay on repeated errors instead of
		// queuing several runs.
		handler.removeCallbacks(hideOverlayTask);
		handler.postDelayed(hideOverlayTask, 2000);
	}

	// ************************************************************************
	// show/hide
	// ************************************************************************

	protected final void showOverlay() {
		overlayLayout.bringToFront();
		overlayLayout.setVisibility(View.VISIBLE);
		overlayLayout.setBackgroundColor(overlayColorLight);

		titleText.setVisibility(View.VISIBLE);
		actionButton.setVisibility(View.VISIBLE);

		handler.removeCallbacks(hideActionTask);
		handler.postDelayed(hideActionTask, 3000);
	}

	/**
	 * Unlike showOverlay, this keeps the current background and leaves the message and button
	 * visibility unchanged.
	 */
	protected final void showOverlayBrief() {
		overlayLayout.bringToFront();
		overlayLayout.setVisibility(View.VISIBLE);

		handler.removeCallbacks(hideActionTask);
		handler.postDelayed(hideActionTask, 3000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from reauth with a password required leads to removing the widget,
		// starting the passcode reset, and hiding the overlay.
		if (requestCode == reauthRequestCode && resultCode == RESULT_OK) {
			if (device.isPasswordRequired()) {
				cloudService.removeWidget(device);

				Intent intent = new Intent(getApplication(),
						PasscodeChangeActivity.class);
				intent.putExtra("reset_passcode", "reset");
				startActivityForResult(intent, passcodeRequestCode);
				overlayLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Skipped when the activity is not resumed; the reply arrives in onActivityResult under
	 * reauthRequestCode.
	 */
	public final void showReauth() {
		// if activity is running
		if (isResumed) {
			Intent intent = new Intent(getApplication(), ReauthActivity.class);
			intent.putExtra("from", "other");
			intent.putExtra("serial", device.getSerial());
			startActivityForResult(intent, reauthRequestCode);
		}
	}
	
	/**
	 * Because of CLEAR_TOP with SINGLE_TOP, an existing TopActivity in the task is reused and
	 * everything above it is finished; launchPrizmList builds the same intent.
	 */
	protected final void returnToPrizmList() {
		Intent i = new Intent(this.getApplicationContext(), TopActivity.class);
		i.putExtra("action", "prizmlist");
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}
	
	public final void launchPrizmList() {
		Intent i = new Intent(this.getApplicationContext(), TopActivity.class);
		i.putExtra("action", "prizmlist");
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}

	protected final void suppressNextAutoShow() {
		suppressAutoShow = true;
	}

	// ********** CALLBACKS ***********//

	@Override
	public void onServiceConnected(ComponentName className, IBinder binder) {
		// The binder must be a CloudBinder; any other binder type throws ClassCastException.
		cloudService = ((CloudBinder) binder).getService();
		device = cloudService.getDefaultWidget();
		if (device == null) {
			this.finish();
		} else {
			device.addCallback((CoordinatorCallback) this);
			// Covers the case where onResume ran before the hub was known, when its own heartbeat
			// cancel was skipped.
			if (this.isResumed) {
				device.cancelHeartbeat();
			}

			notificationReceiver.register(this, device.getSerial());
			if (!device.isConnected()) {
				showOverlay();
			} else {
				this.showUpdateComplete();
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		cloudService = null;
	}

	@Override
	public void poll() {
		showReauth();
	}

	@Override
	public void bindDevice(HubService widget) {
		// The overlay appears on bind only when resumed and suppressNextAutoShow has not been
		// called.
		if (isResumed && !suppressAutoShow) {
			showOverlay();
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public final void onComplete() {
		showReauth();
	}

	@Override
	public void onCoordinatorUpdated(HubService coordinator,
			DeviceManager product) {
	}

	@Override
	public void onCoordinatorRemoved(HubService coordinator) {
		// Only handled while resumed: OFF stops polling and shows the overlay, MAINTENANCE returns
		// to the list, and any other state is ignored.
		if (isResumed) {
			if (coordinator.getCoordinatorState() == CoordinatorStatus.OFF) {
				coordinator.stopPolling();
				showOverlay();
			} else if (coordinator.getCoordinatorState() == CoordinatorStatus.MAINTENANCE) {
				returnToPrizmList();
			}
		}
	}

	protected final void clearContentBackground() {
		contentFrame.setBackgroundColor(Color.TRANSPARENT);
	}

	// hides every category spinner
	private void hideAllSpinners() {
		spinnerDefault.setVisibility(View.GONE);
		spinnerLighting.setVisibility(View.GONE);
		spinnerScene.setVisibility(View.GONE);
		spinnerShortcuts.setVisibility(View.GONE);
		spinnerThermostat.setVisibility(View.GONE);
		spinnerEnergy.setVisibility(View.GONE);
		spinnerCamera.setVisibility(View.GONE);
		spinnerDoorLock.setVisibility(View.GONE);
		spinnerDeviceManagement.setVisibility(View.GONE);
		spinnerOthers.setVisibility(View.GONE);
		spinnerSecurity.setVisibility(View.GONE);
	}

	// shows only the default spinner
	private void showDefaultSpinner() {
		this.hideAllSpinners();
		spinnerDefault.setVisibility(View.VISIBLE);
	}

	/**
	 * Records the category ids and the content view, shows the matching spinner, adds the content,
	 * then shows and styles the titlebar and returns it for further setup. Each call adds another
	 * child to contentFrame. Non-overlay content gets a top padding of sizeMedium times density,
	 * for example 120 × 1.5 = 180 px.
	 */
	protected final TitlebarLayout attachContent(View content,
			MenuCategory category, boolean isOverlay) {
		hasTitlebarContent = true;
		categoryId = category.getPrimaryResId();
		categorySubId = category.getSecondaryResId();
		contentView = content;
		
		switch (category) {
		case LIGHTING:
			hideAllSpinners();
			spinnerLighting.setVisibility(View.VISIBLE);
			break;
			
		case SCENE:
			hideAllSpinners();
			spinnerScene.setVisibility(View.VISIBLE);
			break;
			
		case SHORTCUTS:
			hideAllSpinners();
			spinnerShortcuts.setVisibility(View.VISIBLE);
			break;
			
		case THERMOSTAT:
			hideAllSpinners();
			spinnerThermostat.setVisibility(View.VISIBLE);
			break;
			
		case ENERGY:
			hideAllSpinners();
			spinnerEnergy.setVisibility(View.VISIBLE);
			break;
			
		case CAMERA:
			hideAllSpinners();
			spinnerCamera.setVisibility(View.VISIBLE);
			break;

		case DOORLOCK:
			hideAllSpinners();
			spinnerDoorLock.setVisibility(View.VISIBLE);
			break;

		case DEVICE_MANAGEMENT:
			hideAllSpinners();
			spinnerDeviceManagement.setVisibility(View.VISIBLE);
			break;
			
		case OTHERS:
			hideAllSpinners();
			spinnerOthers.setVisibility(View.VISIBLE);
			break;
			
		case SECURITY:
			hideAllSpinners();
			spinnerSecurity.setVisibility(View.VISIBLE);
			break;
			
		default:
			showDefaultSpinner();
		}
		// The content is added before the titlebar is brought to the front, so the titlebar stays
		// above it.
		contentFrame.addView(content);

		titlebar.setVisibility(View.VISIBLE);
		titlebar.applyStyle(category);
		titlebar.bringToFront();

		if (isOverlay) {
			contentFrame.setBackgroundColor(overlayColorDark);
			titlebar.showCloseButton(new BackClickListener(this));
		} else {
			float offset = sizeMedium;
			content.setPadding(0, (int) (offset * density), 0, 0);
		}
		return titlebar;
	}

	/**
	 * Does nothing before attachContent; with heightOffset 40 at density 2, the padding is (120 +
	 * 40) × 2 = 320 px.
	 */
	protected final void adjustContentPadding(float heightOffset) {
		if (hasTitlebarContent) {
			contentView.setPadding(0,
					(int) ((sizeMedium + heightOffset) * density), 0, 0);
		}
	}

	/**
	 * Has no effect before attachContent; it also sets a touch listener on the content view.
	 */
	protected final void setTitlebarButtons(ActionLabel label,
			View.OnClickListener listener, ActionLabel label2,
			View.OnClickListener listener2) {
		if (hasTitlebarContent) {
			contentView.setOnTouchListener(new TouchBlockListener(this));
			titlebar.showTwoItemMenu(label, listener, label2, listener2);
		}
	}

	protected final void setTitlebarThreeButtons(ActionLabel label,
			View.OnClickListener listener, ActionLabel label2,
			View.OnClickListener listener2, ActionLabel label3,
			View.OnClickListener listener3) {
		if (hasTitlebarContent) {
			contentView.setOnTouchListener(new TouchConsumeListener(this));
			titlebar.showThreeItemMenu(label, listener, label2, listener2,
					label3, listener3);
		}
	}

	/**
	 * Returns whether a second menu was open, which onBackPressed uses to decide whether to
	 * consume the press.
	 */
	protected final boolean closeTitlebarIfOpen() {
		boolean secondMenuShown = titlebar.isSecondMenuShown();
		if (secondMenuShown) {
			titlebar.setMoreVisible(false);
		}
		return secondMenuShown;
	}

	/**
	 * Listeners registered for an earlier list are only removed by unregisterListItems, which
	 * reads this field, so call it before replacing the list.
	 */
	protected final void setListItems(ArrayList<Component> listItems) {
		this.listItems = listItems;
		for (Component i : this.listItems) {
			if (i.getDevice() instanceof ZWaveDevice) {
				((ZWaveDevice) i.getDevice()).addAssociationListener(this);
			}
		}
	}

	/**
	 * Safe to call before any list has been set.
	 */
	protected final void unregisterListItems() {
		if (listItems != null) {
			for (Component i : listItems) {
				if (i.getDevice() instanceof ZWaveDevice) {
					((ZWaveDevice) i.getDevice())
							.removeAssociationListener(this);
				}
			}
		}
	}

	@Override
	public void onNameChanged(DeviceManager product) {
	}

	@Override
	public void onDescriptionChanged(DeviceManager product) {
	}

	@Override
	public void onUpdate(DeviceManager product) {
	}

	@Override
	public void onSyncDone() {
	}

	public final void logMessage(String message) {
		Log.e(logTag, message);
	}

	/**
	 * Reads the first line of unchecked.txt in the app files directory as an int, writes back that
	 * value plus one, and returns the value it read. For example, a file holding 4 is rewritten to
	 * 5 and the method returns 4. A missing file, an empty file (readLine returns null, so
	 * parseInt throws) or non-numeric text returns 0 and writes nothing. A stored
	 * Integer.MAX_VALUE is rewritten as Integer.MIN_VALUE.
	 */
	static int readAndIncrementCounter(Context context) {
		FileInputStream fIn = null;
		InputStreamReader isr = null;
		BufferedReader bufferedReader = null;
		FileOutputStream fos = null;
		int number = 0;
		int incrementedNumber = 0;

		try {
			fIn = new FileInputStream(context.getFilesDir().getAbsolutePath()
					+ "/unchecked.txt");
			isr = new InputStreamReader(fIn);
			bufferedReader = new BufferedReader(isr);
			number = Integer.parseInt(bufferedReader.readLine());
			incrementedNumber = number + 1;
			try {
				// Opening the output stream truncates the file; the line has already been read, so
				// this does not affect the value returned.
				fos = new FileOutputStream(context.getFilesDir()
						.getAbsolutePath() + "/unchecked.txt");
				fos.write(String.valueOf(incrementedNumber).getBytes());
				fos.close();
			} catch (Exception e) {
				// the stored value stays unchanged
			}
			bufferedReader.close();
			fIn.close();
		} catch (Exception e) {
			// Any exception in the outer block, including one from closing the reader after a
			// successful write, makes the method return 0.
			number = 0;
		}
		return number;
	}
}
