/*
 * Builds the concrete DeviceManager for one device record: the "type" string goes through
 * HubType.fromProtocol, the switch picks the matching subclass, and that subclass constructor
 * parses the same JSON object.
 */
package com.dorlelia.bagon.device;

import com.dorlelia.bagon.api.HubType;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceFactory {

    public static DeviceManager create(JSONObject object) throws JSONException {
        String type = object.optString("type");
        HubType hubType = HubType.fromProtocol(type);
        DeviceManager device = null;
        
        switch (hubType) {
        case ZWAVE_DEVICE:
            device = new ZWaveDevice(object);
            break;

        case PRIZM:
            device = new PrizmDevice(object);
            break;

        case IPCAM_DEVICE:
            device = new IpCamDevice(object);
            break;

        case NET_DEVICE:
             device = new NetDevice(object);
            break;

        case HUE_DEVICE:
            device = new HueDevice(object);
            break;

        case NEST_DEVICE:
            device = new NestDevice(object);
            break;

        // Every HubType value without its own case above is built as a plain Device from the same
        // object.
        default:
            device = new Device(object);
            break;
        }

        return device;
    }
}
