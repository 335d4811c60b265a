/*
 * Drives a USB serial adapter through the Android USB host API. create() filters devices by
 * VID/PID, and open() starts a thread that runs connect(), which claims a vendor-specific
 * interface and records its endpoints, then polls isConnected(). open() then runs vendor control
 * transfers that branch on a descriptor-derived chipType and an isHxd probe result, and finally
 * calls applyLineConfig. applyLineConfig sends CDC-style class requests for line coding and
 * control lines, and it also sets readDelayMs, which readChunk uses to space out bulk IN reads.
 * All methods share the connection, the endpoints, chipType and controlLines, so open() must
 * succeed before any transfer is made.
 */
package com.dorlelia.haf.util2;

import android.annotation.TargetApi;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;

/**
 * Driver for the one VID/PID pair in supportedIds. open() blocks until a background connect finishes
 * and, if it found both bulk endpoints, runs a vendor init sequence and sets the line.
 */
@TargetApi(13)
public final class Pl2303Driver extends BaseSerialDriver
{
	private static final String TAG = "PL2303HXDDriver";

	/**
	 * Each row is a {vendorId, productId} pair; isSupported compares against both entries of every
	 * row.
	 */
	private static final int[][] supportedIds = new int[][] {
		new int[] { 0x067b, 0x2303 } // PL2303 HXD
	};

	public static UsbDevice attachedDevice = null;
	
	private UsbManager usbManager;
	/**
	 * Package-private and replaced by connect() when it claims an interface; reset() keeps it, so
	 * a later open() reconnects to the same device.
	 */
	UsbDevice device;
	private UsbDeviceConnection connection;
	private UsbInterface usbInterface;
	private UsbEndpoint interruptInEndpoint;
	/**
	 * Holds the 7-byte CDC line coding: a 4-byte little-endian rate, then stop bits, parity and
	 * data bits. applyLineConfig first fills it with GET_LINE_CODING, then overwrites all seven
	 * bytes before sending it back.
	 */
	private byte[] controlBuffer = new byte[7];
	/**
	 * When true, open() skips the descriptor read and the HXD probe and uses chip type 4 directly.
	 */
	private boolean isTypeForced;
	/**
	 * Bit mask sent with SET_CONTROL_LINE_STATE: bit 0 is DTR and bit 1 is RTS.
	 */
	private int controlLines = 0;
	/**
	 * Taken from the high byte of bcdDevice (raw descriptor byte 13), or forced to 4. Only 3 and 4
	 * pass open(), 0 limits the baud rates applyLineConfig accepts, and 1 changes the RTS/CTS
	 * register value.
	 */
	private int chipType = 0;
	private UsbEndpoint bulkInEndpoint = null;
	private UsbEndpoint bulkOutEndpoint = null;
	/**
	 * The SystemClock.elapsedRealtime() time in ms before which readChunk will not start another
	 * bulk read.
	 */
	private long nextReadTime = 0;
	private int timeoutMs = 100;
	/**
	 * The pause in ms that readChunk enforces after each read; applyLineConfig sets it from the
	 * baud rate.
	 */
	private long readDelayMs = 10;
	/**
	 * Set when the last byte read by the probe in open() equals 8; it selects the values written
	 * to registers 0 and 1.
	 */
	private boolean isHxd = false;
	
	/**
	 * Connects to the device if it is not connected yet
	 */
	private Runnable reconnectTask = new Runnable()
		{
			@Override public final void run()
			{
				// Skips connect() when both bulk endpoints are already known, so open() on a
				// connected driver goes straight to initialisation.
				if(!isConnected())
					connect(device);
			}
		};

	public static boolean isSupported(UsbDevice device)
	{
		int vid = device.getVendorId();
		int pid = device.getProductId();

		for(int i = 0x00; i < supportedIds.length; i ++)
			if(vid == supportedIds[i][0] && pid == supportedIds[i][1])
				return true;

		return false;
	}

	/**
	 * Try to create a driver for a given USB device
	 * 
	 * @param usbManager the USB manager object
	 * @param device the USB device
	 * @return Returns a driver object or {@code null} if not supported
	 */
	public static BaseSerialDriver create(UsbManager usbManager, UsbDevice device)
	{
        // Determine whether we know of this device based on VID & PID
		if(isSupported(device))
			return new Pl2303Driver(usbManager, device); // Yes, return driver object
		
		return null; // Not supported
	}

