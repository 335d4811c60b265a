// Part of the cloud server stand-in (see CloudStandIn): the server's texts for the keys the hub's
// nodes give their configuration parameters ("cfgparam.*" titles, units and list entries). The
// app shows a parameter's title, unit and entries as the server hands them; the server hands the
// words for each key it knows and keeps what the hub posted as it was.
package com.dorlelia.cloud;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ParamTexts {
	private static final Map<String, String> WORDS = new HashMap<String, String>();

	private static void words(String... keysAndWords) {
		for (int i = 0; i < keysAndWords.length; i += 2) {
			WORDS.put("cfgparam." + keysAndWords[i], keysAndWords[i + 1]);
		}
	}

	static {
		// units
		words("seconds", "s", "percent", "%", "degrees", "°", "celsius", "°C", "x16", "× 16");
		// roller shutter
		words("operatingmode", "Operating mode", "venetianblindcount", "Slat time in blind mode",
				"lamellasposition", "Slats to last position", "switchtype", "Switch type",
				"turnofftime", "Time to turn the slats", "motordetection", "Motor stop detection",
				"motortime", "Motor running time", "calibrationmode", "Calibrate");
		// input and relay module
		words("lowerhigh", "Lower threshold, top", "lowerlow", "Lower threshold, bottom",
				"upperhigh", "Upper threshold, top", "upperlow", "Upper threshold, bottom",
				"digitalflag", "Input kind", "analog", "Analog", "digital", "Digital",
				"thresholdsflag", "Trigger when the input is", "between", "Between the thresholds",
				"outside", "Outside the thresholds", "momentaryrelay", "Relay pulse time");
		// motor lock
		words("direction", "Turning direction", "clockwise", "Clockwise", "counterclockwise", "Counterclockwise",
				"speed", "Speed", "slowest", "Slowest", "slow", "Slow", "normal", "Normal", "fast", "Fast",
				"fastest", "Fastest", "mode", "Power mode", "powersaving", "Power saving", "sound", "Sound",
				"enable", "On", "disable", "Off", "turndegrees", "Turning angle", "autolatchtime", "Lock again after",
				"batteryalarm", "Battery alarm level");
		// air conditioner remote
		words("ircode", "Air conditioner code", "powerlevel", "Infrared power", "highpower", "High",
				"normalpower", "Normal", "ircontrol", "Infrared to all sides", "enabled", "On", "disabled", "Off",
				"swing", "Swing", "auto", "Auto", "off", "Off", "ctemp", "Temperature correction");
		// diffuser and gas valve lock
		words("flavor", "Fragrance", "lightcolor", "Light colour", "black", "Black", "red", "Red", "green", "Green",
				"blue", "Blue", "cyan", "Cyan", "magenta", "Magenta", "yellow", "Yellow", "white", "White",
				"defaulttimeout", "Close the valve after");
		// blind relay
		words("upoutputtime", "Time to open", "downoutputtime", "Time to close", "stopoutputtime", "Time to stop");
	}

	private ParamTexts() {
	}

	/** The parameters as the app is handed them: a copy, each known key in words. */
	static JSONArray shown(JSONArray params) throws JSONException {
		JSONArray shown = new JSONArray(params.toString());
		for (int i = 0; i < shown.length(); i++) {
			JSONObject param = shown.getJSONObject(i);
			word(param, "title");
			word(param, "unit");
			JSONArray list = param.optJSONArray("list");
			for (int j = 0; list != null && j < list.length(); j++) {
				word(list.getJSONObject(j), "title");
			}
		}
		return shown;
	}

	private static void word(JSONObject object, String field) throws JSONException {
		String words = WORDS.get(object.optString(field));
		if (words != null) {
			object.put(field, words);
		}
	}
}
