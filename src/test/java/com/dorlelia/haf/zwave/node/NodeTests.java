package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.core.DeviceManager;
import com.dorlelia.haf.core.ZwaveDevice;

/** Looks up what the node manager registered: the component of a kind and the node behind it. */
final class NodeTests {
    private NodeTests() {
    }

    static <T> T find(DeviceManager devices, Class<T> kind) {
        for (Object component : devices.getComponents())
            if (kind.isInstance(component))
                return kind.cast(component);
        throw new AssertionError("no " + kind.getSimpleName() + " registered");
    }

    static AbstractZWaveNode nodeOf(DeviceManager devices, Component component) {
        for (int id = 0; id < 100; id++) {
            Device device = devices.getDevice(id);
            if (device instanceof ZwaveDevice && device.listComponents().contains(component))
                return ((ZwaveDevice) device).getNode();
        }
        throw new AssertionError("no device holds the component");
    }
}
