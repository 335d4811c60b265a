package com.dorlelia.bagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Notifications: with the app started on its hub and then left, a push message about the hub is
 * handed on as the app's NOTI_MESSAGE broadcast and shown as a notification; one about a hub the
 * app does not know is not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = HubWithNodes.StickConnection.class)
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
