/*
 * Delivers a raw, untyped ArrayList of received items to an implementer.
 */
package com.dorlelia.bagon.customview;

import java.util.ArrayList;

public interface ItemsListener {
	public void onItemsReceived(ArrayList items);
}
