/*
 * Shows the date_picker layout in the shared content frame, with two buttons wired to one click
 * listener and a MonthView whose day picks go to a listener built with this activity.
 */
package com.dorlelia.bagon.activity.arm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.ResourceIds;

import tw.travelingtwins.datepicker.widgets.MonthView;

public class DatePickerActivity extends CloudClientActivity 
{
	/**
	 * Pads one-digit values with a leading zero, so 7 gives "07" and 12 stays "12"; gives the same
	 * result as toString below.
	 */
	static String padZero(int value)
	{
		return value < 10 ? "0" + value : String.valueOf(value);
	}

   @Override
	public  void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	
		LayoutInflater inflater = LayoutInflater.from(this);
		rootView = inflater.inflate(ResourceIds.LayoutIds.date_picker, null);
		
		FrameLayout rootLayout = getContentFrame();
		rootLayout.addView(rootView);
		
		footerLayout = getOverlayLayout();
		footerLayout.bringToFront();
		footerLayout.setClickable(true);
		
		intent = getIntent();
		
	    clearContentBackground();
	    
	    LinearLayout l1 = (LinearLayout)rootView.findViewById(ResourceIds.IdRes.ok_button);
	    LinearLayout l2 = (LinearLayout)rootView.findViewById(ResourceIds.IdRes.cancel_button);
	    
	    // Both buttons get the same clickListener instance.
	    l1.setOnClickListener(clickListener);
	    l2.setOnClickListener(clickListener);
	    
	    MonthView monthView = (MonthView)rootView.findViewById(ResourceIds.IdRes.month_view);
	    // This listener, like clickListener, is handed this activity.
	    monthView.setOnDayPickedListener(new DatePickerResultListener(this));
	}
	
	/** A date field as text, 0-9 with a leading zero, so 7 gives "07" and a year stays as it is. */
	static String toString(final int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	String selectedDate = "";
	
	private View rootView;
	private LinearLayout footerLayout;

	private final View.OnClickListener clickListener = new DatePickerCancelListener(this);
	Intent intent;
}
