package com.dorlelia.bagon.activity.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.controller.TimeRangeRule;
import com.dorlelia.bagon.controller.OpenCloseSensor;
import com.dorlelia.bagon.controller.TimeRule;
import com.dorlelia.bagon.controller.ValveDevice;
import com.dorlelia.bagon.controller.Weekday;
import com.dorlelia.bagon.device2.BinarySwitch;
import com.dorlelia.bagon.device2.ContactSensor;
import com.dorlelia.bagon.g.component.AdminComponent;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.haf.zwave.standin.StandInNode;

import java.util.List;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Scene jobs through the cloud stand-in and the hub on its stand-in stick: a scene is named on the
 * add screen, given a time trigger on the time screen, a switch trigger (its type shown in the strip
 * of types beside the thermostat's; deleted again from its row)
 * and a switch action on the switch action screen, saved in the cloud and listed; its time is edited
 * on the wheels (minutes turned past the hour carry the hour, past midnight the half of the day; a
 * stored 23:55 opens as it is, and its editor closes once the scene is deleted elsewhere); the
 * list edit screen deletes it. A door/window sensor's and a gas timer's triggers are offered and saved
 * from the scene's detail, and the gas timer's action.
 * An e-mail action added on its screen is sent by the cloud when the scene is switched on in the list.
 * A time period trigger (weekly, all day, on two days) is saved from
 * the scene's detail, its screen's dates reading whole; once that screen has closed, the scene
 * switched on in the list opens no screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class)
