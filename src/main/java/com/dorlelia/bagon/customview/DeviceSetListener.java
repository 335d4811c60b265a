/*
 * Single-method callback that hands a Component to an implementer to bind.
 */
package com.dorlelia.bagon.customview;

import com.dorlelia.bagon.device2.Component;

public abstract interface DeviceSetListener {
	public abstract void bindDevice(Component component);
}
