package com.dorlelia.bagon.service;

import org.json.JSONObject;

/**
 * One entry of a hub's activity log, as the log and notice screens list it. The time is the log's
 * yyyyMMddHHmmss text; the badge marks an entry made while the hub was armed.
 */
public final class ActivityLogItem {
	private final String type;
	private final String deviceType;
	private final String deviceName;
	private final String status;
	private final String time;
	private final String state;
	private final boolean badge;
	private final JSONObject payload;
	private final String thumbUrl;
	private final String tarUrl;

	/**
	 * A log entry as the server lists it, with its extra parameters: its kind ("alarm", "connection",
	 * "ip_camera") and its name, which tells what happened (an alarm's event, a connection's event).
	 */
	public ActivityLogItem(String kind, String name, String time, boolean armed, JSONObject payload) {
		this.type = name;
		this.deviceType = kind;
		this.deviceName = name;
		this.status = payload == null ? "" : payload.optString("description");
		this.time = time;
		this.state = payload == null ? "" : payload.optString("state");
		this.badge = armed;
		this.payload = payload == null ? new JSONObject() : payload;
		this.thumbUrl = "";
		this.tarUrl = "";
	}

	/** A scene log: the scene's name, the time, its event (the arm state it set) and the armed flag. */
	public ActivityLogItem(String name, String time, String event, boolean armed) {
		this("scene", event, name, time, "", armed);
	}

	/** A connection log: its kind, the time, the armed flag and its event. */
	public ActivityLogItem(String kind, String time, boolean armed, String event) {
		this(kind, event, time, armed, null);
	}

	/** A device state change: the device's class, description, name, the time and its new state. */
	public ActivityLogItem(String targetClass, String description, String name, String time, String state,
			boolean armed) {
		this.type = targetClass;
		this.deviceType = targetClass;
		this.deviceName = name;
		this.status = description;
		this.time = time;
		this.state = state;
		this.badge = armed;
		this.payload = new JSONObject();
		this.thumbUrl = "";
		this.tarUrl = "";
	}

	/**
	 * A camera log: the camera's class, description, name, the time, its thumbnail's url and its
	 * archive's (tar) url, which reads "expired" once the server no longer keeps it.
	 */
	public ActivityLogItem(String targetClass, String description, String name, String time, String thumbUrl,
			String tarUrl, boolean armed) {
		this.type = targetClass;
		this.deviceType = targetClass;
		this.deviceName = name;
		this.status = description;
		this.time = time;
		this.state = "";
		this.badge = armed;
		this.payload = new JSONObject();
		this.thumbUrl = thumbUrl;
		this.tarUrl = tarUrl;
	}

	public String getType() {
		return type;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public String getState() {
		return state;
	}

	public boolean isBadgeVisible() {
		return badge;
	}

	public JSONObject getPayload() {
		return payload;
	}

	public String getImageUrl() {
		return thumbUrl;
	}

	/** The archive's url, or "expired". */
	public String getThumbnailStatus() {
		return tarUrl;
	}
}
