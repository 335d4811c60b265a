package com.dorlelia.bagon.activity.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.customview.MultiColorLightView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Colour light job from home's lighting tile, on a hub whose model has the stick's colour LED: the
 * light's row sets the LED to the colour of the button tapped (its first, blue; its third, cyan)
 * and its last button turns the LED off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class, qualifiers = "w360dp-h760dp")
public class ColourLightJobTest extends HubWithNodes.JobTest {
	@Test
	public void theLedTakesTheTappedColourAndIsTurnedOff() throws Exception {
		hub = new HubWithNodes("HUB-0302", false);
		// the hub again, as the model with the LED
		Application app = RuntimeEnvironment.getApplication();
		Files.writeString(new File(app.getFilesDir(), "datastore.json").toPath(),
				"{\"sn\":\"HUB-0302\",\"password\":\"0000\",\"model\":\"SS302-US\"}");
		hub.restartHub();
		hub.cloud.pushTo(app, "push-HUB-0302");
		hub.signIn();
		assertTrue("the hub did not start on its LED", HubWithNodes.waitFor(() -> hub.stick.getLedColor() == 2, 30000));
		// the name the sign-in screens gave the hub, which its own light goes by
		assertEquals("", hub.call(task -> hub.hub.setCoordinator("Home", "", "owner@example.com", "37.5665", "126.978", Boolean.FALSE, task)));
		assertEquals("", hub.call(task -> hub.hub.getDevices(task)));
		View screen = hub.openFromHome(R.id.lighting_tile).get().getWindow().getDecorView();
		MultiColorLightView row = HubWithNodes.find(screen, MultiColorLightView.class, null);

		// the LED's switch opens the row's colours
		HubWithNodes.tap(row.findViewById(R.id.led_switch));
		HubWithNodes.tap(row.findViewById(R.id.color_button_1));
		assertTrue("the LED did not turn blue", HubWithNodes.waitFor(() -> hub.stick.getLedColor() == 1, 30000));
		// the row takes taps again once it shows the change
		assertTrue(HubWithNodes.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return row.findViewById(R.id.overlay_panel).getVisibility() != View.VISIBLE;
		}, 10000));
		// the third colour is cyan, green and blue together: code 3
		HubWithNodes.tap(row.findViewById(R.id.color_button_3));
		assertTrue("the LED did not turn cyan", HubWithNodes.waitFor(() -> hub.stick.getLedColor() == 3, 30000));
		assertTrue(HubWithNodes.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return row.findViewById(R.id.overlay_panel).getVisibility() != View.VISIBLE;
		}, 10000));

		HubWithNodes.tap(row.findViewById(R.id.expand_button));
		assertTrue("the LED was not turned off", HubWithNodes.waitFor(() -> hub.stick.getLedColor() == 0, 30000));
	}
}
