/*
 * Stand-in for the USB Z-Wave stick (a plain static controller speaking the Serial API). The host
 * writes bytes with write() and reads the stick's bytes with read(), as the bulk OUT and bulk IN
 * transfers of the stick's USB connection do; the test code puts it behind Robolectric's USB
 * shadows. Every data frame from the host is checked (checksum) and answered with ACK or NAK, then
 * with its response and callbacks; the stick keeps its colour LED's colour and blinking. Nodes are
 * included and excluded while the stick is in add or remove mode and a node's button is pressed
 * (pressButton); a sleeping node wakes up with wakeUp.
 */
package com.dorlelia.haf.zwave.standin;

import com.dorlelia.haf.zwave.ZwaveFrame;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class StandInStick {
    private static final byte SOF = 0x01;
    private static final byte ACK = 0x06;
    private static final byte NAK = 0x15;
    private static final byte CAN = 0x18;
    private static final byte REQ = 0x00;
    private static final byte RES = 0x01;

    private final int homeId;
    private final int ownNodeId = 1;
    private final Map<Integer, StandInNode> nodes = new TreeMap<Integer, StandInNode>();

    private byte[] input = new byte[1024];
    private int inputCount;
    private byte[] output = new byte[4096];
    private int outputCount;
    private byte[] lastDataFrame;
    /** Frames that go out once their time (System.currentTimeMillis) has come: radio events. */
    private final List<Object[]> later = new ArrayList<Object[]>();

    private int ledColor;
    private boolean ledBlinking;

    private int addCallbackId = -1;
    private int removeCallbackId = -1;
    private int framesToIgnore;

    private int dataFramesReceived;
    private int acksReceived;
    private int naksReceived;
    private final List<byte[]> requests = new ArrayList<byte[]>();

    public StandInStick(int homeId) {
        this.homeId = homeId;
    }

    /** Puts a node into the network as if it had been included before. */
    public synchronized void addIncludedNode(StandInNode node, int nodeId) {
        node.nodeId = nodeId;
        nodes.put(nodeId, node);
    }

    public synchronized boolean isAddMode() {
        return addCallbackId >= 0;
    }

    public synchronized boolean isRemoveMode() {
        return removeCallbackId >= 0;
    }

    /** Colour code the LED shows (0 off, 1 blue, 2 green ...). */
    public synchronized int getLedColor() {
        return ledColor;
    }

    public synchronized boolean isLedBlinking() {
        return ledBlinking;
    }

    /** Data frames with a good checksum taken from the host (ignored ones included). */
    public synchronized int getDataFramesReceived() {
        return dataFramesReceived;
    }

    public synchronized int getAcksReceived() {
        return acksReceived;
    }

    public synchronized int getNaksReceived() {
        return naksReceived;
    }

    /** Payloads (type, function, parameters) of the data frames answered so far. */
    public synchronized List<byte[]> getRequests() {
        return new ArrayList<byte[]>(requests);
    }

    /** The next n good data frames are dropped without an ACK, as a stick that missed them. */
    public synchronized void ignoreNextFrames(int n) {
        framesToIgnore = n;
    }

    /** Bytes sent to the host as they are, to check how it treats broken frames. */
    public synchronized void injectRaw(byte[] bytes) {
        lastDataFrame = null;
        enqueue(bytes);
    }

    /** Bytes from the host (bulk OUT). */
    public synchronized void write(byte[] data, int offset, int length) {
        if (inputCount + length > input.length) {
            byte[] bigger = new byte[Math.max(input.length * 2, inputCount + length)];
            System.arraycopy(input, 0, bigger, 0, inputCount);
            input = bigger;
        }
        System.arraycopy(data, offset, input, inputCount, length);
        inputCount += length;
        parseInput();
    }

    /** Bytes for the host (bulk IN): waits up to timeoutMillis for some, returns how many. */
    public synchronized int read(byte[] buffer, int offset, int length, int timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            long now = System.currentTimeMillis();
            while (!later.isEmpty() && (Long) later.get(0)[0] <= now) {
                byte[] frame = (byte[]) later.remove(0)[1];
                lastDataFrame = frame;
                enqueue(frame);
            }
            if (outputCount > 0)
                break;
            long left = end - now;
            if (left <= 0)
                return 0;
            if (!later.isEmpty())
                left = Math.min(left, (Long) later.get(0)[0] - now);
            try {
                wait(Math.max(1, left));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return 0;
            }
        }
        int n = Math.min(length, outputCount);
        System.arraycopy(output, 0, buffer, offset, n);
        System.arraycopy(output, n, output, 0, outputCount - n);
        outputCount -= n;
        return n;
    }

    /**
     * The include/exclude button of a node: in add mode the node joins the network, in remove mode
     * it leaves it. Outside both modes a node of the network sends its node information frame.
     */
    public synchronized void pressButton(StandInNode node) {
        if (addCallbackId >= 0) {
            int id = 2;
            while (nodes.containsKey(id) || id == ownNodeId)
                id++;
            node.nodeId = id;
            nodes.put(id, node);
            sendLater(0, 0x4A, new byte[] {(byte) addCallbackId, 0x02, 0x00, 0x00});
            sendLater(RADIO_STEP_MILLIS, 0x4A, concat(new byte[] {(byte) addCallbackId, 0x03, (byte) id}, withLength(node.nodeInformation())));
            sendLater(2 * RADIO_STEP_MILLIS, 0x4A, new byte[] {(byte) addCallbackId, 0x05, (byte) id, 0x00});
        } else if (removeCallbackId >= 0) {
            int id = node.nodeId;
            byte[] info = withLength(node.nodeInformation());
            nodes.remove(id);
            node.nodeId = 0;
            sendLater(0, 0x4B, new byte[] {(byte) removeCallbackId, 0x02, 0x00, 0x00});
            sendLater(RADIO_STEP_MILLIS, 0x4B, concat(new byte[] {(byte) removeCallbackId, 0x03, (byte) id}, info));
            sendLater(2 * RADIO_STEP_MILLIS, 0x4B, concat(new byte[] {(byte) removeCallbackId, 0x06, (byte) id}, info));
        } else if (nodes.get(node.nodeId) == node) {
            // a node of the network announces itself: its node information frame
            sendLater(0, 0x49, concat(new byte[] {(byte) 0x84, (byte) node.nodeId}, withLength(node.nodeInformation())));
        }
    }

    /** A sleeping node of the network wakes up: its wake-up notification. */
    public synchronized void wakeUp(StandInNode node) {
        sendLater(0, 0x04, new byte[] {0x00, (byte) node.nodeId, 0x02, (byte) 0x84, 0x07});
    }

    private void parseInput() {
        while (inputCount > 0) {
            byte first = input[0];
            if (first == ACK) {
                acksReceived++;
                drop(1);
            } else if (first == NAK || first == CAN) {
                naksReceived++;
                drop(1);
                // the host did not take the last frame: send it again
                if (lastDataFrame != null)
                    enqueue(lastDataFrame);
            } else if (first == SOF) {
                if (inputCount < 2)
                    return;
                int length = input[1] & 0xff;
                if (length < 3) {
                    drop(1);
                    continue;
                }
                if (inputCount < length + 2)
                    return;
                byte checksum = ZwaveFrame.checksum(input, 1, length);
                byte[] payload = new byte[length - 1];
                System.arraycopy(input, 2, payload, 0, payload.length);
                boolean good = checksum == input[length + 1];
                drop(length + 2);
                if (!good) {
                    enqueue(new byte[] {NAK});
                    continue;
                }
                dataFramesReceived++;
                if (framesToIgnore > 0) {
                    framesToIgnore--;
                    continue;
                }
                enqueue(new byte[] {ACK});
                requests.add(payload);
                if (payload[0] == REQ)
                    answer(payload);
            } else {
                drop(1);
            }
        }
    }

    private void answer(byte[] p) {
        int function = p[1] & 0xff;
        switch (function) {
            case 0x15: { // get version
                byte[] text = "Z-Wave 2.78\0".getBytes(StandardCharsets.US_ASCII);
                sendResponse(function, concat(text, new byte[] {0x01}));
                break;
            }
            case 0x20: // memory get id
                sendResponse(function, new byte[] {(byte) (homeId >> 24), (byte) (homeId >> 16),
                        (byte) (homeId >> 8), (byte) homeId, (byte) ownNodeId});
                break;
            case 0x02: { // serial API get init data
                byte[] data = new byte[34];
                data[0] = 0x05;
                data[1] = 0x08;
                data[2] = 29;
                setBit(data, 3, ownNodeId);
                for (int id : nodes.keySet())
                    setBit(data, 3, id);
                data[32] = 0x05;
                data[33] = 0x00;
                sendResponse(function, data);
                break;
            }
            case 0x05: // get controller capabilities: real primary
                sendResponse(function, new byte[] {0x08});
                break;
            case 0x56: // get SUC node id
                sendResponse(function, new byte[] {(byte) ownNodeId});
                break;
            case 0x54: { // set SUC node id
                sendResponse(function, new byte[] {0x01});
                int callbackId = p.length > 6 ? p[6] & 0xff : 0;
                if (callbackId != 0)
                    sendRequest(function, new byte[] {(byte) callbackId, 0x05});
                break;
            }
            case 0x41: { // get node protocol info
                StandInNode node = nodes.get(p[2] & 0xff);
                if (node == null) {
                    sendResponse(function, new byte[6]);
                } else {
                    byte[] info = node.nodeInformation();
                    sendResponse(function, new byte[] {(byte) 0x80, 0x16, 0x00, info[0], info[1], info[2]});
                }
                break;
            }
            case 0x13: { // send data
                int nodeId = p[2] & 0xff;
                int length = p[3] & 0xff;
                byte[] command = new byte[length];
                System.arraycopy(p, 4, command, 0, length);
                int callbackId = p[p.length - 1] & 0xff;
                StandInNode node = nodes.get(nodeId);
                sendResponse(function, new byte[] {0x01});
                if (callbackId != 0)
                    sendRequest(function, new byte[] {(byte) callbackId, (byte) (node == null ? 0x01 : 0x00)});
                byte[] report = node == null ? null : node.handle(command);
                if (report != null)
                    sendRequest(0x04, concat(new byte[] {0x00, (byte) nodeId, (byte) report.length}, report));
                break;
            }
            case 0x60: { // request node info
                StandInNode node = nodes.get(p[2] & 0xff);
                sendResponse(function, new byte[] {(byte) (node == null ? 0 : 1)});
                if (node != null)
                    sendRequest(0x49, concat(new byte[] {(byte) 0x84, (byte) node.nodeId}, withLength(node.nodeInformation())));
                break;
            }
            case 0x62: // is failed node
                sendResponse(function, new byte[] {(byte) (nodes.containsKey(p[2] & 0xff) ? 0 : 1)});
                break;
            case 0x61: { // remove failed node
                int nodeId = p[2] & 0xff;
                int callbackId = p.length > 3 ? p[3] & 0xff : 0;
                boolean failed = !nodes.containsKey(nodeId);
                sendResponse(function, new byte[] {0x00});
                if (callbackId != 0)
                    sendRequest(function, new byte[] {(byte) callbackId, (byte) (failed ? 0x01 : 0x00)});
                break;
            }
            case 0x46: { // assign return route
                int callbackId = p.length > 4 ? p[4] & 0xff : 0;
                sendResponse(function, new byte[] {0x01});
                if (callbackId != 0)
                    sendRequest(function, new byte[] {(byte) callbackId, 0x00});
                break;
            }
            case 0x48: { // request node neighbour update
                int callbackId = p.length > 3 ? p[3] & 0xff : 0;
                if (callbackId != 0) {
                    sendRequest(function, new byte[] {(byte) callbackId, 0x21});
                    sendRequest(function, new byte[] {(byte) callbackId, 0x22});
                }
                break;
            }
            case 0x4A: // add node to network
                addCallbackId = startMode(function, p);
                break;
            case 0x4B: // remove node from network
                removeCallbackId = startMode(function, p);
                break;
            case 0x80: { // get routing table line: every other node is a neighbour
                byte[] line = new byte[29];
                for (int id : nodes.keySet())
                    if (id != (p[2] & 0xff))
                        setBit(line, 0, id);
                sendResponse(function, line);
                break;
            }
            case 0x17: // RF power level set
                sendResponse(function, new byte[] {p.length > 2 ? p[2] : 0});
                break;
            case 0xBA: // RF power level get
                sendResponse(function, new byte[] {0x00});
                break;
            case 0xBE: { // send test frame: reaches the node or not
                int callbackId = p.length > 4 ? p[4] & 0xff : 0;
                sendResponse(function, new byte[] {0x01});
                if (callbackId != 0)
                    sendRequest(function, new byte[] {(byte) callbackId, (byte) (nodes.containsKey(p[2] & 0xff) ? 0x00 : 0x01)});
                break;
            }
            case 0x45: { // replication send data: to a node of the network or not
                int callbackId = p.length > 0 ? p[p.length - 1] & 0xff : 0;
                sendResponse(function, new byte[] {0x01});
                if (callbackId != 0)
                    sendRequest(function, new byte[] {(byte) callbackId, (byte) (nodes.containsKey(p[2] & 0xff) ? 0x00 : 0x01)});
                break;
            }
            case 0x44: // replication command complete
                sendResponse(function, new byte[0]);
                break;
            case 0xFB: // the stick's colour LED: colour code and blinking
                ledColor = p.length > 2 ? p[2] & 0xff : 0;
                ledBlinking = p.length > 3 && p[3] != 0;
                sendResponse(function, new byte[] {0x01});
                break;
            default:
                // no other function is sent by the stack: taken (ACK) and not answered
                break;
        }
    }

    private static void setBit(byte[] map, int offset, int nodeId) {
        int bit = nodeId - 1;
        map[offset + bit / 8] |= (byte) (1 << (bit % 8));
    }

    private static byte[] withLength(byte[] info) {
        return concat(new byte[] {(byte) info.length}, info);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** One step of an inclusion or exclusion takes this long on the radio. */
    private static final long RADIO_STEP_MILLIS = 300;

    private void sendLater(long delayMillis, int function, byte[] data) {
        later.add(new Object[] {System.currentTimeMillis() + delayMillis, frame(REQ, function, data)});
        notifyAll();
    }

    private void sendResponse(int function, byte[] data) {
        sendFrame(RES, function, data);
    }

    /**
     * Add or remove mode: mode 5 stops it (-1), any other starts it with the request's callback id,
     * which the answer (stopped 0x06, started 0x01) and the node's steps go to.
     */
    private int startMode(int function, byte[] p) {
        int callbackId = p.length > 3 ? p[3] & 0xff : 0;
        boolean stop = (p[2] & 0x0f) == 0x05;
        if (callbackId != 0)
            sendRequest(function, new byte[] {(byte) callbackId, stop ? (byte) 0x06 : 0x01, 0x00, 0x00});
        return stop ? -1 : callbackId;
    }

    private void sendRequest(int function, byte[] data) {
        sendFrame(REQ, function, data);
    }

    private void sendFrame(byte type, int function, byte[] data) {
        byte[] frame = frame(type, function, data);
        lastDataFrame = frame;
        enqueue(frame);
    }

    private static byte[] frame(byte type, int function, byte[] data) {
        byte[] payload = new byte[data.length + 2];
        payload[0] = type;
        payload[1] = (byte) function;
        System.arraycopy(data, 0, payload, 2, data.length);
        return new ZwaveFrame(payload).toBytes();
    }

    private void enqueue(byte[] bytes) {
        if (outputCount + bytes.length > output.length) {
            byte[] bigger = new byte[Math.max(output.length * 2, outputCount + bytes.length)];
            System.arraycopy(output, 0, bigger, 0, outputCount);
            output = bigger;
        }
        System.arraycopy(bytes, 0, output, outputCount, bytes.length);
        outputCount += bytes.length;
        notifyAll();
    }

    private void drop(int n) {
        System.arraycopy(input, n, input, 0, inputCount - n);
        inputCount -= n;
    }
}
