/*
 * Stores a meter capability report for the node itself. The utility type's code overwrites
 * owner.meterType, and each unit's code is added to owner.meterScales.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.zwave.command2.MeterUnit;
import com.dorlelia.haf.zwave.command2.UtilityType;
import com.dorlelia.haf.zwave.callback.ValueReporter;

import java.util.Iterator;
import java.util.Set;

final class NodeCapabilityListener extends ValueReporter {
    final NodeProbe owner;

    NodeCapabilityListener(final NodeProbe node) {
        this.owner = node;
    }

    @Override
    public void reportSet(UtilityType appType, Set units) {
        owner.meterType = appType.getCode();
        Iterator iter = units.iterator();
        while (iter.hasNext()) {
            owner.meterScales.add(((MeterUnit) iter.next()).getCode());
        }
    }
}
