package com.dorlelia.bagon.activity.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
 * Scene list jobs through the cloud stand-in: the scene's check box in the list switches it on and
 * off; its row opens its detail screen, which shows its time trigger in 12-hour form; the menu's
 * delete and the trigger row's Delete delete it, unless the scene is on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class)
public class SceneListJobTest extends HubWithNodes.JobTest {
	@Test
	public void triggerIsDeletedFromItsRowUnlessTheSceneIsOn() throws Exception {
		hub = SceneTestHub.start("HUB-0085");
		Scene scene = SceneTestHub.createScene(hub, "Evening");
		SceneTestHub.addTimeTrigger(hub, scene, "18:30", Weekday.MON, Weekday.FRI);

		// home's scene tile, the scene's check box: on; its row, then the detail's menu: delete: the error screen
		SceneListActivity list = SceneTestHub.openList(hub);
		SceneTestHub.menu(openDetail(list, scene, true), R.id.titlebar_more_item3);
		FromTheStart.open(SceneErrorMsgActivity.class);
		assertEquals(1, scene.getSortedTriggers().size());

		// back to the list, the check box: off; the menu's delete, the row's delete mark: its Delete deletes the trigger
		FromTheStart.back();
		FromTheStart.back();
		SceneTriggerActionDetailActivity detail = openDetail(list, scene, false);
		TimeTriggerItemView row = HubWithNodes.find(FromTheStart.root(detail), TimeTriggerItemView.class, "06:30 pm");
		SceneTestHub.menu(detail, R.id.titlebar_more_item3);
		HubWithNodes.tap(row.findViewById(R.id.item_delete_layout));
		assertTrue(FromTheStart.waitClock(() -> row.findViewById(R.id.item_edit_layout).isShown(), 5000));
		HubWithNodes.tap(row.findViewById(R.id.item_edit_layout));
		assertEquals(View.GONE, row.getVisibility());
		assertTrue(FromTheStart.waitClock(() -> scene.getSortedTriggers().isEmpty(), 10000));
		SceneManager scenes = hub.hub.getSceneService();
		assertEquals("", hub.call(scenes::fetchScenes));
		assertTrue(scenes.findScene(scene.getLabel()).getSortedTriggers().isEmpty());
	}

	/** The scene's check box tapped until the scene is on or off, then its row: the detail, listing the trigger at 06:30 pm. */
	private static SceneTriggerActionDetailActivity openDetail(SceneListActivity list, Scene scene, boolean on) throws Exception {
		SceneListItemView item = HubWithNodes.find(FromTheStart.root(list), SceneListItemView.class, "Evening");
		HubWithNodes.tap(item.findViewById(R.id.sceneCheckBox));
		// the row is tapped once its busy overlay, which takes taps until the hub's reply, has gone
		assertTrue(FromTheStart.waitClock(() -> scene.isEnabled() == on && !item.busyOverlay.isShown(), 10000));
		HubWithNodes.tap(item);
		SceneTriggerActionDetailActivity detail = FromTheStart.open(SceneTriggerActionDetailActivity.class);
		assertEquals(scene.getLabel(), FromTheStart.lastIntent.getStringExtra("scene_id"));
		assertNotNull(HubWithNodes.find(FromTheStart.root(detail), TimeTriggerItemView.class, "06:30 pm"));
		return detail;
	}
}
