/*
 * Represents the controller as a node of its own network and answers requests that other nodes
 * send to it. The constructor installs a key and registers ten command class handlers, six of them
 * only when Session.isZwavePlusEnabled() holds. Each incoming request reaches one of the listener
 * methods, which builds a report from the nodeInfo buffer, from ccVersions or from fixed values
 * and sends it through the matching handler. Power level tests keep their progress in powerTest,
 * and the timeout methods share timeoutHandler and pendingCallback.
 */
package com.dorlelia.haf.zwave.node;

import android.os.Handler;
import android.util.SparseArray;

import com.dorlelia.haf.Session;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.ZwController;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.DelayStep;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.MessageBuffer;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.protocol.AssociationCommands;
import com.dorlelia.haf.zwave.protocol.NetworkCommands;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;
import com.dorlelia.haf.zwave.command2.AssociationCommand;
import com.dorlelia.haf.zwave.command2.ConfigCommand;
import com.dorlelia.haf.zwave.command2.ControlCommand;
import com.dorlelia.haf.zwave.command2.DoorLock;
import com.dorlelia.haf.zwave.command2.EndpointPair;
import com.dorlelia.haf.zwave.command2.EndpointRange;
import com.dorlelia.haf.zwave.command2.Frame;
import com.dorlelia.haf.zwave.command2.ManufacturerSpecificCommand;
import com.dorlelia.haf.zwave.command2.MultiChannelHandler;
import com.dorlelia.haf.zwave.command2.PowerLevelCommandClass;
import com.dorlelia.haf.zwave.command2.SecureCommandHandler;
import com.dorlelia.haf.zwave.command2.SecurityCommandClass;
import com.dorlelia.haf.zwave.command2.TransportHandler;
import com.dorlelia.haf.zwave.callback.ByteFrameHandler;
import com.dorlelia.haf.zwave.callback.BytePairListener;
import com.dorlelia.haf.zwave.callback.FrameCallback;
import com.dorlelia.haf.zwave.callback.FrameHandler;
import com.dorlelia.haf.zwave.callback.FrameListener;
import com.dorlelia.haf.zwave.callback.LifecycleListener;
import com.dorlelia.haf.zwave.callback.ReplyHandler;
import com.dorlelia.haf.zwave.callback.ShortFrameHandler;
import com.dorlelia.haf.zwave.callback.StringCommandHandler;
import com.dorlelia.haf.zwave.callback.UpdateListener;
import com.dorlelia.haf.zwave.request.AckCommand;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Node that represents the Z-Wave controller itself.
 */
public final class ZwaveControllerNode extends AbstractZWaveNode implements ReplyHandler, FrameHandler, BytePairListener, ByteFrameHandler, FrameCallback, StringCommandHandler, UpdateListener, FrameListener, ShortFrameHandler, LifecycleListener {
    /**
     * The constructor sets this to true. applyNodeJson then overwrites it from the "probed" key,
     * and isProbed reads it.
     */
    private boolean probed;
    /**
     * Supplies the values placed in replies. The version report takes header, command and length
     * from it, the manufacturer report takes offset and capacity, and the association replies take
     * the checksum. onData sets its payload and onPause clears it.
     */
    MessageBuffer nodeInfo;
    /**
     * Used for the power level sends. Inside the constructor, a bare commandQueue means the
     * CommandQueue parameter, not this field.
     */
    NetworkCommands commandQueue;
    /**
     * Receives one AckCommand for each replication item that is handled.
     */
    private AssociationCommands replicationSink;
    /**
     * scheduleTimeout and cancelTimers act only while this is non-null. cancelTimers sets it to
     * null, so after a cancel, scheduleTimeout does nothing.
     */
    private Handler timeoutHandler;
    private SecurityCommandClass securityCc;
    private SecureCommandHandler versionCc;
    private ManufacturerSpecificCommand manufacturerCc;
    private ConfigCommand multiChannelCc;
    /**
     * Maps a command class id to the version byte that replyWithFrame sends. Keys are the signed
     * byte values, because the incoming byte is widened to int before the lookup.
     */
    private SparseArray ccVersions;
    private AssociationCommand associationCc;
    private MultiChannelHandler associationGroupCc;
    private TransportHandler zwavePlusCc;
    PowerLevelCommandClass centralSceneCc;
    private DoorLock busyCc;
    private ControlCommand notificationCc;
    /**
     * Created on the first power level request. A level of 2 marks a test as running.
     */
    NodeState powerTest;
    /**
     * cancelTimers finishes this once and then sets it to null.
     */
    private Callback pendingCallback;
    /**
     * handleBytesFrame sets this to the current time, plus the requested number of seconds when
     * the level is not 0.
     */
    long powerStartNanos;

