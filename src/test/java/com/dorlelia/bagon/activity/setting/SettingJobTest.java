package com.dorlelia.bagon.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Setting jobs from home's settings row, through the cloud stand-in and the hub on its stand-in
 * stick: the hub's name, email and place (picked at the phone's own location on the map picker)
 * are changed and the hub information shows them, the place picked at the phone's own location on the
 * map picker, then at an address searched from there; the nickname and the passcode (a wrong current
 * passcode and differing entries first) are changed; the access code (differing entries first),
 * temperature scale, push alerts and energy tile are changed; the shop's purchase answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class, qualifiers = "w360dp-h760dp")
public class SettingJobTest extends HubWithNodes.JobTest {
	/** The phone's geocoder, knowing one place: found by a name its address holds, or at its coordinates. */
	@Implements(Geocoder.class)
	public static class PhoneGeocoder {
		private static final Address PLACE = new Address(Locale.US);
		static {
			PLACE.setAddressLine(0, "Haeundae, Busan");
			PLACE.setLatitude(35.1631);
			PLACE.setLongitude(129.1635);
		}

		@Implementation
		protected List<Address> getFromLocationName(String name, int most) {
			return !name.isEmpty() && PLACE.getAddressLine(0).contains(name) ? List.of(PLACE) : List.of();
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int most) {
			return latitude == PLACE.getLatitude() && longitude == PLACE.getLongitude() ? List.of(PLACE) : List.of();
		}
	}

	@Test
	@Config(shadows = PhoneGeocoder.class)
	public void nameAndPlaceAreChangedAndShownInTheHubInfo() throws Exception {
		hub = new HubWithNodes("HUB-0016");
		Activity settings = openSettings();

		// the row names the screen by its action, which the manifest answers
		HubWithNodes.tap(settings.findViewById(R.id.nameDescLocationRow));
		Activity edit = FromTheStart.open(NameDescLocationEditActivity.class);
		((EditText) edit.findViewById(R.id.input_name_edittext)).setText("Cottage");
		((EditText) edit.findViewById(R.id.input_email_edittext)).setText("me@example.com");

		// the map picker, at the phone's own location
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(35.1796);
		fix.setLongitude(129.0756);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).simulateLocation(fix);
		HubWithNodes.tap(edit.findViewById(R.id.click_layout));
		Activity map = FromTheStart.open(LocationMapviewEditActivity.class);
		HubWithNodes.tap(map.findViewById(R.id.myloca_layout));
		// then an address searched from there, the phone's geocoder finding it, and its row picked
		HubWithNodes.tap(map.findViewById(R.id.address_input));
		SearchLocationAddressEditActivity search = FromTheStart.open(SearchLocationAddressEditActivity.class);
		assertEquals("35.1796", search.getIntent().getStringExtra("lat"));
		((EditText) search.findViewById(R.id.edit)).setText("Haeundae");
		assertTrue("no address was listed", FromTheStart.waitClock(() -> search.resultList.getChildCount() == 1, 10000));
		HubWithNodes.tap(search.resultList.getChildAt(0));
		assertTrue(search.isFinishing());
		FromTheStart.back();
		map.onBackPressed();
		FromTheStart.back();
		assertEquals("Haeundae, Busan", text(edit, R.id.address_text));

		HubWithNodes.tap(edit.findViewById(R.id.titlebar_right_button));
		Activity sending = FromTheStart.open(RequestChangeInfoLoadingEditActivity.class);
		assertTrue("the cloud did not take the name and place", HubWithNodes.waitFor(() -> hub.hub.getName().equals("Cottage")
				&& hub.hub.getEmail().equals("me@example.com") && hub.hub.getLocation().getLatitude().equals("35.1631"), 20000));
		// the request done, its close button, then back to the settings
		View close = sending.findViewById(R.id.txt_left);
		assertTrue(FromTheStart.waitClock(close::isShown, 10000));
		HubWithNodes.tap(close);
		FromTheStart.back();
		edit.onBackPressed();
		assertEquals(settings, FromTheStart.back());

