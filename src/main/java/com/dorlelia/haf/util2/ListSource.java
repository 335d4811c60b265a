package com.dorlelia.haf.util2;

import java.util.LinkedList;

/**
 * A list source provides a list
 * 
 */
public interface ListSource {

	/**
	 * Callers get a LinkedList rather than a general List.
	 */
	LinkedList createList();

}
