/*
 * A base activity that binds to PortableService on creation, shows a loading indicator while
 * waiting, and then finishes its start-up once the service reports it has started. On connection
 * it registers the notification receiver with the service's home id. It finishes start-up at once
 * if the service is already STARTED, or else hands ActivityExitCallback_Binding to the service as
 * its update listener. Finishing start-up hides the status layout and registers the activity as a
 * device observer, so added or removed devices rebuild the service's node names. Subclasses place
 * their screen through showContent, which shows one category progress bar, styles and raises the
 * title bar, and either pads the view below the bar or shows a close button. The service field is
 * set on connection and cleared on disconnect, release or destroy; finishUpdate and the device
 * callbacks use it without a null check, so they need a live binding.
 */
package com.dorlelia.bagon.portable;

import android.app.Activity;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelia.bagon.ActionLabel;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds.AnimRes;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.customview.ActionCompleteListener;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.service.NotificationReceiver;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.util.DisplayUtil;
import com.dorlelia.bagon.util.ViewUtil;
import com.dorlelia.haf.ServiceState;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.core.DeviceObserver;

public class PortableActivity extends Activity implements ServiceConnection, ActionCompleteListener, DeviceObserver {

	/**
	 * Built per instance from the runtime class, so each subclass logs under its own name.
	 */
	protected String logTag = "bagon " + getClass().getSimpleName();

	private boolean busy = false;

	private final float smallPadding = 90;
	/**
	 * Unscaled height kept clear under the title bar; it is multiplied by scale before being used
	 * as top padding.
	 */
	private final float titlePadding = 120;

	private TitlebarLayout titlebar;
	private LinearLayout statusLayout;
	private Handler handler;

	private View currentView;
	/**
	 * Set by showContent together with currentView; adjustContentPadding and both menu methods do
	 * nothing until showContent has run once.
	 */
	private boolean titleActive = false;

	private ProgressBar loadingBar;
	private ProgressBar lightingBar;
	private ProgressBar sceneBar;
	private ProgressBar shortcutsBar;
	private ProgressBar thermostatBar;
	private ProgressBar energyBar;
	private ProgressBar cameraBar;
	private ProgressBar doorLockBar;
	private ProgressBar deviceManagementBar;
	private ProgressBar othersBar;
	private ProgressBar securityBar;
	
	private NotificationReceiver notificationReceiver;
	
	private FrameLayout contentFrame;

	protected final FrameLayout getContentFrame() {
		return contentFrame;
	}

	protected final LinearLayout getStatusLayout() {
		return statusLayout;
	}

	protected Typeface lightFont;
	protected Typeface regularFont;
	protected Typeface semiboldFont;

	/**
	 * Filled in onCreate from DisplayUtil; every size in this class is multiplied by it before
	 * becoming pixels.
	 */
	protected float scale;

	/**
	 * True only between onResume and onPause.
	 */
	protected boolean resumed;

	/**
	 * Copied from the category on each showContent call.
	 */
	protected int primaryResId;
	protected int secondaryResId;

	protected Animation inAnimation;
	protected Animation outAnimation;
	
	/**
	 * Built on the activity's handler and cancelled in onDestroy.
	 */
	protected TaskManager taskManager;

