package com.dorlelia.bagon.activity.ipcam;

import static org.junit.Assert.assertNull;

import com.dorlelia.bagon.device2.CameraControl;
import com.dorlelia.bagon.ipcam.IpCamStreamFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The app's camera stream: a hub without a local address gives no stream. (The stream shown live
 * is IpCamJobTest's.)
 */
@RunWith(RobolectricTestRunner.class)
public class IpCamStreamJobTest {

	@Test
	public void aHubWithoutLocalAddressGivesNoStream() throws Exception {
		CameraControl camera = new CameraControl(new JSONObject().put("id", "7"));
		assertNull(IpCamStreamFactory.create(null, "", "2221", camera, "t", "SN1", false, null));
	}
}
