/*
 * Base for a remote device bridged to a core NestDevice: subclasses give the device type and
 * status and subscribe to its Firebase data, while this base holds the remote device and structure
 * ids and the link to the core device. attach or attachFromJson must run before toJson, because
 * toJson reads the core device's id and components. The JSON it builds carries the keys that
 * NestManager.handleInfo reads back to rebuild the device.
 */
package com.dorlelia.haf.nest;

import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.startup.Callback;
import com.firebase.client.Firebase;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NestDevice {
	
	private String deviceId;
	private String structureId;
	
	public com.dorlelia.haf.core.NestDevice device;
	public Firebase firebase;
	
	public NestDevice(Firebase firebase) {
		this.firebase = firebase;
	}


	
	public abstract String getDeviceType();
	public abstract String getSoftwareVersion();
	public abstract boolean isOnline();

	/**
	 * Subclasses override this to build their components from cids; the base only records the core
	 * device.
	 */
	public void attach(com.dorlelia.haf.core.NestDevice haf, int[] cids) {
		this.device = haf;
	}

	/**
	 * Converts the saved "cids" array to ints; optInt turns a non-numeric entry into 0, so [7,"x"]
	 * gives {7,0}.
	 */
	public final void attachFromJson(com.dorlelia.haf.core.NestDevice haf, JSONArray array) {
		int[] cids = new int[array.length()];
		for (int i = 0; i < array.length(); i++) {
			cids[i] = array.optInt(i);
		}
		this.attach(haf, cids);
	}

	public final String getDeviceId() {
		return deviceId;
	}

	public final String getStructureId() {
		return structureId;
	}

	public final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public final void setStructureId(String structureId) {
		this.structureId = structureId;
	}

	public abstract void subscribe();
	public abstract void unsubscribe();
	
	public abstract void execute(Callback callback);

	public final JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("id", device.getId());
			object.put("type", "nest");
			object.put("nestDeviceType", getDeviceType());
			object.put("nestDeviceId", deviceId);
			object.put("nestStructureId", structureId);
			JSONArray array = new JSONArray();
			// Component ids are read from the core device when the JSON is built, not from the
			// cids passed to attach.
			for (Component component : device.getComponentsCopy()) {
				array.put(component.getId());
			}
			object.put("cids", array);

		} catch (JSONException e) {
			/* not expected */
		}
		return object;
	}

}
