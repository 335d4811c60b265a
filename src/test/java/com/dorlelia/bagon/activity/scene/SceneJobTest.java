package com.dorlelia.bagon.activity.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.controller.TimeRule;
import com.dorlelia.bagon.controller.Weekday;
import com.dorlelia.bagon.device2.BinarySwitch;
import com.dorlelia.bagon.g.component.AdminComponent;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Scene jobs through the cloud stand-in and the hub on its stand-in stick: a scene is named on the
 * add screen, given a time trigger on the time screen and a switch action on the switch action
 * screen, saved in the cloud and listed; its time is edited; the list edit screen deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = HubWithNodes.StickConnection.class)
public class SceneJobTest extends HubWithNodes.JobTest {
	@Test
	public void sceneWithTimeTriggerAndSwitchActionIsSavedAndListed() throws Exception {
		hub = SceneTestHub.start("HUB-0081");
		BinarySwitch lamp = SceneTestHub.includeSwitch(hub, SceneTestHub.newSwitch());

		SceneAddActivity add = Robolectric.buildActivity(SceneAddActivity.class).setup().get();
		assertTrue(HubWithNodes.waitFor(() -> add.session != null, 10000));
		add.searchInput.setText("Evening");
		new SceneAddSaveListener(add).onClick(null);
		assertTrue("the add screen did not close on the new scene", HubWithNodes.waitFor(add::isFinishing, 10000));
		Scene scene = SceneTestHub.findByName(hub, "Evening");

		TimeTriggerActivity time = Robolectric.buildActivity(TimeTriggerActivity.class, forScene(TimeTriggerActivity.class, scene))
				.setup().get();
		assertTrue(HubWithNodes.waitFor(() -> time.trigger != null, 10000));
		time.ampmWheel.setCurrentItem(1);
		time.hourWheel.setCurrentItem(5);
		time.minuteWheel.setCurrentItem(30);
		new TimeTriggerApplyClickListener(time).onClick(null);
		assertTrue(HubWithNodes.waitFor(() -> scene.getSortedTriggers().size() == 1, 10000));

		Intent actionIntent = forScene(SceneBinarySwitchActionActivity.class, scene).putExtra("component_id", lamp.getLabel());
		SceneBinarySwitchActionActivity action = Robolectric.buildActivity(SceneBinarySwitchActionActivity.class, actionIntent)
				.setup().get();
		assertTrue(HubWithNodes.waitFor(() -> action.action != null, 10000));
		action.enableCheckBox.setChecked(true);
		new BinarySwitchActionSaveListener(action).onClick(null);
		assertTrue(HubWithNodes.waitFor(() -> scene.getActions().size() == 1, 10000));

		SceneListActivity list = Robolectric.buildActivity(SceneListActivity.class).setup().get();
		ViewGroup rows = (ViewGroup) list.findViewById(R.id.scene_container);
		assertTrue(HubWithNodes.waitFor(() -> rows.getChildCount() == 1, 10000));
		assertEquals("Evening", ((TextView) rows.getChildAt(0).findViewById(R.id.sceneItemName)).getText().toString());

		// what the cloud keeps: the scene list loaded afresh
		SceneManager scenes = hub.hub.getSceneService();
		assertEquals("", hub.call(scenes::fetchScenes));
		Scene saved = scenes.findScene(scene.getLabel());
		assertEquals("18:30", ((TimeRule) saved.getSortedTriggers().get(0)).getAt());
		AdminComponent savedAction = (AdminComponent) saved.getActions().get(0);
		assertEquals(lamp.getLabel(), savedAction.getComponentId());
		assertTrue(savedAction.isAdmin());
	}

	@Test
	public void timeTriggerIsEdited() throws Exception {
		hub = SceneTestHub.start("HUB-0082");
		Scene scene = SceneTestHub.createScene(hub, "Evening");
		SceneTestHub.addTimeTrigger(hub, scene, "18:30", Weekday.MON, Weekday.FRI);
		String triggerId = ((TimeRule) scene.getSortedTriggers().get(0)).getId();

		Intent intent = forScene(TimeTriggerActivity.class, scene).putExtra("trigger_id", triggerId);
		TimeTriggerActivity time = Robolectric.buildActivity(TimeTriggerActivity.class, intent).setup().get();
		assertTrue(HubWithNodes.waitFor(() -> time.trigger != null, 10000));
		assertEquals(5, time.hourWheel.getCurrentItem()); // 6 o'clock
		assertEquals(30, time.minuteWheel.getCurrentItem());
		assertEquals(1, time.ampmWheel.getCurrentItem()); // PM
		time.hourWheel.setCurrentItem(6);
		new TimeTriggerApplyClickListener(time).onClick(null);

		assertTrue(HubWithNodes.waitFor(() -> "19:30".equals(((TimeRule) scene.findTrigger(triggerId)).getAt()), 10000));
		assertEquals(1, scene.getSortedTriggers().size());
	}

	@Test
	public void sceneIsDeletedFromTheListEditScreen() throws Exception {
		hub = SceneTestHub.start("HUB-0083");
		Scene scene = SceneTestHub.createScene(hub, "Evening");

		SceneListEditActivity edit = Robolectric.buildActivity(SceneListEditActivity.class).setup().get();
		final SceneListItemDeleteView[] row = { null };
		assertTrue(HubWithNodes.waitFor(() -> (row[0] = findRow(edit.getWindow().getDecorView(), scene)) != null, 10000));
		edit.onDelete(row[0]);

		assertTrue(HubWithNodes.waitFor(() -> hub.hub.getSceneService().findScene(scene.getLabel()) == null, 10000));
		SceneManager scenes = hub.hub.getSceneService();
		assertEquals("", hub.call(scenes::fetchScenes));
		assertNull(SceneTestHub.findByName(hub, "Evening"));
	}

	static Intent forScene(Class<?> screen, Scene scene) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("scene_id", scene.getLabel());
	}

	private static SceneListItemDeleteView findRow(View view, Scene scene) {
		if (view instanceof SceneListItemDeleteView && ((SceneListItemDeleteView) view).getScene() == scene)
			return (SceneListItemDeleteView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				SceneListItemDeleteView found = findRow(((ViewGroup) view).getChildAt(i), scene);
				if (found != null)
					return found;
			}
		return null;
	}
}
