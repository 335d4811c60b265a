package com.dorlelia.bagon.activity.ipcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.dorlelia.bagon.device2.CameraControl;
import com.dorlelia.bagon.ipcam.CameraProbeResult;
import com.dorlelia.bagon.ipcam.IpCamStreamFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The app's camera stream and search results: a hub without a local address gives no stream; a
 * found camera keeps whether it is new across screens. (The stream shown live is IpCamJobTest's.)
 */
@RunWith(RobolectricTestRunner.class)
public class IpCamStreamJobTest {

	@Test
	public void aHubWithoutLocalAddressGivesNoStream() throws Exception {
		CameraControl camera = new CameraControl(new JSONObject().put("id", "7"));
		assertNull(IpCamStreamFactory.create(null, "", "2221", camera, "t", "SN1", false, null));
	}

	@Test
	public void searchResultsKeepWhetherTheCameraIsNewAcrossScreens() throws Exception {
		// as the hub reports a probe: "new" only for cameras it has not registered
		CameraProbeResult found = new CameraProbeResult(new JSONObject().put("id", "cam-1").put("ip", "10.0.0.9")
				.put("port", 80).put("model", "Foscam,FI8918W").put("new", true));
		Parcel parcel = Parcel.obtain();
		found.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		CameraProbeResult passed = CameraProbeResult.CREATOR.createFromParcel(parcel);

		assertFalse(passed.isRegistered());
		assertEquals("Foscam,FI8918W", passed.getModel());
		assertEquals("Foscam", passed.getVendor());
		assertEquals("FI8918W", passed.getName());
		assertTrue(new CameraProbeResult(new JSONObject().put("id", "cam-2").put("ip", "10.0.0.8").put("port", 80)
				.put("model", "Axis,M1011")).isRegistered());
	}
}
