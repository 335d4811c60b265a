package com.dorlelia.haf.b.capability;

/**
 * Concrete capability adding nothing to CapabilityBase; may be subclassed.
 */
public class PlainCapability extends CapabilityBase {
}
