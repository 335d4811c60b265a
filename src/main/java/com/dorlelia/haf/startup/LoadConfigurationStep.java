/*
 * Loads the cloud configuration through the message client. When that succeeds, it sets the
 * gateway location from the config's "system" object and registers a "command" handler named
 * "set_location" on the dispatcher. That handler replaces the location with the request's "params"
 * object, saves the configuration, and notifies the listener on the gateway handler.
 */
package com.dorlelia.haf.startup;

import com.dorlelia.haf.GeoLocation;
import com.dorlelia.haf.cloud.bayeux.ChannelHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class LoadConfigurationStep extends TaskStep {
    final StartupGateway gateway;

    LoadConfigurationStep(StartupGateway theGateway, String desc) {
        super(desc);
        this.gateway = theGateway;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        this.gateway.messageClient.loadConfig(callback);
    }

    @Override
    public final boolean onFinished(TaskChain chain) {
        // optJSONObject gives null when "system" is absent, which is the same argument the gateway
        // constructor uses for its default location.
        this.gateway.location = new GeoLocation(this.gateway.messageClient.getConfig().optJSONObject("system"));
        final StartupGateway gateway = this.gateway;
        this.gateway.messageClient.getDispatcher().addHandler(new ChannelHandler() {
            @Override
            public String getType() {
                return "command";
            }

            @Override
            public String getName() {
                return "set_location";
            }

            @Override
            public void handle(JSONObject data) {
                try {
                    // A request without a "params" object throws JSONException here, so the
                    // location, the saved config and the listener are all left untouched.
                    JSONObject paramsObject = data.getJSONObject("params");
                    gateway.location = new GeoLocation(paramsObject);
                    gateway.saveConfiguration();
                    gateway.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (gateway.listener != null) {
                                gateway.listener.onLocationChanged();
                            }
                        }
                    });
                } catch (JSONException e) {
                    new StringBuilder().append("invalid set location request: ").append(data);
                }
            }
        });
        // Returning true lets the chain run the next step.
        return true;
    }
}
