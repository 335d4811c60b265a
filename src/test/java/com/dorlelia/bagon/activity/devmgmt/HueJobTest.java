package com.dorlelia.bagon.activity.devmgmt;

import static com.dorlelia.bagon.activity.HubWithNodes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.api.HubType;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.HueDevice;

import java.time.Duration;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Hue from home's device management tile, through the cloud stand-in, the hub on its stand-in
 * stick and a stand-in bridge: the hub finds the bridge, its link button is pressed, and its
 * lamp is added to the hub (its bookmarks are HueBookmarkJobTest's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class)
public class HueJobTest extends HubWithNodes.JobTest {
	@Test
	public void bridgeIsFoundAndItsLampIncluded() throws Exception {
		startBridge("Hue color lamp 1");
		hub = new HubWithNodes("HUB-0014");
		DeviceInclusionListActivity kinds = inclusionKinds();

		// the Hue row: the hub searches; the bridge's link button is pressed and the hub pairs with it
		HubWithNodes.tap(kinds.findViewById(R.id.manualRow));
		DeviceHueInclusionActivity inclusion = FromTheStart.open(DeviceHueInclusionActivity.class);
		bridge.pressLinkButton();
		for (int i = 0; i < 150 && hub.hub.getDevicesOfKind(HubType.HUE_DEVICE).isEmpty(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals(1, hub.hub.getDevicesOfKind(HubType.HUE_DEVICE).size());

		// the bridge's lamps are listed; the lamp's add button includes it
		DeviceHueListActivity lamps = FromTheStart.open(DeviceHueListActivity.class);
		assertTrue(inclusion.isFinishing());
		android.view.ViewGroup rows = (android.view.ViewGroup) lamps.findViewById(R.id.hueListContainer);
		assertTrue(waitFor(() -> rows.getChildCount() > 2, 10000));
		android.view.ViewGroup lamp = (android.view.ViewGroup) rows.getChildAt(1);
		assertEquals("Hue color lamp 1", ((TextView) lamp.getChildAt(0)).getText().toString());
		HubWithNodes.tap(lamp.getChildAt(2));
		DeviceMgmtActivity mgmt = FromTheStart.open(DeviceMgmtActivity.class);
		DeviceManager added = hub.hub.getDevice(FromTheStart.lastIntent.getStringExtra("new"));
		assertTrue(added instanceof HueDevice);

		// its row opens its settings, the lamp on; the bridge goes off: the hub reports it, the settings show the lamp off
		HubWithNodes.tap(HubWithNodes.find(FromTheStart.root(mgmt), view -> view instanceof DeviceItemView && view.getTag() == added));
		ImageView state = (ImageView) FromTheStart.open(DeviceSettingActivity.class).findViewById(R.id.state_icon);
		assertEquals(R.drawable.state_icon_on, shadowOf(state.getDrawable()).getCreatedFromResId());
		bridge.stop();
		assertTrue(waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return shadowOf(state.getDrawable()).getCreatedFromResId() == R.drawable.state_icon_off;
		}, 20000));

		// a request the server refuses (this phone's manager gone): its task hears so
		hub.hub.startPolling();
		assertTrue(waitFor(() -> !hub.call(task -> hub.hub.getCoordinator(task)).isEmpty(), 10000));
		assertEquals("cancelled", hub.call(task -> added.fetchConfig(task)));
	}
}
