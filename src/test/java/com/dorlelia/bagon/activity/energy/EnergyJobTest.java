package com.dorlelia.bagon.activity.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.HomeActivity;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.haf.zwave.standin.StandInNode;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Energy job from home's energy tile, through the cloud stand-in and the hub on its stand-in
 * stick, after the hub has read a plug's meter twice on its own (every 12 minutes): the screen
 * shows the use since the first reading on the hub's day (the cloud gives the hub's place its time
 * zone), and the week's once the period bar's week is tapped; the value row opens the detail of
 * that period, which lists the plug with its use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class)
public class EnergyJobTest extends HubWithNodes.JobTest {
	@Test
	public void usageAndItsDetailAreShown() throws Exception {
		Activity screen = energyScreen(1.75, 2.0);
		HubWithNodes.waitFor(() -> text(screen, R.id.value_text).equals("250"), 10000);
		SimpleDateFormat day = new SimpleDateFormat("MMMM d|EEEE", Locale.US);
		day.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		assertEquals(day.format(new Date()), text(screen, R.id.date_text) + "|" + text(screen, R.id.weekday_text));
		assertEquals("250 Wh", text(screen, R.id.value_text) + text(screen, R.id.unit_text).replaceAll(" +$", ""));
		detail(screen, "today");

		// the bar's middle third is the week
		HubWithNodes.tap(screen.findViewById(R.id.period_bar));
		assertEquals("250 Wh", text(screen, R.id.value_text) + text(screen, R.id.unit_text).replaceAll(" +$", ""));
		// the week's chart is drawn from the week's seven days, not the month's thirty
		assertEquals(7, ((List) ReflectionHelpers.getField(((EnergyActivity) screen).chart, "dailyData")).size());
		detail(screen, "week");
	}

	/** A meter total that jumps by 10 kWh or more between two reads leaves the later reads counted. */
	@Test
	public void useAfterAJumpIsShown() throws Exception {
		Activity screen = energyScreen(1.75, 12.0, 12.75);
		HubWithNodes.waitFor(() -> text(screen, R.id.value_text).equals("11"), 10000);
		assertEquals("11 kWh", text(screen, R.id.value_text) + text(screen, R.id.unit_text).replaceAll(" +$", ""));
	}

	/** The hub includes a plug reading 1.5 kWh and reads its meter at each total given; home's energy tile is tapped. */
	private Activity energyScreen(double... totals) throws Exception {
		hub = new HubWithNodes("HUB-0015");
		StandInNode plug = new StandInNode(0x10, 0x01, new byte[] { 0x25, 0x32, 0x72, (byte) 0x86 }, 0x7f01, 1, 2, 0);
		plug.setMeterValues(1.5, 20);
		hub.include(plug, "Plug");
		// the hub's place, as the sign-in screens set it: longitude 127 is the zone GMT+08:00
		assertEquals("", hub.call(task -> hub.hub.setCoordinator("Home", "", "owner@example.com", "37.5665", "126.978", Boolean.FALSE, task)));
		// the hub's (and the app's) link to the cloud may close while the clock runs on: the phone
		// takes no push of it (see HubWithNodes.stop)
		hub.cloud.pushTo(null, null);
		for (double kwh : totals) {
			plug.setMeterValues(kwh, 30);
			readMeter();
		}
		assertTrue(HubWithNodes.waitFor(() -> hub.cloud.isOnline("HUB-0015"), 20000));
		Activity home = FromTheStart.start(HomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("serial", "HUB-0015"));
		assertTrue(FromTheStart.waitClock(() -> home.findViewById(R.id.energy_tile) != null
				&& home.findViewById(R.id.energy_tile).isShown() && home.findViewById(R.id.energy_tile).getWidth() > 0, 20000));
		HubWithNodes.tap(home.findViewById(R.id.energy_tile));
		return FromTheStart.open(EnergyActivity.class);
	}

	/** The value row opens the detail of the period shown, which lists the plug with its use. */
	private static void detail(Activity screen, String period) throws Exception {
		HubWithNodes.tap(screen.findViewById(R.id.value_layout));
		EnergyDetailActivity detail = FromTheStart.open(EnergyDetailActivity.class);
		assertEquals(period, detail.getIntent().getStringExtra("graph_type"));
		View list = detail.findViewById(R.id.device_list);
		HubWithNodes.waitFor(() -> ((LinearLayout) list).getChildCount() > 0, 10000);
		LinearLayout row = HubWithNodes.find(list, LinearLayout.class, "Plug");
		assertNotNull("the detail lists no meter", row);
		assertNotNull("the detail shows no use", HubWithNodes.find(row, TextView.class, "250 Wh"));
		// the plug's week chart is drawn from its seven days, not its month's thirty
		if (period.equals("week"))
			assertEquals(7, ((List) ReflectionHelpers.getField(detail.chart, "dailyData")).size());
		detail.finish();
		FromTheStart.back();
	}

	/** The clock runs on, ten seconds at a time, until the hub's poll of the plug (every 12 minutes) has read its meter. */
	private void readMeter() throws Exception {
		int before = wattGets();
		for (int step = 0; step < 120 && wattGets() == before; step++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			Thread.sleep(30);
		}
		assertTrue("the hub did not read the meter", wattGets() > before);
		HubWithNodes.waitFor(() -> false, 500);
	}

	/** Watt meter gets the stick has passed to a node (the poll asks them after the kWh). */
	private int wattGets() {
		int count = 0;
		for (byte[] request : hub.stick.getRequests())
			if (request.length > 6 && request[1] == 0x13 && request[4] == 0x32 && request[5] == 0x01 && request[6] == 0x10)
				count++;
		return count;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
