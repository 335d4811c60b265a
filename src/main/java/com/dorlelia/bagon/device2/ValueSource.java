/*
 * Exposes one numeric reading through getValue.
 */
package com.dorlelia.bagon.device2;

public interface ValueSource {
    public double getValue();
}
