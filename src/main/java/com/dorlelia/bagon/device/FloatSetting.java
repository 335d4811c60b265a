/*
 * Float configuration parameter read once from JSON: "range" gives the minimum and maximum,
 * alongside the current "value" and the "step".
 */
package com.dorlelia.bagon.device;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Float parameter attribute.
 */
public final class FloatSetting extends ConfigParam {

    private final float minValue;
    private final float maxValue;
	private final float currentValue;
    private final float stepValue;

    public FloatSetting(JSONObject object) {
        super(object);

        // The object must carry a "range" array, otherwise array is null here; missing range
        // entries, or a missing "value" or "step", come back from optDouble as NaN.
        JSONArray array = object.optJSONArray("range");

        minValue = new Float(array.optDouble(0));
        maxValue = new Float(array.optDouble(1));
		currentValue = new Float(object.optDouble("value"));
        stepValue = new Float(object.optDouble("step"));
    }

    public final float getStep() {
        return stepValue;
    }

    public final float getMin() {
        return minValue;
    }

    public final float getMax() {
        return maxValue;
    }

	public final float getValue() {
		return currentValue;
	}
}
