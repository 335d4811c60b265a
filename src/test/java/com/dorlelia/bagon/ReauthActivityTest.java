package com.dorlelia.bagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.service.CloudService;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Re-authentication: away from Wi-Fi, "forgot passcode" explains that the hub's Wi-Fi is needed. */
@RunWith(RobolectricTestRunner.class)
public class ReauthActivityTest {
	/** The app's requests for the hub go to the cloud stand-in. */
	@Rule
	public final HubWithNodes.Cloud cloud = new HubWithNodes.Cloud("HUB-0004", "0000");

	@Test
	public void forgotPasscodeOffWifiShowsTheNotice() {
		CloudService service = HubWithNodes.bindCloudService();
		service.createHub("HUB-0004", false);
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent intent = new Intent(app, ReauthActivity.class);
		intent.putExtra("serial", "HUB-0004");
		ReauthActivity reauth = Robolectric.buildActivity(ReauthActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		reauth.findViewById(ResourceIds.IdRes.cancelButton).performClick();

		Intent popup = shadowOf(reauth).getNextStartedActivity();
		assertNotNull(popup);
		assertEquals(MessagePopupActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals(app.getString(ResourceIds.StringIds.reauthNotice), popup.getStringExtra("msg"));
	}
}
