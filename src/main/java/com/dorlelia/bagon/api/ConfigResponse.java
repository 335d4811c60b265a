/*
 * Turns a config reply into an ordered map of settings keyed by each entry's "key". On success it
 * walks the "cfgparam" array inside "data" and builds one setting object for each entry whose
 * "type" it knows. On any other status, or when the array is missing, the map stays empty.
 */
package com.dorlelia.bagon.api;

import com.dorlelia.bagon.device.IntSetting;
import com.dorlelia.bagon.device.StepIntSetting;
import com.dorlelia.bagon.device.ListSetting;
import com.dorlelia.bagon.device.FloatSetting;
import com.dorlelia.bagon.device.ButtonParam;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigResponse extends BaseResponse {
    /**
     * Insertion order follows the array; a repeated key keeps its first position, but the later
     * setting replaces the value.
     */
    private final LinkedHashMap items = new LinkedHashMap();
    private final String tag = ("bagon " + getClass().getSimpleName());

    public ConfigResponse(JSONObject json) {
        super(json);
        if (this.status == ResponseStatus.SUCCESS) {
            // A success reply must carry a "data" object, or construction throws
            // IllegalArgumentException.
            if (this.data == null) {
                throw new IllegalArgumentException();
            }
            this.data = json.optJSONObject("data");
            JSONArray params = this.data.optJSONArray("cfgparam");
            if (params != null) {
                for (int i = 0; i < params.length(); i++) {
                    JSONObject param = params.optJSONObject(i);
                    // Types are matched exactly: "integerrange", "integer", "list", "float_temp"
                    // and "button". Any other type, or a missing one, adds nothing, so a reply
                    // made only of unknown types yields an empty map.
                    if (param.optString("type").equals("integerrange")) {
                        StepIntSetting stepIntSetting = new StepIntSetting(param);
                        this.items.put(param.optString("key"), stepIntSetting);
                    } else if (param.optString("type").equals("integer")) {
                        IntSetting intSetting = new IntSetting(param);
                        this.items.put(param.optString("key"), intSetting);
                    } else if (param.optString("type").equals("list")) {
                        ListSetting listSetting = new ListSetting(param);
                        this.items.put(param.optString("key"), listSetting);
                    } else if (param.optString("type").equals("float_temp")) {
                        FloatSetting floatSetting = new FloatSetting(param);
                        this.items.put(param.optString("key"), floatSetting);
                    } else if (param.optString("type").equals("button")) {
                        ButtonParam buttonParam = new ButtonParam(param);
                        this.items.put(param.optString("key"), buttonParam);
                    }
                }
            }
        }
    }

    public final LinkedHashMap getItems() {
        return this.items;
    }
}
