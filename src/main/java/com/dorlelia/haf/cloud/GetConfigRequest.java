package com.dorlelia.haf.cloud;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

import org.json.JSONObject;

/**
 * Handles the load-config reply by decoding it through MessageClient.decodeConfig. It finishes the
 * loader's callback, or fails it with 104 when there is no data or the data does not decode.
 */
final class GetConfigRequest extends JsonCommandRequest {

	@Override
	public final void onSuccess() {
		JSONObject data = getData();
		Callback callback = (Callback) getArgument();

		if (data == null) {
			callback.fail(104);
		} else {
			// The result is stored even when it is null, so a failed decode also clears any config
			// loaded earlier.
			client.config = client.decodeConfig(data);
			if (client.config == null) {
				callback.fail(104);
			} else {
				callback.finish();
			}
		}
	}

	@Override
	public final void onError(int errorCode) {
		((Callback) getArgument()).fail(errorCode);
	}

	private MessageClient client;

	GetConfigRequest(MessageClient client, Handler handler, String tag, Object[] data) {
		super(handler, tag, data);
		this.client = client;
	}
}
