/*
 * Manages association groups over class byte -114. The send and request methods queue set, remove,
 * get and groups messages, and handleWaitReport consumes their replies. A command 6 reply sets the
 * value returned by getEndpointCount. A command 3 reply may span several frames: while byte 4 is
 * nonzero, plain node ids are added to pendingReportNodes and the wait stays open. The frame with
 * byte 4 zero finishes the wait, hands bytes 2 and 3 plus every accumulated node id to the
 * listener, and clears the buffer. encodeTargets writes the same layout of node ids, zero marker
 * and target pairs that the parser reads.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.ByteArrayReceiver;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;

/**
 * Multi-channel association command class.
 */
public final class MultiChannelAssociationCommand extends EndPointCommandClass {
    /**
     * Receives the assembled node list. When it is null, reports are still consumed and the wait
     * is still finished.
     */
    private ByteArrayReceiver listener;
    /**
     * Stays 1 until a command 6 reply arrives.
     */
    private int endpointCount = 1;

    /**
     * Plain node ids from report frames that announced further frames, kept until the last one.
     */
    private byte[] pendingReportNodes = new byte[0];

    /**
     * Concatenates previous with report bytes from 5 up to end (exclusive), so end must be at
     * least 5. For example, a 2-byte previous array and end 8 give a 5-byte result.
     */
    private static byte[] appendNodes(final byte[] previous, final byte[] report, final int end) {
        final byte[] nodes = new byte[previous.length + end - 5];
        System.arraycopy(previous, 0, nodes, 0, previous.length);
        System.arraycopy(report, 5, nodes, previous.length, end - 5);
        return nodes;
    }

    // Encodes the plain node ids, a zero marker and the endpoint targets.
    static byte[] encodeTargets(byte[] existing, AssociationTarget[] targets) {
        // Capacity is fixed at 64 bytes; a longer encoding makes ByteBuffer.put throw
        // BufferOverflowException.
        ByteBuffer byteBuffer = ByteBuffer.allocate(64);
        if (existing.length > 0) {
            byteBuffer.put(existing);
        }
        // The zero marker is written even when there are no targets, so the parser can separate
        // node ids from target pairs.
        byteBuffer.put((byte) 0);
        for (AssociationTarget target : targets) {
            // A target with no endpoints adds nothing.
            if (target.endpoints.length > 0) {
                boolean isBitMask = true;
                // The high bit marks the byte as a bit mask, bit k for endpoint k + 1 as the report reads it; endpoints 1 and 3 give 0x85.
                byte foo = (byte) 0x80;
                for (byte b : target.endpoints) {
                    // Mask form is kept only while every endpoint is below 6. One larger endpoint
                    // switches to pairs: endpoints {2, 7} give (node, 2), (node, 7).
                    if (b < 6) {
                        foo |= 1 << (b - 1);
                    } else {
                        isBitMask = false;
                        break;
                    }
                }
                // fallback: send two bytes for each endpoint, node ID and
                // endpoint ID
                if (!isBitMask) {
                    for (byte b : target.endpoints) {
                        byteBuffer.put(target.nodeId);
                        byteBuffer.put(b);
                    }
                } else {
                    byteBuffer.put(target.nodeId);
                    byteBuffer.put(foo);
                }
            }
        }
        // After flip, get copies exactly the bytes written, not the whole 64-byte capacity.
        byte[] encoded = new byte[byteBuffer.position()];
        ((Buffer) byteBuffer).flip();
        byteBuffer.get(encoded);
        return encoded;
    }

    public MultiChannelAssociationCommand(ProgramCommands commands, CommandQueue queue,
        byte myNodeId, boolean isController, NodeStateListener nodeStateListener) {
        super(commands, queue, myNodeId, isController, nodeStateListener);
    }

