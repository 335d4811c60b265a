package com.dorlelia.bagon.activity.prizm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.HubWithNodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * Connection log date picker: a day tapped in the month view comes back as the end of that day
 * (yyyyMMdd235959).
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionLogDatePickerTest {

	@Test
	public void pickedDayIsReturnedAsTheEndOfThatDay() {
		ConnectionLogDataPickerActivity picker = Robolectric
				.buildActivity(ConnectionLogDataPickerActivity.class, new Intent()).setup().get();
		TextView day = findText((ViewGroup) picker.findViewById(R.id.month_view), "15");
		HubWithNodes.tap(day);

		Calendar now = Calendar.getInstance();
		String expected = String.format("%04d%02d15235959", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(expected, shadowOf(picker).getResultIntent().getStringExtra("date"));
		assertTrue(picker.isFinishing());
	}

	private static TextView findText(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) return (TextView) child;
			if (child instanceof ViewGroup) {
				TextView found = findText((ViewGroup) child, text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
