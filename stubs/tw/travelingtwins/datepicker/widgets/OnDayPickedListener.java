// Small working replacement for the unserved tw.travelingtwins.datepicker widget library:
// the listener MonthView calls with the day the user picked.
package tw.travelingtwins.datepicker.widgets;

import java.util.Calendar;

public interface OnDayPickedListener {
	void onDayPicked(Calendar picked);
}
