package com.dorlelia.haf;

/**
 * A service running on the USB Z-Wave stick (HafService, or the app's PortableService): its
 * UsbDetachReceiver tells it when that stick is detached, and it stops.
 */
public interface StickDetachListener {
	void onStickDetached();
}
