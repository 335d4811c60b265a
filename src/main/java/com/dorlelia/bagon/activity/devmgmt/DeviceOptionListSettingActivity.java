/*
 * Lets the user pick one entry of a device's ListSetting, chosen by the "device_id" and "key"
 * intent extras, and apply it. showUpdateComplete rebuilds optionContainer as a divider, one
 * DeviceOptionListView per entry and a closing divider. Each item view gets this activity as its
 * StringReceiver. receive highlights the items whose value matches the given string, dims the rest
 * and records selectedKey. updateApplyState then enables APPLY only while selectedKey differs from
 * the setting's current selection.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.customview.DeviceOptionListView;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.ListSetting;

import java.util.ArrayList;

public class DeviceOptionListSettingActivity extends CloudClientActivity implements StringReceiver {
	private static final MenuCategory section = MenuCategory.DEVICE_MANAGEMENT;
	
	private String deviceId = "";
	String optionKey = "";
	DeviceManager deviceManager;
	private ListSetting listSetting;

	private View rootView;
	private TitlebarLayout titlebar;
	private Intent intent;
	private LinearLayout optionContainer;
	/**
	 * Value of the highlighted item; compared with listSetting.getSelected() to enable APPLY.
	 */
	String selectedKey = "";
	/**
	 * Created on the first showUpdateComplete and cleared on later ones; receive walks it, so it
	 * must exist before any item reports.
	 */
	private ArrayList itemViews;

	private static final int dividerColor = Color.parseColor("#555555");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		
		if (intent == null)
		{
			finish();
		} else {
			this.deviceId = intent.getStringExtra("device_id");
			this.optionKey = intent.getStringExtra("key");
			
			rootView = LayoutInflater.from(this).inflate(LayoutIds.activity_device_option_list_setting, null);
			titlebar = attachContent(rootView, section, false);
			titlebar.setRightButton(ActionButton.APPLY, new ListSettingSaveClickListener(this));
			titlebar.setRightEnabled(false);

			LinearLayout overlay = getOverlayLayout();
			overlay.bringToFront();
			overlay.setClickable(true);
			
			optionContainer = (LinearLayout) rootView.findViewById(IdRes.option_container);
		}
	}

	final void updateApplyState() {
		// Current "auto" with "eco" picked enables APPLY; picking "auto" again disables it.
		if (!listSetting.getSelected().equals(selectedKey))
			titlebar.setRightEnabled(true);
		else
			titlebar.setRightEnabled(false);
	}

	private void populateItems() {
		Pair item;
		DeviceOptionListView itemView;
		for (Object itemObject: listSetting.getItems()) {
			item = (Pair) itemObject;
			// Item views are made with the application context, not the activity.
			itemView = new DeviceOptionListView(getApplicationContext());
			itemView.setItem(item);
			itemView.setReceiver(this);
			itemViews.add(itemView);
			optionContainer.addView(itemView);
		}

		// Marking the current selection first makes the highlight match the device and leaves
		// APPLY disabled. If no item's value matches, every item is dimmed and selectedKey keeps
		// its earlier value.
		receive(listSetting.getSelected());
	}

	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();		
		// Clears the old dividers and item views so a repeated update does not stack copies.
		optionContainer.removeAllViews();
		
		deviceManager = device.getDevice(deviceId);

		listSetting = deviceManager == null ? null : (ListSetting) deviceManager.getConfigParam(optionKey);

		if(deviceManager == null || listSetting == null) {
			finish();
		} else {
			titlebar.setTitle(listSetting.getTitle());

			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
			LinearLayout divider = new LinearLayout(getApplicationContext());
			divider.setLayoutParams(layout);
			divider.setBackgroundColor(dividerColor);
			optionContainer.addView(divider);
			
			// Cleared together with the container so receive sees only the views now on screen.
			if (itemViews == null)
				itemViews = new ArrayList();
			else
				itemViews.clear();
			populateItems();

			layout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
			divider = new LinearLayout(getApplicationContext());
			divider.setLayoutParams(layout);
			divider.setBackgroundColor(dividerColor);
			optionContainer.addView(divider);
		}
	}

	@Override
	public final void onRefresh() {
		finish();
	}

	@Override
	public final void receive(String traitName) {
		DeviceOptionListView item;
		for (Object itemObject: itemViews) {
			item = (DeviceOptionListView)itemObject;
			// Exact string match; every matching item is highlighted, and selectedKey takes that
			// same string.
			if (item.getValue().equals(traitName)) {
				selectedKey = item.getValue();
				item.showHighlighted();
			} else {
				item.showDimmed();
			}
		}

		// Runs after every selection, including the initial one made by populateItems.
		updateApplyState();
	}
}
