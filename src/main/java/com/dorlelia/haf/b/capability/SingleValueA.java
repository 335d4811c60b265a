package com.dorlelia.haf.b.capability;

/**
 * Key set holding only VALUE.
 */
public enum SingleValueA {
	VALUE
}
