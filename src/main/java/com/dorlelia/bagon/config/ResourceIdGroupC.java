/*
 * A final class with no members.
 */
package com.dorlelia.bagon.config;

public final class ResourceIdGroupC {}
