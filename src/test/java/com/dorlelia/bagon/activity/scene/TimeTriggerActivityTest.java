package com.dorlelia.bagon.activity.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.scene.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The time trigger screen's wheels carry hours and AM/PM when the minutes wrap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = HubWithNodes.StickConnection.class)
public class TimeTriggerActivityTest extends HubWithNodes.JobTest {
	@Test
	public void minutesWrappingPastTheHourAdvanceTheHourAndCrossNoon() throws Exception {
		hub = SceneTestHub.start("HUB-0086");
		Scene scene = SceneTestHub.createScene(hub, "Morning");
		TimeTriggerActivity screen = Robolectric.buildActivity(TimeTriggerActivity.class,
				SceneJobTest.forScene(TimeTriggerActivity.class, scene)).setup().get();
		assertTrue(HubWithNodes.waitFor(() -> screen.trigger != null, 10000));

		screen.hourWheel.setCurrentItem(10); // 11 o'clock
		screen.minuteWheel.setCurrentItem(30);
		screen.minuteWheel.setCurrentItem(55);
		screen.ampmWheel.setCurrentItem(0); // 11:55 am
		screen.minuteWheel.setCurrentItem(5);
		assertEquals(11, screen.hourWheel.getCurrentItem()); // 12 o'clock
		assertEquals(1, screen.ampmWheel.getCurrentItem());
	}
}
