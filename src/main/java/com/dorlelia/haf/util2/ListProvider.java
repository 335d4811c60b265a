package com.dorlelia.haf.util2;

import java.util.LinkedList;

/**
 * List provider which always returns a new instance of LinkedList.
 * 
 */
public final class ListProvider implements ListSource {

	@Override
	public final LinkedList createList() {
		return new LinkedList();
	}
}
