// Stand-in for the hub's local responder: the part of the hub that answers the app's passcode reset
// on the local network, UDP port 10899, here on loopback only. Each packet is an IV as long as the
// hub's key, then the AES/CBC/PKCS5 encryption of a JSON object with that key: the key the cloud
// stand-in hands the apps signed in to the hub as "local_key". A {"version","serial",
// "cmd":"reset_passcode"} for its hub is answered {"serial","cmd","ack"}; the hub's button pressed
// within the next 60 seconds (pressButton, the app counts them down) sets a new passcode at the
// cloud stand-in, one that the hub's apps are asked to change ("upw" false), and sends the app
// {"serial","cmd":"start_notification"}, then {"serial","cmd":"new_passcode","passcode"}. Packets
// it cannot read, and those for other hubs, are ignored.
package com.dorlelia.cloud;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class HubLocalStandIn {
	private static final long BUTTON_WINDOW = 60000L;

	private final Coordinator coordinator;
	private final SecretKeySpec key;
	private final DatagramSocket socket;
	private final SecureRandom random = new SecureRandom();
	/** The app that asked for a reset, and when; null when none waits for the button. */
	private SocketAddress resetAsker;
	private long resetAsked;

	/** The local responder of a hub provisioned on the cloud stand-in. */
	public HubLocalStandIn(CloudStandIn cloud, String serial) throws IOException {
		coordinator = cloud.coordinator(serial);
		key = new SecretKeySpec(Base64.getDecoder().decode(coordinator.localKey), "AES");
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 10899));
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				serve();
			}
		}, "hub local responder");
		thread.setDaemon(true);
		thread.start();
	}

	/** The hub's button: confirms a reset asked for in the last 60 seconds. */
	public void pressButton() throws IOException {
		SocketAddress asker;
		synchronized (this) {
			asker = System.currentTimeMillis() - resetAsked <= BUTTON_WINDOW ? resetAsker : null;
			resetAsker = null;
		}
		if (asker == null) {
			return;
		}
		String passcode = String.format("%04d", random.nextInt(10000));
		coordinator.resetPassword(passcode);
		try {
			send(message("start_notification"), asker);
			send(message("new_passcode").put("passcode", passcode), asker);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		socket.close();
	}

	private void serve() {
		byte[] buffer = new byte[1024];
		while (!socket.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(packet);
				JSONObject request = open(Arrays.copyOf(packet.getData(), packet.getLength()));
				if (request != null && coordinator.serial.equals(request.optString("serial"))
						&& request.optString("cmd").equals("reset_passcode")) {
					synchronized (this) {
						resetAsker = packet.getSocketAddress();
						resetAsked = System.currentTimeMillis();
					}
					send(message("reset_passcode").put("ack", "ok"), packet.getSocketAddress());
				}
			} catch (IOException e) {
				return;
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private JSONObject message(String cmd) throws JSONException {
		return new JSONObject().put("serial", coordinator.serial).put("cmd", cmd);
	}

	/** The JSON object a packet holds, or null when it is not one under the hub's key. */
	private JSONObject open(byte[] packet) {
		int ivLength = key.getEncoded().length;
		if (packet.length <= ivLength) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(packet, 0, ivLength));
			return new JSONObject(new String(cipher.doFinal(packet, ivLength, packet.length - ivLength), StandardCharsets.UTF_8));
		} catch (GeneralSecurityException | JSONException e) {
			return null;
		}
	}

	private void send(JSONObject message, SocketAddress to) throws IOException {
		byte[] iv = new byte[key.getEncoded().length];
		random.nextBytes(iv);
		byte[] sealed;
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			sealed = cipher.doFinal(message.toString().getBytes(StandardCharsets.UTF_8));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		byte[] packet = Arrays.copyOf(iv, iv.length + sealed.length);
		System.arraycopy(sealed, 0, packet, iv.length, sealed.length);
		socket.send(new DatagramPacket(packet, packet.length, to));
	}
}
