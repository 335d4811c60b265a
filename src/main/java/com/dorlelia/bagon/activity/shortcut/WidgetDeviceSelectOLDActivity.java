/*
 * Shows the device's components that implement WidgetSource and have a non-empty serial as a list
 * of tappable rows. onCreate inflates the layout, puts a touch-absorbing overlay on top, reads the
 * "widget_no" extra, and scales the header by density, but builds no rows. rebuildRows fills the
 * list after an update completes, after a coordinator change, or on refresh, and onRefresh also
 * removes the overlay. A RESULT_OK reply to request 1000 leads through showUpdateComplete to a
 * rebuild.
 */
package com.dorlelia.bagon.activity.shortcut;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.appwidget.WidgetSource;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.service.HubService;

import java.util.ArrayList;

public class WidgetDeviceSelectOLDActivity extends CloudClientActivity {
	private final String TAG = "WidgetDeviceSelectActivity";
	// Views
	private View contentView;
	private LinearLayout overlayLayout;
	private LinearLayout headerLayout;
	private LinearLayout deviceListLayout;
	// Math
	private final float listPaddingStart = 28;
	private final float headerBottomMargin = 20;
	private final float titleTextSize = 104;
	private final float subtitleTextSize = 50;
	private final float subtitleLeftMargin = 14;
	private final float itemBottomMargin = -14;
	private final float itemNameTextSize = 60;
	private final float itemLabelTextSize = 32;
	private final float itemPaddingRight = 34;
	private final float itemPaddingLeft = 28;
	private final float itemPaddingBottom = 45;
	// Data
	private ArrayList deviceViews;
	private Intent intent;
	/**
	 * Being a final int set from a constant, this can serve as a case label in onActivityResult.
	 */
	private final int requestCodeSelect = 1000;
	private final float itemNameWidth = 400;
	private final float itemLabelWidth = 470;
	/**
	 * Set from the "widget_no" extra in onCreate; a missing extra yields null rather than an
	 * exception.
	 */
	String widgetNumber = "";
	private Typeface typeface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		contentView = inflater.inflate(ResourceIds.LayoutIds.widget_device_select, null);
		getContentFrame().addView(contentView);
		// Prepare overlay layout
		overlayLayout = getOverlayLayout();
		// The clickable overlay on top keeps taps away from the list until onRefresh hides it.
		overlayLayout.bringToFront();
		overlayLayout.setClickable(true); // Absorb the touch event
		intent = getIntent();
		try {
			widgetNumber = intent.getStringExtra("widget_no");
		} catch (NullPointerException e) {
			// On this path onCreate returns before the typeface, header and deviceListLayout are
			// set up.
			launchPrizmList();
			return;
		}
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Light_0.otf");
		// Setup paddings & margins
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Margins are unscaled sizes times density, truncated to whole pixels, e.g. 28 and 20 give
		// 56 and 40 px at density 2.0.
		lp.leftMargin = (int) (listPaddingStart * density);
		lp.bottomMargin = (int) (headerBottomMargin * density);
		headerLayout = (LinearLayout) contentView
				.findViewById(ResourceIds.IdRes.widgetDeviceSelectHeader);
		headerLayout.setLayoutParams(lp);
		TextView titleText = (TextView) contentView
				.findViewById(ResourceIds.IdRes.widgetDeviceSelectTitle);
		// COMPLEX_UNIT_PX takes raw pixels, so density is applied by hand, e.g. 104 * 3.0 = 312
		// px.
		titleText.setTextSize(COMPLEX_UNIT_PX, titleTextSize * density);
		titleText.setTypeface(typeface);
		lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.leftMargin = (int) (subtitleLeftMargin * density);
		lp.gravity = Gravity.BOTTOM;
		TextView subtitleText = (TextView) contentView
				.findViewById(ResourceIds.IdRes.widgetDeviceSelectSubtitle);
		subtitleText.setLayoutParams(lp);
		subtitleText.setTextSize(COMPLEX_UNIT_PX, subtitleTextSize * density);
		subtitleText.setTypeface(typeface);
		deviceListLayout = (LinearLayout) contentView
				.findViewById(ResourceIds.IdRes.deviceList);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Clears the layout and the deviceViews list first, so repeated calls replace rows instead of
	 * adding duplicates.
	 */
	private void rebuildRows() {
		deviceViews = new ArrayList();
		deviceListLayout.removeAllViews();
		final ArrayList<Component> deviceList = device.getComponents();
		for (int i = 0, size = deviceList.size(); i < size; i++) {
			Component component = deviceList.get(i);
			// Components with an empty serial get no row, and of the rest only those implementing
			// WidgetSource are shown.
			if (component.getSerial().isEmpty()) {// skip render
				continue;
			}
			if (component instanceof WidgetSource) {
				View deviceItemView = LayoutInflater.from(this).inflate(
						ResourceIds.LayoutIds.device_list_item, null);
				deviceItemView.setPadding((int) (itemPaddingLeft * density), 0,
						0, (int) (itemPaddingBottom * density));
				LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				LinearLayout deviceTextLayout = (LinearLayout) deviceItemView
						.findViewById(ResourceIds.IdRes.deviceTextLayout);
				deviceTextLayout.setLayoutParams(timeParams);
				// Setup sub label
				timeParams = new LinearLayout.LayoutParams(
						(int) (itemLabelWidth * density),
						LayoutParams.WRAP_CONTENT);
				// The negative bottom margin lets the next view overlap the label; the int cast
				// truncates toward zero, so -14 gives -21 px at density 1.5 and -18 px at 1.33.
				timeParams.bottomMargin = (int) (itemBottomMargin * density);
				TextView lbl = (TextView) deviceItemView
						.findViewById(ResourceIds.IdRes.deviceLabel);
				lbl.setLayoutParams(timeParams);
				lbl.setTypeface(typeface);
				lbl.setTextSize(COMPLEX_UNIT_PX, itemLabelTextSize * density);
				lbl.setMaxWidth((int) (itemLabelWidth * density));
				// The label is the type name for the component's target class, then ". ", then the
				// component's description.
				lbl.setText(DeviceStrings.getDeviceTypeName(this,
						component.getTargetClass())
						+ ". " + component.getDescription());
				// Setup device name
				timeParams = new LinearLayout.LayoutParams(
						(int) (itemNameWidth * density),
						LayoutParams.WRAP_CONTENT);
				TextView confNameView = (TextView) deviceItemView
						.findViewById(ResourceIds.IdRes.deviceName);
				confNameView.setTextSize(COMPLEX_UNIT_PX, itemNameTextSize
						* density);
				confNameView.setTypeface(typeface);
				confNameView.setLayoutParams(timeParams);
				confNameView.setText(component.getSerial());
				// Setup device type
				LinearLayout deviceTypeView = (LinearLayout) deviceItemView
						.findViewById(ResourceIds.IdRes.deviceTypeLayout);
				deviceTypeView.setPadding(0, 0, (int) (itemPaddingRight
						* density), 0);
				ImageView dtImg = (ImageView) deviceItemView
						.findViewById(ResourceIds.IdRes.deviceTypeImage);
				dtImg.setImageResource(ResourceIds.DrawableIds.defaultDeviceIcon);
				// Each row is tagged with its Component and gets its own click listener that holds
				// this activity.
				deviceItemView.setTag(component);
				deviceItemView
						.setOnClickListener(new WidgetDeviceSelectOLDItemClickListener(
								this));
				deviceViews.add(deviceItemView);
				deviceListLayout.addView(deviceItemView);
			}
		}
	}

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);
		// Only request 1000 is handled, and only a RESULT_OK result acts; everything else gets
		// just the superclass handling above.
		switch (request) {
		case requestCodeSelect:
			if (result == RESULT_OK) {
				showUpdateComplete();
			}
			break;
		}
	}

	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
		rebuildRows();
	}

	@Override
	public final void onCoordinatorUpdated(HubService service,
			DeviceManager dm) {
		// A coordinator change rebuilds the rows without touching the overlay.
		rebuildRows();
	}

	@Override
	public final void onRefresh() {
		rebuildRows();
		// Rows are rebuilt before the overlay is hidden, so the list is already filled when it
		// becomes reachable.
		overlayLayout.setVisibility(View.GONE);
	}
}
