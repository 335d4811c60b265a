package com.dorlelia.bagon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dorlelia.bagon.service.NotiReceiver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notifications: a push message is handed on as the app's own NOTI_MESSAGE broadcast. */
@RunWith(RobolectricTestRunner.class)
public class NotiReceiverTest {
	@Test
	public void pushMessageIsRebroadcastToTheScreens() {
		Application app = RuntimeEnvironment.getApplication();
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
		push.putExtra("message", "{\"name\":\"batlow\"}");
		new NotiReceiver().onReceive(app, push);

		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(1, sent.size());
		assertEquals("com.dorlelia.bagon.service.NOTI_MESSAGE", sent.get(0).getAction());
		assertEquals("{\"name\":\"batlow\"}", sent.get(0).getStringExtra("message"));
	}
}
