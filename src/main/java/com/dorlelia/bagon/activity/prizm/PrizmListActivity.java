/*
 * Shows the hubs held by the bound CloudService as a sorted, numbered list, or an empty-list panel
 * with an add button when there are none. onCreate binds the service and sets up the fixed views.
 * onServiceConnected and onNewIntent both lead to reloadList, which checks connectivity, clears
 * the content and rebuilds it from cloudService.getWidgets(). openDevice shows a progress overlay
 * and sends the device a status request with a PrizmListRequestCallback. openDeviceHome and
 * requestReauth act only while the activity is resumed. Reauthentication and passcode reset come
 * back through onActivityResult with request codes 20 and 2212, and both end in openDevice on
 * selectedDevice.
 */
package com.dorlelia.bagon.activity.prizm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.ActionLabel;
import com.dorlelia.bagon.ReauthActivity;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.TopActivity;
import com.dorlelia.bagon.activity.setting.PasscodeChangeActivity;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.service.CloudBinder;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class PrizmListActivity extends Activity implements DoneCallback,
		ServiceConnection {
	/**
	 * PrizmListHandler instance; openDevice sends it message 100 with a 15-second delay.
	 */
	Handler timerHandler;
	Handler uiHandler;
	/**
	 * Device kept across the ReauthActivity and PasscodeChangeActivity round trips so
	 * onActivityResult can continue with it; request codes 20 and 2212 assume requestReauth set it
	 * first.
	 */
	HubService selectedDevice;
	/**
	 * Handed to every PrizmListRequestCallback that openDevice creates, and cancelled as a whole
	 * in onDestroy.
	 */
	TaskManager poller;
	DorleliaListScrollView scrollView;

	private TitlebarLayout titlebar;
	private int primaryColor;
	private int textColor;
	/**
	 * Unscaled top padding for the content, multiplied by densityScale in onCreate; at scale 2.0
	 * the content starts 180 px down.
	 */
	private final float topPaddingBase = 90.0f;
	private float densityScale;
	private Toast exitToast;
	/**
	 * Time of the back press that last showed the exit toast; a second press within 2000 ms of it
	 * exits.
	 */
	private long lastBackPressTime = 0;
	private Typeface regularTypeface;
	private Typeface lightTypeface;
	private LinearLayout contentLayout;
	private ArrayList listItems;
	/**
	 * onDone removes this runnable before posting it, so at most one refresh is queued; onPause
	 * and reloadList also drop a queued one.
	 */
	private final Runnable refreshRunnable = new PrizmListRefreshRunnable(this);
	/**
	 * Stays true until the first openDevice call, so the 15-second timer message is armed only
	 * once per activity instance.
	 */
	Boolean firstLaunch = true;
	final String logTag = "bagon " + getClass().getSimpleName();
	/**
	 * Set in onResume and cleared in onPause; openDeviceHome and requestReauth do nothing while it
	 * is false.
	 */
	boolean resumed = false;
	/**
	 * Set by openDevice so that the next onResume leaves the progress overlay showing instead of
	 * hiding it.
	 */
	boolean suppressResume = false;
	/**
	 * Latest intent from onNewIntent; onResume only falls back to the launch intent when none has
	 * arrived.
	 */
	private Intent currentIntent;
	private static final MenuCategory listType = MenuCategory.DORLELIA_LIST;
	LinearLayout progressOverlay;
	CloudService cloudService;
	final Runnable timeoutRunnable = new PrizmListConnectRunnable(this);

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Storing the intent before onResume runs keeps onResume from replacing it with the launch
		// intent.
		currentIntent = intent;
		// If the service is not connected yet, this call only binds it, and the list is built
		// later from onServiceConnected.
		reloadList();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceIds.LayoutIds.prizm_list);

		densityScale = DisplayUtil.getScale(getApplicationContext());

		lightTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Light_0.otf");
		regularTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Regular.otf");

		primaryColor = listType.getPrimaryResId();
		textColor = listType.getSecondaryResId();

		// bind now
		boolean success = bindService(new Intent(this, CloudService.class),
				this, Context.BIND_AUTO_CREATE);
		// On failure the activity only logs, and no list appears until a later reloadList call
		// binds successfully.
		if (!success) {
			Log.e("bagon", "failed to bind cloudService instance");
		}

		if (Build.VERSION.SDK_INT > 10) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		// Backdating by the full 2000 ms window makes a first back press fall outside it, so that
		// press shows the toast instead of exiting.
		lastBackPressTime = System.currentTimeMillis() - 2000;
		exitToast = Toast.makeText(getApplicationContext(), getResources()
				.getString(ResourceIds.StringIds.exit_toast_message), 1000);

		uiHandler = new Handler();
		poller = new TaskManager(uiHandler);
		timerHandler = new PrizmListHandler(this);

		listItems = new ArrayList();

		// progress overlay
		progressOverlay = (LinearLayout) findViewById(ResourceIds.IdRes.progress_overlay);
		// The overlay is raised and made clickable so that, while visible, it consumes touches
		// meant for the list underneath; it starts out hidden.
		progressOverlay.bringToFront();

		progressOverlay.setClickable(true);
		progressOverlay.setVisibility(View.GONE);

		// progress overlay circular progress
		LinearLayout.LayoutParams circProgParams = new LinearLayout.LayoutParams(
				(int) (175 * densityScale), (int) (175 * densityScale));

		// Spinner is 175 scaled units square, for example 350 by 350 px at scale 2.0.
		ProgressBar circularProgress = (ProgressBar) findViewById(ResourceIds.IdRes.circular_progress);
		circularProgress.setLayoutParams(circProgParams);

		// Title bar
		titlebar = (TitlebarLayout) findViewById(ResourceIds.IdRes.titlebar);
		titlebar.applyStyle(listType);
		titlebar.setTitle(ResourceIds.StringIds.prizm_list_title);
		titlebar.bringToFront();

		titlebar.setLeftVisible(false);

		contentLayout = (LinearLayout) findViewById(ResourceIds.IdRes.content_layout);
		// Top padding is topPaddingBase times densityScale, for example 90 × 1.5 = 135 px.
		contentLayout
				.setPadding(0, (int) (topPaddingBase * densityScale), 0, 0);

	}

	@Override
	public void onResume() {
		super.onResume();

		resumed = true;

		if (currentIntent == null) {
			currentIntent = getIntent();
		}

		// Returning to the screen with the title bar menu open hides its second row.
		if (titlebar.isMenuOpen()) {
			titlebar.setMoreVisible(false);
		}

		// Only the first resume after openDevice keeps the overlay and clears the flag; every
		// other resume hides the overlay.
		if (suppressResume) {
			suppressResume = false;
		} else {
			progressOverlay.setVisibility(View.GONE);
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		// Asks the service to update before the screen goes to the background, whenever it is
		// bound.
		if (cloudService != null) {
			cloudService.update();
		}

		exitToast.cancel();

		resumed = false;
		// Drops any refresh that onDone queued, so none runs while paused.
		uiHandler.removeCallbacks(refreshRunnable);
	}

	@Override
	public void onDestroy() {
		// Unbinds only when a connection was established, because unbindService on a connection
		// that was never bound throws IllegalArgumentException.
		if (cloudService != null) {
			if (selectedDevice != null) {
				selectedDevice = null;
			}
			unbindService(this);
			cloudService = null;
		}

		// scrollView exists only after a non-empty list has been built.
		if (scrollView != null) {
			scrollView.release();
		}

		if (poller != null) {
			poller.cancelAll();
		}

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The first back press closes the title bar's second menu row; the exit logic runs only
		// when that row is not shown.
		if (!closeTitlebarMenu()) {
			// exit application
			boolean doubleBackToExitPressedOnce = true;
			// Example: a toast shown at t=10000 means a press at 11500 (before 12000) exits, while
			// a press at 12500 restarts the window and shows the toast again.
			if (System.currentTimeMillis() < lastBackPressTime + 2000) {
				doubleBackToExitPressedOnce = true;
			} else {
				lastBackPressTime = System.currentTimeMillis();
				doubleBackToExitPressedOnce = false;
			}

			boolean exit = false;
			if (!doubleBackToExitPressedOnce) {
				exit = false;
			} else {
				exit = true;
			}

			if (exit) {
				// Exiting routes through TopActivity with action "exit", clearing activities
				// stacked above it, and then finishes this one.
				Intent intent = new Intent(getApplicationContext(),
						TopActivity.class);
				intent.putExtra("action", "exit");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				super.onBackPressed();
			} else {
				exitToast.show();
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// While the title bar menu is open, the menu key toggles the second row and the event
		// counts as consumed (true); other keys get default handling.
		if (!titlebar.isMenuOpen()) {
			ret = super.onKeyDown(keyCode, event);
		} else {

			switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				boolean isVisible = titlebar.isSecondMenuShown();
				titlebar.setMoreVisible(!isVisible);
				break;
			default:
				ret = super.onKeyDown(keyCode, event);
			}
		}

		return ret;
	}

	/**
	 * Sorts the list in place with PrizmItemComparator and stores each device's 1-based position
	 * as "codi_list_order", so three devices get "1", "2" and "3". The same list object is
	 * returned.
	 */
	private ArrayList sortAndNumberDevices(ArrayList items) {

		Collections.sort(items, new PrizmItemComparator(this));
		int i = 0;
		for (Iterator itr = items.iterator(); itr.hasNext(); i++) {
			HubService device = (HubService) itr.next();
			device.putAppSetting(
					"codi_list_order", String
							.valueOf(i + 1));
		}

		return items;
	}

	private void reloadList() {

		// error state
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		// A missing or disconnected network opens PrizmListErrorMsgActivity with the network_error
		// text, but the method still goes on to rebuild the list behind it.
		if (activeNetwork == null) {
			Intent intent = new Intent(getApplicationContext(),
					PrizmListErrorMsgActivity.class);
			intent.putExtra("errorstate", getResources()
					.getString(ResourceIds.StringIds.network_error));
			startActivity(intent);

		} else if (activeNetwork.isConnected() != true) {
			Intent intent = new Intent(getApplicationContext(),
					PrizmListErrorMsgActivity.class);
			intent.putExtra("errorstate", getResources()
					.getString(ResourceIds.StringIds.network_error));
			startActivity(intent);
		}

		// end error state

		uiHandler.removeCallbacks(refreshRunnable);

		// The old content is removed before rebuilding, so repeated reloads never stack views.
		listItems.clear();
		contentLayout.removeAllViews();

		// Binding here leads to onServiceConnected, which calls reloadList again once the service
		// is available.
		if (cloudService == null) {
			// bind now if necessary
			boolean success = bindService(new Intent(this, CloudService.class),
					this, Context.BIND_AUTO_CREATE);

			if (!success) {
				Log.e("bagon", "failed to bind cloudService instance");
			}

		} else {
			final ArrayList widgets = cloudService.getWidgets();

			// With no devices, the title bar gets a single add button and the content is replaced
			// by a vertically centred empty-list panel.
			if (widgets.size() == 0) {
				titlebar.setRightButton(ActionButton.ADD,
						new PrizmListAddListener(this));

				View emptyLayout = LayoutInflater.from(this).inflate(
						ResourceIds.LayoutIds.prizm_list_empty, null);

				FrameLayout.LayoutParams emptyListLayoutParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);

				contentLayout.setLayoutParams(emptyListLayoutParams);
				contentLayout.setGravity(Gravity.CENTER_VERTICAL);

				// emptyListText
				LinearLayout.LayoutParams emptyListTextLayoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

				// A negative scaled margin pulls the next line up, for example -24 px at scale
				// 2.0.
				emptyListTextLayoutParams.bottomMargin = (int) (-12 * densityScale);

				TextView emptyListText = (TextView) emptyLayout
						.findViewById(ResourceIds.IdRes.empty_list_text);
				emptyListText.setLayoutParams(emptyListTextLayoutParams);
				emptyListText.setTypeface(regularTypeface);
				// Size is given in raw pixels, 65 × densityScale, so it follows the display scale
				// and not the user's font-size setting.
				emptyListText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						65 * densityScale);

				emptyListText.setTextColor(textColor);

				LinearLayout.LayoutParams emptyListModelIdLayoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

				TextView emptyListModelId = (TextView) emptyLayout
						.findViewById(ResourceIds.IdRes.empty_list_model_id);
				emptyListModelId
						.setLayoutParams(emptyListModelIdLayoutParams);
				emptyListModelId.setTypeface(regularTypeface);
				emptyListModelId.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						65 * densityScale);

				contentLayout.addView(emptyLayout);

			} else {
				// With devices present, the title bar shows a two-item menu (add, and delete/move)
				// instead of a single button.
				titlebar.showTwoItemMenu(ActionLabel.ADD,
						new PrizmListSecondAddListener(this),
						ActionLabel.DELMOVE,
						new PrizmListAddClickListener(this));

				if (widgets.isEmpty()) {
					finish();
				} else {
					// Go sort
					final ArrayList sortedWidgets = sortAndNumberDevices(widgets);
					// A new scroll view is built on each reload; the previous one went with
					// removeAllViews.
					scrollView = new DorleliaListScrollView(getApplicationContext());

					// The activity is registered as the scroll view's DoneCallback, so onDone
					// schedules refreshRunnable.
					scrollView.setListener(this);
					scrollView.setItems(sortedWidgets, true);

					scrollView.setOnItemClickListener(new PrizmListItemClickListener(this));
					contentLayout.addView(scrollView);
				}
			}
		}
	}

	final void openDevice(HubService device) {
		// The overlay is raised again because views were added to the content since onCreate.
		progressOverlay.bringToFront();
		progressOverlay.setVisibility(View.VISIBLE);

		if (firstLaunch) {
			// PrizmListHandler receives message 100 after 15000 ms; only the first openDevice of
			// this activity instance arms it.
			timerHandler.sendEmptyMessageDelayed(100, 15000L);
			firstLaunch = false;
		}

		suppressResume = true;

		PrizmListRequestCallback prizmListCallback = new PrizmListRequestCallback(
				this,poller, device);
		
		// The result arrives through PrizmListRequestCallback, which holds this activity, the
		// poller and the device.
		device.requestStatus(prizmListCallback);
	}

	/**
	 * Hands the device's serial to TopActivity with action "home_from_list", clearing activities
	 * above it; it is skipped while paused.
	 */
	final void openDeviceHome(HubService device) {
		if (resumed) {
			Intent intent = new Intent(getApplication(), TopActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("action", "home_from_list");
			intent.putExtra("serial", device.getSerial());
			startActivity(intent);
		}
	}

	/**
	 * Remembers the device for onActivityResult, starts ReauthActivity with request code 20 and
	 * hides the overlay. Nothing happens while paused.
	 */
	final void requestReauth(HubService device) {
		if (resumed) {
			selectedDevice = device;
			Intent intent = new Intent(getApplication(), ReauthActivity.class);
			intent.putExtra("serial", device.getSerial());
			intent.putExtra("from", "prizmList");
			new StringBuilder("SERIAL = ").append(device.getSerial());
			startActivityForResult(intent, 20);
			progressOverlay.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Intent deviceIntent = null;

		// Results other than RESULT_OK are ignored, so a cancelled reauthentication leaves the
		// list as it is.
		if(Activity.RESULT_OK == resultCode){
			switch(requestCode){
			case 20:
				// After reauthentication, a device that needs a password first goes through a
				// passcode reset (code 2212), and the device is opened when that returns;
				// otherwise it is opened at once.
				if (selectedDevice.isPasswordRequired()) {

					deviceIntent = new Intent(getApplication(),
							PasscodeChangeActivity.class);

					deviceIntent.putExtra(
							"reset_passcode","reset");
					startActivityForResult(deviceIntent, 2212);

	                progressOverlay.setVisibility(View.GONE);
				} else {
					openDevice(selectedDevice);
				}
				break;
			case 2212:
				openDevice(selectedDevice);
				break;
			// Codes 21 and 23 both just rebuild the list from the service.
			case 21:
				reloadList();
				break;
			case 23:
				reloadList();
				break;
			}
		}
	}

	@Override
	public final void onDone() {
		// Removing before posting keeps a burst of onDone calls down to one pending refresh on the
		// UI thread.
		uiHandler.removeCallbacks(refreshRunnable);
		uiHandler.post(refreshRunnable);
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder binder) {
		cloudService = ((CloudBinder) binder).getService();
		// Widget bindings are dropped before the list is rebuilt from the service.
		cloudService.unbindAllWidgets();
		reloadList();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		cloudService = null;
	}

	/**
	 * Returns true only when it actually hid the second menu row, which tells onBackPressed that
	 * the press was used up.
	 */
	final boolean closeTitlebarMenu() {
		boolean ret = false;

		if (titlebar.isSecondMenuShown() == true) {
			titlebar.setMoreVisible(false);
			ret = true;
		}
		return ret;
	}
}
