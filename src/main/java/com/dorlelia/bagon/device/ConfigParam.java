package com.dorlelia.bagon.device;

import org.json.JSONObject;

/**
 * A device configuration parameter.
 *
 */
public class ConfigParam {

	/**
	 * A per-instance tag of the form "bagon ButtonParam", using the subclass name.
	 */
	public String tag = "bagon " + this.getClass().getSimpleName();

	/** The machine-readable name of the parameter. */
	private String key = "";

	/** The human-readable name of the parameter. */
	private String title = "";

	/**
	 *
	 * 서버로 부터 ConfigParams 객체를 생성하는 생성자
	 *
	 * @param @jsonObject ConfigParams 객체를 생성하기위한 서버로그 부터 온 객체
	 */
	public ConfigParam(JSONObject jsonObject) {
		// A missing "key" or "title" becomes "", so the getters never return null.
		key = jsonObject.optString("key");
		title = jsonObject.optString("title");
	}

	public final String getKey() {
		return key;
	}

	public final String getTitle() {
		return title;
	}

}
