/*
 * Reads the connection details a successful server-info reply carries in "data": channel, server,
 * signature and two ports, which the getters return as strings. A success reply without "data"
 * throws IllegalArgumentException, and any other status leaves the strings null and the ports 0.
 */
package com.dorlelia.bagon.api;

import org.json.JSONObject;

public final class ServerInfoResponse extends BaseResponse {
    private int appPort;
    private String channel;
    private int msgPort;
    private String server;
    private String signature;

    public ServerInfoResponse(JSONObject json) {
        super(json);
        if (this.status == ResponseStatus.SUCCESS) {
            if (this.data == null) {
                throw new IllegalArgumentException();
            }
            this.channel = this.data.optString("channel");
            this.server = this.data.optString("server", "");
            this.signature = this.data.optString("signature");
            // Missing or non-numeric ports fall back to 1 and 2; an appport of 8080 later reads
            // back as "8080".
            this.appPort = this.data.optInt("appport", 1);
            this.msgPort = this.data.optInt("msgport", 2);
        }
    }

    public final String getChannel() {
        return this.channel;
    }

    public final String getServer() {
        return this.server;
    }

    public final String getAppPort() {
        return Integer.toString(this.appPort);
    }

    public final String getMsgPort() {
        return Integer.toString(this.msgPort);
    }

    public final String getSignature() {
        return this.signature;
    }
}
