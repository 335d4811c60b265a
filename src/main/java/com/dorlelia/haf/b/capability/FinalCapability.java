package com.dorlelia.haf.b.capability;

/**
 * Capability adding nothing to CapabilityBase and closed to subclassing.
 */
public final class FinalCapability extends CapabilityBase {
}
