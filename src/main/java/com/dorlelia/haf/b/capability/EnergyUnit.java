package com.dorlelia.haf.b.capability;

/**
 * Units for energy readings: KWH for accumulated energy, W for power.
 */
public enum EnergyUnit {
    KWH, W
}