    @Override
    protected final CommandResult handleWaitReport(final Frame request, final WaitReport waitReport) {
        CommandResult result = null;
        if (request.getCommandClass() == -114) {
            switch (request.getCommand()) {
                case 6:
                    byte[] data = request.getData();
                    // A frame shorter than three bytes has no count byte and is left to the
                    // superclass.
                    if (data.length < 3) {
                        result = super.handleWaitReport(request, waitReport);
                    } else {
                        // Read as unsigned, so 0xFF gives 255.
                        endpointCount = data[2] & 0xFF;

                        waitReport.finish();
                        result = new CommandResult(null);
                    }
                    break;
                case 3:
                    data = request.getData();
                    // At least five bytes are needed: two header bytes, bytes 2 and 3, and
                    // continuation byte 4.
                    if (data.length < 5) {
                        result = super.handleWaitReport(request, waitReport);
                    } else if (data[4] != 0) {
                        // Node ids run from byte 5 to the first zero or the end of the frame. Any
                        // bytes after a zero in a continued frame are not kept.
                        int end = 5;
                        while (end < data.length && data[end] != 0) end++;
                        pendingReportNodes = appendNodes(pendingReportNodes, data, end);
                        // The wait is left to the superclass rather than finished, so
                        // pendingReportNodes carries over to a later frame.
                        result = super.handleWaitReport(request, waitReport);
                    } else {
                        // find zero element to partition array....
                        int ev = data.length;
                        int targetPos = data.length;
                        int targetLen = 0;
                        boolean foundZero = false;
                        // ev ends as the index of the first zero at or after byte 5. If there is
                        // none it stays data.length: every byte from 5 is then a node id and there
                        // are no target pairs.
                        for (int i = 5; i < data.length; i++) {
                            if (data[i] == 0) {
                                foundZero = true;
                                ev = i;
                                break;
                            }
                        }
                        if (foundZero) {
                            // Bytes after the marker must form (node, endpoint) pairs. An 11-byte
                            // frame with its zero at 8 leaves two bytes, one pair at 9. A 12-byte
                            // frame leaves three bytes and is rejected: it goes to the superclass
                            // with pendingReportNodes kept.
                            targetLen = data.length - 1 - ev;
                            if (targetLen % 2 != 0) {
                                // Report parsing error
                                return super.handleWaitReport(request, waitReport);
                            } else {
                                targetPos = ev + 1;
                            }
                        }
                        if (listener != null) {
                            // the plain node ids of earlier frames come first
                            byte[] existing = appendNodes(pendingReportNodes, data, ev);
                            AssociationTarget[] targets = new AssociationTarget[targetLen / 2];

                            for (int i = 0; i < targets.length; i++) {
                                int bx = targetPos + 2 * i;
                                targets[i] = new AssociationTarget(this);
                                targets[i].nodeId = data[bx + 0];
                                byte d = data[bx + 1];
                                LinkedList<Byte> endpoints = new LinkedList<Byte>();
                                // high bit set: the low seven bits are an endpoint bit mask
                                if ((d & 0x80) == 0x80) {
                                    // Bit k maps to endpoint k + 1, so 0x8A (bits 1 and 3) yields
                                    // endpoints 2 and 4.
                                    for (int k = 0; k < 7; k++) {
                                        if ((d & (1 << k)) != 0) {
                                            endpoints.add((byte) (k + 1));
                                        }
                                    }
                                } else {
                                    // Without the high bit, the byte itself is the single endpoint
                                    // number.
                                    endpoints.add(d);
                                }
                                targets[i].endpoints = new byte[endpoints.size()];
                                int j = 0;
                                for (Byte plug : endpoints) {
                                    targets[i].endpoints[j] = plug.byteValue();
                                    j++;
                                }
                            }

                            // Passes bytes 2 and 3 of this frame and the node ids from every frame
                            // of the report.
                            listener.receiveByteArray(data[2], data[3], existing);
                        }
                        // Cleared whether or not a listener is set, so the next report starts
                        // empty.
                        pendingReportNodes = new byte[0];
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

    public final void setReportListener(ByteArrayReceiver listener) {
        this.listener = listener;
    }

    public final int getEndpointCount() {
        return endpointCount;
    }

    public final void sendAssociationSet(byte groupId, byte[] existing,
        AssociationTarget[] targets, Callback callback) {
        WaitCommand associationSetMessage =
            new AssociationSetMessage(this, callback, existing, targets, groupId);
        // Set and remove carry no waitReport param, and both use a retry limit of 1.
        associationSetMessage.setTimeout(getEncryptionFlag()).setRetryLimit(1);
        associationSetMessage.enqueue();
    }

    public final void requestAssociationGet(byte groupId, Callback callback) {
        WaitReport requestAssociationGetMessage = new AssociationGetMessage(this, callback, groupId);
        requestAssociationGetMessage.setTimeout(getEncryptionFlag()).setRetryLimit(1);
        // Completes only on a class -114 command 3 reply, the multi-frame report parsed in
        // handleWaitReport.
        requestAssociationGetMessage.setParam("waitReport", makeWord((byte) -114, (byte) 3));
        requestAssociationGetMessage.enqueue();
    }

    public final void sendAssociationRemove(byte groupId, byte[] existing,
        AssociationTarget[] targets, Callback callback) {
        WaitCommand associationRemoveMessage =
            new AssociationRemoveMessage(this, callback, existing, targets, groupId);
        associationRemoveMessage.setTimeout(getEncryptionFlag()).setRetryLimit(1);
        associationRemoveMessage.enqueue();
    }

    public final void requestAssociationGroups(Callback callback) {
        WaitReport associationGroupsMessage = new AssociationGroupsGetMessage(this, callback);
        associationGroupsMessage.setTimeout(getEncryptionFlag()).setRetryLimit(1);
        // Waits for command 6, whose byte 2 sets endpointCount.
        associationGroupsMessage.setParam("waitReport", makeWord((byte) -114, (byte) 6));
        associationGroupsMessage.enqueue();
    }
}
