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
 * thermostat is listed, and tapping it registers it with the hub.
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

		// the token is kept and the account's thermostat listed
		LinearLayout rows = (LinearLayout) list.findViewById(R.id.nest_list_container);
		assertTrue(waitFor(() -> rows.getChildCount() == 1, 10000));
		assertEquals("Hall Thermostat", ((TextView) rows.getChildAt(0)).getText().toString());
		assertTrue(hub.hub.getAppSetting("nest_token").startsWith("c."));

		// tapping it registers it with the hub, which reports the Nest device
		HubWithNodes.tap(rows.getChildAt(0));
		assertTrue(waitFor(() -> !hub.hub.getDevicesOfKind(HubType.NEST_DEVICE).isEmpty(), 20000));
		NestDevice registered = (NestDevice) hub.hub.getDevicesOfKind(HubType.NEST_DEVICE).get(0);
		assertEquals("Hall", registered.getName());
	}
}
