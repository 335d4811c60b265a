package com.dorlelia.bagon.activity.prizm;

import java.util.Calendar;
import android.app.Activity;

final class ConnectionLogDatePickedListener
    implements tw.travelingtwins.datepicker.widgets.OnDayPickedListener {
    final ConnectionLogDataPickerActivity activity;

    ConnectionLogDatePickedListener(
            ConnectionLogDataPickerActivity connectionlogdatepickeractivity)
    {
        activity = connectionlogdatepickeractivity;
    }
    
    public final void onDayPicked ( Calendar calendar )
    {
        // Builds yyyyMMdd followed by "235959", the last second of the picked day. Calendar field
        // 2 is the month counted from 0, hence the +1. Field 1 is the year and field 5 the day.
        activity.pendingDate = (new StringBuilder ()).append ( ConnectionLogDataPickerActivity.twoDigits ( calendar.get ( Calendar.YEAR ))).append ( 
                ConnectionLogDataPickerActivity.twoDigits ( calendar.get ( Calendar.MONTH ) + 1 )).append ( 
                ConnectionLogDataPickerActivity.twoDigits ( calendar.get ( Calendar.DAY_OF_MONTH ))).append ( "235959" ).toString ();
            activity.launchIntent.putExtra ( "date", activity.pendingDate );
            // -1 is RESULT_OK.
            activity.setResult ( Activity.RESULT_OK, activity.launchIntent );
            activity.finish ();
    }
}