	/**
	 * Does no USB I/O; the connection is made only when open() runs.
	 */
	private Pl2303Driver(UsbManager usbManager, UsbDevice device)
	{
		this.usbManager = usbManager;
		this.device = device;
		this.isTypeForced = false;
	}

	/**
	 * Waits for the background connect, polling every 100 ms, and throws if it ends without a
	 * connection or the wait is interrupted. Any failed control transfer makes it return silently
	 * with the line left unconfigured.
	 */
	@Override public final void open() throws IOException
	{
		// connect() runs on this thread while the caller polls; the wait ends when both bulk
		// endpoints appear.
		Thread connectThread = new Thread(reconnectTask);
		connectThread.start();
		
		while(!isConnected())
		{
			// isConnected() is checked again because the thread may have connected after the loop
			// condition was tested. If the thread died without connecting (for example, no
			// matching interface was found), waiting longer cannot help.
			if(!connectThread.isAlive() && !isConnected())
				throw new IOException("not connected");
			try
			{
				Thread.sleep(100);
			}
			catch(InterruptedException e)
			{
				// An interrupt is logged and ends the wait.
				Log.e(TAG, "Interrupted", e);
				// Restores the interrupt flag so callers further up can still see it.
				Thread.currentThread().interrupt();
				throw new IOException("interrupted");
			}
		}
		
		boolean success = false;
		
		// These are applied only after the full init succeeds, giving 115200 8N1 with no flow
		// control.
		int baudRate = BaudRate.B115200;
		int dataBits = DataBits.BITS_8;
		int stopBits = StopBits.ONE;
		int parity = Parity.NONE;
		int flowControl = FlowControl.NONE;

		// Both failure branches leave success false, so open() returns at the check below without
		// configuring the line.
		if(device == null)
		{
			success = false;
		}
		else if(connection == null
			|| connection.getRawDescriptors() == null)
		{
			success = false;
		}
		else
		{
			UsbDeviceConnection connection = this.connection;
			byte buf[];
			int initAck;

			if(isTypeForced)
			{
				chipType = 4;
			}
			else
			{
				// The byte is signed, so descriptor values of 0x80 or more become negative and
				// never match type 3 or 4.
				chipType = connection.getRawDescriptors()[13];

				buf = new byte[1];
				// These are vendor OUT (0x40) and vendor IN (0xc0) requests. Each step runs only
				// if the previous one returned a non-negative result. Bytes read into buf are
				// discarded, except for the last one.
				initAck = connection.controlTransfer(0x40, 0x01, 0x0001, 0xff, null, 0, timeoutMs);
				if(initAck >= 0)
					initAck = connection.controlTransfer(0xc0, 0x01, 0x8181, 0, buf, 1, timeoutMs);
				if(initAck < 0)
					return;

				// buf now holds the result of the final 0x8383 read, which decides isHxd.
				buf = new byte[1];
				initAck = connection.controlTransfer(0xc0, 0x01, 0x8484, 0, buf, 1, timeoutMs);
				if(initAck >= 0)
					initAck = connection.controlTransfer(0x40, 0x01, 0x0404, 0x09, null, 0, timeoutMs);
				if(initAck >= 0)
					initAck = connection.controlTransfer(0xc0, 0x01, 0x8484, 0, buf, 1, timeoutMs);
				if(initAck >= 0)
					initAck = connection.controlTransfer(0xc0, 0x01, 0x8383, 0, buf, 1, timeoutMs);
				if(initAck < 0)
					return;

				if(buf[0] == 8)
					isHxd = true;
			}

			// Any other chip type skips initialisation entirely and open() returns with the line
			// unconfigured.
			if(chipType == 4 || chipType == 3)
			{
				buf = new byte[1];

				// This second read/write chain runs for both type 3 and type 4; a negative result
				// at any step aborts open().
				initAck = connection.controlTransfer(0xc0, 0x01, 0x8484, 0, buf, 1, timeoutMs);
				if(initAck >= 0)
					initAck = connection.controlTransfer(0x40, 0x01, 0x0404, 0, null, 0, timeoutMs);
				else
				{
					success = false;
					return;
				}

				if(initAck >= 0)
					initAck = connection.controlTransfer(0xc0, 0x01, 0x8484, 0, buf, 1, timeoutMs);
				else
				{
					success = false;
					return;
				}

				if(initAck >= 0)
					initAck = connection.controlTransfer(0xc0, 0x01, 0x8383, 0, buf, 1, timeoutMs);
				else
				{
					success = false;
					return;
				}

				if(initAck >= 0)
					initAck = connection.controlTransfer(0xc0, 0x01, 0x8484, 0, buf, 1, timeoutMs);
				else
				{
					success = false;
					return;
				}

				if(initAck >= 0)
					initAck = connection.controlTransfer(0x40, 0x01, 0x0404, 0x01, null, 0, timeoutMs);
				else
				{
					success = false;
					return;
				}

				if(initAck >= 0)
					initAck = connection.controlTransfer(0xc0, 0x01, 0x8484, 0, buf, 1, timeoutMs);
				else
				{
					success = false;
					return;
				}

				if(initAck >= 0)
					initAck = connection.controlTransfer(0xc0, 0x01, 0x8383, 0, buf, 1, timeoutMs);
				else
				{
					success = false;
					return;
				}

				if(initAck >= 0)
				{
					// Registers 0 and 1 get 0x31 and 0x08 on HXD chips, otherwise 0x01 and 0x00.
					if(isHxd)
					{
						initAck = connection.controlTransfer(0x40, 0x01, 0x00, 0x31, null, 0, timeoutMs);
						if(initAck >= 0)
							initAck = connection.controlTransfer(0x40, 0x01, 0x01, 0x08, null, 0, timeoutMs);
						else
						{
							success = false;
							return;
						}
					}
					else
					{
						initAck = connection.controlTransfer(0x40, 0x01, 0x00, 0x01, null, 0, timeoutMs);
						if(initAck >= 0)
							initAck = connection.controlTransfer(0x40, 0x01, 0x01, 0x00, null, 0, timeoutMs);
						else
						{
							success = false;
							return;
						}
					}
				}
				else
				{
					success = false;
					return;
				}

				if(initAck >= 0)
					initAck = connection.controlTransfer(0x40, 0x01, 0x02, 0x44, null, 0, timeoutMs);
				else
				{
					success = false;
					return;
				}
				
				if(initAck >= 0)
				{
					// Sets 9600 8N1 first. A type 3 chip gets this configuration but never
					// success, so it stays at 9600 and skips the final settings.
					initAck = applyLineConfig(BaudRate.B9600, DataBits.BITS_8, StopBits.ONE, Parity.NONE, FlowControl.NONE);
					// Only the forced/detected type 4 counts as a usable chip
					if(initAck >= 0 && chipType == 4)
					{
						success = true;
					}
				}
			}
			else
			{
				success = false;
			}
		}

        if(! success)
        	return;
        
		applyLineConfig(baudRate, dataBits, stopBits, parity, flowControl);
	}

