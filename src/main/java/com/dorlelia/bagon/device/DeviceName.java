/*
 * Plain device-list entry holding just a name; toJsonString returns that name unchanged, and
 * QualifiedDeviceName overrides it to add a channel.
 */
package com.dorlelia.bagon.device;

/**
 * Device entry of a device list.
 */
public class DeviceName {

    private String name;

    public DeviceName() {
    }

    public DeviceName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public String toJsonString() {
        return name;
    }
}
