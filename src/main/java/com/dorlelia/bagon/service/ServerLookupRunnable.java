package com.dorlelia.bagon.service;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.bagon.api.MessageParser;

final class ServerLookupRunnable implements Runnable {
	
	final HubService hub;

	ServerLookupRunnable(HubService hub) {
		this.hub = hub;
	}
	
	private void postResult(int result) {
		// Error codes used here: 3 is an invalid serial, 1 a non-200 response, 2 an IO failure.
		hub.notifyHandler.post(new NotifyErrorRunnable(this, result));
	}

	@Override
	public final void run() {
		AndroidHttpClient http = AndroidHttpClient.newInstance("prizm");
		URI uri = ApiPaths.getServiceSetUri(hub.serial);
		// A null URI means the serial gave no lookup address; queued commands are failed with
		// status 3.
		if (uri == null) {
			new StringBuilder("invalid serial: ").append(hub.serial);
			postResult(3);
			return;
		}
		final HttpGet req = new HttpGet(uri);
		req.addHeader("Content-Type", "application/text");
		req.addHeader("Accept", "application/text");
		
		try {
			final HttpResponse res = http.execute(req);
			if (res.getStatusLine().getStatusCode() == 200) {
				String body = MessageParser.readBody(res);
				// A missing body clears the token and falls into the IO branch, so queued commands
				// get status 2.
				if (body == null) {
					hub.readyToken = "";
					throw new IOException();
				}

				JSONObject data;
				try {
					data = new JSONObject(body);
				} catch (JSONException ex) {
					Log.e("bagon", "MassageParser :body = " + body, ex);
					hub.readyToken = "";
					return;
				}

				hub.readyToken = ApiPaths.route("https://" + data.optString("ss"));
				new StringBuilder("baseURL = ").append(hub.readyToken);
				hub.notifyHandler.post(new NotifySuccessRunnable(this));
			} else {
				postResult(1);
			}
		} catch (IOException ex) {
			req.getURI().toString();
			postResult(2);
		}
		http.close();
	}
	
}
