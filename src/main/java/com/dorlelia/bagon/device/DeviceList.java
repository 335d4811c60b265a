/*
 * Holds the device names read from a device list, plus a separate, editable pending copy. parse
 * fills devices from "devs", choosing QualifiedDeviceName for entries that contain a colon and
 * DeviceName for the rest. The pending methods copy devices on first use, so pending edits never
 * touch the parsed list. toJson and toPendingJson write each list back as a "devs" array, and
 * clearPending drops the copy so the next pending call starts again from devices.
 */
package com.dorlelia.bagon.device;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device list abstraction.
 */
public final class DeviceList {

	/**
	 * This is the record's "nr" value, not the list size: getDevice bounds by it, while size()
	 * reports the parsed entries.
	 */
	private int count;
	private ArrayList devices;
	private ArrayList pendingDevices;

	public DeviceList(JSONObject object) {
		parse(object);
	}

	private void parse(JSONObject object) {
		devices = new ArrayList();
		pendingDevices = null;
		try {
			// If "nr" is missing, count stays 0 and devices stays empty; if only "devs" is
			// missing, count keeps the value read while devices stays empty.
			count = object.getInt("nr");
			JSONArray a = object.getJSONArray("devs");

			for (int i = 0; i < a.length(); i++) {
				// An entry that cannot be read as a string fails alone in the inner catch, so the
				// loop goes on with the next index and leaves that entry out.
				try {
					String device = a.getString(i);
					if (device.contains(":")) {
						// Appending keeps the order of the entries that were read, even when one
						// is skipped.
						devices.add(new QualifiedDeviceName(device));
					} else {
						devices.add(new DeviceName(device));
					}
				} catch (JSONException e) {
					new StringBuilder("get index : ").append(i).append(" / exception : ").append(e);
				}
			}
		} catch (JSONException e) {
			return;
		}
	}

	public final int getCount() {
		return count;
	}

	public final void addPendingDevice(String name) {
		// The pending list starts as a copy of devices, so a first addition yields the parsed
		// entries plus the new name; later calls extend that same copy.
		if (pendingDevices == null) {
			pendingDevices = new ArrayList(devices);
		}

		pendingDevices.add(new DeviceName(name));
	}

    public final void addPendingChannel(String deviceId, String component) {
        if (pendingDevices == null) {
            pendingDevices = new ArrayList(devices);
        }

        pendingDevices.add(new QualifiedDeviceName(deviceId, component));
    }

	public final DeviceName getDevice(int i) {
		// Only the upper bound is checked, against count; a negative index, or one below count but
		// past the parsed entries, reaches ArrayList.get, which throws IndexOutOfBoundsException.
		if (i > count - 1) {
			return null;
		}
		return (DeviceName) devices.get(i);
	}

	public final int size() {
		return devices.size();
	}

	public final void removePendingDevice(String name) {
		if (pendingDevices == null) {
			pendingDevices = new ArrayList(devices);
		}

		// The loop keeps the last entry whose name matches, so with duplicate names only that last
		// one is removed; with no match d stays null and the list is left unchanged.
		DeviceName d = null;
		for (Object pd : pendingDevices) {
			if (((DeviceName) pd).getName().equals(name)) {
				d = (DeviceName)pd;
			}
		}

		pendingDevices.remove(d);
	}

	public final ArrayList getDevices() {
		return new ArrayList(devices);
	}

	/**
	 * Returns the live pending list rather than a copy, so a caller's edits go straight into what
	 * toPendingJson writes.
	 */
	public final ArrayList getPendingDevices() {
		if (pendingDevices == null) {
			pendingDevices = new ArrayList(devices);
		}

		return pendingDevices;
	}

	public final JSONObject toJson() { 
		JSONObject result = new JSONObject();
		JSONArray a = new JSONArray();
		try {
			for (int k = 0; k < devices.size(); k++) {
				// Both branches end in the overridden toJsonString, so a qualified entry is
				// written as "name:channel" and a plain one as just its name.
				if (devices.get(k) instanceof QualifiedDeviceName) {
					a.put(((QualifiedDeviceName) devices.get(k)).toJsonString());
				} else if (devices.get(k) instanceof DeviceName) {
					a.put(((DeviceName) devices.get(k)).toJsonString());
				}
			}
			result.put("devs", a);
		} catch (JSONException e) {
			new StringBuilder("get Devices Array exception : ").append(e);
			// On a JSON failure the caller gets null rather than a partial object.
			result = null;
		}
		return result;
	}

	public final JSONObject toPendingJson() { 
		JSONObject result = new JSONObject();
		JSONArray a = new JSONArray();
		try {
			// With no pending list created yet, the result is {"devs": []}, not a copy of devices.
			if (pendingDevices != null) {
				for (int k = 0; k < pendingDevices.size(); k++) {
					if (pendingDevices.get(k) instanceof QualifiedDeviceName) {
						a.put(((QualifiedDeviceName) pendingDevices.get(k)).toJsonString());
					} else if (pendingDevices.get(k) instanceof DeviceName) {
						a.put(((DeviceName) pendingDevices.get(k)).toJsonString());
					}
				}
			}
			result.put("devs", a);
		} catch (JSONException e) {
			new StringBuilder("get Devices Array exception : ").append(e);
			result = null;
		}
		return result;
	}

	public final void clearPending() {
		// Setting null rather than emptying the list makes the next pending call copy devices
		// afresh.
		pendingDevices = null;
	}
}
