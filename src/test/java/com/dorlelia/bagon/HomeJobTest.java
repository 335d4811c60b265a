package com.dorlelia.bagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.activity.others.OthersActivity;
import com.dorlelia.bagon.activity.prizm.LocationMapviewActivity;
import com.dorlelia.bagon.activity.prizm.NameDescLocationActivity;
import com.dorlelia.bagon.activity.prizm.PrizmListActivity;
import com.dorlelia.bagon.activity.prizm.RequestChangeInfoLoadingActivity;
import com.dorlelia.bagon.activity.prizm.SearchLocationAddressActivity;
import com.dorlelia.bagon.activity.setting.SettingActivity;
import com.dorlelia.bagon.activity.setting.SettingJobTest;
import com.dorlelia.bagon.activity.setting.UpgradeConfirmActivity;
import com.dorlelia.bagon.api.HubType;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.device.PrizmDevice;
import com.dorlelia.bagon.device2.BinarySwitch;
import com.dorlelia.haf.HafService;
import com.dorlelia.haf.ServiceState;
import com.dorlelia.haf.zwave.standin.StandInNode;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

/**
 * Home's jobs from the app's start, with the cloud stand-in and the hub on its stand-in stick: the
 * new hub's name, email and place (picked on the map picker that a tap on the map opens, then at an address searched from it) asked on
 * the way, the drawer's rows, the notices, the Others tile and the messages that a newer release of the hub's software is out, on to the hub's upgrade.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class, qualifiers = "w360dp-h760dp")
public class HomeJobTest extends HubWithNodes.JobTest {
	@Test
	@Config(shadows = SettingJobTest.PhoneGeocoder.class)
	public void aHubWithNoNameIsNamedOnTheWayHome() throws Exception {
		hub = new HubWithNodes("HUB-1601");
		assertEquals("", hub.call(task -> hub.hub.updateNickname("Owner", task)));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(46.5);
		fix.setLongitude(7.9);
		fix.setTime(System.currentTimeMillis());
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).simulateLocation(fix);

		FromTheStart.splash();
		FromTheStart.next(); // TopActivity
		Activity ask = FromTheStart.next();
		assertTrue(ask instanceof NameDescLocationActivity);
		View ok = ask.findViewById(R.id.titlebar_right_button);
		((TextView) ask.findViewById(R.id.input_name_edittext)).setText("Cottage");
		HubWithNodes.tap(ok);
		assertNull("OK went on without an email", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		((TextView) ask.findViewById(R.id.input_eail_edittext)).setText("owner@example.com");
		// the phone has moved on: the map, tapped, opens the map picker, whose own-location box takes the new fix
		fix.setLatitude(46.6);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(fix);
		HubWithNodes.tap(ask.findViewById(R.id.click_layout));
		Activity map = FromTheStart.next();
		assertTrue(map instanceof LocationMapviewActivity);
		HubWithNodes.tap(map.findViewById(R.id.myloca_layout));
		// the address field opens the search (its back control leaves it); the phone's geocoder finds the address typed, its row picked
		HubWithNodes.tap(map.findViewById(R.id.address_input));
		HubWithNodes.tap(FromTheStart.open(SearchLocationAddressActivity.class).findViewById(R.id.titlebar_left_button));
		assertEquals(map, FromTheStart.back());
		HubWithNodes.tap(map.findViewById(R.id.address_input));
		Activity search = FromTheStart.open(SearchLocationAddressActivity.class);
		((TextView) search.findViewById(R.id.edit)).setText("Haeundae");
		ListView found = search.findViewById(R.id.list);
		assertTrue("no address was listed", FromTheStart.waitClock(() -> found.getChildCount() == 1, 10000));
		assertEquals("Haeundae, Busan ", ((TextView) found.getChildAt(0).findViewById(R.id.address_txt)).getText().toString());
		HubWithNodes.tap(found.getChildAt(0));
		assertEquals(map, FromTheStart.back());
		TextView address = map.findViewById(R.id.address_input);
		assertTrue(FromTheStart.waitClock(() -> address.getText().toString().equals("Haeundae, Busan"), 5000));
		HubWithNodes.tap(map.findViewById(R.id.titlebar_left_button));
		FromTheStart.back();
		HubWithNodes.tap(ok);

		Activity saving = FromTheStart.next();
		assertTrue(saving instanceof RequestChangeInfoLoadingActivity);
		assertTrue(FromTheStart.waitClock(() -> shadowOf(saving).getResultCode() == Activity.RESULT_OK, 20000));
		FromTheStart.back(); // its result goes to the question
		FromTheStart.next(); // TopActivity
		Activity home = FromTheStart.next();
		assertTrue(home instanceof HomeActivity);
		assertEquals("Cottage", ((TextView) home.findViewById(R.id.drawer_header_text)).getText().toString());
		assertEquals("owner@example.com", hub.hub.getEmail());
		assertEquals("35.1631", hub.hub.getLocation().getLatitude());
	}

	@Test
	public void drawerRowsShowTheirLabelsAndOpenTheirScreens() throws Exception {
		hub = new HubWithNodes("HUB-1602");
		Activity home = FromTheStart.home(hub);
		HubWithNodes.tap(home.findViewById(R.id.menu_button));
		assertEquals(View.VISIBLE, home.findViewById(R.id.drawer).getVisibility());
		int[][] rows = { { R.id.drawer_panel_text, R.id.drawer_panel_icon }, { R.id.drawer_notifications_text, R.id.drawer_notifications_icon },
				{ R.id.drawer_notice_text, R.id.drawer_notice_icon }, { R.id.drawer_setting_text, R.id.drawer_setting_icon } };
		String[] labels = { "My hubs", "Notifications", "Notices", "Settings" };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(labels[i], ((TextView) home.findViewById(rows[i][0])).getText().toString());
			assertNotNull(labels[i] + " has no icon", ((ImageView) home.findViewById(rows[i][1])).getDrawable());
		}

		HubWithNodes.tap(home.findViewById(R.id.drawer_notice_row));
		assertEquals("There is no notice.", ShadowToast.getTextOfLatestToast()); // no release published: the hub's data names none
		HubWithNodes.tap(home.findViewById(R.id.menu_button));
		HubWithNodes.tap(home.findViewById(R.id.drawer_setting_row));
		assertTrue(FromTheStart.next() instanceof SettingActivity);
		FromTheStart.back();
		HubWithNodes.tap(home.findViewById(R.id.menu_button));
		HubWithNodes.tap(home.findViewById(R.id.drawer_notifications_row));
		Activity notifications = FromTheStart.next();
		assertTrue(notifications instanceof NotificationsActivity);
		assertEquals(View.VISIBLE, notifications.findViewById(R.id.empty_layout).getVisibility());
		assertEquals("No notifications", ((TextView) notifications.findViewById(R.id.empty_line1)).getText().toString());
		FromTheStart.back();
		HubWithNodes.tap(home.findViewById(R.id.menu_button));
		HubWithNodes.tap(home.findViewById(R.id.drawer_panel_row));
		FromTheStart.next(); // TopActivity
		Activity hubs = FromTheStart.next();
		assertTrue(hubs instanceof PrizmListActivity);
		assertNotNull(HubWithNodes.find(hubs.getWindow().getDecorView(),
				v -> v instanceof TextView && ((TextView) v).getText().toString().equals("HUB-1602")));
	}

	@Test
	public void othersTileCountsTheOnDevicesItsScreenLists() throws Exception {
		hub = new HubWithNodes("HUB-1603");
		StandInNode fan = new StandInNode(0x10, 0x01, new byte[] { 0x25, 0x72, (byte) 0x86 }, 0x7f01, 1, 1, 1);
		hub.include(fan, "Fan");
		hub.include(new StandInNode(0x21, 0x01, new byte[] { 0x31, 0x72, (byte) 0x86 }, 0x7f01, 2, 1, 1), "Cellar");
		BinarySwitch power = hub.component(BinarySwitch.class);
		// the switch powers a fan: its type is set as on the device's settings screen
		assertEquals("", hub.call(task -> power.updateTargetClass(TargetClass.POWER_SWITCH, task)));
		Activity home = FromTheStart.home(hub);
		View tile = home.findViewById(R.id.others_tile);
		assertEquals("0", countOn(tile));

		assertEquals("", hub.call(power::turnOn));
		assertTrue(FromTheStart.waitClock(fan::isOn, 20000));
		assertTrue(FromTheStart.waitClock(() -> countOn(tile).equals("1"), 10000));

		HubWithNodes.tap(tile);
		Activity others = FromTheStart.next();
		assertTrue(others instanceof OthersActivity);
		for (String name : new String[] { "Fan", "Cellar" })
			assertNotNull(name + " is not listed", HubWithNodes.find(others.getWindow().getDecorView(),
					v -> v instanceof TextView && ((TextView) v).getText().toString().equals(name)));
	}

	@Test
	public void noticeRowListsTheNoticesPostedToTheCloud() throws Exception {
		hub = new HubWithNodes("HUB-1604", false);
		Application app = RuntimeEnvironment.getApplication();
		String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		hub.cloud.publishRelease("android_remote", version, "0.0.0", "");
		hub.signIn();
		hub.cloud.postNotice("Welcome", "Your hub is set up.");
		Activity home = FromTheStart.home(hub);
		assertEquals(View.VISIBLE, home.findViewById(R.id.drawer_notice_badge).getVisibility());
		HubWithNodes.tap(home.findViewById(R.id.menu_button));
		HubWithNodes.tap(home.findViewById(R.id.drawer_notice_row));
		Activity notices = FromTheStart.next();
		assertTrue(notices instanceof NoticeActivity);
		assertTrue(page(notices).contains("<h2>Welcome <em>new</em></h2><p>Your hub is set up.</p>"));
		FromTheStart.back();

		hub.cloud.postNotice("New scenes", "Scenes can send notifications.");
		HubWithNodes.tap(home.findViewById(R.id.menu_button));
		HubWithNodes.tap(home.findViewById(R.id.drawer_notice_row));
		String page = page(FromTheStart.next());
		assertTrue(page, page.contains("<h2>New scenes <em>new</em></h2><p>Scenes can send notifications.</p>"
				+ "<h2>Welcome</h2><p>Your hub is set up.</p>"));
	}

	@Test
	public void aNewerHubReleaseOpensTheUpgradeMessageAndTheHubsUpgrade() throws Exception {
		hub = new HubWithNodes("HUB-1606", false);
		// the version server's release of the hub's software is newer than the one the hub runs
		hub.cloud.publishRelease("android_setting", "9.0.0", "1.0.0", "");
		hub.signIn();
		// the cloud marks the hub's upgrade ready in the hub's info
		PrizmDevice prizm = (PrizmDevice) hub.hub.getDevicesOfKind(HubType.PRIZM).get(0);
		assertTrue(HubWithNodes.waitFor(prizm::isUpgradeReady, 20000));
		FromTheStart.home(hub);
		SettingUpdateMsgActivity message = FromTheStart.open(SettingUpdateMsgActivity.class);
		assertEquals("warning", message.getIntent().getStringExtra("update"));
		// the message says so; its button (the only one) closes it
		assertEquals("Update available", ((TextView) message.findViewById(R.id.messageText)).getText().toString());
		HubWithNodes.tap(message.findViewById(R.id.confirmButton));
		assertTrue(message.isFinishing());
		FromTheStart.back();
		// the hub's upgrade message: update, then the confirm's upgrade; the cloud takes it to the hub and the app goes to the hub list
		HomeMsgActivity upgrade = FromTheStart.open(HomeMsgActivity.class);
		HubWithNodes.tap(upgrade.findViewById(R.id.update_button));
		UpgradeConfirmActivity confirm = FromTheStart.open(UpgradeConfirmActivity.class);
		// the phone takes no more pushes: the hub going off for its upgrade sends one, which would
		// reach Robolectric's one NotiReceiver while it is still in onReceive (see HubWithNodes.stop)
		hub.cloud.pushTo(null, null);
		HubWithNodes.tap(confirm.findViewById(R.id.upgrade_confirm_button));
		FromTheStart.open(TopActivity.class);
		// the hub list it starts is not built: its look-ups of the hubs would outlast the test
		assertEquals(PrizmListActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// the hub checks the version server and stops its module for the upgrade
		HafService service = hub.hafService();
		Field state = HafService.class.getDeclaredField("state");
		state.setAccessible(true);
		assertTrue(HubWithNodes.waitFor(() -> state.get(service) == ServiceState.UPGRADE_REQUIRED, 20000));
		assertFalse(service.isModuleLoaded());
	}

	/** The page the notice screen's web view loaded, as the stand-in serves it. */
	private static String page(Activity notices) throws Exception {
		String url = shadowOf((WebView) notices.findViewById(R.id.web_view)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The number the tile draws in its badge. */
	private static String countOn(View tile) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(tile.getWidth(), tile.getHeight(), Bitmap.Config.ARGB_8888));
		tile.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		return drawn.getTextHistoryCount() == 0 ? "" : drawn.getDrawnTextEvent(0).text;
	}
}