    /**
     * Package-level entry into the private runPowerLevelTest, so helper objects can continue a
     * test with the count that remains.
     */
    static void continuePowerLevelTest(ZwaveControllerNode node, short remaining, byte level, Frame command) {
        node.runPowerLevelTest(remaining, level, command);
    }

    /**
     * Order matters here: the key is installed before any handler is created, because each handler
     * below is given getSecurityKey().
     */
    public ZwaveControllerNode(byte nodeId, NodeIdSource idGenerator, ProgramCommands programCommands, CommandQueue commandQueue, MessageBuffer nodeInfo, AssociationCommands replicationSink, NetworkCommands networkCommands) {
        super(nodeId, idGenerator, programCommands, commandQueue);
        this.probed = true;
        this.nodeInfo = nodeInfo;
        this.replicationSink = replicationSink;
        this.commandQueue = networkCommands;

        markInitialized();
        // A 16-byte key is built and wrapped in a NetworkKey. The node becomes its listener before
        // the handlers are set up.
        byte[] unsecureKey = new byte[16];
        Arrays.fill(unsecureKey, (byte) 0);
        setSecurityKey(new NetworkKey(unsecureKey));
        getSecurityKey().setListener(this);

        // security command class
        securityCc = new SecurityCommandClass(getCommandQueue(), getZwaveNetwork(), nodeId, false, this);
        securityCc.setSecurityKey(getSecurityKey());
        addCommandHandler(securityCc);

        // zwave command versions
        versionCc = new SecureCommandHandler(programCommands, commandQueue, nodeId, true, this);
        versionCc.setCommandListener(this);
        versionCc.setSecurityKey(getSecurityKey());
        addCommandHandler(versionCc);

        // manufacturer specific
        manufacturerCc = new ManufacturerSpecificCommand(programCommands, commandQueue, nodeId, true, this);
        manufacturerCc.setSupportListener(this);
        manufacturerCc.setSecurityKey(getSecurityKey());
        addCommandHandler(manufacturerCc);

        multiChannelCc = new ConfigCommand(programCommands, commandQueue, nodeId, this);
        multiChannelCc.setListener(this);
        addCommandHandler(multiChannelCc);

        // command class versions reported on request
        ccVersions = new SparseArray();
        // Each entry gives the version replied for one id. A negative literal stands for a byte of
        // 0x80 or more; for example, an incoming byte 0x98 is looked up as -104.
        ccVersions.put(33, (byte) 1);
        ccVersions.put(114, (byte) 1);
        ccVersions.put(-104, (byte) 1);
        ccVersions.put(-122, (byte) 2);

        // Without this flag at construction time, associationCc, associationGroupCc, zwavePlusCc,
        // centralSceneCc, busyCc and notificationCc stay null, and their ids get no ccVersions
        // entry.
        if (Session.isZwavePlusEnabled()) {
            associationCc = new AssociationCommand(programCommands, commandQueue, nodeId, true, this);
            associationCc.setCommandListener(this);
            associationCc.setSecurityKey(getSecurityKey());
            addCommandHandler(associationCc);
            ccVersions.put(-123, (byte) 2);

            // association group handler
            associationGroupCc = new MultiChannelHandler(programCommands, commandQueue, nodeId, this);
            associationGroupCc.setListener(this);
            associationGroupCc.setSecurityKey(getSecurityKey());
            addCommandHandler(associationGroupCc);
            ccVersions.put(89, (byte) 1);

            // zwave plus cc info handler
            zwavePlusCc = new TransportHandler(programCommands, commandQueue, nodeId, this);
            zwavePlusCc.setSceneListener(this);
            zwavePlusCc.setSecurityKey(getSecurityKey());
            addCommandHandler(zwavePlusCc);
            ccVersions.put(94, (byte) 2);

            // power level test handler
            centralSceneCc = new PowerLevelCommandClass(programCommands, commandQueue, nodeId, this);
            centralSceneCc.setListener(this);
            centralSceneCc.setSecurityKey(getSecurityKey());
            addCommandHandler(centralSceneCc);
            ccVersions.put(115, (byte) 1);

            // application busy event handler
            busyCc = new DoorLock(programCommands, commandQueue, nodeId, this);
            busyCc.setListener(this);
            busyCc.setSecurityKey(getSecurityKey());
            addCommandHandler(busyCc);
            ccVersions.put(34, (byte) 1);

            notificationCc = new ControlCommand(programCommands, commandQueue, nodeId, this);
            notificationCc.setListener(this);
            notificationCc.setSecurityKey(getSecurityKey());
            addCommandHandler(notificationCc);
            ccVersions.put(90, (byte) 1);
            ccVersions.put(86, (byte) 1);
        }
    }

