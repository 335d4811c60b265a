/*
 * Edits one component of a device: its display name, and which of its supported types it uses.
 * onCreate turns the string extras `device_id` and `component_id` into ints, inflates and styles
 * the form, and wires the OK button. onServiceConnected builds one option row per supported type
 * into a hidden dropdown, and finishUpdate fills in the title, the name field and the current
 * type. The text watcher turns OK on only while the name field is non-empty. setEditingMode
 * switches the dropdown panel, option list, arrow icon and OK button between open and closed
 * together. Picking an option stores it in `selectedType`, which is the value the OK handler can
 * read.
 */
package com.dorlelia.bagon.portable;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.devmgmt.DeviceUpdatedAlertDialogActivity;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;

import java.util.ArrayList;

public class PoDeviceComponentSettingActivity extends PortableActivity implements TextWatcher {

	private static final MenuCategory category = MenuCategory.DEVICE_MANAGEMENT;
	
	private View contentView;
	private TitlebarLayout titlebar;
	
	// Intent
	Intent intent;
	
	// Toggle value
	LinearLayout panelLayout;
	LinearLayout dropdownPanel;
	
	// Name
	EditText nameInput;
	
	// Spinner
	TextView valueView;
	private ImageView arrowIcon;
	
	// Options
	TextView[] valueViews = new TextView[6];
	
	// Overlay
	LinearLayout overlay;
	
	// Data
	ComponentType selectedType;
	int deviceId;
	int componentId;
	/**
	 * Mirrors whether the name field is non-empty; onTextChanged updates it alongside the OK
	 * button state.
	 */
	boolean hasText = false;
	
	// Members
	int count = 0;

	// background of an option row while it is pressed
	final int pressedColor = Color.WHITE;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        intent = getIntent();
		// Both ids arrive as strings; Integer.parseInt throws NumberFormatException if either
		// extra is missing or not numeric.
		deviceId = Integer.parseInt(intent.getStringExtra("device_id"));
		componentId = Integer.parseInt(intent.getStringExtra("component_id"));
        
        LayoutInflater inflater = LayoutInflater.from(this);
    	contentView = inflater.inflate(R.layout.po_dev_comp_set, null);
    	titlebar = showContent(contentView, category, false);
    	// The OK action is handled by ChangeAttributesClickListener, which receives this activity.
    	titlebar.setRightButton(ActionButton.OK, new ChangeAttributesClickListener(this));
    	adjustContentPadding(60.0f);
    	
    	overlay = getStatusLayout();
    	overlay.bringToFront();
    	overlay.setClickable(true);
    
    	
    	// Name
    	dropdownPanel = (LinearLayout) contentView.findViewById(R.id.po_dcs_drop_panel);
    	// Starts INVISIBLE, as setEditingMode leaves it closed: the toggle listeners open the panel
    	// only when it is INVISIBLE.
    	dropdownPanel.setVisibility(View.INVISIBLE);
    	// While the panel is visible, a tap on it runs setEditingMode(false) and closes it.
    	dropdownPanel.setOnClickListener(new HidePanelClickListener());
    	
    	LinearLayout.LayoutParams nameLabelParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	nameLabelParam.leftMargin = (int)(30 * scale);
    	TextView nameLabel = (TextView) contentView.findViewById(R.id.po_dcs_name_label);
    	nameLabel.setLayoutParams(nameLabelParam);
    	nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
    	nameLabel.setTypeface(regularFont);
		nameLabel.setTextColor(secondaryResId);
    	
    	
    	LinearLayout.LayoutParams nameInputParam = new LinearLayout.LayoutParams((int)(580 * scale), (int)(68 * scale));
    	nameInputParam.leftMargin = (int)(30 * scale);
    	nameInputParam.bottomMargin = (int)(55 * scale);
    	nameInput = (EditText) contentView.findViewById(R.id.po_dcs_name_input);
    	nameInput.setLayoutParams(nameInputParam);
    	nameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
    	nameInput.setTypeface(lightFont);
    	nameInput.setPadding((int)(20 * scale), 0, 0, 0);
    	nameInput.addTextChangedListener(this);
    	// Touching the name field closes the dropdown on finger-down; the listener returns false
    	// so the field still takes focus.
    	nameInput.setOnTouchListener(new HidePanelTouchListener());
    	
    	// SPINNER
    		LinearLayout.LayoutParams spinnerLabelParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    	spinnerLabelParam.leftMargin = (int)(30 * scale);
	    	TextView spinnerLabel = (TextView) contentView.findViewById(R.id.po_dcs_value_label);
	    	spinnerLabel.setLayoutParams(spinnerLabelParam);
	    	spinnerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
	    	spinnerLabel.setTypeface(regularFont);
			spinnerLabel.setTextColor(secondaryResId);
	    	
