/*
 * Deadbolt variant that differs only in identity: toJson takes the parent's JSON and overwrites
 * its "type" key, and getKind returns the same string, so both report "kwikset_deadbolt".
 */
package com.dorlelia.haf.device;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.b.capability.LockListener;
import com.dorlelia.haf.core.Device;

public final class KwiksetDeadboltComponent extends Deadbolt {
    public KwiksetDeadboltComponent(Device owner, int id, LockListener listener) {
        super(owner, id, listener);
    }

    @Override
    public final JSONObject toJson() {
        final JSONObject obj = super.toJson();
        try {
            obj.put("type", "kwikset_deadbolt");
        } catch (JSONException ignored) {
        }
        return obj;
    }

    @Override
    public final String getKind() {
        return "kwikset_deadbolt";
    }
}
