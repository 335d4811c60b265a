/*
 * Handles class 114 frames for one node. requestGet queues a get that waits for a command 5
 * report, and handleWaitReport turns that report into three unsigned 16-bit ids for the report
 * listener. handleRequest shows incoming command 4 frames to the support listener, and sendReport
 * queues the reply side, passing the incoming frame along so the reply can copy its "encrypted"
 * and "crc16" markers. Both listeners are optional: each is null-checked, and a missing one only
 * drops the notification.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.FrameListener;
import com.dorlelia.haf.zwave.callback.TripleIntHandler;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;
import java.nio.ByteBuffer;

public final class ManufacturerSpecificCommand extends EndPointCommandClass {
    private TripleIntHandler reportListener;
    private FrameListener supportListener;

    public ManufacturerSpecificCommand(ProgramCommands commands, CommandQueue queue, byte node,
        boolean isController, NodeStateListener nodeStateListener) {

        super(commands, queue, node, isController, nodeStateListener);
    }

    /**
     * Completes the pending manufacturer-specific get when a command 5 report of class 114 arrives with at least
     * eight bytes.
     */
    @Override
    protected final CommandResult handleWaitReport(Frame request, WaitReport waitReport) {
        CommandResult result = null;
        if (request.getCommandClass() == 114) {
            switch (request.getCommand()) {
                case 5:
                    result = null;
                    // A report shorter than eight bytes (two header bytes plus six id bytes) is
                    // not consumed here and is left to the superclass.
                    if (request.getData().length < 8)
                        result = super.handleWaitReport(request, waitReport);
                    else {
                        // three big-endian 16-bit values after command class and command
                        ByteBuffer report =
                            ByteBuffer.wrap(request.getData(), 2, request.getLength() - 2);
                        // ByteBuffer reads big-endian. The mask keeps values above 32767 positive,
                        // so 0x80 0x01 gives 32769 rather than -32767.
                        int manufacturerId = report.getShort() & 0xffff;
                        int productTypeId = report.getShort() & 0xffff;
                        int productId = report.getShort() & 0xffff;
                        if (reportListener != null) reportListener.handleTripleInt(manufacturerId, productTypeId, productId);
                        // The wait is finished whether or not a listener is set.
                        waitReport.finish();
                        result = new CommandResult(null);
                    }
                    break;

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
        if (request.getCommandClass() == 114) {
            switch (request.getCommand()) {
                case 4: {
                    if (supportListener != null) {
                        supportListener.onFrameNotified(request);
                    }
                    // The frame still goes to the superclass after the listener has seen it.
                    result = super.handleRequest(request);
                    break;
                }
                default:
                    result = super.handleRequest(request);
                    break;
            }
        } else {
            result = super.handleRequest(request);
        }
        return result;
    }

    public final void setReportListener(TripleIntHandler listener) {
        this.reportListener = listener;
    }

    public final void setSupportListener(FrameListener listener) {
        this.supportListener = listener;
    }

    public final void requestGet(Callback callback) {
        final ManufacturerSpecificGet get = new ManufacturerSpecificGet(this, callback);
        get.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        // The wait key pairs class 114 with command 5, so only a manufacturer-specific report completes this
        // request.
        get.setParam("waitReport", makeWord((byte) 114, (byte) 5));
        get.enqueue();
    }

    public final void sendReport(int productTypeId, final int productId, final Callback callback, Frame request) {
        // ManufacturerSpecificReport reads the request frame only for its "encrypted" and "crc16"
        // extras, and it fixes the manufacturer id itself. No waitReport param is set here.
        final ManufacturerSpecificReport report = new ManufacturerSpecificReport(this, callback, productTypeId, productId, request);
        report.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        report.enqueue();
    }
}
