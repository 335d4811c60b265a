/*
 * Shows the hub's Z-Wave devices as a scrollable list and rebuilds the whole list after
 * finishUpdate and after every device add, remove or update callback. With no devices it shows a
 * help panel and a two-item menu (inclusion, reset); otherwise a three-item menu that also offers
 * delete. Each rebuild first releases the item views kept in deviceItemViews, so those views live
 * only until the next rebuild. A tapped item opens the location/name setting flow when the device
 * has no name, and the device settings screen otherwise. A "new" device id, from the launch intent
 * or from the 9997 result, also opens that naming flow.
 */
package com.dorlelia.bagon.portable;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlelia.bagon.ActionLabel;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.devmgmt.DeleteTapListener;
import com.dorlelia.bagon.api.HubType;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.core.ZwaveDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import android.app.Activity;

public class PoDeviceMgmtActivity extends PortableActivity implements ServiceConnection, DeleteTapListener {

	private static final MenuCategory category = MenuCategory.DEVICE_MANAGEMENT;
	private LinearLayout loadingOverlay;
	private LinearLayout listContainer;
	private LinearLayout contentLayout;
	private View rootView;
	private TitlebarLayout titlebar;
	/**
	 * Holds the intent whose "new" extra names a just-added device; finishUpdate fills it from
	 * getIntent() and clears both it and the activity intent once used, so the naming screen opens
	 * only once.
	 */
	private Intent pendingIntent;
	private static final int dividerColor = Color.parseColor("#555555");
	private final String tag = "bagon " + getClass().getSimpleName();
	/**
	 * Raw list of the PoDeviceItemView objects from the latest rebuild; it stays null until the
	 * first rebuild and is replaced on each one.
	 */
	ArrayList deviceItemViews;
	private final Runnable refreshTask = new DeviceMgmtAnimationRunnable(this);
	Animation fadeAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater mInflater = LayoutInflater.from(this);
		fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade);
		rootView = mInflater.inflate(R.layout.device_mgmt, null);
		titlebar = showContent(rootView, category, false);
		titlebar.setTitle(R.string.device_management_title);
		loadingOverlay = getStatusLayout();
		loadingOverlay.bringToFront();
		loadingOverlay.setClickable(true);
		loadingOverlay.setVisibility(View.VISIBLE);
		listContainer = (LinearLayout) rootView.findViewById(R.id.device_list_container);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posted one second after each resume and removed in onPause, so the task never runs while
		// the activity is paused.
		getHandler().postDelayed(refreshTask, 1000);
	}

	@Override
	public void onPause() {
		super.onPause();
		getHandler().removeCallbacks(refreshTask);
	}

	/**
	 * Calls release() on every item view from the previous build; does nothing before the first
	 * build or when the list is empty.
	 */
	public final void releaseViews() {
		if (deviceItemViews != null && !deviceItemViews.isEmpty()) {
			Iterator iterator = deviceItemViews.iterator();
			while (iterator.hasNext()) {
				PoDeviceItemView deviceItemView = (PoDeviceItemView) iterator.next();
				deviceItemView.release();
			}
		}
	}

	/**
	 * Old views are released and the container cleared before the query, so a rebuild never stacks
	 * a second list on top of the first.
	 */
	private void refreshDeviceList() {
		releaseViews();
		deviceItemViews = new ArrayList();
		listContainer.removeAllViews();
		ArrayList<ZwaveDevice> displayDevices = service.findDevicesByKind(HubType.ZWAVE_DEVICE);
		// Zero devices: only inclusion and reset are offered, and the container holds just the
		// no-device panel instead of a list.
		if (displayDevices.size() == 0) {
			showTwoItemMenu(ActionLabel.INCLUSION, new DeviceMgmtInclusionClickListener(this), ActionLabel.RESET, new DeviceMgmtExclusionClickListener(this));
			android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
			View textPanel = LayoutInflater.from(this).inflate(R.layout.no_device_panel, null);
			textPanel.setLayoutParams(params);
			TextView tv = (TextView) textPanel.findViewById(R.id.no_device_text);
			android.widget.LinearLayout.LayoutParams messageParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			// A negative bottom margin pulls the subtext up under the message; at scale 1.5 it is
			// -18 px.
			messageParams.bottomMargin = (int) (-12 * scale);
			tv.setTypeface(regularFont);
			tv.setLayoutParams(messageParams);
			// Size is in raw pixels scaled by the screen factor, for example 65 px at scale 1.0
			// and 130 px at scale 2.0.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 65);
			tv.setText(getResources().getString(R.string.no_device_message));
			tv.setTextColor(secondaryResId);
			params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			tv = (TextView) textPanel.findViewById(R.id.no_device_subtext);
			tv.setTypeface(regularFont);
			tv.setLayoutParams(params);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 65);
			listContainer.addView(textPanel);
		} else {
			showThreeItemMenu(
					ActionLabel.INCLUSION, new DeviceMgmtInclusionAltClickListener(this),
					ActionLabel.RESET, new DeviceMgmtExclusionAltClickListener(this),
					ActionLabel.DELETE, new DeviceMgmtDeleteClickListener(this)
			);
			showDevices(displayDevices);
		}
	}

	/**
	 * Splits the devices into two groups, builds a vertical list with a 1 px divider on top, and
	 * wraps it in a ScrollView that fills the container.
	 */
	private void showDevices(ArrayList<ZwaveDevice> devices) {
		ArrayList<ZwaveDevice> unconfiguredDevices = new ArrayList();
		ArrayList<ZwaveDevice> configuredDevices = new ArrayList();
		Iterator iterator = devices.iterator();
		while (iterator.hasNext()) {
			ZwaveDevice device = (ZwaveDevice) iterator.next();
			// devices without a name or not fully set up are listed first, unsorted
			if (device.getName().isEmpty()) {
				unconfiguredDevices.add(device);
			} else if (device.isWakeup()) {
				unconfiguredDevices.add(device);
			} else if (!device.isBattery() || device.getBatteryLevel() >= 0) {
				configuredDevices.add(device);
			} else {
				unconfiguredDevices.add(device);
			}
		}

		android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
		contentLayout = new LinearLayout(getApplicationContext());
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(layoutParams);
		android.widget.LinearLayout.LayoutParams divider = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
		LinearLayout dividerLayout = new LinearLayout(getApplicationContext());
		dividerLayout.setLayoutParams(divider);
		dividerLayout.setBackgroundColor(dividerColor);
		contentLayout.addView(dividerLayout);

		if (unconfiguredDevices.size() > 0) {
			addDeviceViews(unconfiguredDevices);
		}

		if (configuredDevices.size() > 0) {
			// Only the configured group is sorted, so unconfigured devices keep the order the
			// service returned them in.
			Collections.sort(configuredDevices, new DeviceNameComparator(this));
			addDeviceViews(configuredDevices);
		}

		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ScrollView scrollView = new ScrollView(getApplicationContext());
		scrollView.setLayoutParams(layoutParam);
		scrollView.addView(contentLayout);
		listContainer.addView(scrollView);
	}

	private void addDeviceViews(ArrayList<ZwaveDevice> devices) {
		PoDeviceItemView deviceView;
		// The loop's update clause appends each new view to deviceItemViews after its body runs,
		// so releaseViews later reaches every view added here.
		for (Iterator iterator = devices.iterator(); iterator.hasNext(); deviceItemViews.add(deviceView)) {
			Device device = (Device) iterator.next();
			android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
			deviceView = new PoDeviceItemView(getApplicationContext());
			// The numeric id is turned into a string for the service lookup, for example 7 becomes
			// "7".
			String deviceId = "" + device.getId();
			deviceView.setInfoProvider(service.getNodeInfo(deviceId));
			deviceView.bindDevice(device);
			// The Device is kept as the view's tag so onSingleTap can read it back from the tapped
			// view.
			deviceView.setTag(device);
			deviceView.setCallback(this);
			contentLayout.addView(deviceView);
			LinearLayout deviceLayout = new LinearLayout(getApplicationContext());
			deviceLayout.setLayoutParams(params);
			deviceLayout.setBackgroundColor(dividerColor);
			contentLayout.addView(deviceLayout);
		}

	}

	private void startLocationNameSetting(String deviceID) {
		Intent settingIntent = new Intent(this, PoDeviceNewLocationNameSettingStep1Activity.class);
		settingIntent.putExtra("device_id", deviceID);
		// With FLAG_ACTIVITY_SINGLE_TOP, a naming screen already at the top of the stack is reused
		// instead of stacking a second copy.
		settingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(settingIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 9997 with RESULT_OK is handled; its "new" extra is passed on as the device
		// id. super is still called for every result.
		if (requestCode == 9997) {
			if (resultCode == Activity.RESULT_OK) {
				String deviceID = data.getStringExtra("new");
				startLocationNameSetting(deviceID);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void finishUpdate() {
		super.finishUpdate();
		// Keeps the first two characters of the default locale, for example "en_US" gives "en",
		// for the catalog load.
		String locale = Locale.getDefault().toString().substring(0, 2);
		service.loadCatalogs(locale);
		if (pendingIntent == null) {
			pendingIntent = getIntent();
		}

		if (pendingIntent != null && pendingIntent.getStringExtra("new") != null) {
			startLocationNameSetting(pendingIntent.getStringExtra("new"));
			pendingIntent = null;
			// Clearing the activity intent as well means the next finishUpdate gets no intent back
			// from getIntent(), so the "new" extra cannot fire twice.
			setIntent(null);
		}

		refreshDeviceList();
	}

	@Override
	public final void onRemoved(Device device) {
		super.onRemoved(device);
		refreshDeviceList();
	}

	@Override
	public final void onAdded(Device device) {
		super.onAdded(device);
		refreshDeviceList();
		// The loading overlay made visible in onCreate is hidden only here, after the rebuild that
		// follows an added device.
		loadingOverlay.setVisibility(View.GONE);
	}

	@Override
	public final void onUpdated(Device device) {
		super.onUpdated(device);
		refreshDeviceList();
	}

    @Override
    public void onSingleTap(View device) {
        // The tap is acted on only when hideTitlebar() returns false.
        if ( ! hideTitlebar()) {
            Device toSettings = (Device)device.getTag();
            // An empty name sends the device to the naming flow first; a named device goes
            // straight to its settings, with its id passed as a string extra.
            if (toSettings.getName().isEmpty()) {
                String deviceID = "" + toSettings.getId();
                startLocationNameSetting(deviceID);
            } else {
                Intent settingIntent = new Intent(this, PoDeviceSettingActivity.class);
                settingIntent.putExtra("device_id", "" + toSettings.getId());
                startActivity(settingIntent);
            }
        }
    }

    /**
     * These three callbacks of DeleteTapListener do nothing on this screen.
     */
    public void onDoubleTap(View device) { }

    public void onLongClick(View device) { }

    @Override
    public void onDeleteClick(View device) { }
}
