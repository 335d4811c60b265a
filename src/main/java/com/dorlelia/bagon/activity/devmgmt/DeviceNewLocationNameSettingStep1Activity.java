/*
 * Lets the user edit a device's name and location, suggests existing locations in a list under the
 * name field, and enables the title-bar button only when the entries differ from the stored ones.
 * onCreate builds and sizes the views and wires listeners, but the device is read only in
 * showUpdateComplete. showUpdateComplete looks the device up by the "device_id" extra, fills the
 * location field, and starts watching the name field on its first run. On later runs it rebuilds
 * the suggestions from the name text. As a DeviceObserver, a name or description change sends the
 * user back to the device management screen once.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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

public class DeviceNewLocationNameSettingStep1Activity extends CloudClientActivity implements TextWatcher, DeviceObserver {
	private final static MenuCategory titleCategory = MenuCategory.DEVICE_MANAGEMENT;
	private View contentView; 
	TitlebarLayout titlebar;	
	EditText nameInput, locationInput;	
	CheckBox checkBox;
	Intent launchIntent;
	DeviceManager currentDevice;
	LinearLayout suggestionList, contentLayout;
	private LinearLayout dimOverlay;
	/**
	 * Stays true until the first showUpdateComplete, which then attaches nameWatcher instead of
	 * building suggestions.
	 */
	private boolean firstLoad = true;
	private LinearLayout hiddenSection;
	private Handler handler;
	private Runnable pendingRunnable;
	private TextWatcher nameWatcher;
	/**
	 * Guards the observer callbacks so returnToDeviceMgmt runs at most once; nothing in this class
	 * sets it back to false.
	 */
	boolean navigating = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		launchIntent = getIntent();
		contentView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.activity_location_name_step1, null);
		titlebar = attachContent(contentView, titleCategory, false);
		titlebar.setTitle(ResourceIds.StringIds.title_location_name);
		titlebar.setRightButton(ActionButton.NEXT, new Step1NextClickListener(this));
		adjustContentPadding(60);
		
		contentLayout = getOverlayLayout();
		// A clickable view consumes touches, so taps on the overlay do not reach the views
		// underneath it.
		contentLayout.bringToFront();
		contentLayout.setClickable(true);
			
		handler = new Handler();		
		pendingRunnable = new Step1FinishRunnable(this);
		
		dimOverlay = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.dim_overlay);
		// Starts GONE; after that setSuggestionsVisible switches it between VISIBLE and INVISIBLE,
		// and onBackPressed treats only VISIBLE as open.
		dimOverlay.setVisibility(View.GONE);
		dimOverlay.setOnClickListener(new Step1KeyboardHideClickListener(this));
		

		TextView txtName = (TextView)contentView.findViewById(ResourceIds.IdRes.name_label);
		// Sizes are given in pixels scaled by density, so 40 at density 2.0 gives 80px text; the
		// other views below follow the same rule.
		txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * density);
		txtName.setTypeface(regularFont);
		txtName.setPadding((int)(28 * density), 0, 0, 0);
		txtName.setTextColor(categorySubId);

		LayoutParams editParams = new LayoutParams((int)(580 * density), (int)(55 * density));
		editParams.gravity = Gravity.CENTER;

		nameInput = (EditText)contentView.findViewById(ResourceIds.IdRes.name_input);
		nameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * density);
		nameInput.setTypeface(lightFont);
		nameInput.setPadding((int)(20 * density), 0, 0, 0);
		nameInput.setLayoutParams(editParams);
		nameInput.setOnEditorActionListener(new Step1EditorActionListener(this));
		
		// Created here but attached only on the first showUpdateComplete, so name edits made
		// before the device is loaded are not seen by it.
		nameWatcher = new Step1TextWatcher(this);
		
		nameInput.setOnFocusChangeListener(new Step1FocusChangeListener(this));
		nameInput.setOnClickListener(new Step1FieldClickListener(this));
		
		FrameLayout suggestionsContainer = (FrameLayout)contentView.findViewById(ResourceIds.IdRes.suggestion_frame);
		LayoutParams listParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
				(int)(230 * density));		
		suggestionsContainer.setLayoutParams(listParams);
		
		TextView txtLocation = (TextView)contentView.findViewById(ResourceIds.IdRes.location_label);
		txtLocation.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * density);
		txtLocation.setTypeface(regularFont);
		txtLocation.setPadding((int)(28 * density), (int)(55 * density), 0, 0);
		txtLocation.setTextColor(categorySubId);
		
		LayoutParams locationInputParams = new LayoutParams((int)(580 * density), (int)(55 * density));
		locationInputParams.gravity = Gravity.CENTER;
		locationInput = (EditText)contentView.findViewById(ResourceIds.IdRes.location_input);	
		locationInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * density);
		locationInput.setTypeface(lightFont);
		locationInput.setPadding((int)(20 * density), 0, 0, 0);
		locationInput.setLayoutParams(locationInputParams);
		// The activity itself watches the location field, so onTextChanged also runs when
		// showUpdateComplete calls setText with the stored description.
		locationInput.addTextChangedListener(this);
	
		// Initialize list
		FrameLayout.LayoutParams listLayoutParams = new FrameLayout.LayoutParams((int)(580 * density), LayoutParams.MATCH_PARENT);
		suggestionList = (LinearLayout)contentView.findViewById(ResourceIds.IdRes.suggestion_list);
		suggestionList.setLayoutParams(listLayoutParams);
		
		hiddenSection = (LinearLayout)contentView.findViewById(ResourceIds.IdRes.option_section);	
		TextView lblSetting = (TextView)contentView.findViewById(ResourceIds.IdRes.option_label);
		lblSetting.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * density);
		lblSetting.setTypeface(regularFont);
		lblSetting.setPadding((int)(28 * density), 0, 0, 0);
		lblSetting.setTextColor(categorySubId);
		
		TextView lblHidden = (TextView)contentView.findViewById(ResourceIds.IdRes.option_title);
		lblHidden.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * density);
		lblHidden.setTypeface(regularFont);
		lblHidden.setPadding((int)(28 * density), 0, 0, 0);
		
		LayoutParams cbParams = new LayoutParams((int)(48 * density), (int)(48 * density));
		cbParams.gravity = Gravity.CENTER_VERTICAL;
		cbParams.leftMargin = (int)(28 * density);
		
		checkBox = (CheckBox)contentView.findViewById(ResourceIds.IdRes.option_checkbox);
		checkBox.setLayoutParams(cbParams);
		// The box starts checked, and syncCheckIcon below draws the matching icon because the
		// checkbox shows its state through its background.
		checkBox.setChecked(true);
		
		checkBox.setOnClickListener(new Step1ActionClickListener(this));
		
		
		syncCheckIcon();
	}
	
	final void syncCheckIcon() {
		if(checkBox.isChecked()) {
			setCheckIcon(true);
		}
		else{
			setCheckIcon(false);
		}
	}
	
	private void setCheckIcon(boolean checked) {
		Drawable iconDrawable;
		if(checked) {
			iconDrawable = getResources().getDrawable(ResourceIds.DrawableIds.checkbox_checked);
		} else {
			iconDrawable =  getResources().getDrawable(ResourceIds.DrawableIds.checkbox_unchecked);
		}
		// The bounds scale the intrinsic size by density; a 24x24 drawable at density 2.0 gets a
		// 48x48 rect.
		iconDrawable.setBounds(new Rect(0, 0, (int)(iconDrawable.getIntrinsicWidth() * density), 
						(int)(iconDrawable.getIntrinsicHeight() * density)));

		checkBox.setBackgroundDrawable(iconDrawable);		
	}
	
	final void showSuggestions(String query) {
		// Old rows are cleared first, so each call replaces the list. If there are no components
		// or no matches, it returns with the list empty and does not change its visibility.
		suggestionList.removeAllViews();
		
		ArrayList<Component> availableComps = device.getComponents();
		if(availableComps.size() == 0) { 
			return;
		}

		TreeSet<String> descriptionList = new TreeSet<String>();
		
		for(Component comp : availableComps) {
			// Components labelled "0" and blank descriptions are skipped. The prefix test is
			// case-sensitive, and an empty query matches every remaining description.
			if( !comp.getLabel().equals("0") && !comp.getDescription().isEmpty() && comp.getDescription().startsWith(query)) {
				if(!descriptionList.contains(comp.getDescription())) {
					descriptionList.add(comp.getDescription());
				}
			}
		}
		if(descriptionList.size() == 0) {
			return;
		}
		
		// The TreeSet removes duplicates and sorts, so rows appear in natural String order.
		// Descriptions "Kitchen", "Kids room" and "Kitchen" with query "Ki" give the rows "Kids
		// room" and "Kitchen".
		String[] matchesArray = new String[descriptionList.size()];
		descriptionList.toArray(matchesArray);
		
		for(int i = 0; i < descriptionList.size(); i++) {
			
			int height = (int)(55 * density);
			LayoutParams params = new LayoutParams((int)(580 * density), height);
			params.gravity = Gravity.CENTER;
			
			TextView tvItem = new TextView(this);
			tvItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * density);
			tvItem.setTypeface(lightFont);
			tvItem.setPadding((int)(20 * density), 0, 0, 0);
			tvItem.setText(matchesArray[i]);
			tvItem.setBackgroundColor(Color.parseColor("#777777"));
			tvItem.setTextColor(Color.WHITE);
			tvItem.setLayoutParams(params);
			tvItem.setGravity(Gravity.CENTER_VERTICAL);
			// Each row gets its own click and touch listener objects, both built with this
			// activity.
			tvItem.setOnClickListener(new Step1SuggestionClickListener(this));
			tvItem.setOnTouchListener(new Step1LocationTouchListener(this));
			
			suggestionList.addView(tvItem);		
		}
		// Show list
		setSuggestionsVisible(true);
	}
	
	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
		// The device is looked up again on every update. If it no longer exists the screen closes,
		// because the fields below and onTextChanged depend on currentDevice.
		currentDevice = device.getDevice(launchIntent.getStringExtra("device_id"));
		if(currentDevice == null) {
			finish();
			return;
		}
		locationInput.setText(currentDevice.getDescription());
		
		// Refresh suggestions; on the first load only start watching the name field
		if(!firstLoad) {
			showSuggestions(nameInput.getText().toString());
		} else {
			firstLoad = false;
			nameInput.addTextChangedListener(nameWatcher);	
		}
		// A device with a linked id hides the option section (INVISIBLE keeps its space) and
		// replaces Next with OK, disabled until onTextChanged enables it.
		if(!currentDevice.getLinkedId().isEmpty()) {
			hiddenSection.setVisibility(View.INVISIBLE);
			titlebar.setRightButton(ActionButton.OK, new Step1SubmitClickListener(this));
			titlebar.setRightEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The button is enabled only when both fields are non-empty and at least one differs from
		// the stored value. For example, stored "Lamp"/"Hall" with the fields at "Lamp"/"Hall"
		// disables it, and "Lamp"/"Den" enables it.
		if(nameInput.getText().toString().isEmpty() || locationInput.getText().toString().isEmpty()) {
			titlebar.setRightEnabled(false);
		} else {
			// This reads currentDevice, which is set in showUpdateComplete. Text changes before the
			// first update would dereference null.
			if(locationInput.getText().toString().equals(currentDevice.getDescription()) && 
					nameInput.getText().toString().equals(currentDevice.getName())) {
				titlebar.setRightEnabled(false);
			} else {
				titlebar.setRightEnabled(true);
			}
		}
	}

	 @Override
	public final void onRefresh() {
		// This local launchIntent shadows the field. The refresh alert is started before finish,
		// so it replaces this screen.
		Intent launchIntent = new Intent(this, DeviceUpdatedAlertDialogActivity.class);
		startActivity(launchIntent);	
		finish();
	}

	/**
	 * Hides the list and overlay only; the keyboard stays as it is.
	 */
	static void hideSuggestions(DeviceNewLocationNameSettingStep1Activity activity) {
		activity.setSuggestionsVisible(false);
	}

	static void hideKeyboard(DeviceNewLocationNameSettingStep1Activity activity) {
		View focus = activity.getCurrentFocus();
		// Does nothing when no view has focus, because there is then no window token to pass.
		if (focus != null)
			((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	private void setSuggestionsVisible(boolean show) {
		if(show) {
			dimOverlay.setVisibility(View.VISIBLE);
			suggestionList.setVisibility(View.VISIBLE);
		} else {
			// The list uses GONE so it takes no layout space, while the overlay uses INVISIBLE.
			suggestionList.setVisibility(View.GONE);
			dimOverlay.setVisibility(View.INVISIBLE);			
		}
	}
	
	@Override
	public void onBackPressed() {
		// Make sure list disappears 
		if (dimOverlay.getVisibility() == View.VISIBLE) {
			setSuggestionsVisible(false);
		} else {
			finish();
		}
	}

	@Override
	public final void onNameChanged(DeviceManager sender) {
		if(!navigating) {
			navigating = true;
			returnToDeviceMgmt();
		}
	}

	@Override
	public final void onDescriptionChanged(DeviceManager sender) {
		if(!navigating) {
			navigating = true;
			returnToDeviceMgmt();
		}
	}
	
	private void returnToDeviceMgmt() {
		// With CLEAR_TOP and SINGLE_TOP, an instance of DeviceMgmtActivity already in the task is
		// reused and the activities above it are closed. This activity does not call finish
		// itself.
		Intent gotoDeviceMgmtActivity = new Intent(getApplicationContext(), DeviceMgmtActivity.class);
		gotoDeviceMgmtActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(gotoDeviceMgmtActivity);
	}
}
