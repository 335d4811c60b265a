/*
 * Integer parameter that adds a "step" from the same JSON object to IntSetting's range, value and
 * unit; a missing step reads as 0.
 */
package com.dorlelia.bagon.device;

import org.json.JSONObject;

/**
 * Step int parameter attribute.
 */
public final class StepIntSetting extends IntSetting {

	private final int step; 

    public StepIntSetting(JSONObject object) {
        super(object);

		step = object.optInt("step");
    }

    public final int getStep() {
        return step;
    }
}