	/**
	 * connect(null) only tears down: it releases the interface, closes the connection and clears
	 * the bulk endpoints, so isConnected() turns false while device is kept for the next open().
	 */
	@Override public final void reset()
	{
		if(device != null)
		{
			isTypeForced = false;
			connect(null);
		}
	}

	@Override public final void close()
	{
		// Only resends a 115200 8N1 line configuration; the connection and claimed interface stay
		// open until reset() releases them.
		applyLineConfig(BaudRate.B115200, DataBits.BITS_8, StopBits.ONE, Parity.NONE, FlowControl.NONE);
	}

	/**
	 * 
	 * Connect this driver to the device
	 * 
	 * @param device the device to connect to
	 */
	private void connect(UsbDevice device)
	{
		// Tearing down any existing connection first means a reconnect never holds two connections
		// at once.
		if(connection != null)
		{
			if(usbInterface != null)
			{
				connection.releaseInterface(usbInterface);
				usbInterface = null;
			}
			connection.close();
			connection = null;
			bulkInEndpoint = null;
			bulkOutEndpoint = null;
		}
		
		if(device != null)
		{
	        int usbInterfaceIndex = -1;
			// Picks the first interface whose class is vendor-specific with subclass 0 and
			// protocol 0. If there is none, the driver stays disconnected and open() throws once
			// the connect thread ends.
			for(int i = 0; i < device.getInterfaceCount(); i ++)
			{
				UsbInterface usbInterface = device.getInterface(i);
				if((UsbConstants.USB_CLASS_VENDOR_SPEC == usbInterface.getInterfaceClass())
					&& (usbInterface.getInterfaceProtocol() == 0)
					&& (usbInterface.getInterfaceSubclass() == 0))
				{
					usbInterfaceIndex = i;
					break;
				}
			}
			if(usbInterfaceIndex < 0)
				return;
			UsbInterface usbInterface = device.getInterface(usbInterfaceIndex);
			if(device != null && usbInterface != null)
			{
				UsbDeviceConnection connection = usbManager.openDevice(device);
				if(connection != null)
				{
					// Passing true asks Android to detach any kernel driver bound to the
					// interface; if the claim fails, the just-opened connection is closed.
					if(connection.claimInterface(usbInterface, true))
					{
						this.device = device;
						this.connection = connection;
						
						this.usbInterface = usbInterface;

						UsbInterface listeningInterface = this.usbInterface;
						if(listeningInterface == null)
							return;
						// If several endpoints share a type and direction, the last one in the
						// loop wins. When no bulk pair is found, the connection stays open but
						// isConnected() stays false.
						for(int i = 0; i < listeningInterface.getEndpointCount(); i++)
						{
							if(listeningInterface.getEndpoint(i)
								.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK)
							{
								if(listeningInterface.getEndpoint(i)
									.getDirection() == UsbConstants.USB_DIR_IN)
								{
									bulkInEndpoint = listeningInterface.getEndpoint(i);
								}
								else
								{
									bulkOutEndpoint = listeningInterface.getEndpoint(i);
								}
							}
							else if(listeningInterface.getEndpoint(i)
								.getType() == UsbConstants.USB_ENDPOINT_XFER_INT)
							{
								if(listeningInterface.getEndpoint(i)
									.getDirection() == UsbConstants.USB_DIR_IN)
								{
									interruptInEndpoint = listeningInterface.getEndpoint(i);
								}
							}
						}
					}
					else
						connection.close();
				}
			}
		}
	}

