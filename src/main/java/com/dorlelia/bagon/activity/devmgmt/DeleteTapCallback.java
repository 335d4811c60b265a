/*
 * Callback contract for reporting a delete click and a single tap.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

public interface DeleteTapCallback {
	void onDeleteClick(View deleteView);
	void onSingleTap(View view);
}
