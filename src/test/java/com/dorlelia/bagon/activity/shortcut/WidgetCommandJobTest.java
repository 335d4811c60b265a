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
import android.widget.ImageView;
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
import org.robolectric.annotation.GraphicsMode;

/**
 * The home-screen widget, with the cloud stand-in and the hub on its stand-in stick: put on the
 * home screen once the app has started, it is bound to the hub, and its settings button opens the
 * widget settings. There its first button gets a scene and a name, which the widget shows;
 * or a switch, which each press of the widget's button flips (the cloud's toggle), and its second
 * button the voice, whose spoken words switch the device they name (the cloud's vcmd).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HubWithNodes.StickConnection.class, qualifiers = "w360dp-h760dp")
public class WidgetCommandJobTest extends HubWithNodes.JobTest {
	private View widget;
	private CloudService service;

	@Test
	public void widgetSettingsOpenFromTheWidgetAndSave() throws Exception {
		hub = SceneTestHub.start("HUB-0005");
		SceneTestHub.createScene(hub, "Lights on");
		Activity select = select(widgetSettings(), R.id.widget_slot1_image);
		HubWithNodes.tap(select.findViewById(R.id.widget_select_scene_tab));
		View row = HubWithNodes.find(select.getWindow().getDecorView(), v -> v.getTag() instanceof Scene);
		assertNotNull("no scene row", row);
		HubWithNodes.tap(row);
		Activity setting = FromTheStart.next();
		assertTrue(setting instanceof WidgetDeviceSceneSettingActivity);
		// the icon row's last labels read whole (real fonts)
		for (int label : new int[] { R.id.widget_setting_icon_label_7, R.id.widget_setting_icon_label_8 })
			assertTrue(HubWithNodes.whole((TextView) setting.findViewById(label)));
		TextView name = (TextView) setting.findViewById(R.id.widget_setting_name_input);
		assertEquals("", name.getText().toString());
		name.setText("Evening");
		HubWithNodes.tap(setting.findViewById(R.id.widget_setting_option_fan));
		HubWithNodes.tap(setting.findViewById(R.id.titlebar_right_button));

		Activity saved = FromTheStart.next();
		assertTrue(saved instanceof WidgetActivity);
		assertEquals("Evening", ((TextView) saved.findViewById(R.id.widget_slot1_label)).getText().toString());
		assertEquals(R.drawable.widget_icon_fan_selected, shadowOf(((ImageView) saved.findViewById(R.id.widget_slot1_image)).getDrawable()).getCreatedFromResId());
		assertEquals("Evening", ((TextView) widget.findViewById(R.id.widget_label1)).getText().toString());
	}

	@Test
	public void widgetButtonsSwitchAndHearTheNamedDevice() throws Exception {
		hub = new HubWithNodes("HUB-0093");
		StandInNode porch = SceneTestHub.newSwitch();
		StandInNode hall = SceneTestHub.newSwitch();
		hub.include(porch, "Porch light");
		BinarySwitch lamp = hub.component(BinarySwitch.class);
		hub.include(hall, "Hall light");

		// the first button: the porch light's row on the device list, saved as it is
		Activity select = select(widgetSettings(), R.id.widget_slot1_image);
		final View[] row = { null };
		assertTrue(FromTheStart.waitClock(() -> (row[0] = HubWithNodes.find(select.getWindow().getDecorView(), v -> v.getTag() == lamp)) != null, 10000));
		HubWithNodes.tap(row[0]);
		Activity setting = FromTheStart.next();
		HubWithNodes.tap(setting.findViewById(R.id.titlebar_right_button));
		Activity saved = FromTheStart.next();
		// the second button: the voice
		HubWithNodes.tap(saved.findViewById(R.id.widget_slot2_image));
		HubWithNodes.tap(saved.findViewById(R.id.widget_row2));

		press(R.id.widget_button1);
		assertTrue("the widget did not switch the node on", HubWithNodes.waitFor(porch::isOn, 30000));
		assertTrue(HubWithNodes.waitFor(lamp::isOn, 10000));
		press(R.id.widget_button1);
		assertTrue("the widget did not switch the node off", HubWithNodes.waitFor(() -> !porch.isOn(), 30000));

		// the voice button opens the voice screen, which asks the recognizer
		press(R.id.widget_button2);
		VoiceActionActivity voice = FromTheStart.open(VoiceActionActivity.class);
		HubWithNodes.waitFor(() -> false, 200);
		Intent asked = shadowOf(voice).getNextStartedActivityForResult().intent;
		shadowOf(voice).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("turn on torch light", "turn on porch light"))));
		assertTrue("the words did not switch the porch light on", HubWithNodes.waitFor(porch::isOn, 30000));
		assertFalse(hall.isOn());
	}

	/**
	 * Once the app has started, the user puts the widget on the home screen (the launcher opens its
	 * configuration, which binds it to the hub) and taps its settings button: the widget settings.
	 */
	private Activity widgetSettings() throws Exception {
		FromTheStart.home(hub);
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		int widgetId = shadowOf(widgets).createWidget(ShortcutWidgetProvider.class, R.layout.shortcut_widget);
		Activity config = Robolectric.buildActivity(ShortcutWidgetConfigActivity.class,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		service = boundService(app);
		Intent command;
		while ((command = shadowOf(app).getNextStartedService()) != null)
			service.onStartCommand(command, 0, 1);
		widget = shadowOf(widgets).getViewFor(widgetId);

		// the launcher's RemoteViews view is in no window (no parent, no size): a touch never becomes a click
		widget.findViewById(R.id.widget_setting).performClick();
		FromTheStart.next(); // TopActivity
		Activity settings = FromTheStart.next();
		assertTrue(settings instanceof WidgetActivity);
		assertTrue("the settings' buttons do nothing",
				FromTheStart.waitClock(() -> settings.findViewById(R.id.widget_slot1_image).hasOnClickListeners(), 10000));
		return settings;
	}

	/** The settings' button tapped, then its "a device or a scene" row: the list to choose from. */
	private static Activity select(Activity settings, int button) throws Exception {
		HubWithNodes.tap(settings.findViewById(button));
		HubWithNodes.tap(settings.findViewById(R.id.widget_row1));
		return FromTheStart.next();
	}

	/** Robolectric only records the services started: the button's command goes to the running one. */
	private void press(int button) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearStartedServices();
		// the launcher's RemoteViews view is in no window (no parent, no size): a touch never becomes a click
		widget.findViewById(button).performClick();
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
