package com.dorlelia.bagon.activity.prizm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.HomeActivity;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.ReauthActivity;
import com.dorlelia.bagon.TopActivity;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.activity.setting.PasscodeChangeActivity;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.cloud.HubLocalStandIn;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Passcode reset on the hub's local network: from the sign-in screen's "forgot passcode" the reset
 * screen asks the hub, the hub's button is pressed, the app signs in with the passcode the hub sends
 * and the user sets a new one; a phone never signed in starts from the add-hub screen and goes on
 * through its nickname to the hub list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class, qualifiers = "w360dp-h760dp")
public class ResetPasscodeJobTest extends HubWithNodes.JobTest {
	private HubLocalStandIn local;

	@After
	public void stopLocal() {
		if (local != null)
			local.stop();
	}

	@Test
	public void passcodeIsResetWithTheHubsButton() throws Exception {
		hub = new HubWithNodes("HUB-0021");
		local = new HubLocalStandIn(hub.cloud, "HUB-0021");
		onWifi();
		// the sign-in screen the app opens over home, and its "forgot passcode"
		ReauthActivity reauth = passcodeChangedElsewhere((CloudClientActivity) FromTheStart.home(hub), "HUB-0021");
		View forgot = reauth.findViewById(R.id.cancelButton);
		assertTrue(FromTheStart.waitClock(forgot::isShown, 10000));
		HubWithNodes.tap(forgot);
		ResetPasscodeActivity reset = FromTheStart.open(ResetPasscodeActivity.class);
		TextView countdown = reset.findViewById(R.id.countdown_value);
		assertTrue("the hub did not answer the reset", FromTheStart.waitClock(() -> countdown.getText().length() > 0, 10000));

		local.pressButton();
		// the app signs in with the hub's passcode and is asked for a new one
		FromTheStart.open(RegisterLoadingActivity.class);
		FromTheStart.open(PrizmManagerNameActivity.class);
		PasscodeChangeActivity change = FromTheStart.open(PasscodeChangeActivity.class);
		((EditText) change.findViewById(R.id.LOCK_CURRENT_PASSCODE)).setText("2468");
		((EditText) change.findViewById(R.id.LOCK_CONFIRM_PASSCODE)).setText("2468");
		// the connecting overlay, over the screen until the hub's connection is made
		assertTrue(FromTheStart.waitClock(() -> !change.getOverlayLayout().isShown(), 10000));
		HubWithNodes.tap(change.findViewById(R.id.titlebar_right_button));

		assertTrue("the app cannot sign in with the new passcode",
				HubWithNodes.waitFor(() -> hub.call(task -> hub.hub.register("2468", task)).isEmpty(), 10000));
		assertEquals("error: invalid password", hub.call(task -> hub.hub.verifyPassword("1111", task)));
	}

	@Test
	public void theNewPasscodeSignsInAgainAndTheHubStays() throws Exception {
		hub = new HubWithNodes("HUB-0024");
		CloudClientActivity home = (CloudClientActivity) FromTheStart.home(hub);
		// the sign-in screen over home: the old passcode, then OK; it asks again
		ReauthActivity reauth = passcodeChangedElsewhere(home, "HUB-0024");
		EditText passcode = reauth.findViewById(R.id.passcodeInput);
		View ok = reauth.findViewById(R.id.confirmButton);
		TextView title = reauth.findViewById(R.id.titleText);
		assertTrue(FromTheStart.waitClock(passcode::isShown, 10000));
		passcode.setText("0000");
		HubWithNodes.tap(ok);
		assertTrue(FromTheStart.waitClock(() -> title.getText().toString().equals(reauth.getString(R.string.reauthFailed)), 10000));
		assertTrue(title.isShown() && passcode.isShown() && passcode.isEnabled() && ok.isShown());
		// the new passcode, then OK
		passcode.setText("1111");
		HubWithNodes.tap(reauth.findViewById(R.id.confirmButton));
		assertTrue("the sign-in screen stays", FromTheStart.waitClock(reauth::isFinishing, 10000));

		home.cloudService.refresh();
		assertEquals("the hub left the app's hubs", 1, home.cloudService.getWidgets().size());
	}

	@Test
	public void backOnTheSignInScreenWithTheOnlyHubGoesToTheHubList() throws Exception {
		hub = new HubWithNodes("HUB-0025");
		ReauthActivity reauth = passcodeChangedElsewhere((CloudClientActivity) FromTheStart.home(hub), "HUB-0025");
		assertTrue(FromTheStart.waitClock(reauth.findViewById(R.id.passcodeInput)::isShown, 10000));
		// the phone's back key
		View window = FromTheStart.root(reauth);
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		FromTheStart.open(TopActivity.class);
		PrizmListActivity list = FromTheStart.open(PrizmListActivity.class);
		assertTrue(reauth.isDestroyed());
		// the hub stays listed, and a tap on it opens its home
		List<DorleliaListItemView> rows = HubWithNodes.all(FromTheStart.root(list), DorleliaListItemView.class);
		assertEquals(1, rows.size());
		HubWithNodes.tap(rows.get(0));
		FromTheStart.open(TopActivity.class);
		FromTheStart.open(HomeActivity.class);
	}

