package com.dorlelia.haf.util2;

import android.annotation.TargetApi;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;

/**
 * Driver for sticks that are not PL2303: any device with an interface holding one bulk IN and one
 * bulk OUT endpoint (CDC-ACM data interfaces and the like), set to 115200 8N1 with class requests.
 */
@TargetApi(13)
public final class FallbackDriverFactory {

	private FallbackDriverFactory() {
	}

	/**
	 * True for a device this factory makes a driver for.
	 */
	public static boolean isSupported(UsbDevice device) {
		return create(null, device) != null;
	}

	/**
	 * Returns a driver, or null when the device has no interface with both bulk endpoints.
	 */
	public static BaseSerialDriver create(UsbManager usbManager, UsbDevice device) {
		for (int i = 0; i < device.getInterfaceCount(); i++) {
			UsbInterface usbInterface = device.getInterface(i);
			UsbEndpoint in = null;
			UsbEndpoint out = null;
			for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
				UsbEndpoint endpoint = usbInterface.getEndpoint(e);
				if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK)
					continue;
				if (endpoint.getDirection() == UsbConstants.USB_DIR_IN)
					in = endpoint;
				else
					out = endpoint;
			}
			if (in != null && out != null)
				return new BulkSerialDriver(usbManager, device, usbInterface, in, out);
		}
		return null;
	}

	static final class BulkSerialDriver extends BaseSerialDriver {
		private final UsbManager usbManager;
		private final UsbDevice device;
		private final UsbInterface usbInterface;
		private final UsbEndpoint bulkIn;
		private final UsbEndpoint bulkOut;
		private UsbDeviceConnection connection;

		BulkSerialDriver(UsbManager usbManager, UsbDevice device, UsbInterface usbInterface,
				UsbEndpoint bulkIn, UsbEndpoint bulkOut) {
			this.usbManager = usbManager;
			this.device = device;
			this.usbInterface = usbInterface;
			this.bulkIn = bulkIn;
			this.bulkOut = bulkOut;
		}

		/**
		 * Opens and claims the interface once, then sets 115200 8N1 and raises DTR and RTS.
		 */
		@Override
		public final void open() throws IOException {
			if (connection == null) {
				connection = usbManager.openDevice(device);
				if (connection == null)
					throw new IOException("cannot open " + device.getDeviceName());
				if (!connection.claimInterface(usbInterface, true)) {
					connection.close();
					connection = null;
					throw new IOException("cannot claim interface of " + device.getDeviceName());
				}
			}
			// SET_LINE_CODING: 115200 (little endian), 1 stop bit, no parity, 8 data bits
			byte[] lineCoding = new byte[] { 0x00, (byte) 0xc2, 0x01, 0x00, 0, 0, 8 };
			connection.controlTransfer(0x21, 0x20, 0, usbInterface.getId(), lineCoding, 7, 100);
			// SET_CONTROL_LINE_STATE: DTR and RTS up
			connection.controlTransfer(0x21, 0x22, 3, usbInterface.getId(), null, 0, 100);
		}

		/**
		 * Like the PL2303 driver, close keeps the connection; reset lets it go.
		 */
		@Override
		public final void close() {
		}

		@Override
		public final void reset() {
			if (connection != null) {
				connection.releaseInterface(usbInterface);
				connection.close();
				connection = null;
			}
		}

		@Override
		public final int read(byte[] buffer) throws IOException {
			if (connection == null)
				throw new IOException("not open");
			int offset = 0;
			while (offset < buffer.length) {
				int length = Math.min(4096, buffer.length - offset);
				byte[] chunk = new byte[length];
				System.arraycopy(buffer, offset, chunk, 0, length);
				int written = connection.bulkTransfer(bulkOut, chunk, length, 1000);
				if (written < 0)
					return -1;
				offset += written;
			}
			return offset;
		}

		@Override
		public final int readChunk(byte[] buffer, int timeoutMillis) throws IOException {
			if (connection == null)
				throw new IOException("not open");
			int read = connection.bulkTransfer(bulkIn, buffer, buffer.length, timeoutMillis);
			return read < 0 ? 0 : read;
		}
	}
}
