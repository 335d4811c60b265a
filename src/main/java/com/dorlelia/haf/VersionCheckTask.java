package com.dorlelia.haf;

import android.net.http.AndroidHttpClient;

import com.dorlelia.haf.cloud.PlainResponseParser;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.CallbackThread;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

final class VersionCheckTask extends CallbackThread {
	final HafService service;
	final Callback callback;

	VersionCheckTask(HafService service, Callback parent, String name, Callback callback) {
		super(parent, name, null);
		this.service = service;
		this.callback = callback;
	}

	@Override
	public final void run() {
		AndroidHttpClient client = AndroidHttpClient.newInstance("homehub");
		HttpGet req = null;
		URI uri = null;
		try {
			uri = new URI(String.format("http://%s/version?sn=%s&ver=%s&type=android_setting", System.getProperty("haf.version.host", "version-server.example"), service.getSerialNumber(), service.getAppVersion()));
			req = new HttpGet(uri);
		} catch (URISyntaxException e) {
			service.upgradeAvailable = false;
			this.callback.fail(104);
			return;
		}
		req.addHeader("Content-Type", "application/text");
		req.addHeader("Accept", "application/text");

		try {
			HttpResponse res = client.execute(req);
			if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				JSONObject ver = (new PlainResponseParser()).parseResponse(res);
				if (ver != null) {
					service.serverVersion = ver.optString("cver");
					int appVer = HafService.parseVersion(service.getAppVersion());
					int minVer = HafService.parseVersion(ver.optString("mver"));
					int newVer = HafService.parseVersion(service.serverVersion);
					if (appVer < newVer) {
						service.upgradeAvailable = true;
						service.upgradeUrl = ver.optString("ccurl");
						if (appVer < minVer) {
							// upgrade required
							service.setState(ServiceState.UPGRADE_REQUIRED);
							service.setProbeState(ProbeState.NOT_PROBED);
							service.stopModule();
						}
					} else {
						service.upgradeAvailable = false;
					}
				}
				this.getCallback().finish();
			} else {
				throw new IOException("network error");
			}
		} catch (IOException e) {
			new StringBuilder("version check error using ").append(req.getURI().toString());
			service.upgradeAvailable = false;
			this.getCallback().fail(104);
		}
		client.close();
	}

}
