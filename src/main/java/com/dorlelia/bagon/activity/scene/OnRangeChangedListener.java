/*
 * Callback interface that reports a range as a low and a high int bound.
 */
package com.dorlelia.bagon.activity.scene;

public interface OnRangeChangedListener {
	public abstract void onRangeChanged(int low, int high);
}
