/*
 * Reports an action string raised on a view for a given Component.
 */
package com.dorlelia.bagon.customview;

import android.view.View;

import com.dorlelia.bagon.device2.Component;

public interface ItemActionListener {
	public void onItemAction(View view, Component source, String action) ;
}
