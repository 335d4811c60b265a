package com.dorlelia.bagon.activity.devmgmt;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.HueDevice;
import com.dorlelia.bagon.device.NestDevice;
import com.dorlelia.bagon.device.ZWaveDevice;
import com.dorlelia.bagon.service.HubService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Delete mode of the device list: each row can reveal a delete button; deleting removes the
 * device from the hub and hides its row. The screen closes itself when no devices remain.
 */
public class DeviceMgmtDeleteActivity extends CloudClientActivity implements DeleteTapListener {
	private static final MenuCategory section = MenuCategory.DEVICE_MANAGEMENT;
	private static final int dividerColor = Color.parseColor("#555555");

	private View rootView;
	private LinearLayout listContainer;
	private LinearLayout listLayout;
	private TitlebarLayout titlebar;
	/** the rows, whose icons blink every four seconds */
	ArrayList<View> blinkingViews;
	Animation animation;
	LinearLayout overlay;
	private final Runnable blinkTask = new DeleteActivityBlinkRunnable(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		animation = AnimationUtils.loadAnimation(this, ResourceIds.AnimRes.fade_in);
		rootView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.device_mgmt, null);
		titlebar = attachContent(rootView, section, false);
		titlebar.setTitle(ResourceIds.StringIds.device_delete_title);
		overlay = getOverlayLayout();
		overlay.bringToFront();
		overlay.setClickable(true);
		listContainer = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.container);
	}

	@Override
	public void onResume() {
		super.onResume();
		getHandler().postDelayed(blinkTask, 1000);
	}

	@Override
	public void onPause() {
		super.onPause();
		getHandler().removeCallbacks(blinkTask);
	}

	@Override
	public void onBackPressed() {
		// Back first closes any row whose delete button is showing.
		boolean closed = false;
		if (blinkingViews != null) {
			for (View row : blinkingViews) {
				View deleteButton = row.findViewById(ResourceIds.IdRes.delete_button_container);
				if (deleteButton != null && deleteButton.getVisibility() == View.VISIBLE) {
					((DeviceItemDeleteView) row).closeSwipe();
					closed = true;
				}
			}
		}
		if (!closed) super.onBackPressed();
	}

	/** rebuilds the list from the hub's devices, unnamed and not ready ones first */
	final void refreshList() {
		releaseRows();
		blinkingViews = new ArrayList<View>();
		listContainer.removeAllViews();
		ArrayList<DeviceManager> newDevices = new ArrayList<DeviceManager>();
		ArrayList<DeviceManager> knownDevices = new ArrayList<DeviceManager>();
		Iterator iterator = device.getDeviceList().iterator();
		while (iterator.hasNext()) {
			DeviceManager item = (DeviceManager) iterator.next();
			if (!(item instanceof ZWaveDevice) && !(item instanceof NestDevice) && !(item instanceof HueDevice)) continue;
			if (item.getName().isEmpty()) newDevices.add(0, item);
			else knownDevices.add(item);
		}
		if (newDevices.isEmpty() && knownDevices.isEmpty()) {
			finish();
			return;
		}
		listLayout = new LinearLayout(getApplicationContext());
		listLayout.setOrientation(LinearLayout.VERTICAL);
		listLayout.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addDivider();
		addRows(newDevices);
		Collections.sort(knownDevices, new DeleteActivityNameComparator(this));
		addRows(knownDevices);
		ScrollView scrollView = new ScrollView(getApplicationContext());
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		scrollView.addView(listLayout);
		listContainer.addView(scrollView);
	}

	private void addRows(ArrayList<DeviceManager> devices) {
		for (DeviceManager item : devices) {
			DeviceItemDeleteView row = new DeviceItemDeleteView(getApplicationContext());
			row.bindDevice(item);
			row.setTag(item);
			row.setCallback(this);
			listLayout.addView(row);
			blinkingViews.add(row);
			addDivider();
		}
	}

	private void addDivider() {
		LinearLayout line = new LinearLayout(getApplicationContext());
		line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		line.setBackgroundColor(dividerColor);
		listLayout.addView(line);
	}

	private void releaseRows() {
		if (blinkingViews == null) return;
		for (View row : blinkingViews)
			((DeviceItemDeleteView) row).release();
	}

	/** hides the overlay and shows the list again once the hub's data is in */
	final void showRefreshedList() {
		refreshList();
		overlay.setVisibility(View.GONE);
	}

	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
		showRefreshedList();
	}

	@Override
	public final void onCoordinatorUpdated(HubService coordinator, DeviceManager updated) {
		refreshList();
	}

	@Override
	public void onSingleTap(View view) {
		if (blinkingViews == null) return;
		for (View row : blinkingViews)
			if (row != view) ((DeviceItemDeleteView) row).closeSwipe();
	}

	@Override
	public void onDeleteClick(View view) {
		overlay.bringToFront();
		overlay.setVisibility(View.VISIBLE);
		DeviceManager item = (DeviceManager) view.getTag();
		item.destroy(new DeleteActivityCallback(this, serviceConnector, view));
	}
}
