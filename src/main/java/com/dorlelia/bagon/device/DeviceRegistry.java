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

    ArrayList getDevices();

    void setDevices(List devices);

    void addDevice(DeviceManager device, boolean newDevice);

    void removeDevices(List devices);

    void removeDevice(String id);
    void clearPendingDevice(String id);
}
