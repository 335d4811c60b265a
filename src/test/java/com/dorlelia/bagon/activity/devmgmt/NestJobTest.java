package com.dorlelia.bagon.activity.devmgmt;

import static com.dorlelia.bagon.activity.HubWithNodes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.api.HubType;
import com.dorlelia.bagon.device.NestDevice;
import com.dorlelia.haf.nest.NestDataStandIn;
import com.nestapi.lib.NestSignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Nest from home's device management tile, through the cloud stand-in, the hub on its stand-in
 * stick and the Nest stand-in: the authorization row signs in to the Nest account, the account's
 * thermostats are listed, and each tapped one is registered with the hub, which leads on to device
 * management.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class)
public class NestJobTest extends HubWithNodes.JobTest {
	@Test
	public void thermostatIsAuthorisedListedAndRegistered() throws Exception {
		hub = new HubWithNodes("HUB-0013");
		NestDataStandIn nest = hub.cloud.getNest();
		nest.addAccount("owner@example.com", "nest-pass");
		nest.set("devices/thermostats/t1", NestDataStandIn.parse("{\"device_id\":\"t1\",\"structure_id\":\"s1\","
				+ "\"name\":\"Hall\",\"name_long\":\"Hall Thermostat\",\"hvac_mode\":\"heat\",\"target_temperature_c\":20.5,"
				+ "\"ambient_temperature_c\":19.0,\"fan_timer_active\":false,\"humidity\":45,\"software_version\":\"4.1\",\"is_online\":true}"));
		nest.set("devices/thermostats/t2", NestDataStandIn.parse("{\"device_id\":\"t2\",\"structure_id\":\"s1\","
				+ "\"name\":\"Den\",\"name_long\":\"Den Thermostat\",\"hvac_mode\":\"heat\",\"target_temperature_c\":20.5,"
				+ "\"ambient_temperature_c\":19.0,\"fan_timer_active\":false,\"humidity\":45,\"software_version\":\"4.1\",\"is_online\":true}"));
		DeviceInclusionListActivity kinds = inclusionKinds();
		HubWithNodes.tap(kinds.findViewById(R.id.nestRow));
		DeviceNestListActivity list = FromTheStart.open(DeviceNestListActivity.class);

		// no token yet: the authorization row signs in to the Nest account
		HubWithNodes.tap(list.findViewById(R.id.nest_authorize_row));
		NestSignInActivity signIn = FromTheStart.open(NestSignInActivity.class);
		signIn.emailField.setText("owner@example.com");
		signIn.passwordField.setText("nest-pass");
		HubWithNodes.tap(signIn.signInButton);
		assertTrue(waitFor(signIn::isFinishing, 10000));
		FromTheStart.back();

		// the token is kept and the account's thermostats listed
		LinearLayout rows = (LinearLayout) list.findViewById(R.id.nest_list_container);
		assertTrue(waitFor(() -> rows.getChildCount() == 2, 10000));
		assertEquals("Hall Thermostat", ((TextView) rows.getChildAt(0)).getText().toString());
		assertTrue(hub.hub.getAppSetting("nest_token").startsWith("c."));

		// tapping one registers it with the hub; once the hub reports the Nest device, device
		// management opens its settings
		HubWithNodes.tap(rows.getChildAt(0));
		DeviceMgmtActivity mgmt = FromTheStart.open(DeviceMgmtActivity.class);
		NestDevice registered = (NestDevice) hub.hub.getDevice(FromTheStart.lastIntent.getStringExtra("nest"));
		assertEquals("Hall", registered.getName());
		DeviceSettingActivity settings = FromTheStart.open(DeviceSettingActivity.class);
		assertEquals(registered.getId(), settings.getIntent().getStringExtra("device_id"));

		// back in device management, the Nest list again: the second thermostat is added the same way
		HubWithNodes.tap(settings.findViewById(R.id.titlebar_left_button));
		assertTrue(settings.isFinishing());
		FromTheStart.back();
		HubWithNodes.tap(mgmt.findViewById(R.id.titlebar_right_button));
		HubWithNodes.tap(mgmt.findViewById(R.id.titlebar_more_item1));
		kinds = FromTheStart.open(DeviceInclusionListActivity.class);
		HubWithNodes.tap(kinds.findViewById(R.id.nestRow));
		list = FromTheStart.open(DeviceNestListActivity.class);
		LinearLayout again = (LinearLayout) list.findViewById(R.id.nest_list_container);
		assertTrue(waitFor(() -> again.getChildCount() == 2, 10000));
		HubWithNodes.tap(again.getChildAt(1));
		FromTheStart.open(DeviceMgmtActivity.class);
		assertEquals("Den", hub.hub.getDevice(FromTheStart.lastIntent.getStringExtra("nest")).getName());
		assertEquals(2, hub.hub.getDevicesOfKind(HubType.NEST_DEVICE).size());
	}
}
