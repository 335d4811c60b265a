/*
 * Outgoing frames pass through sendCommand, which adds a two-byte header and a two-byte checksum
 * unless CRC is off or the frame carries the "no crc" extra. Incoming class 86 command 1 frames
 * are checked in handleRequest and returned as the inner frame marked "crc16". The crc16 helper
 * serves both directions, so sender and checker hash the same span: header plus payload, never the
 * checksum itself. Every other frame goes to the superclass unchanged.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

/**
 * Wraps outgoing frames in CRC-16 encapsulation and unwraps incoming ones
 * when CRC is enabled.
 */
public class CrcCommand extends AbstractCommand {
    private boolean crcEnabled = false;

    public CrcCommand(ProgramCommands commands, CommandQueue queue, byte nodeId, boolean crcEnabled,
            NodeStateListener nodeListener) {
        super(commands, nodeId, queue, nodeListener);

        this.crcEnabled = crcEnabled;
    }

    @Override
    protected void sendCommand(Frame request, Callback callback) {
        // Frames marked "no crc" skip the wrapper; one example is a manufacturer-specific report
        // answering an unwrapped request.
        if (crcEnabled && !request.hasExtra("no crc")) {
            // Four extra bytes: class, command and the 16-bit CRC. A 3-byte request becomes 7
            // bytes, with the CRC taken over the first 5.
            Frame newRequest = new Frame(request.getLength() + 4);
            newRequest.putByte((byte) 86);
            newRequest.putByte((byte) 1);
            newRequest.putFrame(request);
            // Written after header and payload, so the checksum is the last two bytes, where
            // handleRequest looks for it.
            newRequest.putShort((short) crc16(newRequest.getData(), request.getLength() + 2));
            // Extras are copied so that markers such as "plain" still reach the superclass.
            newRequest.copyExtras(request);
            super.sendCommand(newRequest, callback);
        } else
            super.sendCommand(request, callback);
    }

    protected final int getFrameOverhead() {
        return crcEnabled ? 44 : 48;
    }

    // CRC-16 (polynomial 0x1021, initial value 0x1D0F) over the first length bytes
    private static int crc16(byte[] data, int length) {
        // Each byte is shifted in most significant bit first, and the mask after every shift keeps
        // crc within 16 bits.
        int crc = 0x1d0f;
        for (int i = 0; i < length + 0; i++) {
            int d = data[i] & 0xff;
            for (int j = 0; j < 8; j++)
            {
                int bit = ((d >> 7) ^ (crc >> 15));
                crc = (crc << 1) & 0xffff;
                if (bit > 0) crc = (crc ^ 0x1021) & 0xffff;
                d = (d << 1) & 0xff;
            }
        }
        return crc;
    }

    @Override
    public CommandResult handleRequest(Frame request) {
        CommandResult result = null;
        if (crcEnabled && request.getCommandClass() == 86) {
            switch(request.getCommand()) {
                case 1:
                    byte[] requestData = request.getData();
                    // Hashes everything except the trailing two checksum bytes, matching the span
                    // that sendCommand hashed.
                    int crc = crc16(requestData, requestData.length - 2);
                    // The received value is big-endian: trailing bytes 0x12 0x34 give 0x1234.
                    int crcReceived = ((requestData[requestData.length - 2] & 0xff) << 8) |
                        (requestData[requestData.length - 1] & 0xff);
                    if (crc != crcReceived) {
                        new StringBuilder("invalid CRC (")
                            .append(crc)
                            .append(",")
                            .append(crcReceived)
                            .append(")");
                        // A mismatch yields a result with no frame, so nothing is passed on.
                        result = new CommandResult(null);
                    } else {
                        // strip command class, command and crc, but keep the extras
                        Frame newRequest = new Frame(requestData, 2, requestData.length - 4);
                        newRequest.copyExtras(request);
                        // Marks the inner frame so a reply such as ManufacturerSpecificReport
                        // knows the request arrived CRC-wrapped and keeps the wrapper.
                        newRequest.putExtra("crc16", true);
                        result = new CommandResult(newRequest);
                    }
                    break;
                default:
                    // Other class 86 commands are passed on without unwrapping.
                    result = super.handleRequest(request);
                    break;
            }
        } else {
            result = super.handleRequest(request);
        }
        return result;
    }
}
