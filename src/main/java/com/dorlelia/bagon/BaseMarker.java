/*
 * Empty marker interface with no methods, so implementing it adds no behavior.
 */
package com.dorlelia.bagon;

public interface BaseMarker {
}
