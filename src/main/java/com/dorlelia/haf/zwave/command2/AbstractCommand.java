/*
 * Base for per-node command handlers: it sends frames to one node through the driver and routes
 * incoming frames to requests waiting for them. Requests that expect a report add themselves to
 * pendingTasks. dispatchReport matches each frame against their packed class and command word,
 * then hands it to the subclass's handleWaitReport. Subclasses override handleWaitReport and
 * handleRequest; both return null by default, meaning the frame was not handled.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.buffer.HexUtil;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.RetryableAction;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class AbstractCommand {
    CommandQueue network;
    final NodeStateListener node;
    /**
     * Requests waiting for a report: WaitReport adds itself on start and removes itself on
     * completion or timeout.
     */
    LinkedList pendingTasks;
    private boolean enabled = false;
    private ProgramCommands driver;
    private byte nodeId;

    public AbstractCommand(ProgramCommands programCommands, byte nodeId, CommandQueue commandQueue, NodeStateListener nodeStateListener) {
        this.network = commandQueue;
        this.driver = programCommands;
        this.nodeId = nodeId;
        this.pendingTasks = new LinkedList();
        this.node = nodeStateListener;
    }

    public final CommandResult dispatchReport(Frame frame) {
        // Returns the result for the first pending WaitReport whose word matches, or null if none
        // matches or the list is empty. The word keeps the command in the low byte and the class
        // in the high byte, so 0x7105 matches class 113, command 5.
        Iterator it = this.pendingTasks.iterator();
        while (it.hasNext()) {
            RetryableAction obj = (RetryableAction) it.next();
            if (obj instanceof WaitReport) {
                Integer num = (Integer) obj.getParam("waitReport");
                if (((byte) (num.intValue() & 255)) == frame.getCommand() && ((byte) ((num.intValue() >> 8) & 255)) == frame.getCommandClass()) {
                    return handleWaitReport(frame, (WaitReport) obj);
                }
            }
        }
        return null;
    }

    public CommandResult handleRequest(Frame frame) {
        return null;
    }

    // command class in the high byte, command in the low byte
    protected static int makeWord(byte commandClass, byte command) {
        return ((commandClass & 255) << 8) | (command & 255);
    }

    protected final int getTimeout(boolean z) {
        // Base is 3000, or 4500 when enabled, plus 1500 when z is true; enabled with z gives 4500
        // + 1500 = 6000.
        int i = this.enabled ? 4500 : 3000;
        return z ? i + 1500 : i;
    }

    public final void setEnabled(boolean z) {
        this.enabled = z;
    }

    protected CommandResult handleWaitReport(Frame frame, WaitReport waitReport) {
        return null;
    }

    protected final byte getNodeId() {
        return this.nodeId;
    }

    protected void sendCommand(Frame frame, Callback callback) {
        // If the node listener reports ready, the caller's callback fails with 105 and nothing
        // goes to the driver.
        if (this.node.isReady()) {
            callback.fail(105);
            return;
        }
        // SendCallback turns the driver's send status into finish or fail on the given callback.
        SendCallback sendCallback = new SendCallback(this, callback);
        new StringBuilder("command sent: ").append(HexUtil.toHexString(frame.getData()));
        this.driver.sendProgramData(this.nodeId, frame.getData(), sendCallback);
    }
}