    @Override
    public void setCallback(ZwaveDevice builder, int[] ids) {
        // ids must have at least one element, because ids[0] is read after the base class setup.
        super.setCallback(builder, ids);
        new ZwController(builder, ids[0]);
    }

    @Override
    public int getCommandClass() {
        return 1;
    }

    @Override
    protected String getNodeName() {
        return "Zwave controller";
    }

    @Override
    public void applyNodeJson(JSONObject jsonObj, boolean force) {
        super.applyNodeJson(jsonObj, force);
        // When the JSON has no "probed" key, the node still counts as probed.
        probed = jsonObj.optBoolean("probed", true);
    }

    public boolean isProbed() {
        return probed;
    }

    @Override
    public void ping() {
    }

    @Override
    public void onFrameReply(Frame command) {
        // new Handler() binds to the calling thread's Looper, so this method and the other reply
        // methods must run on a thread that has one.
        versionCc.sendSecureFrame(nodeInfo.getHeader(), nodeInfo.getCommand(), nodeInfo.getLength(), new NoOpCallback(this, new Handler(), "version report"), command);
    }

    @Override
    public void replyWithFrame(byte commandClass, Frame command) {
        // An id with no entry is answered with version 0. For example, id 33 replies 1, and id 32
        // replies 0.
        Byte value = (Byte) ccVersions.get(commandClass);
        if (value == null) {
            value = 0;
        }
        versionCc.sendSecureReply(commandClass, value, new WakeupCallback(this, new Handler(), "version for cc report"), command);
    }

    @Override
    public void onFrameNotified(Frame command) {
        manufacturerCc.sendReport(nodeInfo.getOffset(), nodeInfo.getCapacity(), new ConfigCallback(this, new Handler(), "manufacturer report"), command);
    }

    @Override
    public void onData(byte[] key) {
        // The payload is stored before the timeout is restarted and the nonce report is requested,
        // so it is already in place when that request goes out.
        nodeInfo.setPayload(key);
        scheduleTimeout();
        getSecurityKey().requestNonceReport(new Callback(new Handler(), "network key verification", null));
    }

    @Override
    public void onStop() {
        // A fixed list of command class ids, sent whatever the Z-Wave Plus setting is. The
        // negative literals are bytes of 0x80 or more.
        byte[] query = {114, -122, 33, 94, 34, 89, -123, 90, 115};
        getSecurityKey().sendSecureMessage(query, new Callback(new Handler(), "security supported report", null));
    }

    @Override
    public void onPause() {
        // Clearing the payload comes before cancelTimers, which also finishes any pending
        // callback.
        nodeInfo.setPayload(null);
        cancelTimers();
    }

    @Override
    public void handlePairAlt(byte groupId, byte nodeId) {
        String.format("ReplicationTransfer group = %d, node = %d", groupId, nodeId);
        // Each replication item of each kind is answered with exactly one new AckCommand.
        replicationSink.send(new AckCommand());
    }

