/*
 * Broadcast receiver for the USB permission answers requested by UsbAttachedActivity. A grant
 * removes the device from requestedDevices and, once none remain and no service is bound, binds
 * the service. A denial asks again for the first device still in the list, using the activity's
 * permissionIntent.
 */
package com.dorlelia.bagon.portable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

final class UsbPermissionReceiver extends BroadcastReceiver {
	final UsbAttachedActivity activity;
	
	UsbPermissionReceiver(UsbAttachedActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		// Broadcasts with any other action are ignored.
		if ("com.android.example.USB_PERMISSION".equals(action)) {
			UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			
			if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
				new StringBuilder("permission granted for device ").append(device);
				activity.requestedDevices.remove(device);

				// Binding waits until every requested device has been granted, and the null check
				// keeps it from binding again once the service is set.
				if (activity.requestedDevices.isEmpty() && activity.service == null) {
					activity.bindHafService();
				}
			} else {
				new StringBuilder("permission denied for device ").append(device);
				// The repeat request goes to the head of the list, which need not be the device
				// that was just denied.
				activity.usbManager.requestPermission((UsbDevice) activity.requestedDevices.get(0), activity.permissionIntent);
			}
		}
	}
}
