/*
 * Handles frames of command class -123 for the device given to the constructor and queues the
 * outgoing requests of that class. Replies to queued requests reach handleWaitReport, which stores
 * unsigned byte 2 of a command 6 frame in maxNodes and gathers node ids from one or more command 3
 * frames before handing them to the report listener. Unsolicited frames reach handleRequest, which
 * passes commands 1, 2, 4, 5 and 11 to the command listener. Frames of other classes or commands,
 * and frames too short to parse, go to the EndPointCommandClass handlers. Each send and request
 * method builds a WaitCommand or WaitReport, takes its timeout from getEncryptionFlag, sets a
 * retry limit of 1 and enqueues it.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.ByteArrayHandler;
import com.dorlelia.haf.zwave.callback.FrameCallback;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public final class AssociationCommand extends EndPointCommandClass {
    /**
     * Receives bytes 2 and 3 of the last command 3 frame together with all gathered node ids;
     * while null, the ids are still collected, then dropped, and the wait still finishes.
     */
    private ByteArrayHandler reportListener;
    /**
     * Receives the unsolicited frames that handleRequest accepts; while null, those frames are
     * still consumed with an empty CommandResult instead of going to the superclass.
     */
    private FrameCallback commandListener;

    public AssociationCommand(ProgramCommands pc, CommandQueue cq,
            final byte deviceId, final boolean beamingCapable,
            final NodeStateListener listener) {
        super(pc, cq, deviceId, beamingCapable, listener);
    }

    /**
     * Unsigned byte 2 of the latest command 6 frame, so 0 to 255; it stays 1 until such a frame
     * has been handled.
     */
    private int maxNodes = 1;

    /**
     * Node ids from report frames that announced further frames, kept until the last one.
     */
    private byte[] pendingReportNodes = new byte[0];

    /**
     * Returns a new array holding previous followed by report from index 5 on, so callers check
     * that report has at least 5 bytes first. Example: 2 earlier ids and an 8-byte report give 2 +
     * 8 - 5 = 5 ids.
     */
    private static byte[] appendNodes(final byte[] previous, final byte[] report) {
        final byte[] nodes = new byte[previous.length + report.length - 5];
        System.arraycopy(previous, 0, nodes, 0, previous.length);
        System.arraycopy(report, 5, nodes, previous.length, report.length - 5);
        return nodes;
    }

    @Override
    protected final CommandResult handleWaitReport(final Frame frame,
            final WaitReport waitReport) {
        final CommandResult result;
        switch (frame.getCommandClass()) {
        case -123:
            if (frame.getCommand() == 6) {
                final byte[] data = frame.getData();
                // A frame shorter than 3 bytes has no byte 2, so it goes to the superclass and the
                // wait is not finished here.
                if (data.length < 3) {
                    result = super.handleWaitReport(frame, waitReport);
                    break;
                }

                maxNodes = data[2] & 0xff;
                // requestGroupCount waits on this same pair of class -123 and command 6.
                waitReport.finish();
                result = new CommandResult(null);
            } else if (frame.getCommand() == 3) {
                final byte data[] = frame.getData();
                if (data.length < 5) {
                    result = super.handleWaitReport(frame, waitReport);
                    break;
                }

                // A zero byte 4 marks the last frame: only then are the gathered ids delivered and
                // the wait finished.
                if (data[4] == 0) {
                    // Node ids start at byte 5 and follow those of earlier frames; no ids gives
                    // an empty array.
                    byte[] bytes = appendNodes(pendingReportNodes, data);
                    // Cleared before the listener runs, so the next reply starts with no ids even
                    // if the listener throws.
                    pendingReportNodes = new byte[0];
                    if (reportListener != null) {
                        reportListener.handleByteArray(data[2], data[3], bytes);
                    }
                    waitReport.finish();
                    result = new CommandResult(null);
                } else {
                    // Not the last frame: its ids are kept, finish is not called, and the frame
                    // goes on to the superclass.
                    pendingReportNodes = appendNodes(pendingReportNodes, data);
                    result = super.handleWaitReport(frame, waitReport);
                }
            } else {
                result = super.handleWaitReport(frame, waitReport);
            }
            break;
        default:
            result = super.handleWaitReport(frame, waitReport);
            break;
        }
        return result;
    }

    @Override
    public final CommandResult handleRequest(Frame frame) {
        final CommandResult result;
        switch (frame.getCommandClass()) {
        case -123:
            final byte d[] = frame.getData();

            switch (frame.getCommand()) {
            case 1:
                // Frames of 3 bytes or more carry ids from byte 3 on; shorter ones go to the
                // superclass.
                if (d.length < 3) {
                    result = super.handleRequest(frame);
                    break;
                }
                int nodesLength;
                byte nodes[];

                // A 3-byte frame gives an empty array, not null; a 6-byte frame gives the 3 ids at
                // indices 3 to 5.
                nodesLength = d.length - 3;
                nodes = new byte[nodesLength];
                if (nodesLength > 0) {
                    System.arraycopy(d, 3, nodes, 0, nodesLength);
                }

                if (commandListener != null) {
                    commandListener.onBytesFrame(nodes, frame);
                }
                result = new CommandResult(null);
                break;
            case 2:
                if (d.length < 3) {
                    result = super.handleRequest(frame);
                    break;
                }

                // Byte 2 must be present, but the listener gets the whole frame rather than
                // extracted ids.
                if (commandListener != null) {
                    commandListener.onFrame(frame);
                }
                result = new CommandResult(null);
                break;
            // Commands 5 and 11 are passed on whole with no length check, so the listener has to
            // check the frame size itself.
            case 5:
                if (commandListener != null) {
                    commandListener.onFrameAlt(frame);
                }
                result = new CommandResult(null);
                break;
            case 4:
                if (d.length < 3) {
                    result = super.handleRequest(frame);
                    break;
                }
                int removeNodesLength;
                byte removeNodes[];

                // Same copying as command 1, but only the ids reach the listener, without the
                // frame.
                removeNodesLength = d.length - 3;
                removeNodes = new byte[removeNodesLength];
                if (removeNodesLength > 0) {
                    System.arraycopy(d, 3, removeNodes, 0, removeNodesLength);
                }

                if (commandListener != null) {
                    commandListener.onBytes(removeNodes);
                }
                result = new CommandResult(null);
                break;
            case 11:
                if (commandListener != null) {
                    commandListener.onFrameOther(frame);
                }
                result = new CommandResult(null);
                break;
            default:
                result = super.handleRequest(frame);
                break;
            }
            break;
        default:
            result = super.handleRequest(frame);
            break;
        }
        return result;
    }

    public final void setReportListener(ByteArrayHandler byteArrayListener) {
        this.reportListener = byteArrayListener;
    }

    public final void setCommandListener(FrameCallback frameListener) {
        this.commandListener = frameListener;
    }

    public final int getMaxNodes() {
        return maxNodes;
    }

    public final void sendAssociationSet(final byte groupId, byte nodes[],
            final Callback callback) {
        final WaitCommand waitCommand = new AssociationSet(this, callback,
                nodes, groupId);
        // The timeout depends on getEncryptionFlag; every request in this class uses a retry limit
        // of 1.
        waitCommand.setTimeout(getEncryptionFlag()).setRetryLimit(1);
        waitCommand.enqueue();
    }

    public final void requestAssociation(byte groupId, final Callback callback) {
        final byte cmdClass = -123;
        final byte cmd = 3;
        final WaitReport waitReport = new AssociationGetRequest(
                this, callback, groupId);
        waitReport.setTimeout(getEncryptionFlag()).setRetryLimit(1);
        // The word names class -123 and command 3, the case in which handleWaitReport finishes
        // only on the frame whose byte 4 is zero, so a reply spread over several frames ends the
        // wait with its last frame.
        waitReport.setParam("waitReport", makeWord(cmdClass, cmd));
        waitReport.enqueue();
    }

    public final void sendAssociationRemove(final byte groupId,
            final byte nodes[], final Callback callback) {
        final WaitCommand waitCommand = new PayloadRequest(this, callback,
                nodes, groupId);
        waitCommand.setTimeout(getEncryptionFlag()).setRetryLimit(1);
        waitCommand.enqueue();
    }

    public final void requestGroupCount(final Callback callback) {
        final byte cmdClass = -123;
        final byte cmd = 6;
        final WaitReport waitReport = new QueryRequest(
                this, callback);
        waitReport.setTimeout(getEncryptionFlag()).setRetryLimit(1);
        // Pairs with the command 6 branch of handleWaitReport, which sets maxNodes from the reply.
        waitReport.setParam("waitReport", makeWord(cmdClass, cmd));
        waitReport.enqueue();
    }

    public final void sendGroupReply(final byte payload[],
            final Callback callback, final Frame requestFrame) {
        final WaitCommand waitCommand = new PayloadWithFlagsRequest(this,
                callback, payload, requestFrame);
        waitCommand.setTimeout(getEncryptionFlag()).setRetryLimit(1);
        waitCommand.enqueue();
    }

    public final void sendReportReply(final Callback callback, final Frame requestFrame) {
        final WaitCommand waitCommand = new ChannelStatusRequest(this,
                callback, requestFrame);
        waitCommand.setTimeout(getEncryptionFlag()).setRetryLimit(1);
        waitCommand.enqueue();
    }

    public final void sendSetReply(final Callback callback, final Frame requestFrame) {
        final WaitCommand waitCommand = new ChannelConfigRequest(this,
                callback, requestFrame);
        waitCommand.setTimeout(getEncryptionFlag()).setRetryLimit(1);
        waitCommand.enqueue();
    }
}
