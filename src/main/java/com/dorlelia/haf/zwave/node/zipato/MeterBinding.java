/*
 * Meter capability for one channel that pairs a meter command endpoint with its owning node, and
 * MeterReportListener pushes that channel's kWh and W readings out through its dispatch.
 */
package com.dorlelia.haf.zwave.node.zipato;

import com.dorlelia.haf.b.capability.BasicCapability;
import com.dorlelia.haf.zwave.command2.SensorCommand;

final class MeterBinding extends BasicCapability {
    public MeterBinding(MicroModuleSwitchDouble owner, SensorCommand endpoint) {
        super();
        this.owner = owner;
        this.endpoint = endpoint;
    }

    private final SensorCommand endpoint;
    final MicroModuleSwitchDouble owner;
}