    @Override
    public void handleNamed(byte count, String data) {
        String.format("ReplicationTransfer group = %d, name = %s", count, data);
        replicationSink.send(new AckCommand());
    }

    @Override
    public void handleTriple(byte groupId, byte nodeId, byte endpoint) {
        String.format("ReplicationTransfer scene = %d, node = %d, level = %d", groupId, nodeId, endpoint);
        replicationSink.send(new AckCommand());
    }

    @Override
    public void handleNamedAlt(byte id, String label) {
        String.format("ReplicationTransfer scene = %d, name = %s", id, label);
        replicationSink.send(new AckCommand());
    }

    @Override
    public void handleFrame(Frame command) {
        zwavePlusCc.sendTransportEncap(new InterviewCallback(this, new Handler(), "zwave plus info report"), command);
    }

    @Override
    public void onBytesFrame(byte[] state, Frame command) {
        // A reply is sent only when state is non-empty, its first byte differs from the stored
        // checksum and that checksum is 0. The reply then carries state[0]. For example, checksum
        // 0 with state {5} sends {5}, and checksum 3 with state {5} sends nothing; nodeInfo itself
        // is not changed.
        if (state.length != 0 && nodeInfo.getChecksum() != state[0]) {
            byte[] level = {nodeInfo.getChecksum()};
            if (level[0] == 0) {
                level[0] = state[0];
                associationCc.sendGroupReply(level, new ByteValueCallback(this, new Handler(), "association report", level), command);
            }
        }
    }

    @Override
    public void onFrame(Frame command) {
        // A stored checksum of 0 is sent as null instead of a one-byte array.
        byte[] groupId = {nodeInfo.getChecksum()};
        if (groupId[0] == 0) {
            groupId = null;
        }
        associationCc.sendGroupReply(groupId, new PingCallback(this, new Handler(), "association report"), command);
    }

    @Override
    public void onBytes(byte[] state) {
        // An empty list, or a list whose first byte equals the stored checksum, resets the
        // nodeInfo header to 0.
        if (state.length == 0 || state[0] == nodeInfo.getChecksum()) {
            nodeInfo.setHeader((byte) 0);
        }
    }

    @Override
    public void onFrameAlt(Frame command) {
        associationCc.sendReportReply(new ReportCallback(this, new Handler(), "association groupings report"), command);
    }

    @Override
    public void onFrameOther(Frame command) {
        associationCc.sendSetReply(new ResetCallback(this, new Handler(), "association specific group report"), command);
    }

    @Override
    public void handleByteFrame(byte groupId, Frame command) {
        // Only group 1 gets a name reply. UTF-8 is a charset every Java platform must support, so
        // the catch is not reached.
        if (groupId == 1) {
            try {
                byte[] response = "Lifeline".getBytes("UTF-8");
                associationGroupCc.sendEncapsulated(response, new StatusCallback(this, new Handler(), "association group name report"), command);
            } catch (UnsupportedEncodingException ignored) {
            }
        }
    }

    @Override
    public void handleFlaggedFrame(boolean flag, byte groupId, Frame command) {
        // Answers when the flag is set or the group is 1, with a single range of endpoint 1 and
        // count 1.
        if (flag || groupId == 1) {
            EndpointRange[] restrictions = {new EndpointRange(associationGroupCc)};
            restrictions[0].endpoint = 1;
            restrictions[0].count = 1;
            associationGroupCc.sendEndpointRanges(flag, restrictions, new NoOpStepCallback(this, new Handler(), "association group info report"), command);
        }
    }

    @Override
    public void handleByteFrameAlt(byte groupId, Frame command) {
        if (groupId == 1) {
            // Only group 1 is answered, with one fixed pair whose source is 90 and destination is
            // 1.
            EndpointPair[] endpoints = {new EndpointPair(associationGroupCc)};
            endpoints[0].source = 90;
            endpoints[0].destination = 1;
            associationGroupCc.sendEndpointPairs(groupId, endpoints, new HandlerCallbackTask(this, new Handler(), "association group cmd list report"), command);
        }
    }

