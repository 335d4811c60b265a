package com.dorlelia.bagon.activity.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.activity.scene.SceneTestHub;
import com.dorlelia.bagon.device2.BinarySwitch;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.haf.zwave.standin.StandInNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Shortcut jobs through the cloud stand-in and the hub on its stand-in stick: a scene chosen on the
 * add screen is appended to the hub's shortcut order and listed by the shortcut screen; its check
 * box runs the scene, whose switch action turns the switch on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = HubWithNodes.StickConnection.class)
public class ShortcutJobTest extends HubWithNodes.JobTest {
	@Test
	public void addedSceneShortcutIsListedAndRuns() throws Exception {
		hub = SceneTestHub.start("HUB-0091");
		StandInNode node = SceneTestHub.newSwitch();
		BinarySwitch lamp = SceneTestHub.includeSwitch(hub, node);
		Scene scene = SceneTestHub.createScene(hub, "Lights on");
		SceneTestHub.addSwitchOnAction(hub, scene, lamp);

		ShortcutAddActivity add = Robolectric.buildActivity(ShortcutAddActivity.class).setup().get();
		HubWithNodes.waitFor(() -> false, 500);
		add.findViewById(R.id.shortcut_add_activity_widget_tab_button).performClick(); // the scenes
		final View[] item = { null };
		assertTrue(HubWithNodes.waitFor(() -> (item[0] = withTag(add.getWindow().getDecorView(), scene)) != null, 10000));
		add.onSelected(item[0]);
		new SaveOrderClickListener(add).onClick(null);
		assertEquals("s=" + scene.getLabel() + ",", hub.hub.getAppSetting("ShortcutOrder"));
		assertTrue(add.isFinishing());

		ShortcutActivity list = Robolectric.buildActivity(ShortcutActivity.class).setup().get();
		final View[] row = { null };
		assertTrue("the shortcut row of the scene is not listed",
				HubWithNodes.waitFor(() -> (row[0] = withTag(list.getWindow().getDecorView(), scene)) != null, 10000));
		assertTrue(row[0] instanceof SceneListItemShortcutView);
		((SceneListItemShortcutView) row[0]).checkBox.performClick();
		assertTrue("the scene did not switch the lamp on", HubWithNodes.waitFor(node::isOn, 30000));
	}

	private static View withTag(View view, Object tag) {
		if (view.getTag() == tag)
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withTag(((ViewGroup) view).getChildAt(i), tag);
				if (found != null)
					return found;
			}
		return null;
	}
}
