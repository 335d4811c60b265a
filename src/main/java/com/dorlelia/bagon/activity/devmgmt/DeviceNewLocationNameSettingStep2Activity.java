/*
 * Second step of the location and name setup: shows the name and location passed in the intent as
 * a header and lists each component of the device with a type selector. Tapping a selector calls
 * openTypeSelection, which opens DevCompTypeSelectActivity with the component's numeric label as
 * the request code. onActivityResult writes the chosen type into that row and into
 * selectedTypeIndexes. showUpdateComplete builds the rows only until a type has been picked, then
 * keeps them and resets their icons and margins. It enables OK only while no row still shows the
 * multiple-types prompt. handleUpdateResult counts finished requests through a tracker and links a
 * scene when the flow was started with add_scene "add".
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.DeviceObserver;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.service.Task;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

public class DeviceNewLocationNameSettingStep2Activity extends CloudClientActivity implements DeviceObserver {

	private final static MenuCategory titleCategory = MenuCategory.DEVICE_MANAGEMENT;
	private View contentView;
	private TitlebarLayout titlebar;
	private Intent launchIntent;
	
	/**
	 * Component of the row last tapped; onActivityResult sets it again from the request code.
	 */
	Component selectedEntry;
	LinearLayout contentLayout;
	ScrollView scrollView;
	/**
	 * Row views in component order, so index i here matches selectedTypeIndexes[i].
	 */
	ArrayList itemViews;
	
	private String multipleTypesText;
	private String deviceId = "";
	private LinearLayout itemContainer;
	/**
	 * Set by the first OK result from the type picker; after that, refreshes keep the existing
	 * rows so the chosen types are not reset.
	 */
	private boolean listBuilt = false;
	DeviceManager currentDevice;
	
	String location = "";
	String name = "";
	String addScene = "";
	
	boolean allSelected  =true;
	/**
	 * Chosen index into each component's target class list, 0 by default.
	 */
	int[] selectedTypeIndexes = new int[8];
	boolean navigating = false;
	
	final void openTypeSelection(View view) {
		selectedEntry = (Component) view.getTag();
		((LayoutParams) view.getLayoutParams()).bottomMargin = (int) (67.0F * selectedEntry.getTargetClasses().size() * density);
		int[] viewLocation = new int[2];
		view.getLocationInWindow(viewLocation);
		int[] rootLocation = new int[2];
		((View) view.getParent().getParent().getParent().getParent().getParent().getParent().getParent().getParent())
				.getLocationOnScreen(rootLocation);
		// Scroll the tapped item into the upper half of the screen before opening the type picker
		if (viewLocation[1] - rootLocation[1] >= view.getRootView().getHeight() / 2) {
			int scrollAmount = viewLocation[1] - rootLocation[1] - view.getRootView().getHeight() / 2;
			scrollView.smoothScrollBy(0, scrollAmount + 1);
			viewLocation[1] = viewLocation[1] - scrollAmount - 1;
		}
		int offsetY = viewLocation[1] - rootLocation[1];
		// Rows are matched to the selection by tag equality, so only the tapped component's icon
		// shows as active.
		for (View item : (ArrayList<View>) itemViews) {
			ImageView icon = (ImageView) item.findViewById(ResourceIds.IdRes.type_select_icon);
			if (icon.getTag().equals(selectedEntry)) {
				icon.setImageResource(ResourceIds.DrawableIds.type_select_icon_active);
				continue;
			}
			icon.setImageResource(ResourceIds.DrawableIds.type_select_icon_normal);
		}
		Intent intent = new Intent(getApplicationContext(), DevCompTypeSelectActivity.class);
		intent.putExtra("offset_y", offsetY);
		intent.putExtra("position", -1);
		intent.putExtra("comp_id", selectedEntry.getLabel());
		// The request code is the component label parsed as an int, so labels must be numeric.
		// onActivityResult turns the code back into the label string.
		startActivityForResult(intent, Integer.parseInt(selectedEntry.getLabel()));
	}
	
	final void handleUpdateResult(Step2RequestTracker callback) {
		// Every call ends one request. The scene is linked only once the tracker reports complete
		// and addScene is "add"; putting the literal first also handles a null addScene.
		callback.endRequest();
		if (callback.isComplete() && "add".equals(addScene)) {
			callback.getDevice().associateScene(new Task(serviceConnector, null));
		}
	}

	static void hideKeyboard(DeviceNewLocationNameSettingStep2Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null)
			((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		multipleTypesText = getResources().getString(ResourceIds.StringIds.select_type_prompt);
		// getStringExtra returns null for a missing extra instead of throwing, so the catch only
		// covers a NullPointerException raised while the extras are read. In that case
		// launchPrizmList runs and the layout is never built.
		try {
			
			launchIntent = getIntent();
			location = launchIntent.getStringExtra("location");
			name = launchIntent.getStringExtra("name");
			addScene = launchIntent.getStringExtra("add_scene");
			deviceId = launchIntent.getStringExtra("device_id");
		} catch(NullPointerException e) {
			launchPrizmList();
			return;
		}

		contentView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.activity_location_name_step2, null);
		titlebar = attachContent(contentView, titleCategory, false);
		titlebar.setTitle(ResourceIds.StringIds.title_component_type);
		titlebar.setRightButton(ActionButton.OK, new Step2SubmitClickListener(this));
		adjustContentPadding(60);
		
		contentLayout = getOverlayLayout();
		contentLayout.bringToFront();
		contentLayout.setClickable(true);
		
		itemContainer = (LinearLayout)contentView.findViewById(ResourceIds.IdRes.item_container);
		itemContainer.setPadding(0, (int)(15 * density), 0, 0);
	
		scrollView = (ScrollView)contentView.findViewById(ResourceIds.IdRes.scroll_view);
		
		LayoutParams inputParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(170 * density));
		inputParams.leftMargin = (int)(30 * density);
		inputParams.bottomMargin = (int)(60 * density);
		LinearLayout inputContainer = (LinearLayout)contentView.findViewById(ResourceIds.IdRes.header_container);
		inputContainer.setLayoutParams(inputParams);
		inputContainer.setPadding(0, (int)(10 * density), 0, (int)(10 * density));
		
		LayoutParams locationParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		locationParams.leftMargin = (int)(30 * density);
		// The negative margin pulls the name label 12 scaled units up toward the location label.
		locationParams.bottomMargin = (int) (-12 * density);
		TextView lblLocation = (TextView)contentView.findViewById(ResourceIds.IdRes.header_location);
		lblLocation.setLayoutParams(locationParams);
		lblLocation.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * density);
		lblLocation.setTypeface(regularFont);
		lblLocation.setText(location);
		
		LayoutParams nameparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameparams.leftMargin = (int)(30 * density);
		TextView lblName = (TextView)contentView.findViewById(ResourceIds.IdRes.header_name);
		lblName.setLayoutParams(nameparams);
		lblName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 55 * density);
		lblName.setTypeface(regularFont);
		lblName.setText(name);
	}
	
	
	
	@Override
	public final void showUpdateComplete() {

		super.showUpdateComplete();

		// The device is looked up on every update, and the screen closes if it no longer exists.
		currentDevice = device.getDevice(deviceId);
		if(currentDevice == null) {
			finish();
			return;
		}
		
		// Build device list
		if(!listBuilt) {
			
			itemViews = new ArrayList();
			
			itemContainer.removeAllViews();			
			
			LayoutInflater inflater = LayoutInflater.from(this);
			ArrayList<Component> components = currentDevice.getComponents();
			// selectedTypeIndexes holds 8 slots by default and is enlarged when a device has more
			// components than that.
			if (selectedTypeIndexes.length < components.size()) {
				selectedTypeIndexes = new int[components.size()];
			}
			// Each row tags its component on the type text, the icon and the row itself. Click
			// handling and onActivityResult find rows through these tags.
			for(int i = 0; i < components.size(); i++) {
				Component c = components.get(i);
				View singleItem = inflater.inflate(ResourceIds.LayoutIds.item_component_type, null);				
				
				LayoutParams compTypeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				compTypeParams.leftMargin = (int)(30 * density);
				compTypeParams.bottomMargin = (int) (10 * density);
				TextView compType = (TextView)singleItem.findViewById(ResourceIds.IdRes.component_type_label);
				compType.setLayoutParams(compTypeParams);
				compType.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * density);
				compType.setTypeface(regularFont);
				compType.setTextColor(categorySubId);
				
				compType.setText(getResources().getString(ResourceIds.StringIds.component_label) + " "  + c.getLabel());
				
				LayoutParams selectParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				selectParams.leftMargin = (int)(30 * density);
				LinearLayout selectLayout = (LinearLayout)singleItem.findViewById(ResourceIds.IdRes.select_layout);
				selectLayout.setLayoutParams(selectParams);
				
				LayoutParams selectLabelParams = new LayoutParams((int)(520 * density), (int)(67 * density));
				selectLabelParams.bottomMargin = (int)(16.5F * density);
				
				TextView selectType = (TextView) singleItem.findViewById(ResourceIds.IdRes.type_select_text);
				selectType.setLayoutParams(selectLabelParams);			
				
				selectType.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * density);
				selectType.setTypeface(lightFont);
				selectType.setPadding((int)(20 * density), 0, 0, 0);
				selectType.setTag(c);
				selectType.setOnClickListener(new Step2ItemClickListener(this));

				// More than one target class leaves the row on the prompt text, which keeps OK
				// disabled below. Otherwise the single class is named directly, which expects the
				// list to hold at least one entry.
				if(c.getTargetClasses().size() > 1) {
					selectType.setText(multipleTypesText);
				} else {
					selectType.setText(DeviceStrings.getDeviceTypeName(this, (TargetClass) c.getTargetClasses().get(0)));
				}
				
				selectedTypeIndexes[i] = 0;
				
				LayoutParams iconLayoutParams = new LayoutParams((int)(60 * density), (int)(67 * density));
				iconLayoutParams.bottomMargin = (int)(33 * density);
				ImageView icon = (ImageView)singleItem.findViewById(ResourceIds.IdRes.type_select_icon);
				icon.setLayoutParams(iconLayoutParams);
				icon.setTag(c);
				icon.setPadding((int)(10 * density), 0, (int)(10 * density), 0);
				icon.setOnClickListener(new Step2AltItemClickListener(this));
				
				singleItem.setTag(c);
				
				// Add
				itemViews.add(singleItem);
				
				itemContainer.addView(singleItem);
			}
			// Add spacer LinearLayout to fill up some space at bottom the list
			LayoutParams spacerParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(500 * density));
			LinearLayout spacerContainer = new LinearLayout(getApplicationContext());
			spacerContainer.setLayoutParams(spacerParams);
			itemContainer.addView(spacerContainer);
		} else {
			// Rows are kept. Both the icon and the text get a 16.5 scaled bottom margin and the
			// normal icon, which clears any enlarged margin and active icon left by
			// openTypeSelection.
			for(View view : (ArrayList<View>) itemViews) {
				ImageView selectAllIcon = (ImageView)view.findViewById(ResourceIds.IdRes.type_select_icon);
				selectAllIcon.setImageResource(ResourceIds.DrawableIds.type_select_icon_normal);
				LayoutParams params = (LayoutParams) selectAllIcon.getLayoutParams();
				params.bottomMargin = (int)(16.5F * density);
				
				// Get LayoutParams for text view
				LayoutParams tParams = (LayoutParams) ((TextView) view.findViewById(ResourceIds.IdRes.type_select_text)).getLayoutParams();
				tParams.bottomMargin = (int)(16.5F * density);
			}
		}
	
		allSelected = true;
		titlebar.setRightEnabled(true);
		
		// Need to check to make sure all types are selected
		for(View single : (ArrayList<View>) itemViews) {
			String text = ((TextView) single.findViewById(ResourceIds.IdRes.type_select_text)).getText().toString();
			if (text.equals(multipleTypesText)) {
				allSelected = false;
			}
		}
		if(!allSelected) {
			titlebar.setRightEnabled(false);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Set type for device in list by making text change
		if(resultCode == RESULT_OK) {
			if(currentDevice == null) {
				return;
			}
			
			
			// Keep the existing list on the next refresh
			listBuilt = true;
			int selectedType = data.getIntExtra("selectedType", 0);
			selectedEntry = currentDevice.getComponent(String.valueOf(requestCode));
			// selectedType defaults to 0 and indexes the component's target class list, so it must
			// be below that list's size.
			TargetClass d = (TargetClass) selectedEntry.getTargetClasses().get(selectedType);
			TextView selectedText;
			// Finds the row whose text tag equals the component, shows the chosen type's name
			// there, and records the index at the same position.
			for(int i = 0; i < itemViews.size(); i++) {
				selectedText = (TextView)((View)itemViews.get(i)).findViewById(ResourceIds.IdRes.type_select_text);
				if(selectedText.getTag().equals(selectedEntry)) {
					String typeName = DeviceStrings.getDeviceTypeName(this, d);
					selectedText.setText(typeName);
					selectedTypeIndexes[i] = selectedType;
				}
			}
		}
	}
	
	@Override
	public final void onNameChanged(DeviceManager sender) {
		// Any name change reported for the observed device returns to device management once,
		// guarded by navigating.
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
		// If DeviceMgmtActivity is already in the task, the flags reuse it and close this screen
		// along with the others above it.
		Intent gotoDeviceMgmtActivity = new Intent(getApplicationContext(), DeviceMgmtActivity.class);
		gotoDeviceMgmtActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(gotoDeviceMgmtActivity);
	}
}