	/**
	 * Checks only the device and the endpoints, not the connection, so it is still true after
	 * close().
	 */
	public final boolean isConnected()
	{
		return device != null
			&& bulkInEndpoint != null
			&& bulkOutEndpoint != null;
	}

	@Override public final int readChunk(byte[] buffer, int timeoutMillis) throws IOException
	{
		// Busy-yields until readDelayMs has passed since the previous read. For example, after
		// applyLineConfig(B9600, …) readDelayMs is delays[3] = 2, so reads are at least 2 ms
		// apart.
		while(SystemClock.elapsedRealtime() < nextReadTime)
			Thread.yield();
		if(connection == null)
			throw new IOException("USB connection lost");
		int amtRead = connection.bulkTransfer(bulkInEndpoint, buffer, 256, timeoutMillis);
		nextReadTime = SystemClock.elapsedRealtime() + readDelayMs;
		// Negative transfer results (errors and timeouts) are reported as 0 bytes, so callers
		// cannot tell them from an empty read.
		return amtRead < 0 ? 0 : amtRead;
	}

	/**
	 * Returns 0 on success, or a negative code: -1 for no connection, -2 for an unknown or
	 * disallowed baud rate, -3/-4/-5 for bad stop bits/parity/data bits, or the failing transfer
	 * result.
	 */
	private int applyLineConfig(int baudRate, int dataBits, int stopBits, int parity, int flowControl)
	{
		if(connection == null)
		{
			return -1;
		}
		
		int baudValue;
		// This is a CDC GET_LINE_CODING request (0xa1, 0x21); if it fails, nothing is changed and
		// its result is returned.
		int initAck = connection.controlTransfer(0xa1, 0x21, 0, 0, controlBuffer, 7, timeoutMs);
		if(initAck >= 0)
		{
			switch(baudRate)
			{
				case BaudRate.B0:
					baudValue = 0;
					break;
				case BaudRate.B75:
					baudValue = 75;
					break;
				case BaudRate.B150:
					baudValue = 150;
					break;
				case BaudRate.B300:
					baudValue = 300;
					break;
				case BaudRate.B600:
					baudValue = 600;
					break;
				case BaudRate.B1200:
					baudValue = 1200;
					break;
				case BaudRate.B1800:
					baudValue = 1800;
					break;
				case BaudRate.B2400:
					baudValue = 2400;
					break;
				case BaudRate.B4800:
					baudValue = 4800;
					break;
				case BaudRate.B9600:
					baudValue = 9600;
					break;
				case BaudRate.B19200:
					baudValue = 19200;
					break;
				case BaudRate.B38400:
					baudValue = 38400;
					break;
				case BaudRate.B57600:
					baudValue = 57600;
					break;
				case BaudRate.B115200:
					baudValue = 115200;
					break;
				case BaudRate.B230400:
					baudValue = 230400;
					break;
				case BaudRate.B460800:
					baudValue = 460800;
					break;
				case BaudRate.B614400:
					baudValue = 614400;
					break;
				case BaudRate.B921600:
					baudValue = 921600;
					break;
				case BaudRate.B1228800:
					baudValue = 1228800;
					break;
				case BaudRate.B2457600:
					baudValue = 2457600;
					break;
				case BaudRate.B3000000:
					baudValue = 3000000;
					break;
				case BaudRate.B6000000:
					baudValue = 6000000;
					break;
				default:
					return -2;
			}
		}
		else
			return initAck;
		
		int result;

		// Rates above 1228800 are rejected only when chipType is 0. For example, B3000000 with
		// chipType 0 gives -2, while any nonzero type passes.
		if(baudValue <= 1228800 || chipType != 0)
			result = 0;
		else
			result = -2;

		if(result < 0)
			return result;
		
		// The index rises as the baud rate falls, so slower lines wait longer between reads: B1200
		// uses delays[5] = 5 ms and B75 uses delays[9] = 10 ms.
		long delays[] = new long[] { 0, 2, 2, 2, 5, 5, 5, 10, 10, 10 };

		switch(baudRate)
		{
			case BaudRate.B0:
				readDelayMs = 0;
				break;
			case BaudRate.B75:
				readDelayMs = delays[9];
				break;
			case BaudRate.B150:
				readDelayMs = delays[8];
				break;
			case BaudRate.B300:
				readDelayMs = delays[7];
				break;
			case BaudRate.B600:
				readDelayMs = delays[6];
				break;
			case BaudRate.B1200:
				readDelayMs = delays[5];
				break;
			case BaudRate.B1800:
				readDelayMs = delays[4];
				break;
			case BaudRate.B2400:
				readDelayMs = delays[4];
				break;
			case BaudRate.B4800:
				readDelayMs = delays[3];
				break;
			case BaudRate.B9600:
				readDelayMs = delays[3];
				break;
			case BaudRate.B19200:
				readDelayMs = delays[2];
				break;
			case BaudRate.B38400:
				readDelayMs = delays[2];
				break;
			case BaudRate.B57600:
				readDelayMs = delays[2];
				break;
			case BaudRate.B115200:
				readDelayMs = delays[1];
				break;
			case BaudRate.B230400:
				readDelayMs = delays[1];
				break;
			case BaudRate.B460800:
				readDelayMs = delays[1];
				break;
			case BaudRate.B614400:
				readDelayMs = delays[0];
				break;
			case BaudRate.B921600:
				readDelayMs = delays[0];
				break;
			case BaudRate.B1228800:
				readDelayMs = delays[0];
				break;
			case BaudRate.B2457600:
				readDelayMs = delays[0];
				break;
			case BaudRate.B3000000:
				readDelayMs = delays[0];
				break;
			case BaudRate.B6000000:
				readDelayMs = delays[0];
				break;
		}

		// Line rate field is always written as 115200 (0x0001C200, little endian)
		controlBuffer[0] = 0;
		controlBuffer[1] = -62;
		controlBuffer[2] = 1;
		controlBuffer[3] = 0;

		// The CDC stop-bit codes are 0 for one and 2 for two; the code for 1.5 is not offered.
		switch(stopBits)
		{
			case StopBits.ONE:
				controlBuffer[4] = 0;
				break;
			case StopBits.TWO:
				controlBuffer[4] = 2;
				break;
			default:
				return -3;
		}

		switch(parity)
		{
			case Parity.NONE:
				controlBuffer[5] = 0;
				break;
			case Parity.ODD:
				controlBuffer[5] = 1;
				break;
			case Parity.EVEN:
				controlBuffer[5] = 2;
				break;
			default:
				return -4;
		}

		switch(dataBits)
		{
			case DataBits.BITS_5:
				controlBuffer[6] = 5;
				break;
			case DataBits.BITS_6:
				controlBuffer[6] = 6;
				break;
			case DataBits.BITS_7:
				controlBuffer[6] = 7;
				break;
			case DataBits.BITS_8:
				controlBuffer[6] = 8;
				break;
			default:
				return -5;
		}

		// This is CDC SET_LINE_CODING (0x21, 0x20), sending the 7 bytes built above.
		initAck = connection.controlTransfer(0x21, 0x20, 0, 0, controlBuffer, 7, timeoutMs);
		if(initAck < 0)
		{
			Log.e(TAG, "Error in setting serial configuration");
			return initAck;
		}

		// This is CDC SEND_BREAK with a duration of 0, which clears any break condition before
		// flow control is set.
		initAck = connection.controlTransfer(0x21, 0x23, 0, 0, null, 0, timeoutMs);

		if(initAck >= 0)
		{
			switch(flowControl)
			{
				case FlowControl.NONE:
					// With no flow control, vendor register 0 is cleared, then RTS and DTR are
					// dropped.
					initAck = connection.controlTransfer(0x40, 0x01, 0, 0, null, 0, timeoutMs);
					if(initAck < 0)
						return initAck;
					initAck = setRts(false);
					if(initAck < 0)
						return initAck;
					initAck = setDtr(false);
					if(initAck < 0)
						return initAck;
					break;
				case FlowControl.RTS_CTS:
					// Hardware flow control writes 0x61 to register 0 on type 1 chips and 0x41
					// otherwise, then raises DTR and RTS.
					if(chipType == 1)
						initAck = connection.controlTransfer(0x40, 0x01, 0, 0x61, null, 0, timeoutMs);
					else
						initAck = connection.controlTransfer(0x40, 0x01, 0, 0x41, null, 0, timeoutMs);
					if(initAck < 0)
						return initAck;
					initAck = setDtr(true);
					if(initAck < 0)
						return initAck;
					initAck = setRts(true);
					if(initAck < 0)
						return initAck;
					break;
				// Any other flow control value leaves the register and control lines untouched and
				// still returns 0.
				default:
					break;
			}
			
			result = 0;
		}
		else
			result = initAck;

		return result;
	}

