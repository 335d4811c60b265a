package com.dorlelia.bagon.activity.prizm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.activity.arm.ArmStateItemView;
import com.dorlelia.bagon.activity.arm.SecurityLogActivity;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The hub's security log as the cloud stand-in keeps it, shown by the app's log screen: what
 * happens while the hub is armed carries the armed badge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = HubWithNodes.StickConnection.class)
public class HubLogJobTest extends HubWithNodes.JobTest {
	@Test
	public void entriesWhileArmedCarryTheBadge() throws Exception {
		hub = new HubWithNodes("HUB-0097");
		SceneManager scenes = hub.hub.getSceneService();
		assertEquals("", hub.call(scenes::fetchScenes));
		Scene away = null;
		for (Object each : scenes.getScenes())
			if (((Scene) each).getSerial().equals("Arm Away"))
				away = (Scene) each;
		// armed and disarmed as the arm screen does once the access code is accepted
		assertEquals("", hub.call(away::activate));
		assertEquals("", hub.call(away::deactivate));

		SecurityLogActivity screen = Robolectric.buildActivity(SecurityLogActivity.class).setup().get();
		List<ArmStateItemView> rows = new ArrayList<ArmStateItemView>();
		assertTrue("the arm entries are not listed", HubWithNodes.waitFor(
				() -> { rows.clear(); return find(screen.getWindow().getDecorView(), ArmStateItemView.class, rows).size() == 2; }, 10000));
		// newest first: disarmed, then armed away
		assertEquals(View.GONE, rows.get(0).findViewById(R.id.badge_image).getVisibility());
		assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.badge_image).getVisibility());
	}

	private static <T> List<T> find(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view))
			found.add(type.cast(view));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				find(((ViewGroup) view).getChildAt(i), type, found);
		return found;
	}
}
