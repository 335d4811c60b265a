package com.dorlelia.bagon.activity.devmgmt;

import static org.junit.Assert.assertEquals;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.HubWithNodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Lock passcode schedule: a time picked for a daily code (the daily row, the time button, then the picker's OK)
 * is kept as 24-hour HHmm for the lock and shown on the 12-hour clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class, qualifiers = "w360dp-h760dp")
public class PasscodeScheduleTest extends HubWithNodes.JobTest {

	@Test
	public void pickedTimeIsStoredAsHhmmAndShownOnTheTwelveHourClock() throws Exception {
		// the screen takes touches while the app is connected to the hub
		hub = new HubWithNodes("HUB-0015");
		DevicePasscodeSettingActivity screen = Robolectric.buildActivity(DevicePasscodeSettingActivity.class,
				new Intent().putExtra("component_id", "lock1")).setup().get();
		ShadowLooper.idleMainLooper();

		HubWithNodes.tap(screen.findViewById(R.id.daily_row));
		pick(screen, R.id.daily_start_time_button, 14, 5);
		pick(screen, R.id.daily_end_time_button, 9, 30);

		assertEquals("1405", screen.dailyStartValue);
		assertEquals("02:05 " + screen.getString(R.string.pm), ((TextView) screen.findViewById(R.id.daily_start_time)).getText().toString());
		assertEquals("0930", screen.dailyEndValue);
		assertEquals("09:30 " + screen.getString(R.string.am), ((TextView) screen.findViewById(R.id.daily_end_time)).getText().toString());
	}

	private static void pick(DevicePasscodeSettingActivity screen, int button, int hour, int minute) {
		HubWithNodes.tap(screen.findViewById(button));
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		HubWithNodes.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		ShadowLooper.idleMainLooper();
	}
}
