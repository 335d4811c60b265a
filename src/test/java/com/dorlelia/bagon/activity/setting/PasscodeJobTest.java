package com.dorlelia.bagon.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.HubWithNodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Passcode change through the cloud stand-in: once the current passcode is confirmed, the new one
 * typed twice on the change screen is sent; the hub then takes the new passcode and refuses the old.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = HubWithNodes.StickConnection.class)
public class PasscodeJobTest extends HubWithNodes.JobTest {
	@Test
	public void passcodeIsChanged() throws Exception {
		hub = new HubWithNodes("HUB-0014");
		PasscodeChangeActivity screen = Robolectric.buildActivity(PasscodeChangeActivity.class).setup().get();
		HubWithNodes.waitFor(() -> false, 300);
		// the confirm screen's answer: the current passcode was right
		screen.onActivityResult(100, Activity.RESULT_OK, null);
		((EditText) screen.findViewById(R.id.LOCK_CURRENT_PASSCODE)).setText("4321");
		((EditText) screen.findViewById(R.id.LOCK_CONFIRM_PASSCODE)).setText("4321");
		new PasscodeChangeClickListener(screen).onClick(null);

		assertTrue("the hub did not take the new passcode",
				HubWithNodes.waitFor(() -> hub.call(task -> hub.hub.verifyPassword("4321", task)).isEmpty(), 10000));
		assertEquals("error: invalid password", hub.call(task -> hub.hub.verifyPassword("0000", task)));
	}
}
