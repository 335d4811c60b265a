/*
 * Shows a popup list of the supported types of one component, placed relative to a screen position
 * passed in by the caller. onCreate reads the extras `comp_id`, `offset_y` and `position`,
 * inflates the list and makes a tap on the empty list area close the screen. The finishUpdate
 * override then looks the component up by name and sets the list's top padding. It then rebuilds
 * one row per supported type, each row carrying its own click and touch listeners. The activity
 * finishes whenever it is paused, so the popup never survives leaving the screen.
 */
package com.dorlelia.bagon.portable;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;

import java.util.ArrayList;

public class PoDevCompTypeSelectActivity extends PortableActivity {
	Intent intent;
	private String compId;
	private int offsetY;
	private int position;
	private View rootView;
	private LinearLayout overlay;
	private LinearLayout listLayout;
	ArrayList views;
	private Component component;
	
	private final int textColor = Color.parseColor("#ffffff");

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        
        LayoutInflater inflater = LayoutInflater.from(this);
    	rootView = inflater.inflate(R.layout.po_dev_comp_type, null);
    	getContentFrame().addView(rootView);
    	
    	overlay = getStatusLayout();
    	overlay.bringToFront();
    	overlay.setClickable(true);
        
        
        try {
	        intent = getIntent();
	        compId = intent.getStringExtra("comp_id");
	        // A missing `offset_y` gives 0, and a missing `position` gives 1, which takes the
	        // "list above the anchor" branch in finishUpdate.
	        offsetY = intent.getIntExtra("offset_y", 0);
			position = intent.getIntExtra("position", 1);
        }
        catch (NullPointerException e) {
        	openDeviceManagement();
        	return;
        }
        listLayout = (LinearLayout) rootView.findViewById(R.id.po_dcst_list);
        // This is only a first guess; finishUpdate replaces it once the list's real window
        // position and the number of types are known.
        listLayout.setPadding(0, offsetY, 0, 0);
        
        listLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on list space not covered by a row dismisses the popup.
				finish();
			}
        });
        clearBackground();
        
    }
	
	@Override
	public void onPause() {
		super.onPause();
		// Finishing on pause means returning to the app never shows a stale type list.
		finish();
	}

	@Override
	public final void finishUpdate() {
		super.finishUpdate();
		// The component is found by name, not by numeric id. A null result leaves the padding and
		// rows untouched.
		component = service.getNodeByName(compId);
		
		// Adjust padding
		int [] location = new int[2];
		listLayout.getLocationInWindow(location);
		// Negative `position` puts the list just below the anchor; example with scale 1,
		// `offset_y` 500 and a window y of 100 gives padding 500-100+68 = 468, so the top is at y
		// 568. Otherwise the list ends at the anchor; with 3 types the padding is 500-100-204 =
		// 196, so three 68-px rows end exactly at y 500.
		if (position < 0) {
			listLayout.setPadding(0, offsetY- location[1] + (int)(68 * scale), 0, 0);
		}
		else if (component != null)
			listLayout.setPadding(0, offsetY - location[1] - (int)(68 * scale) * component.getSupportedTypes().size(), 0, 0);
		
		// This null check comes after the padding step, which reads component's supported types
		// only when component is present.
		if (component != null) {
			// Clearing first stops repeated finishUpdate calls from stacking duplicate rows.
			listLayout.removeAllViews();
			
			ArrayList <ComponentType> types = component.getSupportedTypes();
			
			views = new ArrayList();
			
			// One LayoutParams object is shared by every row, so all rows get the same 580x68 size
			// and left margin.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int)(580 * scale), (int)(68 * scale));
			param.leftMargin = (int)(30 * scale);
			for (ComponentType t : types) {
				TextView v = new TextView(getApplicationContext());
				TextView tv = v;
				tv.setText(t.getTypeName().toLowerCase());
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
				tv.setTypeface(lightFont);
				tv.setLayoutParams(param);
				tv.setPadding((int)(20 * scale), 0, 0, 0);
				tv.setBackgroundColor(Color.parseColor("#777777"));
				tv.setTextColor(textColor);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setOnClickListener(new ComponentTypeClickListener(this));
				tv.setOnTouchListener(new TypeSelectTouchListener(this));
				listLayout.addView(tv);
				// `views` keeps the rows in the same order as `types`, so a row's index matches
				// its type's index.
				views.add(tv);
			}
		}
	}
}
