/*
 * Lets the user edit two text values of one device: the first field holds its description and the
 * second its name. Matching descriptions from the device's components are offered as tappable
 * suggestions. onCreate only styles the views and wires listeners. The fields are filled in
 * showUpdateComplete, which looks the device up from the "device_id" intent extra and finishes
 * when it is absent. Edits reach onTextChanged, which enables the titlebar's right button only
 * when the values differ from the stored ones. Change notifications from the device are coalesced
 * onto a handler, and onRefresh opens an update alert and closes the screen.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.DeviceObserver;
import com.dorlelia.bagon.device2.Component;

import java.util.ArrayList;
import java.util.TreeSet;

public class DeviceLocationNameSettingActivity extends CloudClientActivity implements TextWatcher, DeviceObserver {

	/**
	 * Menu category handed to attachContent when the content view is attached.
	 */
	private final static MenuCategory section = MenuCategory.DEVICE_MANAGEMENT;

	TitlebarLayout titlebar;

	Intent intent;
	/**
	 * Holds the device description; its own watcher, nameWatcher, is attached only after the first
	 * fill in showUpdateComplete.
	 */
	EditText nameInput;
	/**
	 * Holds the device name; the activity itself watches this field through onTextChanged.
	 */
	EditText detailEditText;
	LinearLayout bodyLayout;
	LinearLayout suggestionLayout;

	private View rootView;
	private Handler handler;
	private Runnable refreshRunnable;
	private LinearLayout suggestionContainer;
	private LinearLayout emptyHintLayout;
	private CheckBox toggleCheckBox;
	/**
	 * Device looked up from the "device_id" extra on each showUpdateComplete; stays null until the
	 * first lookup.
	 */
	DeviceManager currentDevice;
	/**
	 * Set by onTextChanged: true exactly when both fields are non-empty and at least one differs
	 * from currentDevice's stored value.
	 */
	boolean changed = false;
	private TextWatcher nameWatcher;
	/**
	 * Tells the first showUpdateComplete, which attaches nameWatcher, apart from later ones, which
	 * rebuild the suggestions instead.
	 */
	private boolean firstLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		intent = getIntent();

		LayoutInflater inflater = LayoutInflater.from(this);

		// Inflate the layout for this activity
		rootView = inflater.inflate(ResourceIds.LayoutIds.device_location_name_setting, null);
		titlebar = attachContent(rootView, section, false);
		titlebar.setTitle(ResourceIds.StringIds.device_location_name_setting_title);
		// The right button saves through LocationNameSaveClickListener; onTextChanged switches
		// whether it is enabled.
		titlebar.setRightButton(ActionButton.NEXT, new LocationNameSaveClickListener(this));
		adjustContentPadding(60.0f);
		// The overlay is raised above the content and made clickable so it consumes touches
		// instead of passing them to the views beneath.
		bodyLayout = getOverlayLayout();
		bodyLayout.bringToFront();
		bodyLayout.setClickable(true);
		// Created on the thread running onCreate; onNameChanged and onDescriptionChanged post
		// refreshRunnable through it.
		handler = new Handler();
		refreshRunnable = new LocationNameFinishRunnable(this);
		suggestionContainer = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.suggestion_container);
		// Suggestions stay hidden until showSuggestions finds at least one match.
		suggestionContainer.setVisibility(View.GONE);
		suggestionContainer.setOnClickListener(new LocationNameHideKeyboardClickListener(this));

		TextView nameLabel = (TextView) rootView.findViewById(ResourceIds.IdRes.location_label);
		// Sizes are raw pixels scaled by density, so 40 at a density of 2 gives 80 px text.
		nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0f * density);
		nameLabel.setTypeface(regularFont);
		nameLabel.setPadding((int) (28.0f * density), 0, 0, 0);
		nameLabel.setTextColor(categorySubId);

		LinearLayout.LayoutParams editLayoutParams = new LinearLayout.LayoutParams((int) (580 * density), (int) (68 * density));
		editLayoutParams.gravity = Gravity.CENTER;
		nameInput = (EditText) rootView.findViewById(ResourceIds.IdRes.location_edit);
		nameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0f * density);
		nameInput.setTypeface(lightFont);
		nameInput.setPadding((int) (20 * density), 0, 0, 0);
		nameInput.setLayoutParams(editLayoutParams);
		nameInput.setOnEditorActionListener(new LocationNameEditorActionListener(this));
		// Created here but not attached yet, so the first setText on the description field in
		// showUpdateComplete does not reach it.
		nameWatcher = new LocationNameTextWatcher(this);
		nameInput.setOnFocusChangeListener(new LocationNameFocusChangeListener(this));
		nameInput.setOnClickListener(new LocationNameTextClickListener(this));

		FrameLayout detailLayout = (FrameLayout) rootView.findViewById(ResourceIds.IdRes.name_frame);
		detailLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (230 * density)));

		TextView detailLabel = (TextView) rootView.findViewById(ResourceIds.IdRes.name_label);
		detailLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0f * density);
		detailLabel.setTypeface(regularFont);
		detailLabel.setPadding((int) (28.0f * density), (int) (55.0f * density), 0, 0);
		detailLabel.setTextColor(categorySubId);

		LinearLayout.LayoutParams detailEditLayoutParams = new LinearLayout.LayoutParams((int) (580 * density), (int) (68 * density));
		detailEditLayoutParams.gravity = Gravity.CENTER;
		detailEditText = (EditText) rootView.findViewById(ResourceIds.IdRes.name_edit);
		detailEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0f * density);
		detailEditText.setTypeface(lightFont);
		detailEditText.setPadding((int) (20 * density), 0, 0, 0);
		detailEditText.setLayoutParams(detailEditLayoutParams);
		detailEditText.addTextChangedListener(this);

		FrameLayout.LayoutParams suggestionLayoutParams = new FrameLayout.LayoutParams((int) (580 * density), FrameLayout.LayoutParams.MATCH_PARENT);
		suggestionLayout = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.suggestion_list);
		suggestionLayout.setLayoutParams(suggestionLayoutParams);

		emptyHintLayout = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.empty_hint_layout);
		// Shown by showUpdateComplete only when the device has no description.
		emptyHintLayout.setVisibility(View.GONE);

		TextView emptyHint = (TextView) rootView.findViewById(ResourceIds.IdRes.empty_hint_label);
		emptyHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0f * density);
		emptyHint.setTypeface(regularFont);
		emptyHint.setPadding((int) (28.0f * density), 0, 0, 0);
		emptyHint.setTextColor(categorySubId);

		TextView enableLabel = (TextView) rootView.findViewById(ResourceIds.IdRes.toggle_label);
		enableLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50.0f * density);
		enableLabel.setTypeface(regularFont);
		enableLabel.setPadding((int) (28.0f * density), 0, 0, 0);

		LinearLayout.LayoutParams checkBoxLayoutParams = new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density));
		checkBoxLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		checkBoxLayoutParams.leftMargin = (int) (28.0f * density);
		toggleCheckBox = (CheckBox) rootView.findViewById(ResourceIds.IdRes.toggle_checkbox);
		toggleCheckBox.setLayoutParams(checkBoxLayoutParams);
		// Starts checked, so syncToggleIcon shows the checked icon on first display.
		toggleCheckBox.setChecked(true);
		toggleCheckBox.setOnClickListener(new LocationNameActionClickListener(this));

		syncToggleIcon();
	}

	/**
	 * Mirrors the checkbox's current checked state onto its background icon.
	 */
	final void syncToggleIcon() {

		if (toggleCheckBox.isChecked()) {
			updateToggleIcon(true);
		} else {
			updateToggleIcon(false);
		}
	}

	/**
	 * Change the background icon of the toggle checkbox.
	 * 
	 * @param isChecked
	 *            true to show the checked icon, false to show the unchecked icon.
	 */
	private void updateToggleIcon(boolean isChecked) {
		Drawable drawable;
		if (isChecked) {
			drawable = getResources().getDrawable(ResourceIds.DrawableIds.checkbox_checked);
		} else {
			drawable = getResources().getDrawable(ResourceIds.DrawableIds.checkbox_unchecked);
		}
		// Bounds scale the intrinsic size by density, e.g. a 24x24 icon at density 2 gets 48x48
		// bounds.
		drawable.setBounds(new Rect(0, 0, (int) (drawable.getIntrinsicWidth() * density), (int) (drawable.getIntrinsicHeight() * density)));
		toggleCheckBox.setBackgroundDrawable(drawable);
	}

	/**
	 * Rebuilds the suggestion rows from component descriptions that start with text, skipping
	 * components labelled "0" and empty descriptions. The TreeSet sorts and drops duplicates:
	 * descriptions Kitchen, Kitchen, Kids room and Hall with text "Ki" give the rows Kids room
	 * then Kitchen. An empty text matches every non-empty description. When nothing matches, the
	 * old rows are removed but the container's visibility is left as it was.
	 */
	final void showSuggestions(String text) {

		suggestionLayout.removeAllViews();

		ArrayList<Component> components = device.getComponents();
		if (components.size() == 0)
			return;

		// Sorted, distinct values that start with the typed text
		TreeSet<String> keywords = new TreeSet<String>();

		for (Component component : components) {
			if (!component.getLabel().equals("0") && !component.getDescription().isEmpty() && component.getDescription().startsWith(text)) {
				logMessage(component.getDescription());
				if (!keywords.contains(component.getDescription())) {
					keywords.add(component.getDescription());
				}
			}
		}
		if (keywords.size() == 0) {
			return;
		}
		// Copied to an array so rows can be indexed in the set's sorted order.
		String[] keywordArray = new String[keywords.size()];
		keywords.toArray(keywordArray);

		for (int n = 0; n < keywords.size(); n++) {
			LinearLayout.LayoutParams editLayoutParams = new LinearLayout.LayoutParams((int) (580 * density), (int) (68 * density));
			editLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			TextView finder = new TextView(this);
			finder.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0f * density);
			finder.setTypeface(lightFont);
			finder.setPadding((int) (20 * density), 0, 0, 0);
			finder.setText(keywordArray[n]);
			finder.setBackgroundColor(Color.parseColor("#777777"));
			finder.setTextColor(Color.WHITE);
			finder.setLayoutParams(editLayoutParams);
			finder.setGravity(Gravity.CENTER_VERTICAL);
			finder.setOnClickListener(new LocationNameSuggestionClickListener(this));
			finder.setOnTouchListener(new LocationNameTouchListener(this));

			suggestionLayout.addView(finder);
		}

		// Shows both the container and the list, which setSuggestionsVisible hides separately.
		setSuggestionsVisible(true);
	}

	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();

		// When called again on a later update, the lookup and both fields are refreshed; a device
		// that can no longer be found closes the screen.
		currentDevice = device.getDevice(intent.getStringExtra("device_id"));
		if (currentDevice == null) {
			finish();
		} else {
			if (!currentDevice.getDescription().isEmpty()) {
				nameInput.setText(currentDevice.getDescription());
			} else {
				emptyHintLayout.setVisibility(View.VISIBLE);
			}
			// Calling setText here fires onTextChanged through the detail field's watcher, which
			// reads currentDevice, so currentDevice must be assigned first.
			detailEditText.setText(currentDevice.getName());
			// On the first pass the watcher is attached after both fields are set. On later passes
			// it is already attached, and the suggestions are rebuilt for the current description
			// text.
			if (firstLoad) {
				firstLoad = false;
				nameInput.addTextChangedListener(nameWatcher);
			} else {
				showSuggestions(nameInput.getText().toString());
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Reads currentDevice without a null check, so it relies on showUpdateComplete having assigned it
	 * before any edit.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The action button is enabled only when both fields are filled and differ from the stored values
		if (nameInput.getText().toString().isEmpty() || detailEditText.getText().toString().isEmpty()) {
			changed = false;
			titlebar.setRightEnabled(false);
		} else {
			// Both values must match for the button to stay off. With stored name Lamp and
			// description Hall, fields Lamp and Hall keep it disabled, while changing the
			// description to Hall 2 enables it.
			if (detailEditText.getText().toString().equals(currentDevice.getName()) && nameInput.getText().toString().equals(currentDevice.getDescription())) {
				changed = false;
				titlebar.setRightEnabled(false);
			} else {
				changed = true;
				titlebar.setRightEnabled(true);
			}
		}
	}

	@Override
	public final void onNameChanged(DeviceManager coordinator) {
		// Removing any pending run before posting collapses a burst of name or description
		// notifications into a single run of refreshRunnable.
		handler.removeCallbacks(refreshRunnable);
		handler.post(refreshRunnable);
	}

	@Override
	public final void onDescriptionChanged(DeviceManager coordinator) {
		// Same coalescing as onNameChanged, sharing the one runnable so both kinds of notification
		// merge.
		handler.removeCallbacks(refreshRunnable);
		handler.post(refreshRunnable);
	}

	@Override
	public final void onRefresh() {
		startActivity(new Intent(this, DeviceUpdatedAlertDialogActivity.class));
		// Finishing removes this form from the back stack, so leaving the alert does not return
		// here.
		finish();
	}

	final void hideSuggestions() {
		setSuggestionsVisible(false);
	}

	/**
	 * Hiding makes the list GONE but leaves the container only INVISIBLE, so it keeps its space.
	 * onBackPressed relies on the container no longer being VISIBLE after this.
	 */
	private void setSuggestionsVisible(boolean visible) {
		if (visible) {
			suggestionContainer.setVisibility(View.VISIBLE);
			suggestionLayout.setVisibility(View.VISIBLE);
		} else {
			suggestionLayout.setVisibility(View.GONE);
			suggestionContainer.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// A first back press closes an open suggestion list; the next one, with the container now
		// INVISIBLE, finishes the activity.
		if (suggestionContainer.getVisibility() == View.VISIBLE) {
			setSuggestionsVisible(false);
		} else {
			finish();
		}
	}
}
