package com.dorlelia.bagon.activity.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.controller.Weekday;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Scene list jobs through the cloud stand-in: the scene's row in the list opens its detail screen,
 * which shows its time trigger in 12-hour form; the trigger's row deletes it, unless the scene is
 * active.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = HubWithNodes.StickConnection.class)
public class SceneListJobTest extends HubWithNodes.JobTest {
	@Test
	public void triggerIsDeletedFromItsRowUnlessTheSceneIsActive() throws Exception {
		hub = SceneTestHub.start("HUB-0085");
		Scene scene = SceneTestHub.createScene(hub, "Evening");
		SceneTestHub.addTimeTrigger(hub, scene, "18:30", Weekday.MON, Weekday.FRI);

		// home's scene tile, the scene's row: its detail lists the trigger at 06:30 pm
		HubWithNodes.tap(HubWithNodes.find(FromTheStart.root(SceneTestHub.openList(hub)), SceneListItemView.class, "Evening"));
		SceneTriggerActionDetailActivity detail = FromTheStart.open(SceneTriggerActionDetailActivity.class);
		assertEquals(scene.getLabel(), FromTheStart.lastIntent.getStringExtra("scene_id"));
		TimeTriggerItemView row = slideOutDelete(detail);

		// the scene is switched on before the row's Delete is tapped: the error screen, the trigger kept
		assertEquals("", hub.call(scene::activate));
		assertTrue(FromTheStart.waitClock(scene::isEnabled, 10000));
		row.findViewById(R.id.item_edit_layout).performClick();
		FromTheStart.open(SceneErrorMsgActivity.class);
		assertEquals(View.VISIBLE, row.getVisibility());
		assertEquals(1, scene.getSortedTriggers().size());

		// back on the detail, the scene switched off: the row's Delete deletes the trigger
		FromTheStart.back();
		assertEquals("", hub.call(scene::deactivate));
		assertTrue(FromTheStart.waitClock(() -> !scene.isEnabled(), 10000));
		row = slideOutDelete(detail);
		row.findViewById(R.id.item_edit_layout).performClick();
		assertEquals(View.GONE, row.getVisibility());
		assertTrue(FromTheStart.waitClock(() -> scene.getSortedTriggers().isEmpty(), 10000));
		SceneManager scenes = hub.hub.getSceneService();
		assertEquals("", hub.call(scenes::fetchScenes));
		assertTrue(scenes.findScene(scene.getLabel()).getSortedTriggers().isEmpty());
	}

	/** The trigger's row (at 06:30 pm), the menu's delete, the row's delete mark: the row's Delete slides out. */
	private static TimeTriggerItemView slideOutDelete(SceneTriggerActionDetailActivity detail) throws Exception {
		TimeTriggerItemView row = HubWithNodes.find(FromTheStart.root(detail), TimeTriggerItemView.class, "06:30 pm");
		SceneTestHub.menu(detail, R.id.titlebar_more_item3);
		row.findViewById(R.id.item_delete_layout).performClick(); // taps on these miss in the row's layout
		assertTrue(FromTheStart.waitClock(() -> row.findViewById(R.id.item_edit_layout).isShown(), 5000));
		return row;
	}
}
