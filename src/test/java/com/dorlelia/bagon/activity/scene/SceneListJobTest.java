package com.dorlelia.bagon.activity.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.controller.Weekday;
import com.dorlelia.bagon.scene.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Scene list jobs through the cloud stand-in: the scene list screen lists the hub's scene; a tap
 * opens the scene's detail screen, which shows its time trigger in 12-hour form; an active scene
 * keeps its triggers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = HubWithNodes.StickConnection.class)
public class SceneListJobTest extends HubWithNodes.JobTest {
	@Test
	public void listedSceneOpensItsDetailWithTheTimeTrigger() throws Exception {
		hub = SceneTestHub.start("HUB-0084");
		Scene scene = SceneTestHub.createScene(hub, "Evening");
		SceneTestHub.addTimeTrigger(hub, scene, "18:30", Weekday.MON, Weekday.FRI);

		SceneListActivity list = Robolectric.buildActivity(SceneListActivity.class).setup().get();
		ViewGroup rows = (ViewGroup) list.findViewById(R.id.scene_container);
		assertTrue(HubWithNodes.waitFor(() -> rows.getChildCount() == 1, 10000));
		SceneListItemView row = (SceneListItemView) rows.getChildAt(0);
		assertEquals("Evening", ((TextView) row.findViewById(R.id.sceneItemName)).getText().toString());

		row.performClick();
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SceneTriggerActionDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(scene.getLabel(), detail.getStringExtra("scene_id"));

		SceneTriggerActionDetailActivity screen = Robolectric.buildActivity(SceneTriggerActionDetailActivity.class, detail)
				.setup().get();
		assertTrue(HubWithNodes.waitFor(() -> screen.triggerViews != null && !screen.triggerViews.isEmpty(), 10000));
		TimeTriggerItemView trigger = (TimeTriggerItemView) screen.triggerViews.get(0);
		assertEquals("06:30 pm", ((TextView) trigger.findViewById(R.id.item_time)).getText().toString());
	}

	@Test
	public void activeSceneCannotLoseATrigger() throws Exception {
		hub = SceneTestHub.start("HUB-0085");
		Scene scene = SceneTestHub.createScene(hub, "Evening");
		SceneTestHub.addTimeTrigger(hub, scene, "18:30", Weekday.MON);
		assertEquals("", hub.call(scene::activate));
		assertTrue(HubWithNodes.waitFor(scene::isEnabled, 10000));

		SceneTriggerActionDetailActivity screen = Robolectric.buildActivity(SceneTriggerActionDetailActivity.class,
				SceneJobTest.forScene(SceneTriggerActionDetailActivity.class, scene)).setup().get();
		assertTrue(HubWithNodes.waitFor(() -> screen.triggerViews != null && !screen.triggerViews.isEmpty(), 10000));
		TimeTriggerItemView trigger = (TimeTriggerItemView) screen.triggerViews.get(0);
		screen.onTriggerDeleteClicked(trigger, trigger.trigger);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(SceneErrorMsgActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(android.view.View.VISIBLE, trigger.getVisibility());
		assertEquals(1, scene.getSortedTriggers().size());
	}
}
