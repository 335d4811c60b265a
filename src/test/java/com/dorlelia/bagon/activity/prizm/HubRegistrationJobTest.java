package com.dorlelia.bagon.activity.prizm;

import static com.dorlelia.bagon.TestHub.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.dorlelia.bagon.MessagePopupActivity;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Hub jobs through the cloud stand-in: a typed serial is checked and the hub added, its passcode
 * registers this phone, and the name, description and location screen's request renames it.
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
		service.onStartCommand(new Intent().putExtra("command", "gcm_registration").putExtra("registration_id", "push-9"), 0, 1);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, CloudService.class),
				new ComponentName(app, CloudService.class), service.onBind(new Intent(app, CloudService.class)));
	}

	@After
	public void stop() {
		cloud.stop();
	}

	@Test
	public void hubIsRegisteredAndRenamed() throws Exception {
		InputSerialActivity serialScreen = Robolectric.buildActivity(InputSerialActivity.class).setup().get();
		serialScreen.serialField.setText("hub-0009");
		new SerialSubmitListener(serialScreen).onClick(null);
		assertEquals(InputPasscodeActivity.class.getName(), waitForNextScreen(serialScreen));
		HubService hub = service.getDefaultWidget();
		assertEquals("HUB-0009", hub.getSerial());

		Intent passcode = new Intent(RuntimeEnvironment.getApplication(), RegisterLoadingActivity.class).putExtra("passwd", "0000");
		RegisterLoadingActivity registering = Robolectric.buildActivity(RegisterLoadingActivity.class, passcode).setup().get();
		// a new phone has no nickname yet: its name screen comes next
		assertEquals(PrizmManagerNameActivity.class.getName(), waitForNextScreen(registering));
		assertTrue(hub.hasManagerId());
		assertTrue(service.getWidgets().contains(hub));

		Intent change = new Intent(RuntimeEnvironment.getApplication(), RequestChangeInfoLoadingActivity.class)
				.putExtra("serial", "HUB-0009").putExtra("name", "Cottage").putExtra("desc", "by the lake")
				.putExtra("email", "owner@example.com").putExtra("lat", "46.5").putExtra("lng", "7.9");
		RequestChangeInfoLoadingActivity renaming = Robolectric.buildActivity(RequestChangeInfoLoadingActivity.class, change)
				.setup().get();
		assertTrue(waitFor(() -> shadowOf(renaming).getResultCode() == Activity.RESULT_OK));
		assertEquals(renaming.getString(com.dorlelia.bagon.R.string.change_info_done), renaming.messageText.getText().toString());

		hub.refreshStatus();
		assertTrue(waitFor(() -> hub.getName().equals("Cottage")));
	}

	@Test
	public void unknownSerialIsRefusedAndNotAdded() throws Exception {
		InputSerialActivity serialScreen = Robolectric.buildActivity(InputSerialActivity.class).setup().get();
		serialScreen.serialField.setText("HUB-7777");
		new SerialSubmitListener(serialScreen).onClick(null);
		Intent popup = waitForIntent(serialScreen);
		assertEquals(MessagePopupActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals(serialScreen.getString(com.dorlelia.bagon.R.string.invalid_serial), popup.getStringExtra("msg"));
		assertNull(service.findOrCreateWidget("HUB-7777", false));
	}

	private static String waitForNextScreen(Activity from) throws Exception {
		return waitForIntent(from).getComponent().getClassName();
	}

	private static Intent waitForIntent(Activity from) throws Exception {
		final Intent[] next = { null };
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}
}
