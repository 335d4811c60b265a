package com.dorlelia.haf.hue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.os.Handler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bridge takes a pairing only once its link button is pressed (the Hue job itself: devmgmt HueJobTest). */
@RunWith(RobolectricTestRunner.class)
public class HuePairingTest {
	private HueBridgeStandIn standIn;

	@After
	public void tearDown() {
		if (standIn != null) {
			standIn.stop();
		}
	}

	@Test
	public void pairingIsRefusedUntilTheLinkButtonIsPressed() throws Exception {
		standIn = new HueBridgeStandIn();
		HueBridge bridge = new HueBridge(new Handler(), standIn.getBaseUrl(), "hue bridge");
		try {
			bridge.authenticate();
			fail();
		} catch (HueBridgeException e) {
			assertEquals("101", e.errorType);
		}
		standIn.pressLinkButton();
		assertNotNull(bridge.authenticate().getString("username"));
	}
}
