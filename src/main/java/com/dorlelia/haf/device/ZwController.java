/*
 * Component with no state of its own. Its JSON holds only its id, the type "zwcontroller" and its
 * ordinal. It advertises ComponentType.ZW_CONTROLLER and registers no listener.
 */
package com.dorlelia.haf.device;

import java.util.ArrayList;

import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZwController extends Component {

    public ZwController(Device parent, int id) {
        // The ordinal is fixed at 1.
        super(parent,id, 1);
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", String.valueOf(this.getId()));
            json.put("type", "zwcontroller");
            json.put("order", this.getOrdinal());
            // The states object is always empty, but the key is present as in the other
            // components' JSON.
            JSONObject states = new JSONObject();
            json.put("states", states);
        } catch (JSONException ignored) {
            ;
        }

        return json;
    }


    @Override
    public final ArrayList getSupportedTypes() {
        ArrayList types = new ArrayList();
        types.add(ComponentType.ZW_CONTROLLER);
        return types;
    }

    @Override
    public final String getKind() {
        return "zwcontroller";
    }
}