	    	LinearLayout valueLayout = (LinearLayout) contentView.findViewById(R.id.po_dcs_value_layout);
	    	// The value row toggles the dropdown open or closed.
	    	valueLayout.setOnClickListener(new TogglePanelClickListener());
	    	
	    	// Value
	    	LinearLayout.LayoutParams valueParam = new LinearLayout.LayoutParams((int)(520 * scale), (int)(68 * scale));
	    	valueView = (TextView) contentView.findViewById(R.id.po_dcs_value);
	    	valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
	    	valueView.setTypeface(lightFont);
	    	valueView.setLayoutParams(valueParam);
	    	valueView.setPadding((int)(20 * scale), 0, 0, 0);
	    	valueView.setGravity(Gravity.CENTER_VERTICAL);
	    	
	    	// Arrow
	    	LinearLayout.LayoutParams arrowParam = new LinearLayout.LayoutParams((int)(60 * scale), (int)(68 * scale));
			arrowIcon = (ImageView) contentView.findViewById(R.id.po_dcs_arrow);
			arrowIcon.setLayoutParams(arrowParam);
			arrowIcon.setPadding((int)(10 *scale), 0, (int)(10 * scale), 0);
			
			panelLayout = (LinearLayout) contentView.findViewById(R.id.po_dcs_dropdown);
    }
    
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
    	super.onServiceConnected(className, service);
    	// Both the device and the component must exist by the time the service connects.
    	final Component comp = this.service.getDevice(deviceId).findComponent(componentId);
    	ArrayList <ComponentType> types = comp.getSupportedTypes();
    	// `count` must be set here before any option click, because indexOf relies on it.
    	count = types.size();
    	for (int i = 0; i < count; ++i) {
    		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int)(580 * scale), (int)(68 * scale));
			param.gravity = Gravity.CENTER;
			TextView view = new TextView(this);
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
			view.setTypeface(lightFont);
			view.setPadding((int)(20 * scale), 0, 0, 0);
			view.setLayoutParams(param);
			view.setBackgroundColor(Color.parseColor("#777777"));
			view.setTextColor(Color.WHITE);
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setOnTouchListener(new ComponentTouchHighlighter(view));
			// Each row gets its own highlighter and click listener bound to that row. The click
			// listener later finds its index by identity in `valueViews`.
			view.setOnClickListener(new ComponentOptionClickListener(view, comp));
    		// Keeps the option list collapsed until setEditingMode(true) shows it.
    		panelLayout.setVisibility(View.GONE);
			panelLayout.addView(view);
			valueViews[i] = view;
			// Row i shows type i in lower case, so a row's index is also its position in
			// getSupportedTypes.
			valueViews[i].setText(types.get(i).getTypeName().toLowerCase());
		
    	}
    }

	
	@Override
	public final void finishUpdate() {
		super.finishUpdate();
		Component comp = this.service.getDevice(deviceId).findComponent(componentId);
		titlebar.setTitle(comp.getDisplayName());
		// Setting the text fires onTextChanged, which turns OK on if the stored name is non-empty.
		nameInput.setText(comp.getDisplayName());
		selectedType = comp.getType();
		// A component of type UNKNOWN is shown with its first supported type preselected; example:
		// supported [SWITCH, DIMMER] shows "switch" and sets `selectedType` to SWITCH.
		if (comp.getType() == ComponentType.UNKNOWN) {
			valueView.setText(((ComponentType) comp.getSupportedTypes().get(0)).getTypeName().toLowerCase());
			selectedType = (ComponentType) comp.getSupportedTypes().get(0);
		}
		else {
			valueView.setText(comp.getType().getTypeName().toLowerCase());
			selectedType = comp.getType();
		}
	}

	@Override
	public void afterTextChanged(Editable s) { }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This reads the field itself rather than `s`; the field holds the same text at this
		// point. Clearing the name disables OK.
		if (nameInput.getText().toString().isEmpty()) {
			hasText = false;
			titlebar.setRightEnabled(false);
		}
		else {
			hasText = true;
			titlebar.setRightEnabled(true);		
		}
	}
	
	@Override
	public final void onAdded(final Device d) {
		// Any device-added notification opens the update alert and closes this editor, dropping
		// unsaved edits.
		Intent intent = new Intent(this, DeviceUpdatedAlertDialogActivity.class);
		this.startActivity(intent);
		finish();
		
		return;
	}
    
	@Override
	public void onBackPressed() {
		// Back first closes an open dropdown; only a second Back leaves the screen.
		if (dropdownPanel.getVisibility() == View.VISIBLE)
			setEditingMode(false);
		else
			finish();
		return;
	}
	/**
	 * The device or component is gone: the request is not sent and the overlay is hidden again.
	 */
	void showError() {
		overlay.setVisibility(View.GONE);
	}

	/**
	 * Opening shows the panel and option list, disables OK while choosing, hides the soft keyboard
	 * and points the arrow up. Closing hides both views, points the arrow down and re-enables OK.
	 */
	void setEditingMode(boolean toggle) {
		if (toggle) {
			dropdownPanel.setVisibility(View.VISIBLE);
			titlebar.setRightEnabled(false);
			
			// Hide keyboard
			InputMethodManager imm = (InputMethodManager)getSystemService(
				      Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
			
	        // Set arrow
	        arrowIcon.setImageResource(R.drawable.g_arrow_up_03);
	        
	        panelLayout.setVisibility(View.VISIBLE);
		}
		else {
			panelLayout.setVisibility(View.GONE);

	        arrowIcon.setImageResource(R.drawable.g_arrow_down_03);

	        titlebar.setRightEnabled(true);
			
	        dropdownPanel.setVisibility(View.INVISIBLE);
		}
		
	}

	private class TogglePanelClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The panel's visibility is the only open/closed state, so this toggles by checking
			// for INVISIBLE.
			if (dropdownPanel.getVisibility() == View.INVISIBLE) {
				setEditingMode(true);
			}
			else {
				setEditingMode(false);
			}
		}
		
	}
	
	private class HidePanelClickListener implements OnClickListener {
			
					@Override
					public void onClick(View v) {
						if (dropdownPanel.getVisibility() == View.INVISIBLE) {
							setEditingMode(true);
						}
						else {
							setEditingMode(false);
						}
					}
			
	}
	private class HidePanelTouchListener implements OnTouchListener {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				setEditingMode(false);
			}
			return false;
		}
		
	}
	
	private class ComponentOptionClickListener implements OnClickListener {
	
		TextView label;
		Component comp;
		
		ComponentOptionClickListener(TextView view, Component comp) {
			this.label = view;
			this.comp = comp;
		}
		
		@Override
		public void onClick(View v) {
			// Example: tapping the third row gives order 2, so `selectedType` becomes
			// getSupportedTypes().get(2) and its lower-case name is shown.
			int order = indexOf(label);
			selectedType = (ComponentType) comp.getSupportedTypes().get(order);
			valueView.setText(((ComponentType) comp.getSupportedTypes().get(order)).getTypeName().toLowerCase());
			
			setEditingMode(false);
		}
	}
	
	/**
	 * Matches by reference, not by text, and returns -1 when the view is not among the first
	 * `count` rows.
	 */
	private int indexOf(TextView target) {
		for (int i = 0; i < count; ++i) {
			if (valueViews[i] == target) return i;
		}
		return -1; 
	}
	
	/*
	 * Touch listener which highlights the option
	 */
	private class ComponentTouchHighlighter implements OnTouchListener {
		
		TextView label;
		private final int highlightColor = Color.parseColor("#555555");
		private final int textColor = Color.parseColor("#ffffff");
		
		ComponentTouchHighlighter (TextView view ) {
			this.label = view;
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// Finger-down inverts the row to a white background with gray text. Dragging outside
			// the row or lifting the finger sets the gray background and white text. Returning
			// false lets the click listener still fire.
			if (event.getAction()== MotionEvent.ACTION_DOWN) {
				label.setBackgroundColor(Color.WHITE);
				label.setTextColor(highlightColor);
			}
			else {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Raw event coordinates are screen-based, which is why isFinger compares them
					// with getLocationOnScreen.
					if (!isFinger(v,event.getRawX(), event.getRawY())){
						label.setBackgroundColor(highlightColor);
						label.setTextColor(textColor);
					}
				}
				else {
					if (event.getAction() == MotionEvent.ACTION_UP ) {
						label.setBackgroundColor(highlightColor);
						label.setTextColor(textColor);
					}
					
				}
			}
			return false;
		}
	}
	
	/**
	 * Example: a view at screen (30,400) sized 580x68 gives the rect 30..610 by 400..468, so a
	 * touch at (100,450) is inside and returns true.
	 */
	private boolean isFinger(View v, float x, float y) {
	    int[] location = new int[2];
	    v.getLocationOnScreen(location);
	    RectF rect = new RectF(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight()); 
	    if (rect.contains(x, y)) return true;
	    return false;
	}

}
