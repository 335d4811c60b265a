/*
 * Adds the -104 security layer on top of CrcCommand for one node. Frames marked encapsulation
 * become a SecureSendTask and go to sendEncrypted. That method first fetches a receiver nonce
 * through NonceRequest, then encrypts with AES-OFB, appends an 8-byte CBC-MAC and has the frame
 * sent through superSendCommand. Incoming -104/-127 frames go to decryptFrame, which finds the
 * local nonce by id, checks the MAC, decrypts the frame and joins two-part messages.
 * handleWaitReport and handleRequest react to the other -104 commands, and all of these paths
 * share the nonce list, nonceCounter, pendingNonce and both keys.
 */
package com.dorlelia.haf.zwave.command2;

import android.os.Handler;
import android.util.Log;

import com.dorlelia.haf.buffer.HexUtil;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.callback.LifecycleListener;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SecureCommandClass extends CrcCommand {
    /**
     * Supplies the other node id for computeMac. sendEncrypted passes node.getNodeId() and then
     * getNodeId(); decryptFrame passes them the other way round.
     */
    private NodeIdSource node;

    /**
     * nextSequence cycles this through 1 to 15, then 0. It starts at 0, so the first call returns
     * 1.
     */
    private byte sequenceNumber;

    /**
     * TemporaryKeyRequest reads its raw bytes, so it is package-visible. In both directions
     * getAuthKey is the OFB cipher key and getEncryptedKey is the computeMac key.
     */
    NetworkKey networkKey;
    /**
     * Set only when handleWaitReport handles a -104/5 report. sendCommand reads it for
     * temporary_key frames, so it must be set before any such frame is sent.
     */
    private NetworkKey temporaryKey;

    /**
     * Local nonces the node may quote back. NonceGenerateRequest and sendEncrypted add them,
     * findNonce removes one when it is matched, and expired entries are pruned on each add and
     * each lookup.
     */
    LinkedList nonces;
    /**
     * Becomes the id byte of each local nonce. Because it is a byte, it wraps from 127 to -128, so
     * ids repeat every 256 nonces.
     */
    byte nonceCounter;
    /**
     * The node's nonce, stored on a -104/-128 report. It is used for one encryption and then
     * cleared, and sendEncrypted treats it as absent once it is older than 3000 ms.
     */
    private Nonce pendingNonce;

    /**
     * Null until the first report reaches recordSupportedCommands; after that it only grows,
     * across all reports.
     */
    private TreeSet supportedCommands;
    private LifecycleListener listener;

    /**
     * Decrypted first part of a two-part message, with its header byte, kept until a second part
     * with the same low four header bits arrives.
     */
    private byte[] partialFrame;

    public SecureCommandClass(NodeIdSource node, ProgramCommands handler, CommandQueue commandQueue, byte nodeId, boolean isReady, NodeStateListener nodeStateUpdater) {
        super(handler, commandQueue, nodeId, isReady, nodeStateUpdater);
        this.node = node;

        nonces = new LinkedList();
        // The cast keeps only the low 8 bits of the clock, so the starting counter depends on the
        // time.
        nonceCounter = (byte)System.currentTimeMillis();
        pendingNonce = null;

        sequenceNumber = 0;
        partialFrame = null;
    }

    /**
     * Queues TemporaryKeyRequest with a 10 s timeout and one retry, waiting for the -104/7 report.
     * handleWaitReport case 7 finishes the request when that report arrives.
     */
    void sendNetworkKeySet(Callback callback) {
        WaitReport flow = new TemporaryKeyRequest(this, callback);
        flow.setTimeout(10000).setRetryLimit(1);
        flow.setParam("waitReport", Integer.valueOf(makeWord((byte) -104, (byte) 7)));
        flow.enqueue();
    }

    /**
     * Queues SchemeReportRequest and waits for the -104/5 report. Handling that report sets
     * temporaryKey, which NetworkKeySetStep's frame needs later.
     */
    void requestSchemeGet(Callback callback) {
        WaitReport flow = new SchemeReportRequest(this, callback);
        flow.setTimeout(10000).setRetryLimit(1);
        flow.setParam("waitReport", Integer.valueOf(makeWord((byte) -104, (byte) 5)));
        flow.enqueue();
    }

    public final void setNetworkKey(NetworkKey networkKey) {
        this.networkKey = networkKey;
    }

    /**
     * Frames without encapsulation go straight to CrcCommand. Encapsulated frames become a
     * SecureSendTask whose argument is the caller's callback, so that callback later learns
     * whether the send succeeded or failed.
     */
    @Override
    protected final void sendCommand(Frame packet, Callback callback) {
    	if (! packet.hasExtra("encapsulation")) {
    	    super.sendCommand(packet, callback);
    	} else {
    		SecureSendTask secPacket = new SecureSendTask(this, callback.getHandler(), "security commands", packet, new Object[] {callback});
    		// Presetting the nonces stops sendEncrypted from filling them from networkKey, so
    		// temporary_key frames are encrypted and MACed with temporaryKey.
    		if (packet.hasExtra("temporary_key")) {
    			secPacket.setNonces(temporaryKey.getAuthKey(), temporaryKey.getEncryptedKey());
    		}
    		sendEncrypted(secPacket);
    	}
	}

    /**
     * Consumes -104 reports that a WaitReport is waiting for; every handled case except an
     * unfinished -104/3 list ends by finishing that request.
     */
    @Override
    protected final CommandResult handleWaitReport(Frame report, WaitReport reported) {
        // -104 is the security command class
        if (report.getCommandClass() != -104) {
            return super.handleWaitReport(report, reported);
        }

        byte[] packetData;

        switch (report.getCommand()) {
            case -128:
                // Bytes 2 to 9 of the report become pendingNonce, which the next sendEncrypted
                // call uses as the second half of its IV.
                pendingNonce = new Nonce(this, report.getData());
                {
                  StringBuilder x = new StringBuilder();
                  x.append("nounce received = ").append(HexUtil.toHex(pendingNonce.getNonceBytes()));
                }
                break;

            case 3:
                packetData = report.getData();
                // When byte 2 is nonzero it returns without calling finish, so the request keeps
                // waiting; only a report whose byte 2 is 0 completes it.
                if (recordSupportedCommands(packetData)) {
                    return new CommandResult(null);
                }
                break;

            case 5:
            	packetData = new byte[16];
                Arrays.fill(packetData, (byte) 0x0);
                // Replaces temporaryKey, which sendCommand applies to frames carrying the
                // temporary_key extra.
                temporaryKey = new NetworkKey(packetData);
                break;

            // Nothing to store; this report only completes the waiting TemporaryKeyRequest.
            case 7:
                break;

            default:
                return super.handleWaitReport(report, reported);
        }

        reported.finish();
        return new CommandResult(null);
    }

    /**
     * Handles -104 commands that arrive unprompted; each handled command returns an empty
     * CommandResult, and all other commands go to CrcCommand.
     */
    @Override
    public final CommandResult handleRequest(Frame request) {
        // -104 is the security command class
        if (request.getCommandClass() != -104) {
            return super.handleRequest(request);
        }

        byte[] packetData;
        Callback encryptedCanceled;

        switch (request.getCommand()) {
            case 2:
                if (listener != null) {
                	listener.onStop();
                }
                break;

            case 3:
                // Accepted and ignored, so it never reaches the superclass.
                break;

            case 4:
            	packetData = request.getData();
                // Acts only when byte 2 exists and its lowest bit is clear. For example, a byte 2
                // of 0x01, or a frame of two bytes, is consumed with no effect.
                if (packetData.length >= 3 && (packetData[2] & 1) == 0) {
                	if (listener != null) {
	                	listener.onResume();
	                }

                	packetData = new byte[16];
                    Arrays.fill(packetData, (byte) 0x0);
                    networkKey = new NetworkKey(packetData);

                    // new Handler() needs a thread with a Looper, so this request must arrive on
                    // such a thread. The reply then gets a callback of its own rather than any
                    // caller's.
                    encryptedCanceled = new Callback(new Handler(), "nonce report", null);
                    NonceReportRequest encryptedRequest = new NonceReportRequest(this, encryptedCanceled);
                    encryptedRequest.setTimeout(10000).setRetryLimit(1);
                    encryptedRequest.enqueue();
                }
                break;

            case 6:
            	packetData = request.getData();
                if (listener != null) {
                	// Drops the two leading bytes before passing the data on; data shorter than 2
                	// bytes makes copyOfRange throw IllegalArgumentException.
                	listener.onData(Arrays.copyOfRange(packetData, 2, packetData.length));
                }
                break;

            case 8:
                packetData = request.getData();
                // Uses the same bit test as case 4, but any frame that fails it calls onPause. For
                // example, a two-byte frame pauses the listener.
                if (packetData.length >= 3 && (packetData[2] & 1) == 0) {
                	if (listener != null) {
	                	listener.onStart();
	                }
                    encryptedCanceled = new Callback(new Handler(), "nonce report", null);
                    NonceSendRequest captureFlow = new NonceSendRequest(this, encryptedCanceled);
                    captureFlow.setTimeout(10000).setRetryLimit(1);
                    captureFlow.enqueue();
                    break;
                }
                if (listener != null) {
                	listener.onPause();
                }
                break;

            case 64:
                if (listener != null) {
                	listener.onReset();
                }

            	encryptedCanceled = new Callback(new Handler(), "nonce report", null);
                // NonceGenerateRequest creates and records a fresh local nonce every time it
                // builds its frame.
                NonceGenerateRequest encryptedRequest = new NonceGenerateRequest(this, encryptedCanceled);
                encryptedRequest.setTimeout(10000).setRetryLimit(1);
                encryptedRequest.dequeue();
                break;

            default:
                return super.handleRequest(request);
        }

        return new CommandResult(null);
    }

    public final void setListener(LifecycleListener listener) {
		this.listener = listener;
	}

    /**
     * CBC-MAC: encrypts the IV, four header bytes and the data with AES-CBC under a zero IV and
     * keeps the first 8 bytes of the last block. It returns null if the cipher fails, for instance
     * for a key that is not 16, 24 or 32 bytes.
     */
    private static byte[] computeMac(byte[] key, byte[] iv, byte networkId, byte senderNodeId, byte[] data) {
        int bufferLength = 20 + data.length; // 16 IV + 4 header bytes + data
        // Pads the input to whole 16-byte blocks, and ByteBuffer.allocate zero-fills the tail. For
        // example, 10 data bytes give 30, so padding is 2; 12 bytes give exactly 32, so padding is
        // 0.
        int padding = 16 - (bufferLength % 16);
        if (padding == 16) {
            padding = 0;
        }

        ByteBuffer mac = ByteBuffer.allocate(bufferLength + padding);
        mac.put(iv);
        // Matches the -127 command byte that sendEncrypted writes into the frame.
        mac.put((byte) -127);
        mac.put(networkId);
        mac.put(senderNodeId);
        mac.put((byte) data.length);
        mac.put(data);
        if (padding > 0) {
            byte[] padBuffer = new byte[padding];
            Arrays.fill(padBuffer, (byte) 0x0);
        }

        SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
        byte[] zeroIv = new byte[16];
        Arrays.fill(zeroIv, (byte) 0x0);
        IvParameterSpec ivSpec = new IvParameterSpec(zeroIv);

        byte[] cipherText = null;
        try {
            Cipher encrypter = Cipher.getInstance("AES/CBC/NoPadding");
            encrypter.init(Cipher.ENCRYPT_MODE, aesKey, ivSpec);
            cipherText = encrypter.doFinal(mac.array());
        } catch (Exception e) {
            Log.e("haf", "encrypt message", e);
            return null;
        }

        byte[] macValue = new byte[8];
        // In CBC each block depends on every block before it, so the last block covers the whole
        // input.
        System.arraycopy(cipherText, cipherText.length - 16, macValue, 0, macValue.length);

        return macValue;
    }

    /**
     * % 16 keeps the value in 0 to 15, the range that decryptFrame's low-nibble comparison uses.
     */
    public final byte nextSequence() {
    	sequenceNumber = (byte) ((sequenceNumber + 1) % 16);
        return sequenceNumber;
    }

    /**
     * Adds each value listed from byte 3 onward and returns whether byte 2 is nonzero, which keeps
     * the request open in handleWaitReport.
     */
    private boolean recordSupportedCommands(byte[] report) {
        if (supportedCommands == null) {
            supportedCommands = new TreeSet();
        }

        // the list ends at -17; values above 0xf0 take two bytes
        for (int i = 3; i < report.length && report[i] != (byte) -17; i++) {
            int cmd = report[i] & 0xff;
            // 0xf0 itself stays one byte. For example, 0xf1 0x05 combine to 0xf105 (61701), and
            // scanning resumes after the 0x05.
            if (cmd > 0xf0) {
               	i++;
            	cmd = (cmd << 8) + (report[i] & 0xff);

            }
            supportedCommands.add(Integer.valueOf(cmd));
        }

        return report[2] != (byte) 0;
    }

    /**
     * Returns the live set, or null if no report has been parsed yet.
     */
    public final Set getSupportedCommands() {
        return this.supportedCommands;
    }

    /**
     * Sends SecurityQueryRequest and, like requestSchemeGet, waits for the -104/5 report, which
     * also replaces temporaryKey.
     */
    public final void requestSchemeReport(Callback callback) {
    	WaitReport generator = new SecurityQueryRequest(this, callback);
    	generator.setTimeout(10000).setRetryLimit(1);
        generator.setParam("waitReport", Integer.valueOf(makeWord((byte) -104, (byte) 5)));
        generator.enqueue();
    }

    /**
     * NetworkKeySetRequest is a WaitCommand, so no report word is registered.
     */
    public final void requestNonceReport(Callback callback) {
        WaitCommand generator = new NetworkKeySetRequest(this, callback);
        generator.setTimeout(10000).setRetryLimit(1);
        generator.enqueue();
    }

    /**
     * Uses the class timeout and two retries, and waits for -104/3 reports, which keep merging
     * until one has byte 2 equal to 0.
     */
    public final void requestSupportedSecurity(Callback callback) {
    	WaitReport generator = new SchemeGetRequest(this, callback);
    	generator.setTimeout(getTimeout(true)).setRetryLimit(2);
        generator.setParam("waitReport", Integer.valueOf(makeWord((byte) -104, (byte) 3)));
        generator.enqueue();
    }

    /**
     * The encapsulation extra on SecureMessageRequest's frame makes sendCommand encrypt the
     * caller's bytes.
     */
    public final void sendSecureMessage(byte[] packet, Callback callback) {
        WaitCommand generator = new SecureMessageRequest(this, callback, packet);
        generator.setTimeout(getTimeout(true)).setRetryLimit(2);
        generator.enqueue();
    }

    /**
     * The scheme step is added first because its -104/5 report sets temporaryKey, which the
     * network key step's temporary_key frame needs.
     */
    public final void requestNodeKeySetup(Callback callback) {
        (new TaskChain("node key setup", callback)).add(new SchemeGetStep(this, "get scheme")).add(new NetworkKeySetStep(this, "networkkey set")).start();
    }

    /**
     * Without a fresh receiver nonce it requests one and returns. Otherwise it stores the
     * encrypted frame in the message and calls finish, or calls fail(105) if encryption or the MAC
     * fails.
     */
    public final void sendEncrypted(SecureMessage packet) {
        if (! packet.hasNonces()) {
        	// Fills only keys that were not preset; this is how sendCommand substitutes
        	// temporaryKey.
        	packet.setNonces(networkKey.getAuthKey(), networkKey.getEncryptedKey());
        }
        //  nonce get -> receive
        if (pendingNonce == null || pendingNonce.isExpired()) {
            // NonceGetCallback calls sendEncrypted again on success, so a message without a usable
            // nonce passes through this method twice.
            NonceGetCallback onNonce = new NonceGetCallback(this, packet.getHandler(), "nonceGet", new Object[]{packet});
            NonceRequest request = new NonceRequest(this, onNonce);
            request.setTimeout(10000).setRetryLimit(1);
            request.setParam("waitReport", Integer.valueOf(makeWord((byte) -104, (byte) -128)));
            request.dequeue();
            return;
        }

        //  secure encode
        removeExpiredNonces();
        // The sender half of the IV, also kept in nonces so it can be found later by id.
        Nonce senderNonce = new Nonce(this, nonceCounter++);
        nonces.add(senderNonce);
        {
        	//決定加密 key
        	StringBuilder x = new StringBuilder();
            x.append("usedEkey = ");
            x.append(HexUtil.toHex(packet.getSenderNonce()));
        }
        {
	        //決定加 MAC key
        	StringBuilder x = new StringBuilder();
            x.append("usedAkey = ");
            x.append(HexUtil.toHex(packet.getReceiverNonce()));
        }
        Frame data = packet.getPacket();

        //  iv
        Frame encrypted = new Frame(20 + data.getLength());
        // The frame size 20 + n covers 2 class and command bytes, 8 sender nonce bytes, 1 header
        // byte, n payload bytes, 1 nonce id and 8 MAC bytes; for example, n = 5 gives 25.
        encrypted.putByte((byte) -104);
        encrypted.putByte((byte) -127);
        encrypted.putBytes(senderNonce.getNonceBytes());

        byte[] iv = new byte[16];
        // The IV is the sender nonce followed by the receiver nonce, and decryptFrame rebuilds it
        // in the same order.
        System.arraycopy(senderNonce.getNonceBytes(), 0, iv, 0, 8);
        System.arraycopy(pendingNonce.getNonceBytes(), 0, iv, 8, 8);

        //  encapsulate
        byte[] plainText = data.getData();

        SecretKeySpec aesKey = new SecretKeySpec(packet.getSenderNonce(), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        byte[] cipherText = null;
        try {
            Cipher encrypter = Cipher.getInstance("AES/OFB128/NoPadding");
            encrypter.init(Cipher.ENCRYPT_MODE, aesKey, ivSpec);

            byte[] header = new byte[1];
            header[0] = packet.getHeader();
            // OFB is a stream mode, so encrypting the header and then the payload equals
            // encrypting them together. update may return null or nothing while it buffers the
            // byte; doFinal then emits that byte first, and the join runs only when update
            // returned it early.
            byte[] encHeader = encrypter.update(header);
            {
            	StringBuilder x = new StringBuilder();
                x.append("sequenced = ").append(HexUtil.toHex(header));
            }
            //要加密的東西
            {
            	StringBuilder x = new StringBuilder();
                x.append("plain = ").append(HexUtil.toHex(plainText));
            }
            cipherText = encrypter.doFinal(plainText);
            if (encHeader != null && encHeader.length > 0) {
                byte[] joined = new byte[encHeader.length + cipherText.length];
                System.arraycopy(encHeader, 0, joined, 0, encHeader.length);
                System.arraycopy(cipherText, 0, joined, encHeader.length, cipherText.length);
                cipherText = joined;
            }
        } catch (Exception e) {
            Log.e("haf", "encrypt message", e);

            //  failed
            cipherText = null;
        }
        if (cipherText == null) {
        	packet.fail(105);
            return;
        }
        encrypted.putBytes(cipherText);
        // This byte tells the node which of its nonces was used; decryptFrame reads the same
        // position, just before the MAC.
        encrypted.putByte(pendingNonce.getNonceBytes()[0]);

        // Each receiver nonce serves one message, so the next send must request a new one.
        pendingNonce = null;

        // The MAC covers the encrypted header and payload, keyed by getReceiverNonce.
        byte[] mac = computeMac(packet.getReceiverNonce(), iv, node.getNodeId(), getNodeId(), cipherText);
        if (mac == null) {
        	packet.fail(105);
            return;
        }

        //  finalize
        encrypted.putBytes(mac);
        // Keeps the plain frame's extras and forces no crc on the encrypted frame.
        encrypted.copyExtras(data);
        if (! encrypted.hasExtra("no crc")) {
            encrypted.putExtra("no crc", Boolean.valueOf(true));
        }

        // SecureSendTask.onSuccess reads this frame back through getOriginalPacket.
        packet.setOriginalPacket(encrypted);
        packet.finish();
    }

    final void removeExpiredNonces() {
        Iterator i = nonces.iterator();
        while (i.hasNext()) {
        	Nonce nonce = (Nonce) i.next();

            if (nonce.isExpired()) {
                i.remove();
            }
        }
    }

    /**
     * Scans in insertion order, dropping expired entries on the way, and removes the first live
     * nonce with a matching id, so each nonce is used once. Because ids repeat every 256, the
     * oldest match wins, and the method returns null if nothing matches.
     */
    private Nonce findNonce(byte nonceId) {
        Iterator i = nonces.iterator();
        while (i.hasNext()) {
            Nonce nonce = (Nonce) i.next();

            if (nonce.isExpired()) {
                i.remove();
                continue;
            }

            if (nonce.getId() == nonceId) {
                i.remove();
                return nonce;
            }
        }

        return null;
    }

    /**
     * Returns null for frames other than -104/-127, an empty CommandResult for frames it drops,
     * and otherwise a result holding the decrypted frame.
     */
    public final CommandResult decryptFrame(Frame frame) {
        if (frame.getCommandClass() != -104 || frame.getCommand() != -127) {
            return null;
        }

        byte[] packetData = frame.getData();
        // Layout: 2 class and command bytes, 8 sender nonce bytes, the encrypted header and
        // payload, 1 nonce id and 8 MAC bytes. Twenty bytes is the minimum that leaves one
        // encrypted byte.
        if (packetData.length < 20) {
            StringBuilder sb = new StringBuilder();
            sb.append("too short security frame = ").append(packetData.length);
            return new CommandResult(null);
        }

        // The nonce id sits just before the MAC, and an unknown or expired id drops the frame.
        final Nonce nonce = findNonce(packetData[packetData.length - 9]);
        if (nonce == null) {
            return new CommandResult(null);
        }

        // build IV for OFB and MAC
        byte[] iv = new byte[16];
        System.arraycopy(packetData, 2, iv, 0, 8);
        System.arraycopy(nonce.getNonceBytes(), 0, iv, 8, 8);

        // For example, a 30-byte frame gives 11 message bytes at indexes 10 to 20, the id at 21
        // and the MAC at 22 to 29.
        byte[] message = new byte[packetData.length - 19];
        System.arraycopy(packetData, 10, message, 0, packetData.length - 19);
        // The node ids are swapped relative to sendEncrypted. A null from computeMac makes
        // Arrays.equals false, so the frame is dropped.
        byte[] expectedMac = computeMac(networkKey.getEncryptedKey(), iv, getNodeId(), node.getNodeId(), message);

        byte[] receivedMac = new byte[8];
        System.arraycopy(packetData, packetData.length - 8, receivedMac, 0, 8);

        if (! Arrays.equals(expectedMac, receivedMac)) {
            StringBuilder sb1 = new StringBuilder();
            sb1.append("expected: ").append(HexUtil.toHex(expectedMac));
            StringBuilder sb2 = new StringBuilder();
            sb2.append("received: ").append(HexUtil.toHex(receivedMac));
            StringBuilder sb3 = new StringBuilder();
            sb3.append("authkey: ").append(HexUtil.toHex(networkKey.getEncryptedKey()));
            StringBuilder sb4 = new StringBuilder();
            sb4.append("iv: ").append(HexUtil.toHex(iv));
            return new CommandResult(null);
        }

        byte[] plainText = null;

        SecretKeySpec aesKey = new SecretKeySpec(networkKey.getAuthKey(), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        try {
            Cipher encrypter = Cipher.getInstance("AES/OFB128/NoPadding");
            encrypter.init(Cipher.DECRYPT_MODE, aesKey, ivSpec);
            // OFB decryption applies the same keystream as encryption, so the key and IV must
            // match the ones the sender used.
            plainText = encrypter.doFinal(message);
        } catch (Exception e) {
            Log.e("haf", "decrypt message", e);
            return new CommandResult(null);
        }

        if ((plainText[0] & 0x10) == 0) { //普通完整資訊
            try {
                // Skips the header byte; an IllegalArgumentException from Frame drops the message.
                Frame decrypted = new Frame(plainText, 1, plainText.length - 1);
                decrypted.copyExtras(frame);
                decrypted.putExtra("encrypted", Boolean.valueOf(true));

                return new CommandResult(decrypted);
            } catch (IllegalArgumentException ex) {
            	return new CommandResult(null);
            }
        }
        // first part of a split message
        if ((plainText[0] & 0x20) == 0) {
            // A later first part replaces an earlier one that was never completed.
            partialFrame = plainText;
            {
            	StringBuilder x = new StringBuilder();
            	x.append("decapsualtion first frame: ").append(HexUtil.toHex(partialFrame));
            }
        	return new CommandResult(null);
        }

        // Both bits set mark a second part, which is dropped unless a first part is waiting.
        if (partialFrame == null) {
            return new CommandResult(null);
        }

        // The low four bits must match, the range nextSequence produces; a mismatch also discards
        // the stored first part.
        if ((partialFrame[0] & 0xf) != (plainText[0] & 0xf)) {
        	partialFrame = null;

            return new CommandResult(null);
        }

        // The size leaves out the header byte of each part; for example, a 10-byte first part and
        // a 6-byte second part give 14.
        Frame decrypted = new Frame(partialFrame.length + plainText.length - 2);
        decrypted.putBytesFrom(partialFrame, partialFrame.length - 1);
        decrypted.putBytesFrom(plainText, plainText.length - 1);
        decrypted.copyExtras(frame);
        decrypted.putExtra("encrypted", Boolean.valueOf(true));

        return new CommandResult(decrypted);
    }

    /**
     * Lets SecureSendTask reach CrcCommand.sendCommand directly. Going through the override would
     * wrap the encrypted frame again if it still carries the copied encapsulation extra.
     */
    void superSendCommand(Frame frame, Callback callback) {
        super.sendCommand(frame, callback);
    }
}
