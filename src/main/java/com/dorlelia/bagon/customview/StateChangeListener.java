/*
 * Reports a numeric state together with an on/off flag to an implementer.
 */
package com.dorlelia.bagon.customview;

public interface StateChangeListener {
	public void onStateChanged(int state, boolean isOn);
}
