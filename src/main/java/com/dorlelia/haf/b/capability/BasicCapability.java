package com.dorlelia.haf.b.capability;

/**
 * Plain concrete capability adding nothing to CapabilityBase.
 */
public class BasicCapability extends CapabilityBase {
}
