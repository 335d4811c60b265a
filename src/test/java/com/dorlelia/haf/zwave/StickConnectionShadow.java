package com.dorlelia.haf.zwave;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import com.dorlelia.haf.zwave.standin.StandInStick;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

/**
 * Robolectric's USB device connection with its bulk transfers wired to the stand-in stick: bulk
 * OUT is what the host writes to the stick, bulk IN what it reads from it. Control transfers
 * (line coding, control lines) are taken as done.
 */
@Implements(UsbDeviceConnection.class)
public class StickConnectionShadow extends ShadowUsbDeviceConnection {
    static volatile StandInStick stick;
    /** The stick plugged in when this connection was opened. */
    private final StandInStick connected = stick;

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }

    /** Set once the connection is closed: it transfers nothing more, as a closed one does. */
    private volatile boolean closed;

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        if (endpoint.getDirection() != UsbConstants.USB_DIR_IN) {
            if (closed)
                return -1;
            connected.write(buffer, offset, length);
            return length;
        }
        // waits in short slices, so a read pending when the connection closes takes nothing more
        long end = System.currentTimeMillis() + timeout;
        while (!closed) {
            int read = connected.read(buffer, offset, length, (int) Math.max(1, Math.min(50, end - System.currentTimeMillis())));
            if (read > 0 || System.currentTimeMillis() >= end)
                return read;
        }
        return -1;
    }

    @Implementation
    protected void close() {
        closed = true;
    }

    @Implementation
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
        return length;
    }

    @Implementation
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int offset, int length, int timeout) {
        return length;
    }
}
