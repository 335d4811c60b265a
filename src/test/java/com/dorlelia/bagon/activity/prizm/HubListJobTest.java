package com.dorlelia.bagon.activity.prizm;

import static com.dorlelia.bagon.activity.HubWithNodes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.TopActivity;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.cloud.CloudStandIn;
import com.dorlelia.haf.HafService;
import com.dorlelia.haf.zwave.StickSetup;
import com.dorlelia.haf.zwave.standin.StandInStick;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * Hubs from the hub list, through the cloud stand-in with one hub running (HafService on the
 * stand-in stick) and one provisioned: added (once with a wrong passcode, which the screen says),
 * named, listed, the running hub's connection log shown (its date picker closed by its cancel button
 * and by a tap outside it), and the other deleted. The list, opened with the phone's network off,
 * first says so in a message, which its OK closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class, qualifiers = "w360dp-h760dp")
public class HubListJobTest {
	private CloudStandIn cloud;
	private ServiceController<HafService> hubService;

	@After
	public void stop() {
		if (hubService != null)
			hubService.destroy();
		if (cloud != null)
			cloud.stop();
	}

	@Test
	public void hubsAreAddedListedLoggedAndDeleted() throws Exception {
		cloud = StickSetup.provisionHub("HUB-0021", "1234", new StandInStick(0x0A100021));
		cloud.addCoordinator("HUB-0022", "5678");
		hubService = Robolectric.buildService(HafService.class).create().startCommand(0, 1);
		Application app = RuntimeEnvironment.getApplication();
		// the phone's last fix, which the name screen's map takes as the hub's place
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(46.5);
		here.setLongitude(7.9);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		CloudService service = Robolectric.setupService(CloudService.class);
		service.onStartCommand(new Intent().putExtra("command", "gcm_registration").putExtra("registration_id", "push-21"), 0, 1);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, CloudService.class),
				new ComponentName(app, CloudService.class), service.onBind(new Intent(app, CloudService.class)));
		TaskManager tasks = new TaskManager(new Handler(Looper.getMainLooper()));
		// the user's hub is up before it is added
		assertTrue(FromTheStart.waitClock(() -> cloud.isOnline("HUB-0021"), 40000));

		// the hub list, opened with the phone's network off: a message says so, which its OK closes
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		FromTheStart.start(TopActivity.class, new Intent(app, TopActivity.class).putExtra("action", "prizmlist"));
		PrizmListActivity list = FromTheStart.open(PrizmListActivity.class);
		PrizmListErrorMsgActivity error = FromTheStart.open(PrizmListErrorMsgActivity.class);
		assertEquals(error.getString(R.string.network_error), ((TextView) error.findViewById(R.id.error_msg)).getText().toString());
		TextView ok = (TextView) error.findViewById(R.id.ok_button);
		assertTrue(ok.isShown() && ok.getHeight() > 0);
		assertEquals(error.getString(R.string.ok), ok.getText().toString());
		HubWithNodes.tap(ok);
		assertTrue(error.isFinishing());
		FromTheStart.back();
		shadowOf(network).setActiveNetworkInfo(connected);

		// the hub list, empty: it says so and offers to add one
		assertNotNull(HubWithNodes.find(FromTheStart.root(list), TextView.class, list.getString(R.string.hub_list_empty)));
		HubWithNodes.tap(list.findViewById(R.id.titlebar_right_button));

		// first hub: a wrong passcode, which the loading screen says was refused, then the right one
		InputPasscodeActivity passcode = enterSerial("hub-0021");
		passcode.passcodeField.setText("9999");
		HubWithNodes.tap(passcode.findViewById(R.id.titlebar_right_button));
		RegisterLoadingActivity refused = FromTheStart.open(RegisterLoadingActivity.class);
		assertTrue(waitFor(() -> refused.errorText.isShown(), 10000));
		assertEquals(refused.getString(R.string.register_wrong_passcode), refused.errorText.getText().toString());
		HubWithNodes.tap(refused.findViewById(R.id.titlebar_right_button));
		assertTrue(refused.isFinishing());
		FromTheStart.back();
		list = register(passcode, "1234", "Cottage");
		assertEquals(1, HubWithNodes.all(FromTheStart.root(list), DorleliaListItemView.class).size());
		PrizmListActivity hubs = list;
		// the row names the hub once its status is in (it looks again each second)
		assertTrue(FromTheStart.waitClock(() -> HubWithNodes.find(FromTheStart.root(hubs), TextView.class, "Cottage") != null, 10000));

		// second hub, from the list's menu
		HubWithNodes.tap(list.findViewById(R.id.titlebar_right_button));
		HubWithNodes.tap(list.findViewById(R.id.titlebar_more_item1));
		list = register(enterSerial("HUB-0022"), "5678", "Barn");
		assertEquals(2, HubWithNodes.all(FromTheStart.root(list), DorleliaListItemView.class).size());

		// the running hub's connection log lists its connection
		HubService cottage = service.findOrCreateWidget("HUB-0021", false);
		for (DorleliaListItemView row : HubWithNodes.all(FromTheStart.root(list), DorleliaListItemView.class))
			if (row.getTag() == cottage) {
				// the row's details button shows its details, with the connection log button
				HubWithNodes.tap(row.findViewById(R.id.left_button));
				HubWithNodes.tap(row.findViewById(R.id.log_layout));
			}
		ConnectionLogActivity log = FromTheStart.open(ConnectionLogActivity.class);
		assertTrue(waitFor(() -> log.loadingView.getVisibility() == View.GONE, 10000));
		java.util.List<PrizmItemView> entries = HubWithNodes.all(log.logContainer, PrizmItemView.class);
		assertEquals(1, entries.size());
		assertEquals(log.getString(R.string.connected), ((android.widget.TextView) entries.get(0).findViewById(R.id.status_text)).getText().toString());
		// the date picker closes by its cancel button, and by a tap outside it
		for (int close : new int[] { R.id.picker_cancel, R.id.picker_outside }) {
			HubWithNodes.tap(log.findViewById(R.id.date_button));
			ConnectionLogDataPickerActivity picker = FromTheStart.open(ConnectionLogDataPickerActivity.class);
			HubWithNodes.tap(picker.findViewById(close));
			assertTrue(picker.isFinishing());
			FromTheStart.back();
		}
		HubWithNodes.tap(log.findViewById(R.id.titlebar_left_button));
		assertTrue(log.isFinishing());
		FromTheStart.back();

		// delete: the list's menu, then the row's delete
		HubService barn = service.findOrCreateWidget("HUB-0022", false);
		assertEquals("", HubWithNodes.call(tasks, task -> barn.getCoordinator(task)));
		HubWithNodes.tap(list.findViewById(R.id.titlebar_right_button));
		HubWithNodes.tap(list.findViewById(R.id.titlebar_more_item2));
		PrizmListEditActivity edit = FromTheStart.open(PrizmListEditActivity.class);
		for (DorleliaItemDeleteView row : HubWithNodes.all(FromTheStart.root(edit), DorleliaItemDeleteView.class))
			if (row.getTag() == barn) {
				HubWithNodes.tap(row.findViewById(R.id.delete_toggle_layout));
				HubWithNodes.tap(row.findViewById(R.id.delete_layout));
			}
		assertEquals(1, HubWithNodes.all(FromTheStart.root(edit), DorleliaItemDeleteView.class).size());
		assertEquals(1, service.getWidgets().size());
		// its manager is gone from the cloud: the hub's server no longer takes its requests
		assertTrue(waitFor(() -> !HubWithNodes.call(tasks, task -> barn.getCoordinator(task)).isEmpty(), 10000));
	}

	private InputPasscodeActivity enterSerial(String serial) throws Exception {
		InputSerialActivity screen = FromTheStart.open(InputSerialActivity.class);
		screen.serialField.setText(serial);
		HubWithNodes.tap(screen.findViewById(R.id.titlebar_right_button));
		return FromTheStart.open(InputPasscodeActivity.class);
	}

	/** The passcode, then this phone's nickname and the hub's name (its place from the map); back on the list. */
	private PrizmListActivity register(InputPasscodeActivity passcode, String code, String name) throws Exception {
		passcode.passcodeField.setText(code);
		HubWithNodes.tap(passcode.findViewById(R.id.titlebar_right_button));
		FromTheStart.open(RegisterLoadingActivity.class);
		PrizmManagerNameActivity nick = FromTheStart.open(PrizmManagerNameActivity.class);
		nick.nameInput.setText("Owner");
		HubWithNodes.tap(nick.findViewById(R.id.titlebar_right_button));
		FromTheStart.open(RequestNickChangeActivity.class);
		NameDescLocationActivity naming = FromTheStart.open(NameDescLocationActivity.class);
		naming.nameInput.setText(name);
		naming.emailInput.setText("owner@example.com");
		HubWithNodes.tap(naming.findViewById(R.id.titlebar_right_button));
		RequestChangeInfoLoadingActivity saving = FromTheStart.open(RequestChangeInfoLoadingActivity.class);
		assertTrue(waitFor(() -> saving.findViewById(R.id.titlebar).isShown(), 10000));
		assertEquals(saving.getString(R.string.change_info_done), saving.messageText.getText().toString());
		HubWithNodes.tap(saving.findViewById(R.id.titlebar_right_button));
		FromTheStart.back();
		FromTheStart.open(TopActivity.class);
		return FromTheStart.open(PrizmListActivity.class);
	}

	@Test
	public void theConnectionLogGoesBackADayAndForwardToToday() throws Exception {
		HubWithNodes hub = new HubWithNodes("HUB-0023");
		try {
			FromTheStart.home(hub);
			FromTheStart.start(TopActivity.class, new Intent(RuntimeEnvironment.getApplication(), TopActivity.class).putExtra("action", "prizmlist"));
			PrizmListActivity list = FromTheStart.open(PrizmListActivity.class);
			DorleliaListItemView row = HubWithNodes.all(FromTheStart.root(list), DorleliaListItemView.class).get(0);
			HubWithNodes.tap(row.findViewById(R.id.left_button));
			HubWithNodes.tap(row.findViewById(R.id.log_layout));
			ConnectionLogActivity log = FromTheStart.open(ConnectionLogActivity.class);
			assertTrue(waitFor(() -> log.loadingView.getVisibility() == View.GONE, 10000));
			// the English header: the weekday and month, the day of the month, the year
			TextView day = (TextView) log.findViewById(R.id.month_text);
			String today = day.getText().toString();
			HubWithNodes.tap(log.findViewById(R.id.left_button));
			assertTrue(waitFor(() -> log.loadingView.getVisibility() == View.GONE && !today.equals(day.getText().toString()), 10000));
			HubWithNodes.tap(log.findViewById(R.id.right_button));
			assertTrue("today is not reached again", waitFor(() -> today.equals(day.getText().toString()), 10000));
		} finally {
			hub.stop();
			FromTheStart.clear();
		}
	}
}