	@Override
	public void onCreate(Bundle savedBundle) {
		super.onCreate(savedBundle);
		
		// The layout must be set first, because every findViewById below reads from it.
		setContentView(LayoutIds.activity_portable);
		contentFrame = (FrameLayout) findViewById(IdRes.content_frame);

		handler = new Handler();
		
		taskManager = new TaskManager(handler);

		inAnimation = AnimationUtils.loadAnimation(this, AnimRes.anim_in);
		outAnimation = AnimationUtils.loadAnimation(this, AnimRes.anim_out);

		// set screen density ratio for different resolutions
		scale = DisplayUtil.getScale(getApplicationContext());

		lightFont = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Light_0.otf");
		regularFont = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Regular.otf");
		semiboldFont = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Semibold.otf");

		// The binding result arrives later in onServiceConnected. If binding fails, only a log
		// line is written, so service stays null and no start-up callback follows.
		if (!bindService(new Intent(this, PortableService.class), this,
				Context.BIND_AUTO_CREATE))
			Log.e(logTag, "failed to bind PortableService instance");

		// The flag is recorded for subclasses; the window flag is only added on Honeycomb and
		// later.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			hardwareAccelerated = false;
		} else {
			hardwareAccelerated = true;
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		titlebar = (TitlebarLayout) findViewById(IdRes.titlebar);
		// Hidden until showContent makes it visible.
		titlebar.setVisibility(View.GONE);
		titlebar.setLeftClickListener(new BackPressClickListener(this));

		statusLayout = (LinearLayout) findViewById(IdRes.status_layout);
		// Raised above the content frame; finishUpdate hides it again if it is visible.
		statusLayout.bringToFront();
		statusLayout.setVisibility(View.GONE);

		// One square LayoutParams of iconSize times scale is shared by every bar; for example,
		// scale 1.5 gives 175 × 1.5 = 262.5, truncated to 262 px.
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (iconSize * scale), (int) (iconSize * scale));

		loadingBar = (ProgressBar) findViewById(IdRes.loading_bar);
		lightingBar = (ProgressBar) findViewById(IdRes.lighting_bar);
		sceneBar = (ProgressBar) findViewById(IdRes.scene_bar);
		shortcutsBar = (ProgressBar) findViewById(IdRes.shortcuts_bar);
		thermostatBar = (ProgressBar) findViewById(IdRes.thermostat_bar);
		energyBar = (ProgressBar) findViewById(IdRes.energy_bar);
		cameraBar = (ProgressBar) findViewById(IdRes.camera_bar);
		doorLockBar = (ProgressBar) findViewById(IdRes.door_lock_bar);
		deviceManagementBar = (ProgressBar) findViewById(IdRes.device_management_bar);
		othersBar = (ProgressBar) findViewById(IdRes.others_bar);
		securityBar = (ProgressBar) findViewById(IdRes.security_bar);

		loadingBar.setLayoutParams(params);
		lightingBar.setLayoutParams(params);
		sceneBar.setLayoutParams(params);
		shortcutsBar.setLayoutParams(params);
		thermostatBar.setLayoutParams(params);
		energyBar.setLayoutParams(params);
		cameraBar.setLayoutParams(params);
		doorLockBar.setLayoutParams(params);
		deviceManagementBar.setLayoutParams(params);
		othersBar.setLayoutParams(params);
		securityBar.setLayoutParams(params);

		final TextView statusMessage = (TextView) findViewById(IdRes.status_message);
		TextView subMessage = (TextView) findViewById(IdRes.sub_message);

		statusMessage.setVisibility(View.GONE);
		subMessage.setVisibility(View.GONE);

		// The loading bar stays visible until a subclass calls showContent.
		showLoadingBar();

		// onServiceConnected uses this receiver. Connection callbacks are delivered on the main
		// thread after onCreate returns, so creating it last still comes before registration.
		notificationReceiver = new CoordinatorDisconnectNotifier(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		Log.e(logTag, "onRestoreInstanceState : callHome ");
		
		// When the system recreates this activity, it does not rebuild its own screen; it opens
		// PoDeviceMgmtActivity instead.
		this.openDeviceManagement();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		

		resumed = true;

		super.onResume();

	}

	@Override
	public void onPause() {

		resumed = false;

		super.onPause();

		// Pausing collapses the title bar's second menu.
		hideTitlebar();
	}