public class SceneJobTest extends HubWithNodes.JobTest {
	@Test
	public void sceneWithTimeTriggerAndSwitchActionIsSavedAndListed() throws Exception {
		hub = SceneTestHub.start("HUB-0081");
		hub.include(SceneTestHub.newSwitch(), "Lamp");
		BinarySwitch lamp = hub.component(BinarySwitch.class);
		hub.include(new StandInNode(0x08, 0x06, new byte[] { 0x31, 0x40, 0x43, 0x72, (byte) 0x86 }, 0x7f01, 0x0008, 0x0001, 1), "Attic");

		// home's scene tile, the list's menu: add; the name, then OK
		SceneListActivity list = SceneTestHub.openList(hub);
		SceneTestHub.menu(list, R.id.titlebar_more_item1);
		SceneAddActivity add = FromTheStart.open(SceneAddActivity.class);
		((EditText) add.findViewById(R.id.sceneNameInput)).setText("Evening");
		HubWithNodes.tap(add.findViewById(R.id.titlebar_right_button));
		assertTrue("the add screen did not close on the new scene", FromTheStart.waitClock(add::isFinishing, 10000));
		FromTheStart.back();
		ViewGroup rows = (ViewGroup) list.findViewById(R.id.scene_container);
		assertTrue(FromTheStart.waitClock(() -> rows.getChildCount() == 1, 10000));
		assertEquals("Evening", ((TextView) rows.getChildAt(0).findViewById(R.id.sceneItemName)).getText().toString());
		assertFalse("the list with a scene shows the empty message", list.findViewById(R.id.empty_text).isShown());
		Scene scene = SceneTestHub.findByName(hub, "Evening");

		// the scene's row opens its detail; its menu: add, the time row; the wheels, then OK
		HubWithNodes.tap(rows.getChildAt(0));
		SceneTriggerActionDetailActivity detail = FromTheStart.open(SceneTriggerActionDetailActivity.class);
		SceneTestHub.menu(detail, R.id.titlebar_more_item1);
		HubWithNodes.tap(detail.findViewById(R.id.time_trigger_row));
		TimeTriggerActivity time = FromTheStart.open(TimeTriggerActivity.class);
		SceneTestHub.turn(time.ampmWheel, 1);
		SceneTestHub.turn(time.hourWheel, 6); // from 12 to 6 o'clock
		SceneTestHub.turn(time.minuteWheel, 30);
		HubWithNodes.tap(time.findViewById(R.id.titlebar_right_button));
		assertTrue(FromTheStart.waitClock(() -> scene.getSortedTriggers().size() == 1, 10000));
		backToDetail();

		// the menu: add, the device row, the strip of types (the lights', the thermostat's), the lamp's row; on, then OK; the menu's delete, the row's mark: its Delete
		SceneTestHub.menu(detail, R.id.titlebar_more_item1);
		HubWithNodes.tap(detail.findViewById(R.id.device_trigger_row));
		SceneAddDeviceTriggerActivity triggers = FromTheStart.open(SceneAddDeviceTriggerActivity.class);
		Gallery types = (Gallery) triggers.findViewById(R.id.gallery);
		assertTrue("the strip shows one type at a time", FromTheStart.waitClock(() -> types.getChildCount() == 2, 5000));
		for (int i = 0; i < 2; i++)
			assertTrue(types.getChildAt(i).isShown() && types.getChildAt(i).getLeft() >= 0 && types.getChildAt(i).getRight() <= types.getWidth());
		assertTrue(FromTheStart.waitClock(() -> HubWithNodes.find(FromTheStart.root(triggers), v -> v.getTag() == lamp) != null, 5000));
		HubWithNodes.tap(HubWithNodes.find(FromTheStart.root(triggers), v -> v.getTag() == lamp));
		SceneBinarySwitchTriggerActivity trigger = FromTheStart.open(SceneBinarySwitchTriggerActivity.class);
		HubWithNodes.tap(trigger.findViewById(R.id.enable_checkbox_area));
		HubWithNodes.tap(trigger.findViewById(R.id.titlebar_right_button));
		assertTrue(FromTheStart.waitClock(() -> scene.getSortedTriggers().size() == 2, 10000));
		backToDetail();
		SceneTriggerCompItemView row = HubWithNodes.find(FromTheStart.root(detail), SceneTriggerCompItemView.class, null);
		SceneTestHub.menu(detail, R.id.titlebar_more_item3);
		HubWithNodes.tap(row.findViewById(R.id.activePanel));
		assertTrue(FromTheStart.waitClock(() -> row.findViewById(R.id.actionButton).isShown(), 5000));
		HubWithNodes.tap(row.findViewById(R.id.actionButton));
		assertTrue(FromTheStart.waitClock(() -> scene.getSortedTriggers().size() == 1, 10000));

		// the action tab, its menu: add, the device row, the lamp's row; on, then OK
		HubWithNodes.tap(detail.findViewById(R.id.action_tab));
		SceneTestHub.menu(detail, R.id.titlebar_more_item1);
		HubWithNodes.tap(detail.findViewById(R.id.device_action_row));
		SceneAddDeviceActionActivity devices = FromTheStart.open(SceneAddDeviceActionActivity.class);
		HubWithNodes.tap(HubWithNodes.find(FromTheStart.root(devices), v -> v.getTag() == lamp));
		SceneBinarySwitchActionActivity action = FromTheStart.open(SceneBinarySwitchActionActivity.class);
		HubWithNodes.tap(action.findViewById(R.id.enable_checkbox_container));
		HubWithNodes.tap(action.findViewById(R.id.titlebar_right_button));
		assertTrue(FromTheStart.waitClock(() -> scene.getActions().size() == 1, 10000));
		backToDetail();

		// what the cloud keeps: the scene list loaded afresh
		SceneManager scenes = hub.hub.getSceneService();
		assertEquals("", hub.call(scenes::fetchScenes));
		Scene saved = scenes.findScene(scene.getLabel());
		assertEquals("18:30", ((TimeRule) saved.getSortedTriggers().get(0)).getAt());
		AdminComponent savedAction = (AdminComponent) saved.getActions().get(0);
		assertEquals(lamp.getLabel(), savedAction.getComponentId());
		assertTrue(savedAction.isAdmin());
	}

	/** A saved trigger or action brings the detail screen back to the front, the screens above it going. */
	private static void backToDetail() throws Exception {
		final Intent[] started = { null };
		assertTrue(FromTheStart.waitClock(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000));
		assertEquals(SceneTriggerActionDetailActivity.class, FromTheStart.screenOf(started[0]));
		while (!(FromTheStart.top() instanceof SceneTriggerActionDetailActivity))
			FromTheStart.back();
	}

