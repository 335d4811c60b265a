/*
 * Empty marker interface; implementing types gain no methods.
 */
package com.dorlelia.bagon.device2;

public interface Tagged {
}
