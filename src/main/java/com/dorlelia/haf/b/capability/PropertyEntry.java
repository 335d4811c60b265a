package com.dorlelia.haf.b.capability;

import java.util.AbstractMap;

/**
 * Key/value pair used as one property change in a dispatched list.
 */
public final class PropertyEntry<T> extends AbstractMap.SimpleEntry {

	public PropertyEntry(Object key, Object value) {
		super(key, value);
	}
}
