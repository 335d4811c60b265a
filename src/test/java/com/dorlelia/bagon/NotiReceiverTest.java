package com.dorlelia.bagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.activity.scene.SceneListItemView;
import com.dorlelia.bagon.activity.scene.SceneTestHub;
import com.dorlelia.bagon.g.component.NotificationMessage;
import com.dorlelia.bagon.scene.Scene;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Notifications: a scene with a notification action, run from the scene list, reaches the app as
 * the cloud's push and is shown, and the drawer's notifications list shows it; with the app
 * started on its hub and then left, a push message about the hub is handed on as the app's
 * NOTI_MESSAGE broadcast and shown as a notification; one about a hub the app does not know is not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubWithNodes.StickConnection.class, qualifiers = "w360dp-h760dp")
public class NotiReceiverTest extends HubWithNodes.JobTest {
	/** The id the app shows a scene's notifications under, tagged with the hub's serial. */
	private static final int SCENE_NOTIFICATION = 512;

	@Test
	public void pushMessageShowsANotification() throws Exception {
		hub = new HubWithNodes("HUB-0007");
		FromTheStart.home(hub);
		FromTheStart.leave();
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		push(app, "HUB-9999", "Someone else's hub");
		assertNull(shadowOf(notifications).getNotification("HUB-9999", SCENE_NOTIFICATION));
		push(app, "HUB-0007", "The porch light is on");
		Notification shown = shadowOf(notifications).getNotification("HUB-0007", SCENE_NOTIFICATION);
		assertNotNull("no notification", shown);
		assertEquals("Home - Evening scene", shadowOf(shown).getContentTitle().toString());
		assertEquals("The porch light is on", shadowOf(shown).getContentText().toString());
	}

	@Test
	public void aSceneNotificationIsShownAndListed() throws Exception {
		hub = SceneTestHub.start("HUB-1605");
		Scene scene = SceneTestHub.createScene(hub, "Evening");
		assertEquals("", hub.call(task -> new NotificationMessage(scene).send("The porch light is on", task)));
		assertTrue(FromTheStart.waitClock(() -> scene.getActions().size() == 1, 10000));
		Activity home = FromTheStart.home(hub);
		HubWithNodes.tap(home.findViewById(R.id.events_scene_tile));
		Activity scenes = FromTheStart.next();
		View row = HubWithNodes.find(scenes.getWindow().getDecorView(), v -> v instanceof SceneListItemView
				&& ((TextView) v.findViewById(R.id.sceneItemName)).getText().toString().equals("Evening"));
		HubWithNodes.tap(row.findViewById(R.id.sceneCheckContainer));

		Application app = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue("no notification",
				FromTheStart.waitClock(() -> shadowOf(notifications).getNotification("HUB-1605", SCENE_NOTIFICATION) != null, 10000));
		Notification shown = shadowOf(notifications).getNotification("HUB-1605", SCENE_NOTIFICATION);
		assertEquals("The porch light is on", shadowOf(shown).getContentText().toString());
		FromTheStart.back();
		HubWithNodes.tap(home.findViewById(R.id.menu_button));
		HubWithNodes.tap(home.findViewById(R.id.drawer_notifications_row));
		Activity list = FromTheStart.next();
		ViewGroup rows = (ViewGroup) list.findViewById(R.id.list_layout);
		assertTrue(FromTheStart.waitClock(() -> HubWithNodes.find(rows, v -> v instanceof NotificationItemView) != null, 10000));
		View entry = HubWithNodes.find(rows, v -> v instanceof NotificationItemView);
		int items = 0;
		for (int i = 0; i < rows.getChildCount(); i++)
			items += rows.getChildAt(i) instanceof NotificationItemView ? 1 : 0;
		assertEquals("the scene's own log entry is no notification", 1, items);
		assertEquals("Evening", ((TextView) entry.findViewById(R.id.title_text)).getText().toString());
		assertEquals("The porch light is on", ((TextView) entry.findViewById(R.id.message_text)).getText().toString());
		for (int id : new int[] { R.id.title_text, R.id.time_text, R.id.message_text }) {
			View text = entry.findViewById(id);
			assertTrue("a text of the entry is not shown", text.isShown() && text.getHeight() > 0 && text.getWidth() > 0);
		}
	}

	/** What the push service delivers when the hub's scene sends its notification. */
	private static void push(Application app, String serial, String text) throws Exception {
		JSONObject message = new JSONObject().put("name", "scene_notification").put("params", new JSONObject()
				.put("cname", "Home").put("sname", "Evening").put("csn", serial).put("msg", text)
				.put("time", new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date())));
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.addCategory(app.getPackageName()).putExtra("message", message.toString()));
		FromTheStart.waitClock(() -> false, 500);
	}
}
