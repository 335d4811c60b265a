package com.dorlelia.haf.cloud;

/**
 * Requests the hub sends to its cloud server; each names the path, relative to the base URL the
 * server gave with the channel, that AppRequest appends. Ids fill the %s places in order.
 */
public enum MessageType {
	GET_CHANNEL("/coordinators/channel"),
	GET_CONFIG("/coordinators/config"),
	UPDATE_CONFIG("/coordinators/config"),
	INCLUSION_PROGRESS("/coordinators/inclusion_progress?count=%s"),
	EXCLUSION_PROGRESS("/coordinators/exclusion_progress?count=%s"),
	GET_DEVICES("/devices"),
	UPDATE_DEVICES("/devices"),
	CREATE_DEVICE("/devices"),
	UPDATE_DEVICE("/devices/%s"),
	DESTROY_DEVICE("/devices/%s"),
	ASSOCIATE_SCENE("/devices/associate_scenes"),
	UNKNOWN_ZWAVE("/devices/unknown_zwave"),
	UPDATE_COMPONENT("/devices/%s/components/%s"),
	REPORT_KWH("/devices/%s/components/%s/kwh"),
	REGISTER_IPCAM("/ipcams"),
	REPORT_PROBE_RESULT("/ipcams/probe_result"),
	HUE_PROGRESS("/hue/progress?count=%s"),
	REPORT_HUE_LIGHTS_RESULT("/hue/lights");

	private final String path;

	MessageType(String path) {
		this.path = path;
	}

	/**
	 * The path with the given ids put in its %s places.
	 */
	public final String toPath(Object... ids) {
		return String.format(path, ids);
	}
}
