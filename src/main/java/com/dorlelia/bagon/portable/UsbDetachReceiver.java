package com.dorlelia.bagon.portable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;

import com.dorlelia.haf.ProbeState;
import com.dorlelia.haf.ServiceState;
import com.dorlelia.haf.util2.FallbackDriverFactory;
import com.dorlelia.haf.util2.Pl2303Driver;

/**
 * Stops the portable service when the USB stick it runs on is detached.
 */
final class UsbDetachReceiver extends BroadcastReceiver {
	final PortableService service;

	UsbDetachReceiver(PortableService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(intent.getAction())) {
			UsbDevice dev = intent.getParcelableExtra("device");
			if (dev != null && (Pl2303Driver.isSupported(dev) || FallbackDriverFactory.isSupported(dev))) {
				service.updateState(ServiceState.STOPPING);
				service.updateProbeState(ProbeState.NOT_PROBED);
				service.stopSelf();
				service.stopController();
			}
		}
	}
}
