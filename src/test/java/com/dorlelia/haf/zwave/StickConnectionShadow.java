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

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        if (endpoint.getDirection() == UsbConstants.USB_DIR_IN)
            return connected.read(buffer, offset, length, timeout);
        connected.write(buffer, offset, length);
        return length;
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
