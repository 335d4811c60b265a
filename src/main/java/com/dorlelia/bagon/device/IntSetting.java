/*
 * Integer configuration parameter with a "range" minimum and maximum, a current "value" and a
 * "unit" string, all read in the constructor; StepIntSetting adds a step.
 */
package com.dorlelia.bagon.device;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntSetting extends ConfigParam {

	private final int min; 
	private final int value;
    private final int max;
	private String unit = "";

    public IntSetting(JSONObject object) {
        super(object);

        // The object must carry "range"; missing entries and a missing "value" read as 0, and a
        // missing "unit" as an empty string.
        JSONArray array = object.optJSONArray("range");

		min = array.optInt(0);
        max = array.optInt(1);
		unit = object.optString("unit");
		value = object.optInt("value");
    }

    public final int getMin() {
        return min;
    }

    public final int getMax() {
        return max;
    }

	public final String getUnit() {
		return unit;
	}

	public final int getValue() {
		return value;
	}
}
