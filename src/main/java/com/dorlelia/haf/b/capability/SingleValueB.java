package com.dorlelia.haf.b.capability;

/**
 * Key set holding only VALUE, separate from SingleValueA.
 */
public enum SingleValueB {
	VALUE
}
