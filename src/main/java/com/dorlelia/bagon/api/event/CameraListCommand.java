package com.dorlelia.bagon.api.event;

import com.dorlelia.bagon.api.Message;
import com.dorlelia.bagon.device.DeviceRegistry;
import com.dorlelia.bagon.ipcam.CameraProbeResult;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Command instance that hands a received camera list to the device registry.
 */
public final class CameraListCommand implements Command {

    private JSONArray cameras;
    private DeviceRegistry manager;

    /**
     * Default constructor.
     * @param msg received json message.
     * @param manager DeviceRegistry that holds all device.
     */
    public CameraListCommand(Message msg, DeviceRegistry manager) {
        this.cameras = msg.getParams().optJSONArray("cameras");
        this.manager = manager;
    }

    /**
     * Deliver received camera information to the device registry.
     */
    @Override
    public final void execute() {
        // Entries that fail to parse or are rejected by CameraProbeResult are skipped silently, so
        // the list handed over may be shorter than the received array.
        List<CameraProbeResult> cameras = new LinkedList<CameraProbeResult>();
        // Throws NullPointerException if the message had no "cameras" array, since optJSONArray
        // returns null then.
        for (int i = 0; i < this.cameras.length(); i++) {
            try {
                cameras.add(new CameraProbeResult(this.cameras.getJSONObject(i)));
            } catch (IllegalArgumentException exception) {
            } catch (JSONException exception) {
            }
        }
        manager.onCameraItems(cameras);
    }
}