	@Test
	public void emailActionIsAddedAndRunsAtTheCloud() throws Exception {
		hub = SceneTestHub.start("HUB-0084");
		Scene scene = SceneTestHub.createScene(hub, "Evening");

		// the scene's row, the detail's action tab, its menu: add, the e-mail row; the three fields, then OK
		SceneListActivity list = SceneTestHub.openList(hub);
		HubWithNodes.tap(HubWithNodes.find(FromTheStart.root(list), SceneListItemView.class, "Evening"));
		SceneTriggerActionDetailActivity detail = FromTheStart.open(SceneTriggerActionDetailActivity.class);
		HubWithNodes.tap(detail.findViewById(R.id.action_tab));
		SceneTestHub.menu(detail, R.id.titlebar_more_item1);
		HubWithNodes.tap(detail.findViewById(R.id.email_action_row));
		SceneEmailActionActivity email = FromTheStart.open(SceneEmailActionActivity.class);
		email.recipientInput.setText("ann@example.com");
		email.subjectInput.setText("Evening");
		email.bodyInput.setText("The lights are on");
		HubWithNodes.tap(email.findViewById(R.id.titlebar_right_button));
		assertTrue(FromTheStart.waitClock(() -> scene.getActions().size() == 1, 10000));
		backToDetail();
		FromTheStart.back();

		// the scene's check box in the list runs it: the cloud sends the mail
		assertEquals(list, FromTheStart.top());
		SceneListItemView item = HubWithNodes.find(FromTheStart.root(list), SceneListItemView.class, "Evening");
		HubWithNodes.tap(item.findViewById(R.id.sceneCheckBox));
		assertTrue(FromTheStart.waitClock(() -> scene.isEnabled(), 10000));
		assertEquals(1, hub.cloud.mail("HUB-0084").size());
		JSONObject mail = hub.cloud.mail("HUB-0084").get(0);
		assertEquals("ann@example.com", mail.getString("to"));
		assertEquals("Evening", mail.getString("subject"));
		assertEquals("The lights are on", mail.getString("msg"));
	}

