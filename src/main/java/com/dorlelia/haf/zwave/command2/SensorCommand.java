/*
 * Decodes class 50 sensor frames for one node. handleReport decodes command 2 reports in both
 * cases: when they answer a requestSensorScaled get (through handleWaitReport, which then finishes
 * the wait) and when they arrive unprompted (through handleRequest). Command 4 reports, which
 * answer requestSensorValue, become a set of supported units. Results go to the ValueReporter
 * given to setSensorListener; if none is set, frames are still consumed but nothing is decoded.
 * All other frames go to the superclass.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.buffer.ByteUtils;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.ValueReporter;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;
import java.util.HashSet;

public final class SensorCommand extends EndPointCommandClass {
    private ValueReporter listener;

    public SensorCommand(ProgramCommands commands, CommandQueue queue, byte node,
        boolean isController, NodeStateListener nodeStateListener) {

        super(commands, queue, node, isController, nodeStateListener);
    }

    @Override
    protected final CommandResult handleWaitReport(Frame request, WaitReport waitReport) {
        CommandResult result = null;
        if (request.getCommandClass() == 50) {
            switch (request.getCommand()) {
                case 2:
                    handleReport(request.getData());
                    waitReport.finish();
                    result = new CommandResult(null);
                    break;
                case 4: {
                    byte[] data = request.getData();
                    // Byte 2 carries the type in its low five bits, and byte 3 has one bit per
                    // unit code.
                    if (listener != null && data.length >= 4) {
                        UtilityType type = UtilityType.fromCode((byte) (data[2] & 0x1F));
                        HashSet<MeterUnit> report = new HashSet<MeterUnit>();
                        // Each set bit i of byte 3 is looked up as unit code i for the type, and
                        // codes the type lacks are skipped by the catch. For water, 0x0B (bits 0,
                        // 1 and 3) gives CubicMeters, CubicFeet and USGallons.
                        for (int i = 0; i < 8; i++) {
                            try {
                                if ((data[3] & (1 << i)) != 0) {
                                    report.add(MeterUnit.fromTypeAndCode(type, i));
                                }
                            } catch (IllegalArgumentException e) {
                            }
                        }
                        listener.reportSet(type, report);
                    }
                    // The wait is finished even for a short frame or a missing listener.
                    waitReport.finish();
                    result = new CommandResult(null);
                    break;
                }
                default:
                    result = super.handleWaitReport(request, waitReport);
                    break;
            }
        } else {
            result = super.handleWaitReport(request, waitReport);
        }

        return result;
    }

    @Override
    public final CommandResult handleRequest(Frame request) {
        CommandResult result = null;
        if (request.getCommandClass() == 50) {
            switch (request.getCommand()) {
                case 2:
                    handleReport(request.getData());
                    result = new CommandResult(null);
                    break;
                default:
                    result = super.handleRequest(request);
                    break;
            }
        } else {
            result = super.handleRequest(request);
        }
        return result;
    }

    private void handleReport(byte[] data) {
        // Byte 2 holds the type (bits 0-4), the direction (bits 5-6) and the high unit bit (bit
        // 7). Byte 3 holds the precision (bits 5-7), the low unit bits (3-4) and the value size
        // (bits 0-2). The value starts at byte 4.
        if (listener != null && data.length >= 5) {
            int precision = (data[3] & 0xE0) >> 5;
            int elements = data[3] & 0x7;
            int lends = 3;
            // If the value size runs past the frame, the report is dropped silently.
            if ((4 + elements) <= data.length) {
                // A frame that ends right after the value is the short form: direction stays
                // Import and only reportDouble is called.
                if ((4 + elements) == data.length) {
                    lends = 1;
                }
                UtilityType type;
                MeterDirection direction = MeterDirection.Import;
                MeterUnit unit;
                // An unknown type, direction or unit drops the whole report.
                try {
                    type = UtilityType.fromCode((byte) (data[2] & 0x1F));
                    if (lends > 1) {
                        direction = MeterDirection.fromCode((byte) ((data[2] & 0x60) >> 5));
                    }
                    // Bit 7 of byte 2 becomes unit bit 2 (0x80 >> 5 = 4), and byte 3 bits 3-4
                    // supply the low two bits, giving codes 0 to 7. For example, 0x80 with low
                    // bits 01 gives code 5, which is Electric A.
                    int u = (data[2] & 0x80) >> 5;
                    u |= ((data[3] & 0x18) >> 3);
                    unit = MeterUnit.fromTypeAndCode(type, u);
                } catch (IllegalArgumentException e) {
                    // Ignore message
                    return;
                }

                // Example: byte 3 of 0x44 gives precision 2 and size 4, so a read value of 1234
                // becomes 12.34.
                double value = ByteUtils.readSigned(data, 4, elements) / Math.pow(10.0, precision);

                if (lends == 1) {
                    listener.reportDouble(type, direction, unit, value);
                } else {
                    // These are the two bytes right after the value. Zero means there is no
                    // uncertainty, which then stays 0.0.
                    int availability = ByteUtils.readUnsigned(data, 4 + elements, 2);
                    double uncertainty = 0.0;
                    if (availability != 0) {
                        // The uncertainty has the same size as the value and starts after the
                        // availability bytes, at 6 + size. The frame therefore needs 6 + 2 * size
                        // bytes, which is 14 for size 4.
                        if (elements * 2 + 6 <= data.length) {
                            uncertainty = ByteUtils.readSigned(data, 2 + 4 + elements, elements)
                                / Math.pow(10.0, precision);
                        } else {
                            // Ignore message
                            return;
                        }
                    }
                    listener.reportDetailed(type, direction, unit, value, availability,
                        uncertainty);
                }
            }
        }
    }

    public final void setSensorListener(ValueReporter listener) {
        this.listener = listener;
    }

    public final void requestSensorScaled(MeterUnit scale, Callback callback) {
        // The scale is stored as a param and read by SensorScaledMessage on each attempt. The wait
        // completes on a command 2 report.
        final SensorScaledMessage meterGetMessage = new SensorScaledMessage(this, callback);
        meterGetMessage.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        meterGetMessage.setParam("waitReport", makeWord((byte) 50, (byte) 2));
        meterGetMessage.setParam("scale", scale);
        meterGetMessage.enqueue();
    }

    public final void requestSensorValue(Callback callback) {
        // Sends command 3 and waits for the command 4 supported-units report, which
        // handleWaitReport handles.
        final SensorSupportedMessage meterGetMessage = new SensorSupportedMessage(this, callback);
        meterGetMessage.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        meterGetMessage.setParam("waitReport", makeWord((byte) 50, (byte) 4));
        meterGetMessage.enqueue();
    }
}