	/**
	 * The full controlLines mask is sent, so RTS keeps its state. For example, with controlLines =
	 * 2 (RTS on), setDtr(true) sends 3. Success is reported as 0.
	 */
	private int setDtr(boolean value)
	{
		if(value && (controlLines & 1) != 1)
			controlLines |= 1;
		if(!value && (controlLines & 1) == 1)
			controlLines &= ~1;

		int initAck = connection.controlTransfer(0x21, 0x22, controlLines, 0, null, 0, timeoutMs);
		if(initAck >= 0)
			return 0;
		return initAck;
	}

	/**
	 * This mirrors setDtr but uses bit 1, so DTR is preserved in the same way.
	 */
	private int setRts(boolean value)
	{
		if(value && (controlLines & 2) != 2)
			controlLines |= 2;
		if(!value && (controlLines & 2) == 2)
			controlLines &= ~2;

		int initAck = connection.controlTransfer(0x21, 0x22, controlLines, 0, null, 0, timeoutMs);
		
		if(initAck >= 0)
			return 0;
		
		return initAck;
	}

	/**
	 * Sends the caller's buffer out through the bulk OUT endpoint in chunks of at most 4096 bytes,
	 * with 1000 ms allowed per chunk. For example, 10000 bytes go out as 4096, 4096 and 1808. It
	 * returns -1 on the first failed transfer, otherwise the total number of bytes transferred.
	 */
	@Override public final int read(byte[] buffer)
	{
		int offset = 0;
		final int length = buffer.length;
		final int MAX_USBFS_BUFFER_SIZE = 4096;
		
		byte[] writeBuffer = new byte[MAX_USBFS_BUFFER_SIZE];
		int amtWritten;

		while(offset < length)
		{
			int writeLength;

			// The final chunk is cut to the bytes that remain, so arraycopy never reads past the
			// end of the buffer.
			if(offset + MAX_USBFS_BUFFER_SIZE > length)
				writeLength = length - offset;
			else
				writeLength = MAX_USBFS_BUFFER_SIZE;

			System.arraycopy(buffer, offset, writeBuffer, 0, writeLength);
			amtWritten = connection.bulkTransfer(bulkOutEndpoint, writeBuffer, writeLength, 1000);
			if(amtWritten < 0)
				return -1;

			// Advances by what the device accepted, so a short transfer is resent from where it
			// stopped.
			offset += amtWritten;
		}

		return offset;
	}
}
