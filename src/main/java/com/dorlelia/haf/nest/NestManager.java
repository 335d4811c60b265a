/*
 * Connects to the Firebase host, tracks sign-in, and acts as the DeviceListener that rebuilds
 * saved devices and tears them down. The constructor picks the host and registers the two command
 * handlers on the router. setRegistry and setDeviceListener must be called before handleInfo,
 * handleDevice or either command runs, since those read these fields. config holds the access
 * token that execute and SetNestAuthCommand hand to authenticate, and authorized, kept by
 * NestAuthListener, tells authenticate whether a session must be dropped first.
 */
package com.dorlelia.haf.nest;

import com.dorlelia.haf.cloud.bayeux.CommandChannelRouter;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.core.DeviceListener;
import com.dorlelia.haf.core.DeviceLifecycle;
import com.dorlelia.haf.core.DeviceManager;
import com.dorlelia.haf.nest.thermostat.ThermostatDevice;
import com.dorlelia.haf.startup.Callback;
import com.firebase.client.Firebase;

import org.json.JSONException;
import org.json.JSONObject;

public final class NestManager implements DeviceListener {
	
	private final String typeName = "nest";
	private final String vendorName = "nest";

	private Firebase firebase;

	DeviceManager registry;
	DeviceLifecycle deviceListener;
	
	JSONObject config;
	boolean authorized;

	public NestManager(CommandChannelRouter router, JSONObject config) {
		this.config = config;
		this.authorized = false;
		
		// initialize Firebase; the setting haf.nest.url names another Nest host, which then also
		// takes the client's sign-outs (the client refuses them on a host outside firebaseio.com unless an
		// authentication server is named)
		String url = System.getProperty("haf.nest.url");
		// When the default config is already frozen, the custom URL is still used below; only the
		// authentication server is left unset.
		if (url != null && !Firebase.getDefaultConfig().isFrozen()) {
			Firebase.getDefaultConfig().setAuthenticationServer(url);
		}
		firebase = new Firebase(url != null ? url : "https://developer-api.nest.com");
		
		router.addHandler(new SetNestAuthCommand(this));
		router.addHandler(new RegisterNestCommand(this));
	}
	
	public final JSONObject getConfig() {
		return this.config;
	}
	public final void execute(Callback callback) {
		// The callback finishes right away; sign-in completes later through NestAuthListener, so
		// authorized can still be false after finish.
		authenticate();
		callback.finish();
	}
	public final void disconnect() {
		this.firebase.unauth();
	}

	private String getAccessToken() {
		// Returns null when there is no config or it lacks access_token, which turns authenticate
		// into a no-op.
		return this.config != null ? this.config.optString("access_token", null) : null;
	}

	final void authenticate() {
		boolean credentialOk = (getAccessToken() != null ? true : false);
		if (credentialOk) {
			// An existing session is dropped before signing in again, so a new token replaces the
			// old one.
			if (authorized) {
				firebase.unauth();
			}
			firebase.auth(getAccessToken(), new NestAuthListener(this));
		}
	}
	final NestDevice createDevice(String type) {
		// Every type string, known or not, builds a ThermostatDevice.
		if( type.equals("thermostat") ){
			return new ThermostatDevice(this.firebase);
		}
		return new ThermostatDevice(this.firebase);
	}
	
	public final void setRegistry(DeviceManager registry){
		this.registry = registry;
	}
	public final void setDeviceListener(DeviceLifecycle listener){
		this.deviceListener = listener;
	}

	@Override
	public final boolean accepts(String type){
		// Matches the "type" value that NestDevice.toJson writes.
		return this.typeName.equals(type);
	}

	@Override
	public final void handleInfo(JSONObject object){
		
		new StringBuilder("building nest device from configuration :").append(object);
		try {
			
			// Rebuilds a device from the JSON written by NestDevice.toJson, keeping its saved id
			// and component ids; a missing key throws JSONException and the entry is skipped
			// without being registered.
			final NestDevice nest = this.createDevice(object.getString("nestDeviceType"));
			nest.setDeviceId(object.getString("nestDeviceId"));
			nest.setStructureId(object.getString("nestStructureId"));
	
			int deviceId = object.getInt("id");
			com.dorlelia.haf.core.NestDevice device = new com.dorlelia.haf.core.NestDevice(deviceId, nest);
			nest.attachFromJson(device, object.getJSONArray("cids"));
			this.registry.addDevice(device);
			// Subscribing comes last, after attach has created modeListener and humidityTrait,
			// which the data listener dispatches to.
			nest.subscribe();
	
		} catch (IllegalArgumentException e) {
	
		} catch (JSONException e) {
	
		}
	}

	@Override
	public final void handleDevice(Device d){
		// d must be a core NestDevice, or the cast throws ClassCastException; unsubscribing before
		// removal stops snapshots for a device no longer in the registry.
		com.dorlelia.haf.core.NestDevice device = (com.dorlelia.haf.core.NestDevice) d; 
		NestDevice nest = device.getNest();
		nest.unsubscribe();
		
		registry.removeDevice(d);
	}
	
}
