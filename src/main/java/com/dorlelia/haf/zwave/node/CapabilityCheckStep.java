/*
 * Asks the node's security key which command classes it supports, then records that list on the
 * node and flags follow-up probes once the request finishes. Each mark call depends on whether one
 * numeric id is in the list. Two of them also run when the endpointsRequested or
 * multiChannelRequested flag is set, even if their id is absent.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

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
        node.getSecurityKey().requestSupportedSecurity(callback);
    }

    @Override
    public boolean onFinished(TaskChain taskChain) {
        // The list is replaced as a whole, so ids from an earlier run are not kept.
        node.secureCommandClasses = node.getSecurityKey().getSupportedCommands();
        // Probe each reported command class by its id.
        if (node.secureCommandClasses.contains(114)) {
            NodeProbe.markVersionsProbed(node);
        }
        if (node.secureCommandClasses.contains(133)) {
            NodeProbe.markAssociationRawRequested(node);
        }
        if (node.secureCommandClasses.contains(142)) {
            NodeProbe.markMultiAssociationRawRequested(node);
        }
        if (node.secureCommandClasses.contains(134)) {
            NodeProbe.markFirmwareRequested(node);
        }
        if (node.secureCommandClasses.contains(49)) {
            NodeProbe.markSensorsRawRequested(node);
        }
        if (node.secureCommandClasses.contains(156)) {
            NodeProbe.markSensorAlarmsRawRequested(node);
        }
        if (node.secureCommandClasses.contains(50) || node.endpointsRequested) {
            NodeProbe.markEndpointsRawRequested(node);
        }
        if (node.secureCommandClasses.contains(113)) {
            NodeProbe.markMeterRawRequested(node);
        }
        if (node.secureCommandClasses.contains(96) || node.multiChannelRequested) {
            NodeProbe.markSecureRequested(node);
        }
        if (node.secureCommandClasses.contains(91)) {
            NodeProbe.markNotificationRequested(node);
        }
        // Always returns true, so an empty list skips every id-driven mark call rather than
        // failing the step.
        return true;
    }
}
