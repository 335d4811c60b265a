package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.core.DeviceManager;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.zwave.StickSetup;
import com.dorlelia.haf.zwave.standin.StandInNode;
import com.dorlelia.haf.zwave.standin.StandInStick;

import org.json.JSONObject;

/** Looks up what the node manager registered: the component of a kind and the node behind it. */
final class NodeTests {
    /** The stick of the node last included. */
    static StandInStick stick;

    private NodeTests() {
    }

    /**
     * The node on the stand-in stick at id 2, the controller and node manager started on it as the
     * hub starts them and told the node's info (as the hub's node list gives it); the devices registered.
     */
    static DeviceManager included(StandInNode node, String info) throws Exception {
        stick = new StandInStick(0x0C0FFEE1);
        stick.addIncludedNode(node, 2);
        DeviceManager devices = new DeviceManager();
        StickSetup.startNodeManager(StickSetup.startController(stick), devices).handleInfo(new JSONObject(info));
        return devices;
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
