/*
 * Lets the user pick one camera for the camera tile setting from a checkable list. onCreate builds
 * only the title bar and finds the empty list container. Each call to showUpdateComplete reads the
 * saved "cam_tile" value from the device and rebuilds the list from its IPCAM and DIRECT_CAM
 * components, then adds an info box. Row clicks and the Apply button go to separate listener
 * classes that receive this activity, and they share the itemViews list, selectedValue and
 * uncheckAllItems with it.
 */
package com.dorlelia.bagon.activity.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.api.DeviceType;

import java.util.ArrayList;

public class CamTileSettingActivity extends CloudClientActivity {

	private static final MenuCategory settingType = MenuCategory.SETTING;

	private static final int dividerColor = Color.parseColor("#555555");

	private View rootView;

	private TitlebarLayout titlebar;

	// Adjustable UI resources
	private LinearLayout listContainer;

	/**
	 * Label of the camera stored on the device; a row whose label equals it starts checked.
	 */
	private String savedValue = "";
	/**
	 * Rows now in the list, kept so they can be unchecked together and released on rebuild and on
	 * destroy.
	 */
	ArrayList itemViews = new ArrayList();
	/**
	 * Label chosen so far; it is set to savedValue only when some row matches it, and otherwise
	 * keeps its previous value, starting as the empty string.
	 */
	String selectedValue = "";

	// Clears the check mark on every listed camera
	static void uncheckAllItems(CamTileSettingActivity activity) {
		// Casts each entry, so itemViews must hold only CheckboxItemView objects.
		for (Object v : activity.itemViews) {
			((CheckboxItemView) v).setChecked(false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflate entire custom view
		rootView = LayoutInflater.from(this).inflate(
				ResourceIds.LayoutIds.camTileSetting, null);
		titlebar = attachContent(rootView, settingType, false);

		titlebar.setTitle(ResourceIds.StringIds.camTileSettingTitle);
		titlebar.setRightButton(ActionButton.APPLY,
				new CamTileSaveClickListener(this));
		// Apply is enabled as soon as the screen opens, before any row is touched.
		titlebar.setRightEnabled(true);

		listContainer = (LinearLayout) rootView
				.findViewById(ResourceIds.IdRes.camTileList);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.releaseItems();
	}

	private void releaseItems() {
		for (Object v : itemViews) {
			((CheckboxItemView) v).release();
		}
	}

	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();

		if (device != null) {
			savedValue = device.getAppSetting("cam_tile");

			// Old rows are removed from the container and released before the list is cleared, so
			// a repeated update does not stack a second copy of every row.
			listContainer.removeAllViews();
			this.releaseItems();
			itemViews.clear();

			// IPCAM components come first, then DIRECT_CAM ones, which sets the row order; every
			// element is cast to CameraComponent below.
			ArrayList list = device
					.getComponentsOfType(DeviceType.IPCAM);
			list.addAll(device
					.getComponentsOfType(DeviceType.DIRECT_CAM));
			// One shared parameter object, full width and 1 px tall, serves every divider line.
			LinearLayout.LayoutParams v_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			for (com.dorlelia.bagon.device2.Component i : (ArrayList<com.dorlelia.bagon.device2.Component>) list) {
				// update item
				com.dorlelia.bagon.device2.CameraComponent pItem = (com.dorlelia.bagon.device2.CameraComponent) i;
				CheckboxItemView newItem = new CheckboxItemView(getApplicationContext());
				newItem.setItem(pItem);
				newItem.setTag(pItem);
				newItem.setOnClickListener(new CamTileOptionClickListener(this));

				// equals with a null savedValue simply yields false, so no row is checked when the
				// setting is missing.
				if (pItem.getLabel().equals(savedValue)) {
					newItem.setChecked(true);
					selectedValue = savedValue;
				}

				listContainer.addView(newItem);
				LinearLayout divider = new LinearLayout(getApplicationContext());
				divider.setBackgroundColor(dividerColor);
				divider.setLayoutParams(v_lp);
				listContainer.addView(divider);
				itemViews.add(newItem);
			}

			// The info box comes after the last divider: 580 by 200 units, which is 1160 by 400 px
			// at density 2.
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
					(int) (580f * density),
					(int) (200f * density));
			contentParams.topMargin = (int) (40f * density);
			contentParams.leftMargin = (int) (30f * density);

			LinearLayout container = new LinearLayout(getApplicationContext());
			container.setLayoutParams(contentParams);
			container.setGravity(Gravity.CENTER_VERTICAL);
			container.setBackgroundResource(ResourceIds.DrawableIds.infoBoxBackground);

			LinearLayout.LayoutParams labelParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			labelParam.leftMargin = (int) (50f * density);
			labelParam.rightMargin = (int) (50f * density);

			TextView label = new TextView(getApplicationContext());
			label.setTypeface(regularFont);
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					28f * density);
			label.setLayoutParams(labelParam);
			label.setText(ResourceIds.StringIds.camTileInfo);
			label.setTextColor(Color.parseColor("#c1c1c1"));
			container.addView(label);

			listContainer.addView(container);
		}
	}
}
