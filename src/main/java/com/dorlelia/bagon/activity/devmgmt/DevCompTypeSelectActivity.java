/*
 * A popup activity that lists the target classes of one component so one can be picked, placed
 * vertically next to the row that opened it. onCreate reads comp_id, offset_y and position from
 * the intent and pads the list by offsetY. When showUpdateComplete runs, it looks up the component
 * on the device, recomputes the padding from the list's window position, and builds one option per
 * target class, tagged with its index. The activity finishes whenever it is paused.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.device2.Component;

import java.util.ArrayList;

public class DevCompTypeSelectActivity extends CloudClientActivity {
	private final int textColor = Color.parseColor("#ffffff");
	private LinearLayout overlay, optionList;
	private View rootView;
	ArrayList<TextView> optionViews;
    Intent intent;
	private String componentId;
	private int offsetY, position;
	private Component component;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Uses the popup enter and exit animations instead of the default transition.
		overridePendingTransition(ResourceIds.AnimRes.popup_enter, ResourceIds.AnimRes.popup_exit);

		rootView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.dev_comp_type_select, null);
		getContentFrame().addView(rootView);

		overlay = getOverlayLayout();
		// The overlay is raised above the content and made clickable, so clicks land on it rather
		// than on the views beneath.
		overlay.bringToFront();
		overlay.setClickable(true);

		try {
    		intent = getIntent();
	    	componentId = intent.getStringExtra("comp_id");
	    	offsetY = intent.getIntExtra("offset_y", 0);
	    	// Without extras, offsetY defaults to 0 and position to 1, which places the list above
	    	// offsetY.
	    	position = intent.getIntExtra("position", 1);
		} catch (NullPointerException npe) {
			launchPrizmList();
			return;
		}

    	optionList = (LinearLayout)rootView.findViewById(ResourceIds.IdRes.option_list);
    	optionList.setPadding(0, offsetY, 0, 0);
    	// Tapping the list background goes to CloseCompTypeClickListener.
    	optionList.setOnClickListener(new CloseCompTypeClickListener(this));
		
		clearContentBackground();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Finishing on pause keeps this popup from remaining behind another screen.
		finish();
	}
	
    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
	    
        // Null when the id is unknown; the list is then left unchanged and the padding counts zero
        // options.
        component = device.getComponent(componentId);
        
        int[] location = new int[2];
        optionList.getLocationInWindow(location);
        // Each option is 68*density tall. Take offsetY 800, a list top of 100, density 1 and 3
        // classes: a negative position gives 800-100+68 = 768, putting the list below offsetY;
        // otherwise 800-100-204 = 496, so the three options end at offsetY.
        if (position < 0)
        	optionList.setPadding(0, offsetY - location[1] + (int)(68 * density), 0, 0);
        else
        	optionList.setPadding(0, offsetY - location[1] - (int)(68 * density) * (component != null ? component.getTargetClasses().size() : 0), 0, 0);
        	

		if (component != null) {
			optionList.removeAllViews();

			ArrayList list = component.getTargetClasses();
    		optionViews = new ArrayList();
			// One LayoutParams instance, 580 by 68 with a 30 left margin, is shared by every
			// option.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(580 * density), (int)(68 * density));
			params.leftMargin = (int)(30 * density);
        	for (int g = 0; g < list.size(); g++) {
        		TargetClass type = (TargetClass)list.get(g);
    			TextView optionView = new TextView(getApplicationContext());
    			optionView.setText(DeviceStrings.getDeviceTypeName(this, type));
    			optionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * density);
    			optionView.setTypeface(lightFont);
    			optionView.setLayoutParams(params);
    	        optionView.setPadding((int)(20 * density), 0, 0, 0);
    	        optionView.setBackgroundColor(Color.parseColor("#777777"));
    			optionView.setTextColor(textColor);
    			optionView.setGravity(Gravity.CENTER_VERTICAL);
    			// The tag is the option's index in getTargetClasses, which the selection listener
    			// relies on.
    			optionView.setTag(g);
    			optionView.setOnClickListener(new SelectCompTypeClickListener(this));
    			optionView.setOnTouchListener(new CompTypeTouchListener(this));
    			optionList.addView(optionView);

    			optionViews.add(optionView);
        	}
		}
    }
}
