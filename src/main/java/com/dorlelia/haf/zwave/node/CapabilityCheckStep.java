package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Task step that asks the security query for supported versions, then starts one probe per command
 * class id in the reported set.
 */
final  class CapabilityCheckStep extends TaskStep {

    /**
     * Parent reference.
     */
    final NodeProbe node;

    /**
     * @param name Process name.
     */
    CapabilityCheckStep(NodeProbe node, String name) {
        super(name);
        this.node = node;
    }

    @Override
    public void execute(TaskChain taskChain, Callback callback) {
        node.getSecurityQuery().queryVersions(callback);
    }

    @Override
    public boolean onComplete(TaskChain taskChain) {
        // The reported set is kept on the node so later steps see the same classes; each id below
        // triggers at most one probe, and meter and endpoint probes also run when explicitly
        // requested.
        node.secureCommandClasses = node.getSecurityQuery().getSupportedClasses();
        // Probe each reported command class by its id.
        if (node.secureCommandClasses.contains(114)) {
            node.probeManufacturer();
        }
        if (node.secureCommandClasses.contains(133)) {
            node.probeAssociation();
        }
        if (node.secureCommandClasses.contains(142)) {
            node.probeMultiAssociation();
        }
        if (node.secureCommandClasses.contains(134)) {
            node.probeVersion();
        }
        if (node.secureCommandClasses.contains(49)) {
            node.probeSensor();
        }
        if (node.secureCommandClasses.contains(156)) {
            node.probeSensorAlarm();
        }
        if (node.secureCommandClasses.contains(50) || node.endpointsRequested) {
            node.probeMeter();
        }
        if (node.secureCommandClasses.contains(113)) {
            node.probeNotification();
        }
        if (node.secureCommandClasses.contains(96) || node.multiChannelRequested) {
            node.probeEndpoints();
        }
        if (node.secureCommandClasses.contains(91)) {
            node.probeCentralScene();
        }
        // Always returns true, so the chain continues whatever the set holds.
        return true;
    }
}
