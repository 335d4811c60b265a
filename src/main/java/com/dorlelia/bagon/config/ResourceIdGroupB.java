package com.dorlelia.bagon.config;

/**
 * A single fixed resource id value.
 */
public final class ResourceIdGroupB {
    public static final int value = 2131165832;
}
