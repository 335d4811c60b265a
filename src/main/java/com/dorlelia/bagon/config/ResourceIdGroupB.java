package com.dorlelia.bagon.config;

/**
 * A single fixed resource id value, and the version texts the start and home screens read.
 */
public final class ResourceIdGroupB {
    public static final int value = 2131165832;
    public static final int appVersion = com.dorlelia.bagon.R.string.appVersion;
    public static final int manager_version = com.dorlelia.bagon.R.string.manager_version;
}
