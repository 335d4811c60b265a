package com.dorlelia.haf.zwave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.device2.DeviceComponent;
import com.dorlelia.bagon.device2.DoorLock;
import com.dorlelia.bagon.device2.EnergyMonitor;
import com.dorlelia.bagon.service.PowerUsageService;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.haf.zwave.standin.StandInNode;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * What nodes report comes back to the cloud stand-in: a lock locked from the app reports its new
 * mode, and a plug asked to refresh its states reads its meter, whose kWh readings make the usage
 * the app's energy screens show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = HubWithNodes.StickConnection.class)
public class NodeReportJobTest extends HubWithNodes.JobTest {

	/** Meter gets (kWh, then W) the stick has passed to the node. */
	private int meterGets(int scale) {
		int count = 0;
		for (byte[] request : hub.stick.getRequests())
			if (request.length > 6 && request[1] == 0x13 && request[4] == 0x32 && request[5] == 0x01 && request[6] == scale)
				count++;
		return count;
	}

	@Test
	public void lockModeComesBackToTheCloud() throws Exception {
		hub = new HubWithNodes("HUB-0153");
		StandInNode node = new StandInNode(0x40, 0x03, new byte[] { 0x62, 0x72, (byte) 0x86 }, 0x7f01, 3, 2, 0);
		hub.include(node, "Front door");
		DoorLock lock = hub.component(DoorLock.class);

		assertEquals("", hub.call(lock::lock));
		assertTrue(HubWithNodes.waitFor(() -> node.getLockMode() == 0xFF, 10000));
		assertFalse(lock.isLocked());
		// the hub asks the lock for its mode once the lock had time to turn (the clock runs on)
		assertTrue("the lock's mode did not reach the cloud", HubWithNodes.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return lock.isLocked();
		}, 10000));
	}

	@Test
	public void plugReadingsReachTheCloud() throws Exception {
		hub = new HubWithNodes("HUB-0154");
		StandInNode plug = new StandInNode(0x10, 0x01, new byte[] { 0x25, 0x32, 0x72, (byte) 0x86 }, 0x7f01, 1, 2, 0);
		plug.setMeterValues(1.25, 40.5);
		hub.include(plug, "Kettle");
		EnergyMonitor meter = hub.component(EnergyMonitor.class);
		// the app's refresh_states request, as its components send it
		Method refresh = DeviceComponent.class.getDeclaredMethod("sendRefreshState", String.class, Task.class);
		refresh.setAccessible(true);

		for (double kwh : new double[] { 1.5, 1.75 }) {
			plug.setMeterValues(kwh, 60.0);
			int watts = meterGets(0x10);
			assertEquals("", hub.call(task -> refresh.invoke(meter, "kWh", task)));
			assertTrue("the plug's meter was not read", HubWithNodes.waitFor(() -> meterGets(0x10) > watts, 10000));
			HubWithNodes.waitFor(() -> false, 300);
		}
		PowerUsageService usage = hub.hub.getAccountSession();
		assertTrue("no use reached the cloud", HubWithNodes.waitFor(
				() -> hub.call(usage::fetchTotalUsage).isEmpty() && Math.abs(usage.getMinimumLevel() - 0.25) < 1e-9, 10000));
	}
}
