// Part of the cloud server stand-in (see CloudStandIn): the push service the server sends its
// notifications through to the apps' push tokens. One phone holds one registration id here
// (CloudStandIn.pushTo): a message for that id is delivered to the phone's app as the push service
// delivers it, the broadcast com.google.android.c2dm.intent.RECEIVE with the message as its
// "message" extra, on the phone's main thread. Messages for other ids, or with no phone set, go
// nowhere.
package com.dorlelia.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class PushStandIn {
	private Context phone;
	private String registrationId;

	synchronized void deliverTo(Context phone, String registrationId) {
		this.phone = phone;
		this.registrationId = registrationId;
	}

	synchronized void send(String registrationId, final String message) {
		if (phone == null || !registrationId.equals(this.registrationId)) {
			return;
		}
		final Context app = phone;
		new Handler(app.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
						.addCategory(app.getPackageName()).putExtra("message", message));
			}
		});
	}
}