	@Override
	public void onDestroy() {
		// Pending tasks are cancelled before the binding goes. The service is then unbound and
		// stops observing this activity, in the same steps as releaseService.
		if (taskManager != null) {
			taskManager.cancelAll();
		}

		if (service != null) {
			unbindService(this);
			service.removeObserver(this);
			service = null;
		}
		
		notificationReceiver.unregister(this);

		ViewUtil.unbindDrawables(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back first closes the second menu if it is shown. Only when nothing was closed does the
		// activity take the normal back action.
		if (!hideTitlebar())
			super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consume = true;
		// The menu key toggles the second menu only while the title bar is visible and its menu is
		// open; any other key, or any key in other states, gets the default handling.
		if (titlebar.getVisibility() == View.VISIBLE && titlebar.isMenuOpen()) {
			boolean isMoreVisible = titlebar.isSecondMenuShown();
			switch (keyCode) {
				case KeyEvent.KEYCODE_MENU: {
					titlebar.setMoreVisible(!isMoreVisible);
					break;
				}
				default:
					consume = super.onKeyDown(keyCode, event);
			}
		}
		else {
			consume = super.onKeyDown(keyCode, event);
		}
		return consume;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder iservice) {
		// The cast assumes the binder comes from PortableService; the service is taken from the
		// binder's field.
		ServiceBinder binder = (ServiceBinder) iservice;
		service = binder.service;
		
		// getHomeId reads the controller's serial number. If the service has no controller yet, a
		// NullPointerException is raised and the activity finishes instead of waiting.
		try {
			notificationReceiver.register(this, service.getHomeId());
		} 
		catch (NullPointerException e) {
			finish();
			return;
		}

		// addListener skips a listener that is already in the service's list.
		service.addListener(new ProbeStateListener(this));

		// While the service is not STARTED, the binding callback finishes the update later if the
		// service is still bound, or else releases and closes the activity.
		if (service.getState() != ServiceState.STARTED) {
			service.setUpdateListener(new ActivityExitCallback_Binding(this));
		} else
			finishUpdate();
	}

	protected PortableService service;

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Once this is null, ActivityExitCallback_Binding closes the activity instead of finishing
		// the update.
		this.service = null;
	}

	public void onIdle() {
		// NOP
	};

	@Override
	public final void onComplete() {
	};

