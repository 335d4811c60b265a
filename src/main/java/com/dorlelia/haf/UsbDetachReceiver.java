package com.dorlelia.haf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;

import com.dorlelia.haf.util2.FallbackDriverFactory;
import com.dorlelia.haf.util2.Pl2303Driver;

public final class UsbDetachReceiver extends BroadcastReceiver {
	final StickDetachListener service;

	public UsbDetachReceiver(StickDetachListener s) {
		this.service = s;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.hardware.usb.action.USB_DEVICE_DETACHED")) {
			UsbDevice dev = intent.getParcelableExtra("device");
			if (dev != null) {
				if (Pl2303Driver.isSupported(dev) || FallbackDriverFactory.isSupported(dev)) {
					this.service.onStickDetached();
				}
			}
		}
	}
}
