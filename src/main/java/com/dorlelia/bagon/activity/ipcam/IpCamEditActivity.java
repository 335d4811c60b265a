/*
 * Shows and edits one IP camera component: its name, location, manufacturer, model, user id,
 * password, IP address and port. onCreate only builds and sizes the form; the fields are filled in
 * showUpdateComplete, which looks up the component named by the "component_id" extra and then
 * attaches the listeners. Typing in the location, manufacturer or model field opens a suggestion
 * overlay placed just under that field, filled from the cloud camera catalog or from other
 * components' descriptions. Every edit runs onTextChanged, which checks the manufacturer and model
 * against the catalog and colours them to match. When saveReadiness is true, save hands all eight
 * values to RequestIpCamEditActivity and finishes once that returns RESULT_OK.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.catalog.GroupedIndex;
import com.dorlelia.bagon.device2.CameraComponent;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;
import java.util.TreeSet;

public class IpCamEditActivity extends CloudClientActivity
implements TextWatcher, OnClickListener {
	/**
	 * Display multiplier from DisplayUtil; every default* dimension below is multiplied by it and
	 * cast to int pixels.
	 */
	private float scale;
	/**
	 * Launching intent; its "component_id" extra selects the component in showUpdateComplete.
	 */
	private Intent requestIntent;
	/**
	 * Replaced from cloudService on each suggestion request and each text change; keys serve as
	 * manufacturers and getValues(key) as that manufacturer's models.
	 */
	GroupedIndex cameraCatalog;
	/**
	 * True only after a pass where the manufacturer is a catalog key and the model is among that
	 * key's values; an empty manufacturer leaves the last value in place.
	 */
	boolean modelMatches;
	boolean resumed;
	LinearLayout suggestionList;
	ScrollView suggestionView;
	LinearLayout overlay;
	ScrollView mainForm;
	LinearLayout mainLayout;
	/**
	 * Component being edited; stays null until showUpdateComplete finds it.
	 */
	CameraComponent bindSceneControl;
	/**
	 * Stored model split on commas: index 0 fills the manufacturer, index 1 (if present) fills the
	 * model.
	 */
	String[] bindType;
	/**
	 * Unscaled cap on the suggestion box height; with 70-unit rows, up to five matches wrap
	 * content, and six or more keep this height and scroll.
	 */
	private final int maxSuggestionHeight = 400;    

	int acquireLockCount = 0;
	/**
	 * Message code sent to handler after every validation pass in onTextChanged.
	 */
	private final int UNLOCK_SCREEN_MSG = 100;

	/**
	 * These four listeners are created in showUpdateComplete and shared by the location,
	 * manufacturer and model fields.
	 */
	private TextWatcher suggestionWatcher;
	private OnClickListener suggestionClick;
	private OnFocusChangeListener suggestionFocusChange;

	private OnEditorActionListener textEdited;
	/**
	 * Holds the most recently created instance so the static finishCurrent can finish it.
	 */
	private static Activity currentActivity;
	/**
	 * Gates the save button in onClick; while false, tapping save does nothing.
	 */
	boolean saveReadiness = false;

	private final float defaultLeftMargin = 20;
	private final float defaultTextSize = 90;
	private final float defaultBottomMargin = 20;

	private final float defaultItemWidth = 560;
	private final float defaultTopMargin = 25;
	private final float defaultSmallBottomMargin = 10;
	private final float defaultSmallTextSize = 45;
	private final float defaultLineHeight = 5;

	private final float defaultEditWidth = 560;
	private final float defaultEditHeight = 70;
	private final float defaultEditLeftPadding = 15;
	private final float defaultEditTextSize = 50;

	private final float defaultConfirmButtontMarginTop = 55;
	private final float defaultConfirmButtontMarginBottom = 55;

	private TextView cancelButton;
	TextView saveButton;

	private final float defaultConfirmButtontMarginLeft = 60;
	private final float defaultConfirmButtontMarginRight = 60;

	/**
	 * Colour used for all eight field underlines.
	 */
	private final String hexSelected = "#00a8ff";
	private LinearLayout manufacturerUnderline;
	private LinearLayout modelUnderline;
	private LinearLayout nameUnderline;
	private LinearLayout locationUnderline;
	private LinearLayout userIdUnderline;
	private LinearLayout passwordUnderline;
	private LinearLayout ipAddrUnderline;
	private LinearLayout portUnderline;

	EditText manufacturerEdit;
	EditText modelEdit;
	EditText nameEdit;
	EditText locationEdit;
	EditText userIdEdit;
	EditText passwordEdit;
	EditText ipAddrEdit;
	EditText portEdit;

	private View contentView;
	private LinearLayout processOverlay;
	private LinearLayout confirmBox;

	/**
	 * Receives UNLOCK_SCREEN_MSG after each validation pass.
	 */
	private final Handler handler = new IpCamEditFormStateHandler(this);

	/**
	 * Static so helper listener classes can close the overlay.
	 */
	static void hideSuggestions(IpCamEditActivity activity) {
		activity.setSuggestionsVisible(false);
	}

	// Suggests the locations already used by the other components.
	static void showLocationSuggestions(IpCamEditActivity activity, String editText, EditText targetEdit) {
		// Queues the delayed field task before building the list, so it runs after the overlay has
		// been laid out.
		activity.scheduleSuggestion(targetEdit);
		ArrayList<Component> components = activity.device.getComponents();
		// With no components, the overlay keeps whatever state it had.
		if (components.size() != 0) {
			TreeSet<String> locations = new TreeSet<>();
			for (Component component : components) {
				// Skips components labelled "0" and empty descriptions; the TreeSet sorts the
				// rest, so "Kitchen", "Hall", "Kitchen" become [Hall, Kitchen].
				if (!component.getLabel().equals("0") && !component.getDescription().isEmpty() && !locations.contains(component.getDescription())) {
					locations.add(component.getDescription());
				}
			}
			activity.showSuggestions(locations, targetEdit, editText);
		}
	}

	// Suggests the known models of the given manufacturer.
	static void showModelSuggestions(IpCamEditActivity activity, String editText, String manufacturer, EditText targetEdit) {
		activity.scheduleSuggestion(targetEdit);
		// If the service has no catalog, showSuggestions gets null: it clears and repositions the
		// list but leaves visibility unchanged.
		activity.cameraCatalog = activity.cloudService.getCameraCatalog();
		activity.showSuggestions(activity.cameraCatalog == null ? null : activity.cameraCatalog.getValues(manufacturer), targetEdit, editText);
	}

	// Suggests the known manufacturers.
	static void showManufacturerSuggestions(IpCamEditActivity activity, String editText, EditText targetEdit) {
		activity.scheduleSuggestion(targetEdit);
		// Stretches the overlay to the form's current height before the manufacturer list is
		// built.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.mainLayout.getHeight());
		activity.overlay.setLayoutParams(params);
		activity.overlay.invalidate();
		activity.cameraCatalog = activity.cloudService.getCameraCatalog();
		activity.showSuggestions(activity.cameraCatalog == null ? null : activity.cameraCatalog.getKeys(), targetEdit, editText);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent and then added to the content frame supplied by
		// CloudClientActivity.
		contentView = inflater.inflate(ResourceIds.LayoutIds.ipcam_edit, null);

		getContentFrame().addView(contentView);
		// Brought to front and made clickable so that, once save makes it visible, it takes the
		// touches meant for the form underneath.
		processOverlay = getOverlayLayout();
		processOverlay.bringToFront();
		processOverlay.setClickable(true);

		// Kept for finishCurrent; each new instance replaces the previous one.
		currentActivity = (Activity) this;
		scale =  DisplayUtil.getScale(this.getApplicationContext());
		Typeface myTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/MyriadPro-Light_0.otf");
		requestIntent = this.getIntent();
		// Empty placeholder until a catalog is fetched from cloudService.
		cameraCatalog = new GroupedIndex();

		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.leftMargin = (int) (defaultLeftMargin * scale);
		titleParams.bottomMargin = (int) (defaultBottomMargin * scale);

		TextView title = (TextView) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_title);
		title.setTypeface(myTypeface);
		title.setLayoutParams(titleParams);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize * scale);
		title.setTextColor(Color.parseColor("#FFFFFF"));
		title.setOnClickListener(new ConfirmClickListener(this));

		// layout
		mainForm = (ScrollView) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_scroll);
		// Each of these three LayoutParams objects is shared by all eight labels, edits or
		// underlines, so changing one instance resizes every field. With scale 0.5, each edit is
		// 280x35 px with 25 px text.
		LinearLayout.LayoutParams itemNameParams = new LinearLayout.LayoutParams((int)(defaultItemWidth*scale), ViewGroup.LayoutParams.WRAP_CONTENT);
		itemNameParams.topMargin = (int)(defaultTopMargin*scale);
		itemNameParams.bottomMargin = (int) (defaultSmallBottomMargin*scale);
		itemNameParams.gravity = Gravity.CENTER;
		LinearLayout.LayoutParams editNameParams = new LinearLayout.LayoutParams((int)(defaultEditWidth*scale),(int)( defaultEditHeight*scale));
		editNameParams.gravity = Gravity.CENTER;
		LinearLayout.LayoutParams lineNameParams = new LinearLayout.LayoutParams((int)(defaultItemWidth*scale),(int)( defaultLineHeight*scale));
		lineNameParams.gravity = Gravity.CENTER;


		TextView nameTitle = (TextView) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_name_label);
		nameTitle.setTypeface(myTypeface);
		nameTitle.setLayoutParams(itemNameParams);
		nameTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSmallTextSize * scale);

		nameEdit = (EditText) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_name);
		nameEdit.setTypeface(myTypeface);
		nameEdit.setLayoutParams(editNameParams);
		nameEdit.setPadding((int) (defaultEditLeftPadding*scale), 0, 0, 0);
		nameEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultEditTextSize*scale);

		nameUnderline = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_name_line);
		nameUnderline.setLayoutParams(lineNameParams);
		nameUnderline.setBackgroundColor(Color.parseColor(hexSelected));

		TextView locationTitle = (TextView) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_location_label);
		locationTitle.setTypeface(myTypeface);
		locationTitle.setLayoutParams(itemNameParams);
		locationTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSmallTextSize * scale);

		locationEdit = (EditText) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_location);
		locationEdit.setTypeface(myTypeface);
		locationEdit.setLayoutParams(editNameParams);
		locationEdit.setPadding((int) (defaultEditLeftPadding*scale), 0, 0, 0);
		locationEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultEditTextSize*scale);

		locationUnderline = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_location_line);
		locationUnderline.setLayoutParams(lineNameParams);
		locationUnderline.setBackgroundColor(Color.parseColor(hexSelected));

		TextView manufacturerTitle = (TextView) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_manufacturer_label);
		manufacturerTitle.setTypeface(myTypeface);
		manufacturerTitle.setLayoutParams(itemNameParams);
		manufacturerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSmallTextSize * scale);

		manufacturerEdit = (EditText) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_manufacturer);
		manufacturerEdit.setTypeface(myTypeface);
		manufacturerEdit.setLayoutParams(editNameParams);
		manufacturerEdit.setPadding((int) (defaultEditLeftPadding*scale), 0, 0, 0);
		manufacturerEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultEditTextSize*scale);

		manufacturerUnderline = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_manufacturer_line);
		manufacturerUnderline.setLayoutParams(lineNameParams);
		manufacturerUnderline.setBackgroundColor(Color.parseColor(hexSelected));

		TextView modelTitle = (TextView) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_model_label);
		modelTitle.setTypeface(myTypeface);
		modelTitle.setLayoutParams(itemNameParams);
		modelTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSmallTextSize * scale);

		modelEdit = (EditText) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_model);
		modelEdit.setTypeface(myTypeface);
		modelEdit.setLayoutParams(editNameParams);
		modelEdit.setPadding((int) (defaultEditLeftPadding*scale), 0, 0, 0);
		modelEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultEditTextSize*scale);

		modelUnderline = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_model_line);
		modelUnderline.setLayoutParams(lineNameParams);
		modelUnderline.setBackgroundColor(Color.parseColor(hexSelected));

		TextView userIdTitle = (TextView) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_userid_label);
		userIdTitle.setTypeface(myTypeface);
		userIdTitle.setLayoutParams(itemNameParams);
		userIdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSmallTextSize * scale);

		userIdEdit = (EditText) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_userid);
		userIdEdit.setTypeface(myTypeface);
		userIdEdit.setLayoutParams(editNameParams);
		userIdEdit.setPadding((int) (defaultEditLeftPadding*scale), 0, 0, 0);
		userIdEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultEditTextSize*scale);

		userIdUnderline = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_userid_line);
		userIdUnderline.setLayoutParams(lineNameParams);
		userIdUnderline.setBackgroundColor(Color.parseColor(hexSelected));

		TextView passwordTitle = (TextView) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_password_label);
		passwordTitle.setTypeface(myTypeface);
		passwordTitle.setLayoutParams(itemNameParams);
		passwordTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSmallTextSize * scale);

		passwordEdit = (EditText) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_password);
		passwordEdit.setTypeface(myTypeface);
		passwordEdit.setLayoutParams(editNameParams);
		passwordEdit.setPadding((int) (defaultEditLeftPadding*scale), 0, 0, 0);
		passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultEditTextSize*scale);

		passwordUnderline = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_password_line);
		passwordUnderline.setLayoutParams(lineNameParams);
		passwordUnderline.setBackgroundColor(Color.parseColor(hexSelected));

		TextView ipAddrTitle = (TextView) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_ipaddr_label);
		ipAddrTitle.setTypeface(myTypeface);
		ipAddrTitle.setLayoutParams(itemNameParams);
		ipAddrTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSmallTextSize * scale);

		ipAddrEdit = (EditText) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_ipaddr);
		ipAddrEdit.setTypeface(myTypeface);
		ipAddrEdit.setLayoutParams(editNameParams);
		ipAddrEdit.setPadding((int) (defaultEditLeftPadding*scale), 0, 0, 0);
		ipAddrEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultEditTextSize*scale);

		ipAddrUnderline = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_ipaddr_line);
		ipAddrUnderline.setLayoutParams(lineNameParams);
		ipAddrUnderline.setBackgroundColor(Color.parseColor(hexSelected));

		TextView portTitle = (TextView) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_port_label);
		portTitle.setTypeface(myTypeface);
		portTitle.setLayoutParams(itemNameParams);
		portTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSmallTextSize * scale);

		portEdit = (EditText) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_port);
		portEdit.setTypeface(myTypeface);
		portEdit.setLayoutParams(editNameParams);
		portEdit.setPadding((int) (defaultEditLeftPadding*scale), 0, 0, 0);
		portEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultEditTextSize*scale);

		portUnderline = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_port_line);
		portUnderline.setLayoutParams(lineNameParams);
		portUnderline.setBackgroundColor(Color.parseColor(hexSelected));

		//Confirm Button
		LinearLayout.LayoutParams confirmBoxParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// All four margins scale with the display; at scale 0.5 that is 30 px at the sides and 27
		// px above and below.
		confirmBoxParams.setMargins((int) (defaultConfirmButtontMarginLeft*scale),(int) (defaultConfirmButtontMarginTop*scale),(int) (defaultConfirmButtontMarginRight*scale),(int)(defaultConfirmButtontMarginBottom*scale));
		confirmBox = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_button_box);
		confirmBox.setLayoutParams(confirmBoxParams);

		// The button sizes come from the superclass. Cancel gets a right margin and save a left
		// margin, so the gap between them is twice buttonMargin.
		LinearLayout.LayoutParams layoutCancel = new LinearLayout.LayoutParams((int)(buttonWidth * scale),(int)(buttonHeight * scale));
		layoutCancel.setMargins(0,0, (int) (buttonMargin * scale), 0);

		cancelButton = (TextView) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_cancel);
		cancelButton.setOnClickListener(this);
		cancelButton.setTypeface(myTypeface);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,buttonTextSize * scale);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setLayoutParams(layoutCancel);


		/***********************
		 * Cancel Highlighting *
		 ***********************/

		cancelButton.setOnTouchListener(new IpCamEditButtonHighlight(this));

		LinearLayout.LayoutParams layoutSave = new LinearLayout.LayoutParams((int)(buttonWidth * scale),(int)(buttonHeight * scale));
		layoutSave.setMargins((int) (buttonMargin * scale), 0, 0, 0);

		saveButton = (TextView) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_save);
		saveButton.setOnClickListener(this);
		saveButton.setTypeface(myTypeface);
		// Save starts on a dark grey background; its touch listener handles highlighting.
		saveButton.setBackgroundColor(Color.rgb(91, 91, 91));
		saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize * scale);
		saveButton.setGravity(Gravity.CENTER);
		saveButton.setLayoutParams(layoutSave);

		/***********************
		 * Save Highlighting *
		 ***********************/

		saveButton.setOnTouchListener(new IpCamEditConditionalHighlight(this));

		// The overlay first fills the frame; showSuggestions later resizes it to the form's
		// height.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		overlay = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_suggestion_overlay);
		overlay.setLayoutParams(params);
		overlay.setOnClickListener(new IpCamEditSubmitClick(this));

		suggestionView = (ScrollView) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_suggestion_scroll);

		// Touches on the suggestion list go to their own listener instead of the overlay's click
		// handler.
		suggestionView.setOnTouchListener(new IpCamEditScrollLockTouch(this));
		suggestionList = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_suggestion_list);

		mainLayout = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.ipcam_edit_main);
	}

	/***************************************************************************************************************
	 *                                                   Lifecycle Callbacks                                       *
	 ***************************************************************************************************************/
	// Called when the activity is about to become visible.
	@Override
	public void onResume() {
		// Set before super.onResume, so the flag is already true during anything the superclass
		// does on resume.
		resumed = true;
		super.onResume();
	}

	@Override
	public void onPause() {
		// Detaches only the activity's own watcher from all eight fields, so validation stops
		// while paused; suggestionWatcher stays on the three suggestion fields.
		resumed = false;
		nameEdit.removeTextChangedListener(this);
		locationEdit.removeTextChangedListener(this);
		manufacturerEdit.removeTextChangedListener(this);
		modelEdit.removeTextChangedListener(this);
		userIdEdit.removeTextChangedListener(this);
		passwordEdit.removeTextChangedListener(this);
		ipAddrEdit.removeTextChangedListener(this);
		portEdit.removeTextChangedListener(this);
		super.onPause();
	}

	/**
	 * Finishes the most recently created instance and clears the reference, so a second call does
	 * nothing.
	 */
	public static void finishCurrent() {
		if(currentActivity!=null){
			currentActivity.finish();
			currentActivity = null;
		}
	}

	private void scheduleSuggestion(EditText targetEdit) {
		// Runs 600 ms later on mainForm's message queue with the field that asked for suggestions.
		mainForm.postDelayed(new IpCamEditScrollToFieldRunnable(this, targetEdit), 600);
	}

	/**
	 * Suggestions match by case-insensitive prefix, so "ax" matches "Axis"; an empty editText
	 * matches every entry. Null suggestions clear and reposition the box without changing
	 * visibility.
	 */
	private void showSuggestions(TreeSet suggestions, EditText targetEdit, String editText) {
		suggestionList.removeAllViews();

		// Distance from mainForm's top to the field's bottom edge; with the field's top at 900,
		// height 70 and mainForm's top at 200, the box starts 770 px down.
		int calcuY = getAbsoluteTop(targetEdit) + targetEdit.getHeight() - getAbsoluteTop(mainForm);

		// Starts at the full capped height; replaced below when few rows match.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(defaultEditWidth*scale),(int)(maxSuggestionHeight*scale));
		params.topMargin =  calcuY;
		suggestionView.setLayoutParams(params);

		// The overlay spans the whole form height so taps anywhere outside the list reach it.
		FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mainLayout.getHeight());
		overlay.setLayoutParams(overlayParams);
		
		if(suggestions!=null){
			String[] temp = new String[suggestions.size()];
			int counter=0;
			suggestions.toArray(temp);
			for(int i =0; i < suggestions.size();i++){
				if(temp[i].toLowerCase().startsWith(editText.toLowerCase())){
					counter++;
					LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams((int)(defaultEditWidth*scale), (int)(defaultEditHeight*scale));
					textParams.gravity = Gravity.CENTER;

					TextView textView = new TextView(this);

					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultEditTextSize * scale);
					// The typeface is loaded from assets again for each matching row.
					Typeface myTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/MyriadPro-Light_0.otf");
					textView.setTypeface(myTypeface);    
					textView.setPadding((int) (defaultEditLeftPadding*scale), 0, 0, 0);
					textView.setText(temp[i]);
					textView.setBackgroundResource(ResourceIds.DrawableIds.suggestion_item_bg);
					textView.setTextColor(Color.rgb(55, 55, 55));
					textView.setLayoutParams(textParams);
					// Each row's click handler knows the field it will fill.
					textView.setOnClickListener(new IpCamEditSuggestionClick(this, targetEdit));  
					textView.setOnTouchListener(new IpCamEditHideKeyboardTouch(this));
					suggestionList.addView(textView);
				}
			}

			// Rule to adjust the scroll view
			if(counter*defaultEditHeight<maxSuggestionHeight){
				LinearLayout.LayoutParams suggestionParams = new LinearLayout.LayoutParams((int)(defaultEditWidth*scale), ViewGroup.LayoutParams.WRAP_CONTENT);
				suggestionParams.topMargin =  calcuY;
				suggestionView.setLayoutParams(suggestionParams);
			}
			
			suggestionView.invalidate();
			overlay.invalidate();
			// No matching rows hides the overlay instead of showing an empty box.
			if (counter > 0)
				setSuggestionsVisible(true);
			else
				setSuggestionsVisible(false);
		}
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		super.onServiceConnected(className, service);
	}

	@Override
	public final void showUpdateComplete() {
		// Called once the device data is available; a missing device or component closes the
		// screen.
		if (device == null) {
			finish();
			return;
		}
		// A component that is not a CameraComponent fails here with a ClassCastException.
		CameraComponent c = (CameraComponent) device.getComponent(requestIntent.getStringExtra("component_id"));
		bindSceneControl = c;
		if (bindSceneControl == null) {
			finish();
			return;
		}

		// "Acme,X100" gives manufacturer "Acme" and model "X100"; "Acme" alone leaves the model
		// empty.
		bindType = bindSceneControl.getModel().split(",");
		nameEdit.setText(bindSceneControl.getSerial());
		locationEdit.setText(bindSceneControl.getDescription());
		manufacturerEdit.setText(bindType[0]);   
		modelEdit.setText(bindType.length > 1 ? bindType[1] : "");   
		userIdEdit.setText(bindSceneControl.getUsername());   
		passwordEdit.setText(bindSceneControl.getPassword());   
		ipAddrEdit.setText(bindSceneControl.getIp());   
		portEdit.setText(bindSceneControl.getPort());   

		// Listeners are attached only after the fields are filled, so the setText calls above
		// trigger no suggestions and no validation.
		suggestionWatcher = new FieldTextWatcher(this);

		suggestionClick = new FieldClickListener(this);
		suggestionFocusChange = new FieldFocusListener(this);
		textEdited = new EditorActionListener(this);

		locationEdit.addTextChangedListener(suggestionWatcher);
		locationEdit.setOnClickListener(suggestionClick);
		locationEdit.setOnFocusChangeListener(suggestionFocusChange);
		locationEdit.setOnEditorActionListener(textEdited);

		manufacturerEdit.addTextChangedListener(suggestionWatcher);
		manufacturerEdit.setOnClickListener(suggestionClick);
		manufacturerEdit.setOnFocusChangeListener(suggestionFocusChange);
		manufacturerEdit.setOnEditorActionListener(textEdited);

		modelEdit.addTextChangedListener(suggestionWatcher);
		modelEdit.setOnClickListener(suggestionClick);
		modelEdit.setOnFocusChangeListener(suggestionFocusChange);
		modelEdit.setOnEditorActionListener(textEdited);

		// Any change in any of the eight fields runs onTextChanged.
		nameEdit.addTextChangedListener(this);
		locationEdit.addTextChangedListener(this);
		manufacturerEdit.addTextChangedListener(this);
		modelEdit.addTextChangedListener(this);
		userIdEdit.addTextChangedListener(this);
		passwordEdit.addTextChangedListener(this);
		ipAddrEdit.addTextChangedListener(this);
		portEdit.addTextChangedListener(this);
		super.showUpdateComplete();
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by view id.
		if (v.getId() == cancelButton.getId()) {
			finish();
		}
		else if (v.getId() == saveButton.getId()) {  
			if(saveReadiness == true){
				// Covers the form while the request screen runs; only RESULT_OK in
				// onActivityResult closes it.
				processOverlay.setVisibility(View.VISIBLE);
				Intent intent = new Intent(this,RequestIpCamEditActivity.class);

				// The component's label is sent as "component_id"; the other extras carry the raw
				// field text.
				intent.putExtra("component_id", bindSceneControl.getLabel());
				intent.putExtra("name", nameEdit.getText().toString());
				intent.putExtra("location", locationEdit.getText().toString());
				intent.putExtra("manufacturer", manufacturerEdit.getText().toString());
				intent.putExtra("model", modelEdit.getText().toString());
				intent.putExtra("userid", userIdEdit.getText().toString());
				intent.putExtra("password",passwordEdit.getText().toString());
				intent.putExtra("ipaddr", ipAddrEdit.getText().toString());
				intent.putExtra("port", portEdit.getText().toString());

				startActivityForResult(intent, 0);  
			}
		}
	} 

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result leaves this screen open.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	/**
	 * Sums getTop of v and each ancestor, stopping before the root view, so the root's own top is
	 * not counted; scroll offsets are not applied. A field at 40 inside a layout at 300 directly
	 * under a root child at 0 gives 340. v must be below its root view, not the root itself, or
	 * the walk reaches a null parent.
	 */
	public static int getAbsoluteTop (View v) {
		int offset = 0;
		View mainView = v.getRootView();
		boolean link=false;


		while(!link){

			offset+=v.getTop();
			View x = (View)v.getParent();

			if(!mainView.equals(x)) {
				v=x;
			}else{
				v=x;
				link=true;
			}
		}
		return offset;
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Validation runs only with a catalog; with none, colours and modelMatches stay as they
		// were.
		cameraCatalog = cloudService.getCameraCatalog();
		if (cameraCatalog == null){
			return; 
		}
		// With an empty manufacturer nothing is recoloured and no message is sent.
		if(!manufacturerEdit.getText().toString().isEmpty()){
			modelMatches = false;                
			final String[] requestBindType = {null};   
			// Case-sensitive: with key "Acme", "acme" turns red and disables the model field.
			if(cameraCatalog.getKeys().contains(manufacturerEdit.getText().toString())){
				requestBindType[0] = manufacturerEdit.getText().toString(); 
				manufacturerEdit.setTextColor(Color.BLACK);  
				modelEdit.setEnabled(true);
				modelEdit.setBackgroundColor(Color.WHITE);                    
				// Model matching is also exact, and only within the matched manufacturer's values.
				if(cameraCatalog.getValues(requestBindType[0]).contains(modelEdit.getText().toString())){
					modelEdit.setTextColor(Color.BLACK);  
					modelMatches = true; 
				}else{
					modelEdit.setTextColor(Color.RED);  
				}
			}else{
				manufacturerEdit.setTextColor(Color.RED);
				modelEdit.setEnabled(false);
				modelEdit.setTextColor(Color.GRAY);  
				modelEdit.setBackgroundColor(Color.GRAY); 
			}

			// Sent after every pass, whether or not a match was found.
			handler.sendEmptyMessage(UNLOCK_SCREEN_MSG);
		}
	}

	/**
	 * While suggestions are showing, mainForm's touch listener is swapped for a blocker; hiding
	 * removes it.
	 */
	private void setSuggestionsVisible(boolean b) {
		if (b) {
			overlay.setVisibility(View.VISIBLE);
			mainForm.setOnTouchListener(new IpCamEditTouchBlocker(IpCamEditActivity.this));
		} else {
			overlay.setVisibility(View.GONE);
			mainForm.setOnTouchListener(null);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes open suggestions first; only a second press leaves the screen.
		if (overlay.getVisibility() == View.VISIBLE) {
			setSuggestionsVisible(false);
		} else {
			finish();
		}
	}

}