	protected final void clearBackground() {
		contentFrame.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Each show path calls this first, so at most one bar is visible at a time.
	 */
	final void hideAllBars() {
		loadingBar.setVisibility(View.GONE);
		lightingBar.setVisibility(View.GONE);
		sceneBar.setVisibility(View.GONE);
		shortcutsBar.setVisibility(View.GONE);
		thermostatBar.setVisibility(View.GONE);
		energyBar.setVisibility(View.GONE);
		cameraBar.setVisibility(View.GONE);
		doorLockBar.setVisibility(View.GONE);
		deviceManagementBar.setVisibility(View.GONE);
		othersBar.setVisibility(View.GONE);
		securityBar.setVisibility(View.GONE);
	}

	final void showLoadingBar() {
		hideAllBars();
		loadingBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Each call adds the view to the frame without removing earlier views, and makes it the target
	 * of later padding and menu calls. With back true, the frame gets the dark backdrop and the
	 * title bar gets a close button. Otherwise the view is padded down by titlePadding times
	 * scale, for example 120 × 2.0 = 240 px.
	 */
	protected final TitlebarLayout showContent(View view, MenuCategory category,
			boolean back) {

		titleActive = true;
		primaryResId = category.getPrimaryResId();
		secondaryResId = category.getSecondaryResId();
		currentView = view;

		switch (category) {
		case LIGHTING: {
			hideAllBars();
			lightingBar.setVisibility(View.VISIBLE);
			break;
		}
		case SCENE: {
			hideAllBars();
			sceneBar.setVisibility(View.VISIBLE);
			break;
		}
		case SHORTCUTS: {
			hideAllBars();
			shortcutsBar.setVisibility(View.VISIBLE);
			break;
		}
		case THERMOSTAT: {
			hideAllBars();
			thermostatBar.setVisibility(View.VISIBLE);
			break;
		}
		case ENERGY: {
			hideAllBars();
			energyBar.setVisibility(View.VISIBLE);
			break;
		}
		case CAMERA: {
			hideAllBars();
			cameraBar.setVisibility(View.VISIBLE);
			break;
		}
		case DOORLOCK: {
			hideAllBars();
			doorLockBar.setVisibility(View.VISIBLE);
			break;
		}
		case DEVICE_MANAGEMENT: {
			hideAllBars();
			deviceManagementBar.setVisibility(View.VISIBLE);
			break;
		}
		case OTHERS: {
			hideAllBars();
			othersBar.setVisibility(View.VISIBLE);
			break;
		}
		case SECURITY: {
			hideAllBars();
			securityBar.setVisibility(View.VISIBLE);
			break;
		}
		// Categories without a bar of their own fall back to the loading bar.
		default: {
			showLoadingBar();
		}
		}

		contentFrame.addView(view);
		titlebar.setVisibility(View.VISIBLE);
		titlebar.applyStyle(category);
		// The title bar is raised after the view is added, so it draws above the new content.
		titlebar.bringToFront();
		if (back) {
			contentFrame.setBackgroundColor(backdropColor);
			titlebar.showCloseButton(new BackButtonClickListener(this));
		} 
		else {
			view.setPadding(0, (int) (titlePadding * scale), 0, 0);
		}

		return titlebar;
	}

	/**
	 * The extra padding is added before scaling; for example, padding 30 at scale 1.5 gives (120 +
	 * 30) × 1.5 = 225 px.
	 */
	protected final void adjustContentPadding(float padding) {
		if (titleActive)
			currentView.setPadding(0, (int) ((titlePadding + padding) * scale),
					0, 0);
	}

	protected final void showTwoItemMenu(ActionLabel action1, View.OnClickListener listener1,
			ActionLabel action2, View.OnClickListener listener2) {
		if (titleActive) {
			// The touch listener goes on the view from the latest showContent call.
			currentView.setOnTouchListener(new PortableTouchBlocker(this));
			titlebar.showTwoItemMenu(action1, listener1, action2, listener2);
		}
	}

	protected final void showThreeItemMenu(ActionLabel action1, View.OnClickListener listener1,
			ActionLabel action2, View.OnClickListener listener2, ActionLabel action3,
			View.OnClickListener listener3) {
		if (titleActive) {
			currentView.setOnTouchListener(new PortableTouchConsumer(this));
			titlebar.showThreeItemMenu(action1, listener1, action2, listener2, action3, listener3);
		}
	}

	/**
	 * Reached either directly from onServiceConnected or through ActivityExitCallback_Binding. The
	 * observer registration makes onAdded and onRemoved fire, and it needs a bound service with a
	 * running controller.
	 */
	public void finishUpdate() {
		new StringBuilder().append(getClass().getSimpleName()).append(":onUpdateComplete");

		if (statusLayout.getVisibility() == View.VISIBLE) {
			statusLayout.setVisibility(View.GONE);
		}

		service.addObserver(this);
	}

	/**
	 * Unbinds from the service and stops observing it; safe to call when not bound.
	 */
	final void releaseService() {
		if (service != null) {
			unbindService(this);
			service.removeObserver(this);
			service = null;
		}
	}

	protected final Handler getHandler() {
		return handler;
	}

	/**
	 * Returns whether the second menu was shown, which onBackPressed uses to decide whether back
	 * was handled.
	 */
	protected final boolean hideTitlebar() {
		boolean open = titlebar.isSecondMenuShown();
		if (open) {
			titlebar.setMoreVisible(false);
		}

		return open;
	}

	protected final void openDeviceManagement() {
			
		Intent intent = new Intent(getApplicationContext(), PoDeviceMgmtActivity.class);
		
		// An existing PoDeviceMgmtActivity is brought forward with the activities above it
		// cleared, and it is reused if it is already on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * These sizes are in unscaled units, like the paddings above, and are meant to be multiplied
	 * by scale.
	 */
	protected float largeSize = 240;
	protected float smallSize = 80;
	protected float margin = 35;
	protected float gap = 10;
	protected float itemSize = 107;
	protected float itemGap = 39;

	protected final float width = 501;
	protected final float height = 617;
	private final float cardWidth = 515;
	private final float barHeight = 125;
	private final float barHeightAlt = 125;

	/**
	 * onCreate reads this to size every progress bar.
	 */
	protected float iconSize = 175;
	protected float labelSize = 135;

	protected boolean hardwareAccelerated;

	private final int backdropColor = Color.parseColor("#2d2d2d");

	protected int backgroundColor = Color.parseColor("#333333");

	@Override
	public void onAdded(Device node) {
		// Additions and removals both rebuild the whole name map from the controller's current
		// devices.
		service.buildNodeNames();
	}

	@Override
	public void onRemoved(Device id) {
		service.buildNodeNames();
	}

	@Override
	public void onUpdated(Device node) {
	}
}
