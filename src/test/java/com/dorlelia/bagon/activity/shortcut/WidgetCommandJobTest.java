package com.dorlelia.bagon.activity.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.activity.scene.SceneTestHub;
import com.dorlelia.bagon.appwidget.ShortcutWidgetConfigActivity;
import com.dorlelia.bagon.appwidget.ShortcutWidgetProvider;
import com.dorlelia.bagon.device2.BinarySwitch;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.service.CloudBinder;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.haf.zwave.standin.StandInNode;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The home-screen widget, with the cloud stand-in and the hub on its stand-in stick: put on the
 * home screen from the app's start, it is bound to the hub, and its settings button opens the
 * widget settings, where its first button gets a scene, a name and an icon, which the widget shows;
 * a switch
 * chosen for a widget button is flipped by each press (the cloud's toggle), and the voice button's
 * spoken words switch the device they name (the cloud's vcmd).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class, qualifiers = "w360dp-h760dp")
public class WidgetCommandJobTest extends HubWithNodes.JobTest {
	@Test
	public void widgetSettingsOpenFromTheWidgetAndSave() throws Exception {
		hub = SceneTestHub.start("HUB-0005");
		SceneTestHub.createScene(hub, "Lights on");
		FromTheStart.home(hub);

		// the user puts the widget on the home screen, and the launcher opens its configuration
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		int widgetId = shadowOf(widgets).createWidget(ShortcutWidgetProvider.class, R.layout.shortcut_widget);
		Activity config = Robolectric.buildActivity(ShortcutWidgetConfigActivity.class,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		CloudService service = boundService(app);
		Intent command;
		while ((command = shadowOf(app).getNextStartedService()) != null)
			service.onStartCommand(command, 0, 1);

		shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.widget_setting).performClick();
		FromTheStart.next(); // TopActivity
		Activity settings = FromTheStart.next();
		assertTrue(settings instanceof WidgetActivity);
		assertTrue("the settings' buttons do nothing",
				FromTheStart.waitClock(() -> settings.findViewById(R.id.widget_slot1_image).hasOnClickListeners(), 10000));
		HubWithNodes.tap(settings.findViewById(R.id.widget_slot1_image));
		settings.findViewById(R.id.widget_row1).performClick(); // a device or a scene

		Activity select = FromTheStart.next();
		select.findViewById(R.id.widget_select_scene_tab).performClick();
		View row = HubWithNodes.find(select.getWindow().getDecorView(), v -> v.getTag() instanceof Scene);
		assertNotNull("no scene row", row);
		HubWithNodes.tap(row);
		Activity setting = FromTheStart.next();
		assertTrue(setting instanceof WidgetDeviceSceneSettingActivity);
		TextView name = (TextView) setting.findViewById(R.id.widget_setting_name_input);
		assertEquals("", name.getText().toString());
		name.setText("Evening");
		setting.findViewById(R.id.widget_setting_option_light).performClick();
		HubWithNodes.tap(setting.findViewById(R.id.titlebar_right_button));

		Activity saved = FromTheStart.next();
		assertTrue(saved instanceof WidgetActivity);
		assertEquals("Evening", ((TextView) saved.findViewById(R.id.widget_slot1_label)).getText().toString());
		View widget = shadowOf(widgets).getViewFor(widgetId);
		assertEquals("Evening", ((TextView) widget.findViewById(R.id.widget_label1)).getText().toString());
	}

	@Test
	public void widgetButtonTogglesTheSwitch() throws Exception {
		hub = new HubWithNodes("HUB-0093");
		StandInNode node = SceneTestHub.newSwitch();
		hub.include(node, "Porch light");
		BinarySwitch lamp = hub.component(BinarySwitch.class);
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		int widgetId = shadowOf(widgets).createWidget(ShortcutWidgetProvider.class, R.layout.shortcut_widget);
		hub.hub.addWidget(widgetId); // the widget's configuration screen binds it to the one hub

		// the widget's device screen: the switch's row sets the first button
		WidgetDeviceSelectActivity select = Robolectric.buildActivity(WidgetDeviceSelectActivity.class,
				new Intent(app, WidgetDeviceSelectActivity.class).putExtra("widget_no", "1")).setup().get();
		final View[] row = { null };
		assertTrue(HubWithNodes.waitFor(() -> (row[0] = HubWithNodes.find(select.getWindow().getDecorView(), v -> v.getTag() == lamp)) != null, 10000));
		row[0].performClick();

		CloudService service = boundService(app);
		View button = shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.widget_button1);
		press(button, service);
		assertTrue("the widget did not switch the node on", HubWithNodes.waitFor(node::isOn, 30000));
		assertTrue(HubWithNodes.waitFor(lamp::isOn, 10000));

		press(button, service);
		assertTrue("the widget did not switch the node off", HubWithNodes.waitFor(() -> !node.isOn(), 30000));
	}

	@Test
	public void spokenWordsSwitchTheNamedDevice() throws Exception {
		hub = new HubWithNodes("HUB-0094");
		StandInNode porch = SceneTestHub.newSwitch();
		StandInNode hall = SceneTestHub.newSwitch();
		hub.include(porch, "Porch light");
		hub.include(hall, "Hall light");
		Application app = RuntimeEnvironment.getApplication();

		// the widget's voice button opens the voice screen, which asks the recognizer
		VoiceActionActivity voice = Robolectric.buildActivity(VoiceActionActivity.class,
				new Intent(app, VoiceActionActivity.class).putExtra("serial", "HUB-0094")).setup().get();
		HubWithNodes.waitFor(() -> false, 200);
		Intent asked = shadowOf(voice).getNextStartedActivityForResult().intent;
		assertNotNull(asked);
		shadowOf(voice).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("turn on torch light", "turn on porch light"))));

		assertTrue("the words did not switch the porch light on", HubWithNodes.waitFor(porch::isOn, 30000));
		assertFalse(hall.isOn());
	}

	/** Robolectric only records the services started: the button's command goes to the running one. */
	private static void press(View button, CloudService service) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearStartedServices();
		button.performClick();
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
	}

	private static CloudService boundService(Application app) throws Exception {
		final CloudService[] bound = { null };
		app.bindService(new Intent(app, CloudService.class), new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				bound[0] = ((CloudBinder) binder).getService();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, 0);
		HubWithNodes.waitFor(() -> bound[0] != null, 5000);
		return bound[0];
	}
}
