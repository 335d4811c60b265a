/*
 * Lets the user pick a day on a month calendar that opens at the current month. A picked day goes
 * to ConnectionLogDatePickedListener. Taps on the outside area and on the cancel control share one
 * ConnectionLogDataPickerCancelListener.
 */
package com.dorlelia.bagon.activity.prizm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;

import tw.travelingtwins.datepicker.widgets.MonthView;

public class ConnectionLogDataPickerActivity extends Activity {

	Intent launchIntent;	
	String pendingDate = "";
	
	private final View.OnClickListener dayClickListener = new ConnectionLogDataPickerCancelListener(this);

	/**
	 * Pads to two digits, e.g. 3 gives "03"; values from 10 up are unchanged.
	 */
	static String twoDigits(int n) {
		return (n<10) ? ("0"+n) : String.valueOf(n);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.connection_log_date_picker);
		
		launchIntent = getIntent();

		LinearLayout mainLayout = (LinearLayout) findViewById(IdRes.picker_layout);
		mainLayout.setBackgroundColor(Color.TRANSPARENT);

		LinearLayout cancelButton = (LinearLayout) findViewById(IdRes.picker_outside);
		LinearLayout cancel = (LinearLayout) findViewById(IdRes.picker_cancel);
		cancelButton.setOnClickListener(dayClickListener);
		cancel.setOnClickListener(dayClickListener);
				
		MonthView mv = (MonthView) findViewById(IdRes.month_view);
		mv.showCurrentMonth();
		mv.setOnDayPickedListener(new ConnectionLogDatePickedListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Finishing on every pause closes the picker as soon as anything covers it, instead of
		// leaving it to be resumed.
		this.finish();
	}
}
