/*
 * Single-method callback that hands one string to its receiver.
 */
package com.dorlelia.bagon.activity.devmgmt;

public interface StringReceiver {
	void receive(String s);
}
