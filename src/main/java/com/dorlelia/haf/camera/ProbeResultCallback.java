/*
 * Turns scanner results into a JSON report under "cameras" and posts it to the REPORT_PROBE_RESULT
 * path. Each camera found becomes an object with id, ip, port and model. It also gets "new": true
 * when no managed camera holds that uuid as its key.
 */
package com.dorlelia.haf.camera;

import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

import com.dorlelia.haf.camera.discovery.ClientInfo;
import com.dorlelia.haf.camera.discovery.HandlerListener;
import com.dorlelia.haf.cloud.AppRequest;
import com.dorlelia.haf.cloud.MessageType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ProbeResultCallback extends HandlerListener
{
	final ProbeCameraHandler owner;

	ProbeResultCallback(ProbeCameraHandler owner, Handler handler)
	{
		super(handler);
		this.owner = owner;
	}

	@Override
	public final void onResults(List list)
	{
		JSONObject root = new JSONObject();
		JSONArray cameras = new JSONArray();
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			ClientInfo info = (ClientInfo)iterator.next();
			JSONObject camera = new JSONObject();
			// A JSON error here still appends the partly filled object, so one bad entry does not
			// drop the rest.
			try {
				camera.put("id", info.getUuid())
					.put("ip", info.getAddress().getHostAddress())
					.put("port", info.getPort())
					.put("model", info.getModel());
				// For example, a scanned uuid equal to the key of a registered camera gets no
				// "new" flag.
				if (!owner.owner.hasCameraKey(info.getUuid())) {
					camera.put("new", true);
				}
			}
			catch (JSONException je) {
			}

			cameras.put(camera);
		}

		try {
			root.put("cameras", cameras);
		}
		catch (JSONException je) {
			return;
		}

		new StringBuilder("probe result => ").append(root);

		AppRequest request = AppRequest.acquire();
		ProbeReportRequest req = new ProbeReportRequest(owner.owner, new Handler(),
				"report probe result");
		try {
			request.post(MessageType.REPORT_PROBE_RESULT.toPath(), req, root);
		}
		catch (UnsupportedEncodingException uee) {
		}
	}
}
