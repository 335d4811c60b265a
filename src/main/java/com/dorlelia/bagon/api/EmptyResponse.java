/*
 * A final class with no fields or methods, so its instances carry no reply data.
 */
package com.dorlelia.bagon.api;

public final class EmptyResponse {}
