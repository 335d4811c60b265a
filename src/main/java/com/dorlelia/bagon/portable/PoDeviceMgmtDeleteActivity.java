/*
 * Shows the hub's Z-Wave devices as deletable items and closes itself when no devices remain or
 * once a device has been removed. Items are rebuilt by refreshDeviceList after finishUpdate and
 * after an added device, and they use the same grouping and sorting as the management list. An
 * item counts as open when its delete button is visible. Back closes open items instead of
 * leaving. Tapping delete shows the loading overlay, closes the other items and asks the service
 * to remove the device with a DeviceDeleteCallback.
 */
package com.dorlelia.bagon.portable;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;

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

public class PoDeviceMgmtDeleteActivity extends PortableActivity implements DeleteTapListener {

	private static final MenuCategory category = MenuCategory.DEVICE_MANAGEMENT;
	private View rootView;
	private LinearLayout listContainer;
	private LinearLayout contentLayout;
	private TitlebarLayout titlebar;
	private static final int dividerColor = Color.parseColor("#555555");
	ArrayList deviceItemViews;
	/**
	 * Posted one second after each resume and removed in onPause, so it never runs while the
	 * activity is paused.
	 */
	private final Runnable refreshTask = new DeleteActivityAnimationRunnable(this);
	Animation fadeAnimation;
	LinearLayout loadingOverlay;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		rootView = inflater.inflate(R.layout.device_mgmt, null);
		titlebar = showContent(rootView, category, false);
		titlebar.setTitle(R.string.device_delete_title);
		fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade);
		loadingOverlay = getStatusLayout();
		loadingOverlay.bringToFront();
		loadingOverlay.setClickable(true);
		LinearLayout deleteAllLayout = (LinearLayout) rootView.findViewById(R.id.delete_action_layout);
		// The delete_action_layout area found in the inflated layout gets its click handler here.
		deleteAllLayout.setOnClickListener(new DeviceMgmtDeleteActionListener(this));
		listContainer = (LinearLayout) rootView.findViewById(R.id.device_list_container);
	}

	@Override
	public void onBackPressed() {
		// This flag becomes true when at least one open item was closed, and in that case back
		// does not leave the screen.
		boolean shouldFinish = false;
		if (deviceItemViews != null && deviceItemViews.size() > 0) {
			PoDeviceItemDeleteView deviceView;
			LinearLayout optionPanel;
			for (Iterator iterator = deviceItemViews.iterator(); iterator.hasNext(); ) {
				deviceView = (PoDeviceItemDeleteView) iterator.next();
				optionPanel = (LinearLayout) deviceView.findViewById(R.id.deleteButton);
				// Every open item is closed in this pass, not just the first one found.
				if (optionPanel.getVisibility() == View.VISIBLE) {
					shouldFinish = true;
					deviceView.closeWithAnimation();
				}
			}
		}

		if (!shouldFinish) {
			super.onBackPressed();
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		getHandler().postDelayed(refreshTask, 1000);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		getHandler().removeCallbacks(refreshTask);
	}

	public final void releaseViews()
	{
		if (deviceItemViews != null && !deviceItemViews.isEmpty()) {
			Iterator iterator = deviceItemViews.iterator();
			while (iterator.hasNext()) {
				PoDeviceItemDeleteView deviceItemView = (PoDeviceItemDeleteView) iterator.next();
				deviceItemView.release();
			}
		}
	}

	/**
	 * Rebuilds the list from the service; with zero devices there is nothing left to delete, so
	 * the activity finishes instead.
	 */
	final void refreshDeviceList() {
		releaseViews();
		deviceItemViews = new ArrayList();
		listContainer.removeAllViews();
		ArrayList<ZwaveDevice> displayDevices = service.findDevicesByKind(HubType.ZWAVE_DEVICE);
		if (displayDevices.size() == 0) {
			finish();
		} else {
			ArrayList<ZwaveDevice> unconfiguredDevices = new ArrayList();
			ArrayList<ZwaveDevice> configuredDevices = new ArrayList();
			Iterator iterator = displayDevices.iterator();
			while (iterator.hasNext()) {
				ZwaveDevice device = (ZwaveDevice) iterator.next();
				// devices without a name or not fully set up are listed first, unsorted
				if (device.getName().isEmpty()) {
					// Unconfigured means no name, a wakeup device, or a battery device whose level
					// is below 0; the rest are sorted with DeleteActivityNameComparator and listed
					// after them.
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
			// Parses the same value that dividerColor already holds.
			dividerLayout.setBackgroundColor(Color.parseColor("#555555"));
			contentLayout.addView(dividerLayout);
			if (unconfiguredDevices.size() > 0) {
				addDeviceViews(unconfiguredDevices);
			}

			if (configuredDevices.size() > 0) {
				Collections.sort(configuredDevices, new DeleteActivityNameComparator(this));
				addDeviceViews(configuredDevices);
			}

			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			ScrollView scrollView = new ScrollView(getApplicationContext());
			scrollView.setLayoutParams(layoutParam);
			scrollView.addView(contentLayout);
			listContainer.addView(scrollView);
		}
	}

	private void addDeviceViews(ArrayList<ZwaveDevice> devices) {
		PoDeviceItemDeleteView deviceView;
		// The update clause appends each created view to deviceItemViews so closeAllItems, back
		// handling and releaseViews can reach it.
		for (Iterator iterator = devices.iterator(); iterator.hasNext(); deviceItemViews.add(deviceView)) {
			Device device = (Device) iterator.next();
			android.widget.LinearLayout.LayoutParams param = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
			deviceView = new PoDeviceItemDeleteView(getApplicationContext());
			String deviceId = "" + device.getId();
			deviceView.setInfoProvider(service.getNodeInfo(deviceId));
			deviceView.bindDevice(device);
			deviceView.setTag(device);
			deviceView.setCallback(this);
			contentLayout.addView(deviceView);
			LinearLayout deviceLayout = new LinearLayout(getApplicationContext());
			deviceLayout.setLayoutParams(param);
			deviceLayout.setBackgroundColor(dividerColor);
			contentLayout.addView(deviceLayout);
		}

	}

	final void closeAllItems() {
		if (deviceItemViews != null && deviceItemViews.size() > 0) {
			PoDeviceItemDeleteView deviceView;
			// The loop's update clause calls closeWithAnimation on each item right after it is
			// fetched, so every item is closed.
			for (Iterator iterator = deviceItemViews.iterator(); iterator.hasNext(); deviceView.closeWithAnimation()) {
				deviceView = (PoDeviceItemDeleteView) iterator.next();
			}
		}

	}

	@Override
	public final void finishUpdate()
	{
		super.finishUpdate();
		refreshDeviceList();
	}

	@Override
	public final void onRemoved(Device device)
	{
		// Unlike the other callbacks, this does not call super or rebuild the list; it releases
		// the views and leaves the screen.
		releaseViews();
		finish();
	}

	@Override
	public final void onAdded(Device device)
	{
		refreshDeviceList();
		loadingOverlay.setVisibility(View.GONE);
	}

    @Override
    public void onSingleTap(View view) {
        // Any single tap on an item closes all items, including the tapped one.
        closeAllItems();
    }

    public void onDoubleTap(View device) { }

	public void onLongClick(View view) { }

	@Override
	public void onDeleteClick(View view) {
		// The overlay was made clickable in onCreate, so once in front and visible it covers the
		// list while the removal is pending.
		loadingOverlay.bringToFront();
		loadingOverlay.setVisibility(View.VISIBLE);
		if (deviceItemViews != null && deviceItemViews.size() > 0) {
			PoDeviceItemDeleteView deviceView;
			for (Iterator iterator = deviceItemViews.iterator(); iterator.hasNext(); ) {
				deviceView = (PoDeviceItemDeleteView) iterator.next();
				// Every item except the one whose delete was tapped is closed.
				if (!view.equals(deviceView)){
					deviceView.closeWithAnimation();
				}
			}
		}

		Device device = (Device)view.getTag();
		// The Handler is created on the thread running this click callback and is passed to the
		// callback along with the device and its view.
		service.removeDevice(device, new DeviceDeleteCallback(this, new Handler(), "remove device", device, view));
	}
}
