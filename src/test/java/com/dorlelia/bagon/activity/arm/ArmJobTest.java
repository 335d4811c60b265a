package com.dorlelia.bagon.activity.arm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.ScreenFixture;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.RequestContext;
import com.dorlelia.bagon.service.RequestType;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Arm and disarm: the hub's "Arm Away" and "Arm Stay" scenes, as the cloud lists them, drive the
 * arm screen; arming asks for the access code once, disarming then applies at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ArmJobTest {
	private static final String SCENES = "{\"status\":\"success\",\"data\":{\"scenes\":["
			+ "{\"id\":\"21\",\"name\":\"Arm Away\",\"state\":\"off\",\"triggers\":[],\"actions\":[]},"
			+ "{\"id\":\"22\",\"name\":\"Arm Stay\",\"state\":\"off\",\"triggers\":[],\"actions\":[]}]}}";

	@Test
	public void hubIsArmedThenDisarmed() throws Exception {
		CloudService service = ScreenFixture.startWithHub("HUB-0010");
		HubService hub = service.getDefaultWidget();
		RequestContext request = new RequestContext();
		request.type = RequestType.GET_SCENES;
		request.callback = new Task(new TaskManager(new Handler(Looper.getMainLooper())), null);
		SceneManager scenes = hub.getSceneService();
		scenes.sendRequest(null, request, new JSONObject(SCENES), null);

		ArmActivity arm = Robolectric.buildActivity(ArmActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		arm.showUpdateComplete();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNotNull("arm scenes not picked up", arm.armAwayItem);
		assertEquals(0, arm.armMode);

		arm.findViewById(R.id.arm_arm).performClick();
		arm.onActivityResult(1, Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		assertEquals(1, arm.armMode);

		arm.findViewById(R.id.arm_disarm).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, arm.armMode);
	}
}
