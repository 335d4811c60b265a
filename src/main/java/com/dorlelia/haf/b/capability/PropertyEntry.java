package com.dorlelia.haf.b.capability;

import java.util.AbstractMap;

/**
 * Key/value pair used as one property change in an applyChanges list.
 */
public final class PropertyEntry extends AbstractMap.SimpleEntry {

	public PropertyEntry(Object key, Object value) {
		super(key, value);
	}
}
