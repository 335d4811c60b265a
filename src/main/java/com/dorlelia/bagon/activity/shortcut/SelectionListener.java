/*
 * Callback pair for reporting that an object was selected or cleared.
 */
package com.dorlelia.bagon.activity.shortcut;

public interface SelectionListener {

	void onSelected(Object obj);

	void onCleared(Object obj);
}
