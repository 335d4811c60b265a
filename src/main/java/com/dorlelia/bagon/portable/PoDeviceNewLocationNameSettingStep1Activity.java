/*
 * Lets the user enter a location and a name for the device whose id arrives as the "device_id"
 * extra. Most sizes are fixed design values multiplied by scale. finishUpdate loads the device
 * (finishing if it is missing); on the first call it fills both fields and only then attaches the
 * location watcher, and on later calls it refreshes the suggestions. Suggestions are existing
 * nodes' device names that start with the typed location, shown sorted in an overlay that a tap
 * outside the list or Back dismisses. Next is enabled only when both fields are filled and at
 * least one differs from the device. When onAdded arrives, the screen opens
 * DeviceUpdatedAlertDialogActivity and finishes.
 */
package com.dorlelia.bagon.portable;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.devmgmt.DeviceUpdatedAlertDialogActivity;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.Device;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;
import android.view.Gravity;

public class PoDeviceNewLocationNameSettingStep1Activity
		extends PortableActivity
		implements TextWatcher
{
	private static final MenuCategory category = MenuCategory.DEVICE_MANAGEMENT;
	private Intent intent;
	/**
	 * Parsed from the "device_id" string extra, for example "12" becomes 12, and used in
	 * finishUpdate to look up the device.
	 */
	private int deviceId;
	private View rootView;
	TitlebarLayout titlebar;
	EditText nameInput;
	EditText locationInput;
	private LinearLayout loadingOverlay;
	private LinearLayout suggestionsOverlay;
	LinearLayout suggestionList;
	Device device;
	CheckBox autoNameCheckBox;
	private TextWatcher locationWatcher;
	/**
	 * True until finishUpdate first fills the fields from the device.
	 */
	private boolean firstLaunch = true;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			intent = getIntent();
			deviceId = Integer.parseInt(intent.getStringExtra("device_id"));
		}
		catch (NullPointerException e)
		{
			// A NullPointerException while reading the id ends the activity before any view is
			// built.
			finish();
			return;
		}
		LayoutInflater mInflater = LayoutInflater.from(this);
		rootView = mInflater.inflate(R.layout.location_name_setting, null);
		titlebar = showContent(rootView, category, false);
		titlebar.setTitle(R.string.location_name_setting_title);
		titlebar.setRightButton(ActionButton.NEXT, new LocationStep1NextClickListener(this));
		adjustContentPadding(60.0F);
		loadingOverlay = getStatusLayout();
		loadingOverlay.bringToFront();
		loadingOverlay.setClickable(true);
		suggestionsOverlay = (LinearLayout)rootView.findViewById(R.id.suggestion_overlay);
		suggestionsOverlay.setVisibility(View.GONE);
		suggestionsOverlay.setOnClickListener(new LocationStep1DismissClickListener(this));
		TextView tvLoc = (TextView)rootView.findViewById(R.id.location_label);
		tvLoc.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 40);
		tvLoc.setTypeface(regularFont);
		tvLoc.setPadding((int)(28 * scale), 0, 0, 0);
		tvLoc.setTextColor(secondaryResId);

		// Input fields are 580 x 55 design units; at scale 2.0 that is 1160 x 110 px.
		android.widget.LinearLayout.LayoutParams param = new android.widget.LinearLayout.LayoutParams((int)(580 * scale), (int)(55 * scale));
		param.gravity = Gravity.CENTER;
		locationInput = (EditText)rootView.findViewById(R.id.location_input);
		locationInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 40);
		locationInput.setTypeface(lightFont);
		locationInput.setPadding((int)(20 * scale), 0, 0, 0);
		locationInput.setLayoutParams(param);
		locationInput.setOnEditorActionListener(new LocationStep1EditorActionListener(this));
		// Created here but attached to locationInput only in finishUpdate, after the field has
		// been filled from the device.
		locationWatcher = new LocationStep1TextWatcher(this);
		locationInput.setOnFocusChangeListener(new LocationStep1FocusListener(this));
		locationInput.setOnClickListener(new LocationStep1TextClickListener(this));
		FrameLayout contentLayout = (FrameLayout)rootView.findViewById(R.id.input_frame);
		android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, (int)(scale * 230));
		contentLayout.setLayoutParams(layoutParams);
		tvLoc = (TextView)rootView.findViewById(R.id.name_label);
		tvLoc.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 40);
		tvLoc.setTypeface(regularFont);
		tvLoc.setPadding((int)(28 * scale), (int)(55 * scale), 0, 0);
		tvLoc.setTextColor(secondaryResId);

		param = new android.widget.LinearLayout.LayoutParams((int)(580 * scale), (int)(55 * scale));
		param.gravity = Gravity.CENTER;
		nameInput = (EditText)rootView.findViewById(R.id.name_input);
		nameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 40);
		nameInput.setTypeface(lightFont);
		nameInput.setPadding((int)(20 * scale), 0, 0, 0);
		nameInput.setLayoutParams(param);
		// The name field reports changes to this activity's onTextChanged, which decides whether
		// Next is enabled.
		nameInput.addTextChangedListener(this);
		android.widget.FrameLayout.LayoutParams listParams = new android.widget.FrameLayout.LayoutParams((int)(580 * scale), android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
		suggestionList = (LinearLayout)rootView.findViewById(R.id.suggestion_list);
		suggestionList.setLayoutParams(listParams);
		tvLoc = (TextView)rootView.findViewById(R.id.option_label);
		tvLoc.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 40);
		tvLoc.setTypeface(regularFont);
		tvLoc.setPadding((int)(28 * scale), 0, 0, 0);
		tvLoc.setTextColor(secondaryResId);
		tvLoc = (TextView)rootView.findViewById(R.id.auto_name_label);
		tvLoc.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50.0F * scale);
		tvLoc.setTypeface(regularFont);
		tvLoc.setPadding((int)(28 * scale), 0, 0, 0);
		param = new android.widget.LinearLayout.LayoutParams((int)(48 * scale), (int)(48 * scale));
		param.gravity = Gravity.CENTER_VERTICAL;
		param.leftMargin = (int)(28 * scale);
		autoNameCheckBox = (CheckBox)rootView.findViewById(R.id.auto_name_checkbox);
		autoNameCheckBox.setLayoutParams(param);
		// The auto-name option starts checked, and showNameInput below draws the matching image.
		autoNameCheckBox.setChecked(true);
		autoNameCheckBox.setOnClickListener(new LocationStep1ConfirmListener(this));
		showNameInput();
	}

	/**
	 * Only swaps the checkbox background between the on and off images to match its checked state.
	 */
	final void showNameInput() {
		if (autoNameCheckBox.isChecked()) {
			setCheckBoxDrawable(true);
		} else {
			setCheckBoxDrawable(false);
		}
	}

	private void setCheckBoxDrawable(boolean checked) {
		Drawable resDrawable = null;
		if (checked) {
			resDrawable = getResources().getDrawable(R.drawable.checkbox_on);
		} else {
			resDrawable = getResources().getDrawable(R.drawable.checkbox_off);
		}

		// Bounds are the image's intrinsic size times scale; a 32 x 32 image at scale 1.5 becomes
		// 48 x 48.
		resDrawable.setBounds(
				new Rect(0, 0, (int)(resDrawable.getIntrinsicWidth() * scale),
				(int)(resDrawable.getIntrinsicHeight() * scale))
		);
		autoNameCheckBox.setBackgroundDrawable(resDrawable);
	}

	/**
	 * Rebuilds the suggestion list from the service's nodes each time; an empty prefix matches
	 * every named node.
	 */
	void showSuggestions(String locationSubString) {
		String locationArray[] = null;
		suggestionList.removeAllViews();
		ArrayList<Component> components = service.getNodes();
		if (components.size() != 0) {
			TreeSet<String> names = new TreeSet();
			Iterator iterator = components.iterator();
			while (iterator.hasNext()) {
				Component component = (Component) iterator.next();
				// Skips components with id 0 and empty device names; the prefix match is
				// case-sensitive, so "Kit" matches "Kitchen" but "kit" does not.
				if (component.getId() != 0 && !component.getDeviceName().isEmpty() && component.getDeviceName().startsWith(locationSubString)) {
					if (!names.contains(component.getDeviceName())) {
						names.add(component.getDeviceName());
					}
				}
			}

			// With no matches the list stays empty and the overlay's visibility is left as it was.
			if (names.size() != 0) {
				locationArray = new String[names.size()];
				// The TreeSet keeps one copy of each name in sorted order, so the array holds the
				// suggestions alphabetically.
				names.toArray(locationArray);
				for (int i = 0; i < names.size(); i++) {
					android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams((int) (580 * scale), (int) (55 * scale));
					layoutParams.gravity = Gravity.CENTER;
					TextView locationItem = new TextView(this);
					locationItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
					locationItem.setTypeface(lightFont);
					locationItem.setPadding((int) (20 * scale), 0, 0, 0);
					locationItem.setText(locationArray[i]);
					locationItem.setBackgroundColor(Color.parseColor("#777777"));
					locationItem.setTextColor(Color.WHITE);
					locationItem.setLayoutParams(layoutParams);
					locationItem.setGravity(Gravity.CENTER_VERTICAL);
					locationItem.setOnClickListener(new LocationStep1SuggestionClickListener(this));
					locationItem.setOnTouchListener(new LocationStep1TouchHighlightListener(this));
					suggestionList.addView(locationItem);
				}

				setSuggestionsVisible(true);
			}
		}
	}

	@Override
	public final void finishUpdate()
	{
		super.finishUpdate();
		device = service.getDevice(deviceId);
		// If the service no longer knows this device the screen closes.
		if (device == null) {
			finish();
		} else {
			// On the first update the fields are filled from the device before the location watcher
			// is attached, so no suggestions pop up for the text the screen starts with. Later
			// updates refresh the suggestions from the current text.
			if (!firstLaunch) {
				showSuggestions(locationInput.getText().toString());
			} else {
				firstLaunch = false;
				locationInput.setText(device.getDescription());
				nameInput.setText(device.getName());
				locationInput.addTextChangedListener(locationWatcher);
			}
		}

	}

	@Override
	public void afterTextChanged(Editable s) { }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Next is disabled when either field is empty or when both still equal the device's
		// current name and description; changing only the location, for example, enables it.
		if (locationInput.getText().toString().isEmpty() || nameInput.getText().toString().isEmpty()) {
			titlebar.setRightEnabled(false);
		} else if (nameInput.getText().toString().equals(device.getName()) && locationInput.getText().toString().equals(device.getDescription())) {
			titlebar.setRightEnabled(false);
		} else {
			titlebar.setRightEnabled(true);
		}

	}

	@Override
	public final void onAdded(Device device)
	{
		// An added-device event replaces this screen with the device-updated alert.
		startActivity(new Intent(this, DeviceUpdatedAlertDialogActivity.class));
		finish();
	}

	void setSuggestionsVisible(boolean visible) {
		if (visible) {
			suggestionsOverlay.setVisibility(View.VISIBLE);
			suggestionList.setVisibility(View.VISIBLE);
		} else {
			suggestionList.setVisibility(View.GONE);
			// Hiding leaves the overlay INVISIBLE rather than GONE; onBackPressed checks for
			// VISIBLE, so this still counts as hidden there.
			suggestionsOverlay.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onBackPressed() {
		// Back first dismisses open suggestions, and only a second press leaves the screen.
		if (suggestionsOverlay.getVisibility() == View.VISIBLE) {
			setSuggestionsVisible(false);
		} else {
			finish();
		}
	}
}
