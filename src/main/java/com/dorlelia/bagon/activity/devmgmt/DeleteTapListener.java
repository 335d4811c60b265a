/*
 * Same two-method contract as DeleteTapCallback: a delete click and a single tap.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

public interface DeleteTapListener {
	void onDeleteClick(View deleteView);
	void onSingleTap(View view);
}
