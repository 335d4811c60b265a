/*
 * Pair of argument-free show and hide hooks.
 */
package com.dorlelia.bagon.customview;

public interface VisibilityListener {
	public void show();
	public void hide();
}
