package com.dorlelia.bagon.activity.devmgmt;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.device2.ScheduleMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Lock passcode schedule: a time picked for a daily code is kept as 24-hour HHmm for the lock and
 * shown on the 12-hour clock.
 */
@RunWith(RobolectricTestRunner.class)
public class PasscodeScheduleTest {

	@Test
	public void pickedTimeIsStoredAsHhmmAndShownOnTheTwelveHourClock() {
		DevicePasscodeSettingActivity screen = Robolectric.buildActivity(DevicePasscodeSettingActivity.class).get();
		screen.dailyStartTime = new TextView(screen);
		screen.dailyEndTime = new TextView(screen);

		new PasscodeTimeSetListener(screen, ScheduleMode.DAILY, DateTimeField.START).onTimeSet(null, 14, 5);
		new PasscodeTimeSetListener(screen, ScheduleMode.DAILY, DateTimeField.END).onTimeSet(null, 9, 30);

		assertEquals("1405", screen.dailyStartValue);
		assertEquals("02:05 " + screen.getString(R.string.pm), screen.dailyStartTime.getText().toString());
		assertEquals("0930", screen.dailyEndValue);
		assertEquals("09:30 " + screen.getString(R.string.am), screen.dailyEndTime.getText().toString());
	}
}
