package com.dorlelia.bagon.activity.light;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.customview.LightingDimmerSwitchView;
import com.dorlelia.bagon.device2.DimmerSwitch;
import com.dorlelia.haf.zwave.standin.StandInNode;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Light job through the cloud stand-in and the hub on its stand-in stick: the lighting list shows
 * the included dimmer; its switch turns the lamp on and its level control dims it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = HubWithNodes.StickConnection.class)
public class LightJobTest extends HubWithNodes.JobTest {
	@Test
	public void lightIsSwitchedAndDimmed() throws Exception {
		StandInNode lamp = new StandInNode(0x11, 0x01, new byte[] { 0x26, 0x32, 0x72, (byte) 0x86 }, 0x86, 3, 8, 0);
		hub = new HubWithNodes("HUB-0012");
		hub.include(lamp, "Lamp");
		assertTrue("the app has no dimmer", HubWithNodes.waitFor(() -> {
			for (Object c : hub.hub.getComponents())
				if (c instanceof DimmerSwitch)
					return true;
			return false;
		}, 30000));

		LightingActivity screen = Robolectric.buildActivity(LightingActivity.class).setup().get();
		screen.showUpdateComplete();
		HubWithNodes.waitFor(() -> false, 500);
		LightingDimmerSwitchView row = find(screen.getWindow().getDecorView());
		assertNotNull("the lighting list shows no dimmer", row);

		row.findViewById(R.id.toggle_layout).performClick();
		assertTrue("the lamp was not switched on", HubWithNodes.waitFor(lamp::isOn, 30000));

		row.onStateChanged(30, true);
		// the view sends the level once it has stayed for its delay
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue("the lamp was not dimmed", HubWithNodes.waitFor(() -> lamp.getLevel() == 30, 30000));
	}

	private static LightingDimmerSwitchView find(View view) {
		if (view instanceof LightingDimmerSwitchView)
			return (LightingDimmerSwitchView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				LightingDimmerSwitchView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}
}
