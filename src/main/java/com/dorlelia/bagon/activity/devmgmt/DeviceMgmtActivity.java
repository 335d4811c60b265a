/*
 * Lists the ZWaveDevice, NestDevice and HueDevice entries of the device list as tappable rows, or
 * an empty-state view when there are none. The list is rebuilt whenever showUpdateComplete,
 * onCoordinatorUpdated or onRefresh runs. rebuildDeviceList releases the previous rows, picks the
 * titlebar buttons and hands the devices to populateList. populateList orders them, and
 * addDeviceRows creates one DeviceItemView per device. An intent received through onNewIntent is
 * held until the next showUpdateComplete, which may forward a device id to another screen before
 * rebuilding.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlelia.bagon.ActionLabel;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.HueDevice;
import com.dorlelia.bagon.device.NestDevice;
import com.dorlelia.bagon.device.NetworkType;
import com.dorlelia.bagon.device.ZWaveDevice;
import com.dorlelia.bagon.service.HubService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

public class DeviceMgmtActivity extends CloudClientActivity implements DeleteTapListener {

	private final static MenuCategory section = MenuCategory.DEVICE_MANAGEMENT;
	/**
	 * Color of the one-pixel dividers drawn above the first row and below every row.
	 */
	private final static int dividerColor = Color.parseColor("#555555");

	private LinearLayout deviceListContainer;
	Animation fadeInAnimation;
	/**
	 * Intent from onNewIntent, acted on and cleared by the next showUpdateComplete.
	 */
	private Intent pendingIntent;
	/**
	 * Row views from the last build, kept so rebuildDeviceList can release each one before
	 * discarding them.
	 */
	ArrayList deviceItems;
	private LinearLayout listLayout;
	private LinearLayout footerLayout;
	private View rootView;
	private TitlebarLayout titlebar;
	/**
	 * Posted one second after onResume; any pending run is dropped in onPause.
	 */
	private final Runnable refreshTask = new DeviceMgmtBlinkRunnable(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(this);
		fadeInAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimRes.fade_in);

		rootView = inflater.inflate(ResourceIds.LayoutIds.device_mgmt, null);
		titlebar = attachContent(rootView, section, false);
		titlebar.setTitle(ResourceIds.StringIds.device_mgmt_title);

		// Raised and made clickable so it absorbs touches; onRefresh hides it.
		footerLayout = getOverlayLayout();
		footerLayout.bringToFront();
		footerLayout.setClickable(true);

		deviceListContainer = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.container);
	}

	@Override
	public void onResume() {

		super.onResume();

		getHandler().postDelayed(refreshTask, 1000);

	}

	@Override
	public void onPause() {

		super.onPause();
		getHandler().removeCallbacks(refreshTask);
	}

	/**
	 * Recreates the list from scratch: prior rows are released, the container is emptied, and the
	 * layout depends on how many supported devices there are. Any other device class is never
	 * shown.
	 */
	private void rebuildDeviceList() {
		if (deviceItems != null && !deviceItems.isEmpty()) {
			Iterator<View> iterator = deviceItems.iterator();
			while (iterator.hasNext()) {
				((DeviceItemView) iterator.next()).release();
			}
		}
		deviceItems = new ArrayList();

		deviceListContainer.removeAllViews();

		ArrayList<DeviceManager> devices = device.getDeviceList();
		// Counts only the three supported classes; e.g. two ZWaveDevice entries and one device of
		// any other class give 2.
		int coordinator = 0;
		Iterator<DeviceManager> iterator = devices.iterator();
		while (iterator.hasNext()) {
			DeviceManager device = iterator.next();
			if ((device instanceof ZWaveDevice) || (device instanceof NestDevice) || (device instanceof HueDevice)) {
				++coordinator;
			}
		}

		// With no supported device, the titlebar gets two buttons and the empty-state layout fills
		// the container. Otherwise a third, delete button is added and the rows are built.
		if (coordinator <= 0) {

			this.setTitlebarButtons(ActionLabel.INCLUSION, new DeviceMgmtInclusionClickListener(this),
					ActionLabel.RESET, new DeviceMgmtExclusionClickListener(this));

			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			View rootView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.device_list_empty, null);
			rootView.setLayoutParams(layout);

			LinearLayout.LayoutParams hint1Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// A negative bottom margin (-12 px at density 1) pulls the subtitle up against the
			// title.
			hint1Params.bottomMargin = (int) (-12.0f * density);
			TextView nodeText = (TextView) rootView.findViewById(ResourceIds.IdRes.empty_title);
			nodeText.setTypeface(regularFont);
			nodeText.setLayoutParams(hint1Params);
			nodeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 65.0f * density);
			nodeText.setText(this.getResources().getString(ResourceIds.StringIds.no_device_message));
			nodeText.setTextColor(categorySubId);

			LinearLayout.LayoutParams hint2Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			TextView newText = (TextView) rootView.findViewById(ResourceIds.IdRes.empty_subtitle);
			newText.setTypeface(regularFont);
			newText.setLayoutParams(hint2Params);
			newText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 65.0f * density);

			deviceListContainer.addView(rootView);
		} else {
			this.setTitlebarThreeButtons(ActionLabel.INCLUSION, new DeviceMgmtInclusionButtonListener(this), ActionLabel.RESET, new DeviceMgmtExclusionButtonListener(this),
					ActionLabel.DELETE, new DeviceMgmtDeleteClickListener(this));

			populateList(devices);
		}
	}

	/**
	 * Splits supported devices into an unsorted front group and a back group sorted by
	 * DeviceMgmtNameComparator, then wraps all rows in a ScrollView. Example: unnamed X, a
	 * sleeping ZWaveDevice B without battery, unnamed Y and an offline NestDevice N give the front
	 * group Y, X, N and the back group B. The rows then read Y, X, N, B.
	 */
	private void populateList(ArrayList<DeviceManager> devices) {

		// Unnamed or not ready devices are listed first; the rest are sorted
		ArrayList<DeviceManager> newDevices = new ArrayList<DeviceManager>();
		ArrayList<DeviceManager> knownDevices = new ArrayList<DeviceManager>();
		Iterator iObject = devices.iterator();
		while (iObject.hasNext()) {
			DeviceManager device = (DeviceManager) iObject.next();
			if ((device instanceof ZWaveDevice) || (device instanceof NestDevice) || (device instanceof HueDevice)) {

				if (device.getName().isEmpty()) {
					// Inserting at index 0 puts each unnamed device ahead of earlier ones, so
					// unnamed devices appear in reverse list order before all named ones.
					newDevices.add(0, device);
				} else {
					if (device instanceof ZWaveDevice) {
						// A named ZWaveDevice goes to the front group unless it is SLEEPING; a
						// sleeping one joins it only when it has a battery whose value is
						// negative.
						if (((ZWaveDevice) device).getNetworkType() != NetworkType.SLEEPING) {
							newDevices.add(device);
							continue;
						} else {
							if (((ZWaveDevice) device).hasBattery()) {
								if (((ZWaveDevice) device).getBatteryValue() < 0) {
									newDevices.add(device);
									continue;
								}
							}
						}
					} else if (device instanceof NestDevice) {
						// A NestDevice joins the front group only when offline, and a HueDevice
						// only when its network mode is not SLEEPING. Every device reaching
						// knownDevices.add is sorted.
						if (!((NestDevice) device).isOnline()) {
							newDevices.add(device);
							continue;
						}
					} else if (device instanceof HueDevice) {
						if (((HueDevice) device).getNetworkMode() != NetworkType.SLEEPING) {
							newDevices.add(device);
							continue;
						}
					}
					knownDevices.add(device);
				}
			}
		}

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Kept in a field because addDeviceRows appends to it.
		listLayout = new LinearLayout(this.getApplicationContext());
		listLayout.setOrientation(LinearLayout.VERTICAL);
		listLayout.setLayoutParams(layoutParams);

		// One pixel high: the divider above the first row.
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		LinearLayout line = new LinearLayout(this.getApplicationContext());
		line.setLayoutParams(lineParams);
		line.setBackgroundColor(dividerColor);
		listLayout.addView(line);

		if (newDevices.size() > 0) {
			addDeviceRows(newDevices);
		}
		if (knownDevices.size() > 0) {
			Collections.sort(knownDevices, new DeviceMgmtNameComparator(this));
			addDeviceRows(knownDevices);
		}

		LinearLayout.LayoutParams deviceListContainerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ScrollView scrollView = new ScrollView(this.getApplicationContext());
		scrollView.setLayoutParams(deviceListContainerParams);
		scrollView.addView(listLayout);

		deviceListContainer.addView(scrollView);
	}

	/**
	 * Appends one row and one divider per device. Each row is tagged with its device for
	 * onSingleTap and stored in deviceItems so the next rebuild can release it. Needs listLayout
	 * and deviceItems from the current rebuild.
	 */
	private void addDeviceRows(ArrayList<DeviceManager> devices) {

		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

		Iterator<DeviceManager> iObject = devices.iterator();
		while (iObject.hasNext()) {
			DeviceManager device = iObject.next();
			DeviceItemView newline = new DeviceItemView(getApplicationContext());
			newline.bindDevice(device);
			newline.setTag(device);
			newline.setCallback(this);
			listLayout.addView(newline);
			deviceItems.add(newline);

			LinearLayout line = new LinearLayout(this.getApplicationContext());
			line.setLayoutParams(lineParams);
			line.setBackgroundColor(dividerColor);
			listLayout.addView(line);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Only stored here; nothing happens until the next showUpdateComplete.
		pendingIntent = intent;
	}

	@Override
	public final void showUpdateComplete() {

		super.showUpdateComplete();

		// Stores the first two characters of the default locale in the "locale" app setting, e.g.
		// en_US becomes en.
		String previousLocale = device.getAppSetting("locale");
		String currentLocale = Locale.getDefault().toString();
		currentLocale = currentLocale.substring(0, 2);
		new StringBuilder("locale ").append(previousLocale).append("/").append(currentLocale);
		device.putAppSetting("locale", currentLocale);

		// A "new" extra wins over "nest". Either one opens its screen once, then pendingIntent and
		// the activity intent are cleared so later updates do not repeat it. The list is rebuilt
		// in every case.
		if (pendingIntent != null && pendingIntent.getStringExtra("new") != null) {
			Intent intent = new Intent(this, DeviceNewLocationNameSettingStep1Activity.class);
			intent.putExtra("device_id", pendingIntent.getStringExtra("new"));
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			this.startActivity(intent);
			pendingIntent = null;
			this.setIntent(null);
		} else if (pendingIntent != null && pendingIntent.getStringExtra("nest") != null) {
			Intent intent = new Intent(this, DeviceSettingActivity.class);
			intent.putExtra("device_id", pendingIntent.getStringExtra("nest"));
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			this.startActivity(intent);
			pendingIntent = null;
			this.setIntent(null);
		}

		rebuildDeviceList();
	}

	@Override
	public final void onCoordinatorUpdated(HubService coordinator, DeviceManager device) {
		rebuildDeviceList();
	}

	@Override
	public final void onRefresh() {
		rebuildDeviceList();
		// Besides rebuilding, hides the overlay that onCreate raised.
		footerLayout.setVisibility(View.GONE);
	}

	@Override
	public void onSingleTap(View view) {
		new StringBuilder("onSingleTap ").append(((DeviceItemView) view).getDevice().getName());

		// When closeTitlebarIfOpen returns true, the tap only closes the titlebar and no screen
		// opens.
		if (!this.closeTitlebarIfOpen()) {
			DeviceManager device = (DeviceManager) view.getTag();

			Intent intent;
			// The device comes from the row's tag. Unnamed devices open the first naming step and
			// named ones their settings, each receiving "device_id".
			if (device.getName().isEmpty()) {
				intent = new Intent(this, DeviceNewLocationNameSettingStep1Activity.class);
			} else {
				intent = new Intent(this, DeviceSettingActivity.class);
			}
			intent.putExtra("device_id", device.getId());
			this.startActivity(intent);
		}
	}

	public void onDoubleTap(View view) {

	}

	public void onLongClick(View view) {

	}

	@Override
	public void onDeleteClick(View view) {

	}

}
