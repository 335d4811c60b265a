package com.dorlelia.bagon.activity.prizm;

import static com.dorlelia.bagon.TestHub.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.dorlelia.bagon.MessagePopupActivity;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.Screens;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Adding a hub through the cloud stand-in: a serial that no hub has is refused and not added.
 * (A hub's whole registration is in HubListJobTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class HubRegistrationJobTest {
	private CloudStandIn cloud;
	private CloudService service;

	@Before
	public void start() throws Exception {
		cloud = CloudStandIn.start();
		cloud.addCoordinator("HUB-0009", "0000");
		cloud.pointProperties();
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.setupService(CloudService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, CloudService.class),
				new ComponentName(app, CloudService.class), service.onBind(new Intent(app, CloudService.class)));
	}

	@After
	public void stop() {
		cloud.stop();
	}

	@Test
	public void unknownSerialIsRefusedAndNotAdded() throws Exception {
		InputSerialActivity serialScreen = Robolectric.buildActivity(InputSerialActivity.class).setup().get();
		serialScreen.serialField.setText("HUB-7777");
		Screens.touch(serialScreen.findViewById(R.id.titlebar_right_button));
		Intent popup = waitForIntent(serialScreen);
		assertEquals(MessagePopupActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals(serialScreen.getString(R.string.invalid_serial), popup.getStringExtra("msg"));
		assertNull(service.findOrCreateWidget("HUB-7777", false));
	}

	private static Intent waitForIntent(Activity from) throws Exception {
		final Intent[] next = { null };
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}
}
