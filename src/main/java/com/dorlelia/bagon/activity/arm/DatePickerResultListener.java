/*
 * Receives the day picked in the date picker, builds a date string from its parts, and returns it
 * to whoever started DatePickerActivity as the "date" extra with RESULT_OK before closing the
 * screen.
 */
package com.dorlelia.bagon.activity.arm;

import android.app.Activity;

import java.util.Calendar;

import tw.travelingtwins.datepicker.widgets.OnDayPickedListener;

final class DatePickerResultListener implements OnDayPickedListener {

	final DatePickerActivity activity;
	DatePickerResultListener(DatePickerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onDayPicked(Calendar returnCal) {
		activity.selectedDate = DatePickerActivity.toString(returnCal.get(Calendar.YEAR));
		// Calendar months count from zero, so 1 is added: a day in March has MONTH 2 and appends
		// the text for 3.
		activity.selectedDate += DatePickerActivity.toString(returnCal.get(Calendar.MONTH) + 1);
		activity.selectedDate += DatePickerActivity.toString(returnCal.get(Calendar.DAY_OF_MONTH));
		// end of the chosen day
		activity.selectedDate += "235959";
		
		// The string goes on the activity's own intent, which setResult then hands back, so the
		// caller reads it under the key "date".
		activity.intent.putExtra("date", activity.selectedDate);
		activity.setResult(Activity.RESULT_OK, activity.intent);
		activity.finish();
	}
}
