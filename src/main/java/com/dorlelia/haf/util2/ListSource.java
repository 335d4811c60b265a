package com.dorlelia.haf.util2;

import java.io.IOException;
import java.util.LinkedList;

/**
 * A list source provides a list
 * 
 */
public interface ListSource {

	/**
	 * Callers get a LinkedList rather than a general List; a source that cannot reach its bus
	 * throws IOException.
	 */
	LinkedList createList() throws IOException;

}
