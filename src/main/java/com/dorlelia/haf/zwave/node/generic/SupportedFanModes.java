/*
 * Supplies a set of fan modes as keys; getKeys returns the very set given to the constructor, so
 * later changes to that set show through.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.b.capability.SetProvider;
import java.util.Set;

final class SupportedFanModes extends SetProvider {
    final GenericWallController controller;
    final Set fanModes;
    SupportedFanModes(GenericWallController controller, Set fanModes) { this.controller = controller; this.fanModes = fanModes; }
    @Override
    public final Set getKeys() { return fanModes; }
}
