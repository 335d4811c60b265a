/*
 * Handles the get-channel reply by storing the returned server info on the MessageClient. It fails
 * when the service firmware is older than the server's minimum version, and otherwise points
 * AppRequest at the new HTTP URL before finishing the step's callback.
 */
package com.dorlelia.haf.cloud;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

import org.json.JSONObject;

final class GetChannelRequest extends JsonCommandRequest {

	@Override
	public final void onSuccess() {
        // check for upgrade
        JSONObject data = getData();
        Callback callback = (Callback) getArgument();
        if(data == null){
            callback.fail(104);
            return;
        }

        // serverInfo is replaced before the version check, so it holds the new values even when
        // the step then fails.
        client.serverInfo = new ServerInfo(data);
        boolean upgradeRequired = false;

        String minVersion = client.serverInfo.lfVersion;

        // The check is skipped when either version is empty; otherwise both must have at least
        // three dot-separated integer parts, or parsing throws.
        if(!client.service.getFirmwareVersion().equals("") && minVersion != null  && !minVersion.equals("")) {
    		String[] major_minor_point = client.service.getFirmwareVersion().split("\\.");

    		int majorVersion = Integer.parseInt(major_minor_point[0]);
    		int minorVersion = Integer.parseInt(major_minor_point[1]);
    		int pointVersion = Integer.parseInt(major_minor_point[2]);

            // Packs a version into one integer, so 1.2.3 becomes 1000000 + 2000 + 3 = 1002003, and
            // versions compare in order while each part stays below 1000.
            int serviceToCompare = 1000000*majorVersion + 1000* minorVersion + pointVersion;

            major_minor_point = minVersion.split("\\.");

    		majorVersion = Integer.parseInt(major_minor_point[0]);
    		minorVersion = Integer.parseInt(major_minor_point[1]);
    		pointVersion = Integer.parseInt(major_minor_point[2]);

            int minVersionToCompare = 1000000*majorVersion + 1000* minorVersion + pointVersion;

    		if(serviceToCompare < minVersionToCompare){
    			upgradeRequired = true;
    		}
        }

		if (upgradeRequired) {
			// Firmware older than lfver fails with 108 and leaves the base URL unchanged.
			callback.fail(108);
			return;
		}

		// reset the pool as we have received a new app url to connect to
		AppRequest.clearPool();
		AppRequest.setBaseUrl(client.serverInfo.httpUrl);
		callback.finish();
	}

	@Override
	public final void onError(int errorCode) {
		((Callback) getArgument()).fail(errorCode);
	}

	private MessageClient client;

	GetChannelRequest(MessageClient client, Handler handler, String tag, Object[] data) {
		super(handler, tag, data);
		this.client = client;
	}
}
