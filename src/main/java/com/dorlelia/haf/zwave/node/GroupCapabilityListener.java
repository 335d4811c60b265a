/*
 * Stores a meter capability report on one endpoint. The utility type's code overwrites
 * endpoint.meterType, while each unit's code is added to endpoint.meterScales, so scales build up
 * across reports but the type keeps only the latest value.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.zwave.command2.MeterUnit;
import com.dorlelia.haf.zwave.command2.UtilityType;
import com.dorlelia.haf.zwave.callback.ValueReporter;

import java.util.Iterator;
import java.util.Set;

final class GroupCapabilityListener extends ValueReporter {
    final NodeProbe owner;
    final EndpointInfo endpoint;

    GroupCapabilityListener(final NodeProbe node, EndpointInfo group) {
        this.owner = node;
        this.endpoint = group;
    }

    @Override
    public void reportSet(UtilityType appType, Set units) {
        endpoint.meterType = appType.getCode();
        Iterator iter = units.iterator();
        while (iter.hasNext()) {
            endpoint.meterScales.add(((MeterUnit) iter.next()).getCode());
        }
    }
}
