package com.dorlelia.haf.util2;

import android.annotation.TargetApi;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.LinkedList;

/**
 * A finder for HAF devices connected to the USB bus
 */
@TargetApi(13)
public final class UsbDriverFinder implements ListSource
{
   	private UsbManager usbManager;

	/**
	 * Initialize the USB environment for this finder
	 * 
	 * @param usbManager the system server for Android USB management
	 */
	public UsbDriverFinder(UsbManager usbManager)
	{
		this.usbManager = usbManager;
	}

	/**
	 * Each attached device is offered to Pl2303Driver first, then to FallbackDriverFactory.
	 * Unmatched devices are skipped, and no devices gives an empty list.
	 */
	@Override public final LinkedList createList()
	{
		LinkedList list = new LinkedList();

		{
			for(UsbDevice device : usbManager.getDeviceList()
				.values())
			{
				BaseSerialDriver serialDriver = Pl2303Driver.create(usbManager, device);

				if(serialDriver != null)
					list.add(serialDriver);
				else
				{
					serialDriver = FallbackDriverFactory.create(usbManager, device);

					if(serialDriver != null)
						list.add(serialDriver);
				}
			}
		}

		return list;
	}
}
