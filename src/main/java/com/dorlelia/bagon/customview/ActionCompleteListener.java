/*
 * Single-method callback, which the lighting task callbacks invoke from their onCancel handlers.
 */
package com.dorlelia.bagon.customview;

public interface ActionCompleteListener {
	public void onComplete();
}
