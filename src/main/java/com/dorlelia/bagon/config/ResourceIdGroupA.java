/*
 * Holds two fixed integer resource id constants.
 */
package com.dorlelia.bagon.config;

public final class ResourceIdGroupA {
    public static final int first = 2131099648;
    public static final int second = 2131099649;
}
