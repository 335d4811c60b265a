package com.dorlelia.bagon.service;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.bagon.api.MessageParser;

public final class RequestRunnable implements Runnable {
	
	final HubService owner;
	String serial;
	String model;
	String region;
	String key;
	CallbackBase listener;
	
	public RequestRunnable(HubService owner, String serial, String model, String region, String key, CallbackBase listener) {
		this.owner = owner;
		this.serial = serial;
		this.model = model;
		this.region = region;
		this.key = key;
		this.listener = listener;
	}

	private void postFailure() {
		owner.notifyHandler.post(new ControllerConnectTask(this));
	}

	@Override
	public final void run() {	
		AndroidHttpClient http = AndroidHttpClient.newInstance("prizm");
		// The owner's serial is sent with this request's serial, model, region and key.
		HttpGet req = new HttpGet(ApiPaths.getCoordinatesUri(owner.serial, serial, model, region, key));
		req.addHeader("Content-Type", "application/text");
		req.addHeader("Accept", "application/text");
		
		try {
			HttpResponse res = http.execute(req);
			if (res.getStatusLine().getStatusCode() == 200) {
				String body = MessageParser.readBody(res);
				// A missing body is handled like an IO failure and posts the failure task.
				if (body == null) {
					throw new IOException();
				}

				JSONObject data = null;
				try {
					data = new JSONObject(body);
				} catch (JSONException ex) {
					Log.e("bagon", "MassageParser :body = " + body, ex);
					return;
				}

				String t1 = data.optString("ss1");
				String t2 = data.optString("ss2");
				// Matching ss1 and ss2 values post a refresh, different values a disconnect; two
				// missing fields both read as empty and count as a match.
				if (t1.equals(t2)) {
					owner.notifyHandler.post(new ControllerRefreshTask(this));
				} else {
					owner.notifyHandler.post(new ControllerDisconnectTask(this));
				}
			} else {
				postFailure();
			}
		} catch (IOException ex) {
			req.getURI().toString();
			postFailure();
		}
		
		http.close();
	}
	
}
