package com.dorlelia.bagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.activity.scene.SceneTestHub;
import com.dorlelia.bagon.activity.shortcut.WidgetActivity;
import com.dorlelia.bagon.activity.shortcut.WidgetDeviceSceneSettingActivity;
import com.dorlelia.bagon.appwidget.ShortcutWidgetConfigActivity;
import com.dorlelia.bagon.appwidget.ShortcutWidgetProvider;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.service.CloudBinder;
import com.dorlelia.bagon.service.CloudService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The home-screen widget, from the app's start with the cloud stand-in and the hub on its stand-in
 * stick: put on the home screen, it is bound to the hub; its settings button opens the widget
 * settings, where its first button gets a scene, a name and an icon, and the widget shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = HubWithNodes.StickConnection.class, qualifiers = "w360dp-h760dp")
public class ShortcutWidgetTest extends HubWithNodes.JobTest {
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
		deliverStartedServices(app);

		shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.widget_setting).performClick();
		FromTheStart.next(); // TopActivity
		Activity settings = FromTheStart.next();
		assertTrue(settings instanceof WidgetActivity);
		assertTrue("the settings' buttons do nothing",
				FromTheStart.waitClock(() -> settings.findViewById(R.id.widget_slot1_image).hasOnClickListeners(), 10000));
		FromTheStart.tap(settings.findViewById(R.id.widget_slot1_image));
		settings.findViewById(R.id.widget_row1).performClick(); // a device or a scene

		Activity select = FromTheStart.next();
		select.findViewById(R.id.widget_select_scene_tab).performClick();
		View row = FromTheStart.find(select.getWindow().getDecorView(), v -> v.getTag() instanceof Scene);
		assertNotNull("no scene row", row);
		FromTheStart.tap(row);
		Activity setting = FromTheStart.next();
		assertTrue(setting instanceof WidgetDeviceSceneSettingActivity);
		TextView name = (TextView) setting.findViewById(R.id.widget_setting_name_input);
		assertEquals("", name.getText().toString());
		name.setText("Evening");
		setting.findViewById(R.id.widget_setting_option_light).performClick();
		FromTheStart.tap(setting.findViewById(R.id.titlebar_right_button));

		Activity saved = FromTheStart.next();
		assertTrue(saved instanceof WidgetActivity);
		assertEquals("Evening", ((TextView) saved.findViewById(R.id.widget_slot1_label)).getText().toString());
		View widget = shadowOf(widgets).getViewFor(widgetId);
		assertEquals("Evening", ((TextView) widget.findViewById(R.id.widget_label1)).getText().toString());
	}

	/** Android hands the app's startService commands to its running CloudService. */
	private static void deliverStartedServices(Application app) throws Exception {
		final CloudService[] service = { null };
		app.bindService(new Intent(app, CloudService.class), new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service[0] = ((CloudBinder) binder).getService();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		FromTheStart.waitClock(() -> service[0] != null, 5000);
		Intent command;
		while ((command = shadowOf(app).getNextStartedService()) != null)
			service[0].onStartCommand(command, 0, 1);
	}
}
