package com.dorlelia.bagon.device;

import com.dorlelia.bagon.device2.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * Lookup and bookkeeping of known devices by id.
 */
public interface DeviceRegistry {

    Component getComponent(String jsonId);

    DeviceManager getDevice(String id);

    ArrayList getComponents();

    void addDevice(DeviceManager device, boolean newDevice);

    void removeDevice(String id);

    /** Lights the hub found (hue_lights). */
    void onItems(List items);

    /** Progress text of a light search (hue_progress). */
    void onError(String message);

    /** Cameras the hub found (camera_probed). */
    void onCameraItems(List cameras);
}
