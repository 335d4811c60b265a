/*
 * Three callbacks: a tapped view, a deleted view, and a changed raw list.
 */
package com.dorlelia.bagon.activity.prizm;

import android.view.View;

import java.util.ArrayList;

public interface ItemActionListener {
	public void onSingleTap(View v);
	public void onDelete(View v);
	public void onItemsChanged(ArrayList list);
}