	@Test
	public void timeTriggerIsEdited() throws Exception {
		hub = SceneTestHub.start("HUB-0082");
		Scene scene = SceneTestHub.createScene(hub, "Evening");
		SceneTestHub.addTimeTrigger(hub, scene, "18:30", Weekday.MON, Weekday.FRI);
		String triggerId = ((TimeRule) scene.getSortedTriggers().get(0)).getId();

		TimeTriggerActivity time = timeTrigger("Evening");
		assertEquals(5, time.hourWheel.getCurrentItem()); // 6 o'clock
		assertEquals(30, time.minuteWheel.getCurrentItem());
		assertEquals(1, time.ampmWheel.getCurrentItem()); // PM
		// 11:55 pm, then the minutes past the hour: the hour and the half of the day follow
		SceneTestHub.turn(time.hourWheel, 5);
		SceneTestHub.turn(time.minuteWheel, 25);
		SceneTestHub.turn(time.minuteWheel, 10);
		assertEquals(11, time.hourWheel.getCurrentItem());
		assertEquals(0, time.ampmWheel.getCurrentItem());
		HubWithNodes.tap(time.findViewById(R.id.titlebar_right_button));

		assertTrue(FromTheStart.waitClock(() -> "00:05".equals(((TimeRule) scene.findTrigger(triggerId)).getAt()), 10000));
		assertEquals(1, scene.getSortedTriggers().size());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void timePeriodTriggerIsSavedWithTwoDays() throws Exception {
		hub = SceneTestHub.start("HUB-0085");
		Scene scene = SceneTestHub.createScene(hub, "Evening");

		// the scene's detail, its menu: add, the time period row; weekly, all day, five of the seven days off, then OK
		SceneListActivity list = SceneTestHub.openList(hub);
		HubWithNodes.tap(HubWithNodes.find(FromTheStart.root(list), SceneListItemView.class, "Evening"));
		SceneTriggerActionDetailActivity detail = FromTheStart.open(SceneTriggerActionDetailActivity.class);
		SceneTestHub.menu(detail, R.id.titlebar_more_item1);
		HubWithNodes.tap(detail.findViewById(R.id.time_duration_trigger_row));
		TimeDurationTriggerActivity period = FromTheStart.open(TimeDurationTriggerActivity.class);
		View root = FromTheStart.root(period);
		// the new period's dates (today) read whole in their rows (real fonts drawn)
		TextView from = (TextView) period.findViewById(R.id.durationStartDateText);
		assertTrue("the start date is cut", from.getPaint().measureText(from.getText().toString()) <= from.getWidth() && HubWithNodes.whole(from));
		HubWithNodes.tap(HubWithNodes.find(root, TextView.class, "Weekly"));
		HubWithNodes.tap(HubWithNodes.find(root, TextView.class, "All day"));
		for (String day : new String[] { "Tue", "Thu", "Fri", "Sat", "Sun" })
			HubWithNodes.tap(HubWithNodes.find(root, CheckBox.class, day));
		HubWithNodes.tap(period.findViewById(R.id.titlebar_right_button));
		assertTrue(FromTheStart.waitClock(() -> scene.getSortedTriggers().size() == 1, 10000));
		// back on the list, the scene switched on: the closed period screen opens no screen
		backToDetail();
		FromTheStart.back();
		HubWithNodes.tap(HubWithNodes.find(FromTheStart.root(list), SceneListItemView.class, "Evening").findViewById(R.id.sceneCheckBox));
		assertTrue(FromTheStart.waitClock(() -> scene.isEnabled(), 10000));
		assertFalse("a closed screen opened the scene's detail",
				FromTheStart.waitClock(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 3000));

		// what the cloud keeps
		SceneManager scenes = hub.hub.getSceneService();
		assertEquals("", hub.call(scenes::fetchScenes));
		TimeRangeRule saved = (TimeRangeRule) scenes.findScene(scene.getLabel()).getSortedTriggers().get(0);
		saved.setTimeZone(hub.hub.getLocation().getTimeZone()); // the hub's, as the screens read it
		assertEquals("0000-2359", saved.getWeeklyRange());
		assertEquals(new TreeSet<>(List.of(Weekday.MON, Weekday.WED)), saved.getRepeat());
	}

	@Test
	public void doorWindowTriggerIsOfferedAndSaved() throws Exception {
		hub = SceneTestHub.start("HUB-0352");
		// a door/window sensor (its maker's ids), awake: its battery and association classes
		hub.include(new StandInNode(0x20, 0x01, new byte[] { 0x30, (byte) 0x80, (byte) 0x85, 0x72, (byte) 0x86 }, 0x0086, 2, 4, 0), "Window");
		ContactSensor window = hub.component(ContactSensor.class);
		Scene scene = SceneTestHub.createScene(hub, "Away");

		// the scene's detail, its menu: add, the device row, the sensor's row; closed, with a timer of 5 minutes, then OK
		HubWithNodes.tap(HubWithNodes.find(FromTheStart.root(SceneTestHub.openList(hub)), SceneListItemView.class, "Away"));
		SceneTriggerActionDetailActivity detail = FromTheStart.open(SceneTriggerActionDetailActivity.class);
		SceneTestHub.menu(detail, R.id.titlebar_more_item1);
		HubWithNodes.tap(detail.findViewById(R.id.device_trigger_row));
		SceneAddDeviceTriggerActivity triggers = FromTheStart.open(SceneAddDeviceTriggerActivity.class);
		assertTrue("no door/window trigger offered", FromTheStart.waitClock(() -> HubWithNodes.find(FromTheStart.root(triggers), v -> v.getTag() == window) != null, 5000));
		HubWithNodes.tap(HubWithNodes.find(FromTheStart.root(triggers), v -> v.getTag() == window));
		SceneDoorWindowTriggerActivity trigger = FromTheStart.open(SceneDoorWindowTriggerActivity.class);
		HubWithNodes.tap(trigger.findViewById(R.id.enableRow));
		HubWithNodes.tap(trigger.findViewById(R.id.timerCheckArea));
		((EditText) trigger.findViewById(R.id.minuteInput)).setText("5");
		HubWithNodes.tap(trigger.findViewById(R.id.titlebar_right_button));
		assertTrue(FromTheStart.waitClock(() -> scene.getSortedTriggers().size() == 1, 10000));

		SceneManager scenes = hub.hub.getSceneService();
		assertEquals("", hub.call(scenes::fetchScenes));
		OpenCloseSensor saved = (OpenCloseSensor) scenes.findScene(scene.getLabel()).getSortedTriggers().get(0);
		assertFalse(saved.isOpen());
		assertEquals(5, saved.getDuration());
	}

	@Test
	public void gasTimerTriggerIsOfferedAndSaved() throws Exception {
		hub = SceneTestHub.start("HUB-0353");
		hub.include(new StandInNode(0x10, 0x01, new byte[] { 0x25, 0x71, 0x70, (byte) 0x80, (byte) 0x84, (byte) 0x85, 0x72, (byte) 0x86 }, 0x14d, 0x100, 1, 0), "Gas valve");
		com.dorlelia.bagon.device2.GasTimer valve = hub.component(com.dorlelia.bagon.device2.GasTimer.class);
		Scene scene = SceneTestHub.createScene(hub, "Cooking");
		HubWithNodes.tap(HubWithNodes.find(FromTheStart.root(SceneTestHub.openList(hub)), SceneListItemView.class, "Cooking"));
		SceneTriggerActionDetailActivity detail = FromTheStart.open(SceneTriggerActionDetailActivity.class);
		SceneTestHub.menu(detail, R.id.titlebar_more_item1);
		HubWithNodes.tap(detail.findViewById(R.id.device_trigger_row));
		SceneAddDeviceTriggerActivity triggers = FromTheStart.open(SceneAddDeviceTriggerActivity.class);
		assertTrue("no gas timer trigger offered", FromTheStart.waitClock(() -> HubWithNodes.find(FromTheStart.root(triggers), v -> v.getTag() == valve) != null, 5000));
		HubWithNodes.tap(HubWithNodes.find(FromTheStart.root(triggers), v -> v.getTag() == valve));
		SceneGasTimerTriggerActivity trigger = FromTheStart.open(SceneGasTimerTriggerActivity.class);
		// the valve's state row, then OK: the scene keeps the trigger, in the cloud too
		HubWithNodes.tap(trigger.findViewById(R.id.valve_state_layout));
		HubWithNodes.tap(trigger.findViewById(R.id.titlebar_right_button));
		assertTrue(FromTheStart.waitClock(() -> scene.getSortedTriggers().size() == 1, 10000));
		SceneManager scenes = hub.hub.getSceneService();
		assertEquals("", hub.call(scenes::fetchScenes));
		assertEquals(1, scenes.findScene(scene.getLabel()).getSortedTriggers().size());
		// the row's tap marked the valve closed
		assertFalse(((ValveDevice) scenes.findScene(scene.getLabel()).getSortedTriggers().get(0)).isOpen());

		// the action tab: the valve's action, its state row, then OK
		backToDetail();
		HubWithNodes.tap(detail.findViewById(R.id.action_tab));
		SceneTestHub.menu(detail, R.id.titlebar_more_item1);
		HubWithNodes.tap(detail.findViewById(R.id.device_action_row));
		SceneAddDeviceActionActivity devices = FromTheStart.open(SceneAddDeviceActionActivity.class);
		assertTrue("no gas timer action offered", FromTheStart.waitClock(() -> HubWithNodes.find(FromTheStart.root(devices), v -> v.getTag() == valve) != null, 5000));
		HubWithNodes.tap(HubWithNodes.find(FromTheStart.root(devices), v -> v.getTag() == valve));
		SceneGasTimerActionActivity action = FromTheStart.open(SceneGasTimerActionActivity.class);
		HubWithNodes.tap(action.findViewById(R.id.valve_state_layout));
		HubWithNodes.tap(action.findViewById(R.id.titlebar_right_button));
		backToDetail();
		assertEquals("", hub.call(scenes::fetchScenes));
		assertEquals(1, scenes.findScene(scene.getLabel()).getActions().size());
	}

	@Test
	public void motionTriggerWithMinutesThatAreNoWholeNumberIsNotSent() throws Exception {
		hub = SceneTestHub.start("HUB-0354");
		hub.include(new StandInNode(0x20, 0x01, new byte[] { 0x30, 0x72, (byte) 0x86 }, 0x7f01, 1, 1, 0), "Hall");
		com.dorlelia.bagon.device2.BinarySensor motion = hub.component(com.dorlelia.bagon.device2.BinarySensor.class);
		Scene scene = SceneTestHub.createScene(hub, "Hall");
		HubWithNodes.tap(HubWithNodes.find(FromTheStart.root(SceneTestHub.openList(hub)), SceneListItemView.class, "Hall"));
		SceneTriggerActionDetailActivity detail = FromTheStart.open(SceneTriggerActionDetailActivity.class);
		SceneTestHub.menu(detail, R.id.titlebar_more_item1);
		HubWithNodes.tap(detail.findViewById(R.id.device_trigger_row));
		SceneAddDeviceTriggerActivity triggers = FromTheStart.open(SceneAddDeviceTriggerActivity.class);
		assertTrue("no motion trigger offered", FromTheStart.waitClock(() -> HubWithNodes.find(FromTheStart.root(triggers), v -> v.getTag() == motion) != null, 5000));
		HubWithNodes.tap(HubWithNodes.find(FromTheStart.root(triggers), v -> v.getTag() == motion));
		SceneMotionTriggerActivity trigger = FromTheStart.open(SceneMotionTriggerActivity.class);
		// no motion for 1.5 minutes: OK leaves the form usable and sends nothing; 2 minutes is saved
		trigger.thresholdEdit.setText("1.5");
		HubWithNodes.tap(trigger.findViewById(R.id.titlebar_right_button));
		assertFalse(trigger.rootLayout.isShown());
		trigger.thresholdEdit.setText("2");
		HubWithNodes.tap(trigger.findViewById(R.id.titlebar_right_button));
		assertTrue(FromTheStart.waitClock(() -> scene.getSortedTriggers().size() == 1, 10000));
		assertEquals(120, ((com.dorlelia.bagon.controller.TimedSwitch) scene.getSortedTriggers().get(0)).getDuration());
	}

	@Test
	public void sceneIsDeletedFromTheListEditScreen() throws Exception {
		hub = SceneTestHub.start("HUB-0083");
		Scene scene = SceneTestHub.createScene(hub, "Evening");

		SceneTestHub.menu(SceneTestHub.openList(hub), R.id.titlebar_more_item2);
		SceneListEditActivity edit = FromTheStart.open(SceneListEditActivity.class);
		SceneListItemDeleteView row = HubWithNodes.find(FromTheStart.root(edit), SceneListItemDeleteView.class, "Evening");
		HubWithNodes.tap(row.findViewById(R.id.deleteToggleButton));
		HubWithNodes.tap(row.findViewById(R.id.deleteActionContainer));

		assertTrue(FromTheStart.waitClock(() -> hub.hub.getSceneService().findScene(scene.getLabel()) == null, 10000));
		SceneManager scenes = hub.hub.getSceneService();
		assertEquals("", hub.call(scenes::fetchScenes));
		assertNull(SceneTestHub.findByName(hub, "Evening"));
	}

	@Test
	public void timeTriggerJustBeforeMidnightOpensAsStoredAndClosesOnceItsSceneIsGone() throws Exception {
		hub = SceneTestHub.start("HUB-0086");
		Scene scene = SceneTestHub.createScene(hub, "Night");
		SceneTestHub.addTimeTrigger(hub, scene, "23:55", Weekday.MON);

		// the scene's row, the trigger's row: the wheels read 11:55 pm
		TimeTriggerActivity time = timeTrigger("Night");
		assertEquals(10, time.hourWheel.getCurrentItem()); // 11 o'clock
		assertEquals(55, time.minuteWheel.getCurrentItem());
		assertEquals(1, time.ampmWheel.getCurrentItem()); // PM

		// the user leaves the app, the scene is deleted meanwhile (from another phone), the user comes back
		FromTheStart.leave();
		SceneManager scenes = hub.hub.getSceneService();
		assertEquals("", hub.call(task -> scenes.deleteScene(scene, task)));
		assertTrue(HubWithNodes.waitFor(() -> SceneTestHub.findByName(hub, "Night") == null, 10000));
		FromTheStart.comeBack();
		assertTrue("the editor of a deleted scene did not close", time.isFinishing());
	}

	/** The scene's row in the list, then its time trigger's row: the trigger's editor. */
	private TimeTriggerActivity timeTrigger(String sceneName) throws Exception {
		HubWithNodes.tap(HubWithNodes.find(FromTheStart.root(SceneTestHub.openList(hub)), SceneListItemView.class, sceneName));
		SceneTriggerActionDetailActivity detail = FromTheStart.open(SceneTriggerActionDetailActivity.class);
		HubWithNodes.tap(HubWithNodes.find(FromTheStart.root(detail), TimeTriggerItemView.class, null));
		return FromTheStart.open(TimeTriggerActivity.class);
	}
}
