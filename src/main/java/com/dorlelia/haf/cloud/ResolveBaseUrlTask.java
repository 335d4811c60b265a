/*
 * Background thread that asks the directory server which server handles this service and sets
 * AppRequest's base URL from the reply. It finishes the callback on success and fails it with 104
 * otherwise.
 */
package com.dorlelia.haf.cloud;

import android.net.http.AndroidHttpClient;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.CallbackThread;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

final class ResolveBaseUrlTask extends CallbackThread {

	@Override
	public final void run() {
		// This local client is the HTTP client, while this.client is the MessageClient that
		// supplies the service id.
		AndroidHttpClient client = AndroidHttpClient.newInstance("homeauto");

		// submit request to index server
		HttpGet get = new HttpGet(MessageClient.getDirectoryUri(this.client.settings.getId()));
		get.addHeader("Content-Type", "application/text");
		get.addHeader("Accept", "application/text");

		try {
			HttpResponse response = client.execute(get);
			// Any status other than 200 is handled as a network error.
			if (response.getStatusLine().getStatusCode() != 200) {
				throw new IOException("network error");
			}

			PlainResponseParser parser = new PlainResponseParser();
			JSONObject result = parser.parseResponse(response);

			if (result == null) {
				// An unreadable reply also clears the base URL before the callback fails.
				AppRequest.setBaseUrl("");
				throw new IOException("resolve baseUrl");
			}
			// The setting "haf.cloud.scheme" (default https) is the scheme used with the server named.
			String currentBaseUrl = System.getProperty("haf.cloud.scheme", "https") + "://" + result.optString("ss");
			AppRequest.setBaseUrl(currentBaseUrl);

			getCallback().finish();
		} catch (IOException e) {
			new StringBuilder("baseURL error using ").append(get.getURI().toString());
			getCallback().fail(104);
		}

		// always release the connection held by the client
		client.close();
	}

	private final MessageClient client;

	ResolveBaseUrlTask(MessageClient client, Callback callback, String tag) {
		super(callback, tag, null);
		this.client = client;
	}
}
