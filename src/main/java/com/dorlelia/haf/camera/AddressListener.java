/*
 * Handles the socket connector's reset and connect events for the IpCameraManager it is built
 * with. A reset asks every managed camera to post a poll. A connect stores the server peer on the
 * manager and, if the UDP stream server exists, posts a register request to the REGISTER_IPCAM
 * path with the stream server's local address, its port and the manager's auth token.
 */
package com.dorlelia.haf.camera;

import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;

import com.dorlelia.haf.cloud.AppRequest;
import com.dorlelia.haf.cloud.MessageType;
import com.dorlelia.haf.cloud.ServerInfo;
import com.dorlelia.haf.cloud.SocketConnector;

import org.json.JSONException;
import org.json.JSONObject;

final class AddressListener extends SocketConnector
{
	final IpCameraManager owner;

	AddressListener(IpCameraManager owner)
	{
		this.owner = owner;
	}

	@Override
	public final void doReset()
	{
		// The loop walks the SparseArray by index because its keys are component ids, not
		// positions.
		for (int i = 0; i < owner.cameras.size(); i++) {
			((CameraBase) owner.cameras.valueAt(i)).postPoll();
		}
	}

	@Override
	public final void doConnect(InetSocketAddress address, ServerInfo peer)
	{
		// The peer is stored even when no stream server exists, because the ur_go, ur_stop and
		// punch handlers need both fields set before they act.
		owner.peer = peer;

		if (owner.streamServer == null) {
			return;
		}

		// send stream server port info
		JSONObject body = new JSONObject();
		JSONObject param = new JSONObject();
		JSONObject ipcam = new JSONObject();
		// Any JSON error abandons the registration without sending anything.
		try {
			JSONObject local = new JSONObject();
			local.put("ip", address.getAddress().getHostAddress());
			local.put("port", owner.streamServer.getSocket().getLocalPort());
			ipcam.put("local", local);

			JSONObject service = new JSONObject();
			service.put("port", owner.streamServer.getSocket().getLocalPort());
			ipcam.put("service", service);

			param.put("address", ipcam);
			param.put("auth_token", owner.authToken);
			body.put("ipcam", param);

			new StringBuilder("register service point => ").append(body.toString());
		}
		catch (JSONException je) {
			return;
		}

		AppRequest request = AppRequest.acquire();
		RegisterServicePointRequest req = new RegisterServicePointRequest(owner, new Handler(),
				"register servicepoint");
		try {
			request.post(MessageType.REGISTER_IPCAM.toPath(), req, body);
		}
		catch (UnsupportedEncodingException uee) {
		}
	}

}
