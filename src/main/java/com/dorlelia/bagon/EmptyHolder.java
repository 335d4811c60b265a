/*
 * Final class with no fields or methods, so it holds no state and has no behavior.
 */
package com.dorlelia.bagon;

public final class EmptyHolder {
}
