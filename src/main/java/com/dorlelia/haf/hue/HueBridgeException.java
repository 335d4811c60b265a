package com.dorlelia.haf.hue;

import java.io.IOException;

import org.json.JSONObject;

/**
 * An exception that reports an error from a HUE bridge.
 * 
 * The bridge returns a JSON object that describes well the error. 
 *
 */
public final class HueBridgeException extends IOException {
	public String errorType;
	public String address;
	public String description;

	/**
	 * Missing members fall back to placeholder text, so the fields are never null here.
	 */
	public HueBridgeException(JSONObject error) {
		new StringBuilder("error : ").append(error);
		this.errorType = error.optString("type", "invalid type");
		this.address = error.optString("address", "invalid address");
		this.description = error.optString("description", "invalid description");
	}
	
	/**
	 * Used for transport failures; address stays null for this kind.
	 */
	public HueBridgeException(String message) {
		this.errorType = "custom";
		this.description = message;
	}
	
	@Override
	public final String toString() {
		return String.format("HueBridgeHTTPError[%s] : %s", this.errorType, this.description);
	}

}