		HubWithNodes.tap(settings.findViewById(R.id.prizmInfoRow));
		Activity info = FromTheStart.next();
		assertEquals("Cottage", text(info, R.id.TEXT_NAME));
		assertEquals("HUB-0016", text(info, R.id.TEXT_SERIAL));
		assertEquals("HUB-100", text(info, R.id.TEXT_MODEL));
	}

	@Test
	public void nicknameAndPasscodeAreChanged() throws Exception {
		hub = new HubWithNodes("HUB-0016");
		Activity settings = openSettings();

		HubWithNodes.tap(settings.findViewById(R.id.prizmNameRow));
		Activity nickname = HubWithNodes.next(settings).get();
		((EditText) nickname.findViewById(R.id.MANAGER_EDIT_TEXT)).setText("Grace");
		HubWithNodes.tap(nickname.findViewById(R.id.titlebar_right_button));
		HubWithNodes.next(nickname);
		assertTrue("the nickname was not changed", HubWithNodes.waitFor(() -> hub.hub.getNickname().equals("Grace"), 20000));

		// the current passcode is asked first: a wrong one is refused
		HubWithNodes.tap(settings.findViewById(R.id.passcodeRow));
		ActivityController<PasscodeChangeActivity> change = HubWithNodes.next(settings);
		IntentForResult asked = shadowOf(change.get()).getNextStartedActivityForResult();
		change.pause();
		Activity confirm = Robolectric.buildActivity(PasscodeConfirmActivity.class, asked.intent).setup().get();
		HubWithNodes.waitFor(() -> false, 300);
		((EditText) confirm.findViewById(R.id.LOCK_CONFIRM_PASSCODE)).setText("1111");
		HubWithNodes.tap(confirm.findViewById(R.id.BUTTON_DONE));
		assertTrue(HubWithNodes.waitFor(() -> text(confirm, R.id.TEXT_STATUS).equals("Wrong passcode. Please try again."), 10000));
		((EditText) confirm.findViewById(R.id.LOCK_CONFIRM_PASSCODE)).setText("0000");
		HubWithNodes.tap(confirm.findViewById(R.id.BUTTON_DONE));
		assertTrue(HubWithNodes.waitFor(confirm::isFinishing, 10000));
		shadowOf(change.get()).receiveResult(asked.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
		change.resume();

		// entries that differ are not sent
		((EditText) change.get().findViewById(R.id.LOCK_CURRENT_PASSCODE)).setText("4321");
		((EditText) change.get().findViewById(R.id.LOCK_CONFIRM_PASSCODE)).setText("4322");
		HubWithNodes.tap(change.get().findViewById(R.id.titlebar_right_button));
		HubWithNodes.waitFor(() -> false, 1000);
		assertEquals("", hub.call(task -> hub.hub.verifyPassword("0000", task)));
		((EditText) change.get().findViewById(R.id.LOCK_CONFIRM_PASSCODE)).setText("4321");
		HubWithNodes.tap(change.get().findViewById(R.id.titlebar_right_button));
		assertTrue("the hub did not take the new passcode",
				HubWithNodes.waitFor(() -> hub.call(task -> hub.hub.verifyPassword("4321", task)).isEmpty(), 10000));
		assertEquals("error: invalid password", hub.call(task -> hub.hub.verifyPassword("0000", task)));
	}

	@Test
	public void generalOptionsAndTilesAreChangedAndTheShopAnswersUnpaid() throws Exception {
		hub = new HubWithNodes("HUB-0016");
		Activity settings = openSettings();
		HubWithNodes.tap(settings.findViewById(R.id.generalRow));
		Activity general = HubWithNodes.next(settings).get();

		// the access code, typed twice: differing entries start over
		HubWithNodes.tap(general.findViewById(R.id.accesscode_layout));
		Activity code = HubWithNodes.next(general).get();
		type(code, R.id.keypad1, R.id.keypad2, R.id.keypad3, R.id.keypad4, R.id.keypad1, R.id.keypad2, R.id.keypad3, R.id.keypad5);
		assertEquals(View.VISIBLE, code.findViewById(R.id.accesscodeMismatch).getVisibility());
		type(code, R.id.keypad1, R.id.keypad2, R.id.keypad3, R.id.keypad4, R.id.keypad1, R.id.keypad2, R.id.keypad3, R.id.keypad4);
		assertTrue(code.isFinishing());
		assertEquals("1234", hub.hub.getAppSetting("accessCode"));

		choose(general, R.id.temperature_layout, R.id.fahrenheit_row);
		assertEquals("Fahrenheit", text(general, R.id.temperature_value));
		choose(general, R.id.push_alert_layout, R.id.layout_third);
		assertEquals("Off", text(general, R.id.push_alert_value));

		HubWithNodes.tap(settings.findViewById(R.id.tileSettingRow));
		Activity tiles = HubWithNodes.next(settings).get();
		choose(tiles, R.id.energy_tile_row, R.id.energyWattRow);
		assertEquals("Weekly", text(tiles, R.id.energy_tile_detail));

		// the phone's store answers the shop's billing, unpaid
		Application app = RuntimeEnvironment.getApplication();
		Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ResolveInfo store = new ResolveInfo();
		store.serviceInfo = new ServiceInfo();
		store.serviceInfo.packageName = "com.android.vending";
		store.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(billing, store);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
				new ComponentName(store.serviceInfo.packageName, store.serviceInfo.name), new Binder());
		HubWithNodes.tap(settings.findViewById(R.id.shopMenuRow));
		Activity shop = HubWithNodes.next(settings).get();
		HubWithNodes.tap(HubWithNodes.find(shop.getWindow().getDecorView(), ShopItemView.class, "300").findViewById(R.id.shop_item_button_container));
		Activity message = HubWithNodes.next(shop).get();
		assertTrue(text(message, R.id.billingMessage).startsWith("billing error. (3)"));
	}

	/** Opens the option screen from its row, picks the option and applies it; the screen gets the result. */
	private static void choose(Activity screen, int row, int option) throws Exception {
		HubWithNodes.tap(screen.findViewById(row));
		IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		Activity options = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(asked.intent.getComponent().getClassName()), asked.intent)
				.setup().get();
		HubWithNodes.waitFor(() -> false, 300);
		HubWithNodes.tap(options.findViewById(option));
		HubWithNodes.tap(options.findViewById(R.id.titlebar_right_button));
		shadowOf(screen).receiveResult(asked.intent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
	}

	private static void type(Activity screen, int... keys) {
		for (int key : keys)
			HubWithNodes.tap(screen.findViewById(key));
	}

	/** Home's settings row, as the user finds it in home's drawer, from the app's start. */
	private Activity openSettings() throws Exception {
		Activity home = FromTheStart.home(hub);
		HubWithNodes.tap(home.findViewById(R.id.menu_button));
		HubWithNodes.tap(home.findViewById(R.id.drawer_setting_row));
		return FromTheStart.next();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
