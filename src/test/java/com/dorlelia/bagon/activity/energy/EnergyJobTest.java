package com.dorlelia.bagon.activity.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.haf.zwave.standin.StandInNode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Energy job from home's energy tile, through the cloud stand-in and the hub on its stand-in
 * stick: the screen shows the use up to now on the hub's day (the cloud gives the hub's place its
 * time zone); its value row opens the detail of today, which lists the meter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = HubWithNodes.StickConnection.class)
public class EnergyJobTest extends HubWithNodes.JobTest {
	@Test
	public void usageAndItsDetailAreShown() throws Exception {
		hub = new HubWithNodes("HUB-0015");
		StandInNode plug = new StandInNode(0x10, 0x01, new byte[] { 0x25, 0x32, 0x72, (byte) 0x86 }, 0x86, 3, 6, 0);
		plug.setMeterValues(1.5, 20);
		hub.include(plug, "Plug");
		// the hub's place, as the sign-in screens set it: longitude 127 is the zone GMT+08:00
		assertEquals("", hub.call(task -> hub.hub.setCoordinator("Home", "", "owner@example.com", "37.5665", "126.978", Boolean.FALSE, task)));

		Activity screen = hub.openFromHome(R.id.energy_tile).get();
		SimpleDateFormat day = new SimpleDateFormat("MMMM d", Locale.US);
		day.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		assertEquals(day.format(new Date()), text(screen, R.id.date_text));
		assertEquals("0 Wh", text(screen, R.id.value_text) + text(screen, R.id.unit_text).replaceAll(" +$", ""));

		HubWithNodes.tap(screen.findViewById(R.id.value_layout));
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals("today", next.getStringExtra("graph_type"));
		Activity detail = Robolectric.buildActivity(EnergyDetailActivity.class, next).setup().get();
		HubWithNodes.waitFor(() -> ((LinearLayout) detail.findViewById(R.id.device_list)).getChildCount() > 0, 10000);
		assertNotNull("the detail lists no meter", HubWithNodes.find(detail.findViewById(R.id.device_list), LinearLayout.class, "Plug"));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
