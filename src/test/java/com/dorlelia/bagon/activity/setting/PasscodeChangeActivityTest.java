package com.dorlelia.bagon.activity.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.ScreenFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The new passcode can be sent only when both entries are filled in and equal. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeChangeActivityTest {

	@Test
	public void confirmIsEnabledOnlyForMatchingEntries() {
		ScreenFixture.startWithHub("HUB-0010");
		PasscodeChangeActivity activity = Robolectric.buildActivity(PasscodeChangeActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		EditText first = (EditText) activity.findViewById(R.id.LOCK_CURRENT_PASSCODE);
		EditText second = (EditText) activity.findViewById(R.id.LOCK_CONFIRM_PASSCODE);

		first.setText("1234");
		second.setText("1235");
		assertFalse(activity.confirmEnabled);

		second.setText("1234");
		assertTrue(activity.confirmEnabled);
	}
}
