package com.dorlelia.bagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.TaskManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Re-authentication: away from Wi-Fi, "forgot passcode" explains that the hub's Wi-Fi is needed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class ReauthActivityTest {
	/** The app's requests for the hub go to the cloud stand-in. */
	@Rule
	public final HubWithNodes.Cloud cloud = new HubWithNodes.Cloud("HUB-0004", "0000");

	@Test
	public void forgotPasscodeOffWifiShowsTheNotice() throws Exception {
		CloudService service = HubWithNodes.bindCloudService();
		// a phone signed in to the hub before
		service.onStartCommand(new Intent().putExtra("command", "gcm_registration").putExtra("registration_id", "push-4"), 0, 1);
		HubService hub = service.createHub("HUB-0004", false);
		assertEquals("", HubWithNodes.call(new TaskManager(new Handler(Looper.getMainLooper())), task -> hub.register("0000", task)));
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent intent = new Intent(app, ReauthActivity.class);
		intent.putExtra("serial", "HUB-0004");
		ReauthActivity reauth = Robolectric.buildActivity(ReauthActivity.class, intent).setup().get();
		View forgot = reauth.findViewById(ResourceIds.IdRes.cancelButton);
		assertTrue("no forgot passcode", FromTheStart.waitClock(forgot::isShown, 10000));

		HubWithNodes.tap(forgot);

		Intent popup = shadowOf(reauth).getNextStartedActivity();
		assertNotNull(popup);
		assertEquals(MessagePopupActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals(app.getString(ResourceIds.StringIds.reauthNotice), popup.getStringExtra("msg"));
	}
}
