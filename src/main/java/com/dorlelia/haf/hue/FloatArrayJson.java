/*
 * Converts a pair of floats to and from a two-element JSONArray.
 */
package com.dorlelia.haf.hue;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Locale;

public final class FloatArrayJson {
    public static JSONArray toJsonArray(float[] data) throws JSONException {
        // Locale.ROOT keeps '.' as the decimal point, and values are rounded to four places; for
        // example {0.31234f, 0.5f} is written as [0.3123, 0.5000].
        String repr = String.format(Locale.ROOT, "[%.4f, %.4f]", data[0], data[1]);
        return new JSONArray(repr);
    }

    public static float[] toFloatArray(JSONArray data) {
        if (data == null) {
            return null;
        }
        float[] target = new float[2];
        // A missing or non-numeric entry becomes 0, and the pair is always two floats long.
        target[0] = (float)data.optDouble(0, 0.0D);
        target[1] = (float)data.optDouble(1, 0.0D);
        return target;
    }
}