    @Override
    public void handleBytesFrame(byte value, byte time, Frame command) {
        // Levels outside 0 to 9 get no reply. Level 0 is set at once; any other level runs a chain
        // that sets it, waits time*1000 ms and then restores normal power. For example, level 3
        // with time 5 waits 5000 ms and sets powerStartNanos to now plus 5000000000 ns.
        if (value >= 0 && value <= 9) {
            powerStartNanos = System.nanoTime();
            if (value == 0) {
                commandQueue.send((byte) 0, new PowerLevelSetTask(this, command));
            } else {
                // The L suffix makes the product a long. As an int, a time of 3 would already pass
                // 2^31−1.
                powerStartNanos += time * 1000000000L;
                new TaskChain("power level set", new NodeNoopCallback(this, new Handler(), "power level set"))
                        .add(new LevelSetStep(this, "set power level", value, time, command))
                        .add(new DelayStep("wait the given time", time * 1000))
                        .add(new PowerLevelGetStep(this, "back to normal power", command)).start();
            }
        }
    }

    @Override
    public void onFrameNotice(Frame command) {
        // Power level queries are answered through the NetworkCommands info request, carried by a
        // PowerLevelQueryTask.
        commandQueue.sendInfoRequest(new PowerLevelQueryTask(this, command));
    }

    @Override
    public void onBytePair(byte status, byte wait) {
        new StringBuilder("Application Busy received. status = ").append(status).append(", wait = ").append(wait);
    }

    @Override
    public void onUpdate() {
        markAsleep();
    }

    @Override
    public void onFrameEvent(Frame command) {
        if (powerTest == null) {
            powerTest = new NodeState(this);
        }
        // Reports the current test state: status, level and delay from powerTest.
        centralSceneCc.requestPowerLevelTest(powerTest.status, powerTest.level, powerTest.delay, new ProbeCallback(this, new Handler(), "power level test node get"), command);
    }

    @Override
    public void handleShortFrame(byte status, byte source, short time, Frame command) {
        if (powerTest == null) {
            powerTest = new NodeState(this);
        }
        // While a test is running (level 2), a new request only triggers an application busy
        // report. Otherwise the state is reset, the new status is stored, level 2 is set and the
        // test starts with time as its count.
        if (powerTest.level == 2) {
            busyCc.requestReport(new Callback(new Handler(), "application busy", null));
        } else {
            powerTest.reset();
            powerTest.status = status;
            powerTest.level = 2;
            runPowerLevelTest(time, source, command);
        }
    }

    /**
     * Once the count is zero or below, the level becomes 1 if powerTest.delay is positive and 0 if
     * not, and that result is reported. Otherwise one frame is sent to powerTest.status at the
     * given level, and the remaining count is handed to a RetryTask.
     */
    private void runPowerLevelTest(short elapsed, byte level, Frame command) {
        if (elapsed <= 0) {
            powerTest.level = powerTest.delay > 0 ? (byte) 1 : (byte) 0;
            centralSceneCc.requestPowerLevelTest(powerTest.status, powerTest.level, powerTest.delay, new TestCallback(this, new Handler(), "power level test node set"), command);
        } else {
            commandQueue.sendAddressed(powerTest.status, level, new RetryTask(this, elapsed, level, command));
        }
    }

    private void scheduleTimeout() {
        // All queued messages are removed before the new 10000 ms runnable is posted, so each call
        // restarts the timeout instead of adding another one.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler.postDelayed(new NodeRunnable(this, (byte) 0), 10000);
        }
    }

    public void cancelTimers() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        // The callback is set to null right after finish, so a second call to cancelTimers does
        // not finish it again.
        if (pendingCallback != null) {
            pendingCallback.finish();
            pendingCallback = null;
        }
    }

    @Override
    public void onResume() {
        // Resume and reset both restart the 10-second timeout, while onStart cancels it.
        scheduleTimeout();
    }

    @Override
    public void onReset() {
        scheduleTimeout();
    }

    @Override
    public void onStart() {
        cancelTimers();
    }
}