	@Test
	public void aPhoneNeverSignedInResetsFromTheAddHubScreen() throws Exception {
		hub = new HubWithNodes("HUB-0023", false);
		local = new HubLocalStandIn(hub.cloud, "HUB-0023");
		onWifi();
		// the phone's push registration, as the push service hands it
		CloudService service = HubWithNodes.bindCloudService();
		service.onStartCommand(new Intent().putExtra("command", "gcm_registration").putExtra("registration_id", "push-23"), 0, 1);
		// the hub named and placed by its owner on a phone of theirs
		HubService owner = service.createHub("HUB-0023", true);
		assertEquals("", hub.call(task -> owner.register("0000", task)));
		assertEquals("", hub.call(task -> owner.setCoordinator("Home", "", "owner@example.com", "37.5665", "126.978", Boolean.FALSE, task)));
		// the app's start, with no hub yet: the hub list's add, the serial, then the passcode screen's reset
		InputSerialActivity serial = FromTheStart.addHub();
		serial.serialField.setText("HUB-0023");
		HubWithNodes.tap(serial.findViewById(R.id.titlebar_right_button));
		InputPasscodeActivity passcode = FromTheStart.open(InputPasscodeActivity.class);
		HubWithNodes.tap(passcode.findViewById(R.id.continue_button));
		ResetPasscodeActivity reset = FromTheStart.open(ResetPasscodeActivity.class);
		TextView countdown = reset.findViewById(R.id.countdown_value);
		assertTrue("the hub did not answer the reset", FromTheStart.waitClock(() -> countdown.getText().length() > 0, 10000));
		// the hub's button: the app signs in with the passcode the hub sends
		local.pressButton();
		FromTheStart.open(RegisterLoadingActivity.class);
		PrizmManagerNameActivity naming = FromTheStart.open(PrizmManagerNameActivity.class);
		// the app asks for a passcode of the user's own: typed twice and sent
		PasscodeChangeActivity change = FromTheStart.open(PasscodeChangeActivity.class);
		((EditText) change.findViewById(R.id.LOCK_CURRENT_PASSCODE)).setText("1357");
		((EditText) change.findViewById(R.id.LOCK_CONFIRM_PASSCODE)).setText("1357");
		assertTrue(FromTheStart.waitClock(() -> !change.getOverlayLayout().isShown(), 10000));
		HubWithNodes.tap(change.findViewById(R.id.titlebar_right_button));
		assertTrue("the change screen stays", FromTheStart.waitClock(change::isFinishing, 10000));
		assertEquals(naming, FromTheStart.back());
		// the name screen's nickname, then its next: the hub list
		naming.nameInput.setText("Guest");
		HubWithNodes.tap(naming.findViewById(R.id.titlebar_right_button));
		FromTheStart.open(RequestNickChangeActivity.class);
		FromTheStart.open(TopActivity.class);
		PrizmListActivity list = FromTheStart.open(PrizmListActivity.class);
		assertEquals(1, HubWithNodes.all(FromTheStart.root(list), DorleliaListItemView.class).size());

		// the cloud holds the new passcode, and it signs in
		HubService added = service.findOrCreateWidget("HUB-0023", false);
		assertEquals("", hub.call(task -> added.verifyPassword("1357", task)));
		HubService another = service.createHub("HUB-0023", true);
		assertEquals("the new passcode does not sign in", "", hub.call(task -> another.register("1357", task)));
	}

	/** Another phone of the hub's, over home, changes its passcode: the cloud tells this one to sign in again, and its sign-in screen opens. */
	private ReauthActivity passcodeChangedElsewhere(CloudClientActivity home, String serial) throws Exception {
		HubService other = home.cloudService.createHub(serial, true);
		assertEquals("", hub.call(task -> other.register("0000", task)));
		assertEquals("", hub.call(task -> other.changePassword("1111", task)));
		return FromTheStart.open(ReauthActivity.class);
	}

	/** The phone on Wi-Fi, a network of this machine alone (127.0.0.1/32) where the reset is broadcast. */
	private static Context onWifi() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		DhcpInfo wifi = new DhcpInfo();
		wifi.ipAddress = 0x0100007f;
		wifi.netmask = 0xffffffff;
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(wifi);
		return app;
	}
}
