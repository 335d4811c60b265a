/*
 * Finds Foscam cameras with a fixed binary search datagram, collecting replies for two seconds.
 * Replies with the expected signature are decoded by parseCamera at fixed byte offsets into an id,
 * IPv4 address and port; the search packet is built once and cached in probePkt.
 */
package com.dorlelia.haf.camera.discovery;

import com.dorlelia.haf.buffer.ByteUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public final class FoscamDriver extends CameraDriver {
	private DatagramPacket probePkt;

	@Override
	protected final void probe(String uuid, HandlerListener hl) {
		List<ClientInfo> cams = new LinkedList<ClientInfo>();
		DatagramSocket sock = null;
		
		try {
			sock = new DatagramSocket();
			DatagramPacket inMsg, outMsg = getProbePacket();
			// A one-second receive timeout re-sends the search after each silent second.
			sock.setSoTimeout(1000);
			long time = System.currentTimeMillis();

			inMsg = new DatagramPacket(new byte[1024], 1024);
			for (boolean send = true; System.currentTimeMillis() < time+2000;) {
				
				if (send) {
					sock.send(outMsg);
					send = false;
				}
				
				try {
					sock.receive(inMsg);
				} catch (SocketTimeoutException e) {
					send = true;
					continue;
				}
				
				if (hasSignature(inMsg)) {
					ClientInfo ci = parseCamera(inMsg);
					if (ci == null) continue;
					
					// A requested uuid ends the search at its first match; otherwise each camera
					// not already listed is kept.
					if (uuid != null) {
						if (uuid.equals(ci.getUuid())) {
							cams.add(ci);
							break;
						}
					}
					else if (!cams.contains(ci)) {
						cams.add(ci);
					}
				}
				
				// Restores the full length that receive shrank to the last datagram's size.
				inMsg.setLength(1024);
			}
		}
		
		catch (SocketException e) { }
		catch (IOException e) { }
		
		finally {
			if (sock != null) sock.close();
		}

		hl.deliver(cams);
	}
	
	// Broadcast search request, built once and reused
	private DatagramPacket getProbePacket() {
		if (probePkt != null) return probePkt;
		byte[] data = new byte[] {0x4D,0x4F,0x5F,0x49,0,0,0,0,0,0,0,0,0,0,0,0x04,0x00,0x00,0x00,0x04,0x00,0x00,0x00,0,0,0,0x01};
		
		// probePkt stays unset when the host cannot be resolved, so the next call tries again.
		try {
			// The search is broadcast on the local network, or sent to the host and port the settings haf.foscam.search.host and .port name.
			probePkt = new DatagramPacket(data, 27, InetAddress.getByName(System.getProperty("haf.foscam.search.host", "255.255.255.255")), Integer.getInteger("haf.foscam.search.port", 10000));
		} catch (UnknownHostException e) { return null; }
		
		return probePkt;
	}
	
	private static boolean hasSignature(DatagramPacket pkt) {
		byte[] signature = new byte[] {0x4D,0x4F,0x5F,0x49,0x01};
		byte[] data = pkt.getData();
		
		// Start offsets stay below length-87, so a reply needs at least 88 received bytes to
		// match, which covers parseCamera's reads up to byte 86.
		for (int i = 0, n = pkt.getLength()-87; i < n; i++) {
			if (data[i] == signature[0] && data[i+1] == signature[1] &&
				data[i+2] == signature[2] && data[i+3] == signature[3] &&
				data[i+4] == signature[4]) return true;
		}
		
		return false;
	}
	
	private static ClientInfo parseCamera(DatagramPacket pkt) {
		byte[] data = pkt.getData();
		// The id is 12 bytes at offset 23 in the platform default charset; the IPv4 address is
		// bytes 57 to 60 and the port the two bytes at 85.
		String uuid = new String(data, 23, 12);
		InetAddress addr = null;
		
		try {
			addr = InetAddress.getByAddress(Arrays.copyOfRange(data, 57, 61));
		} catch (UnknownHostException e) { return null; }
		
		int port = ByteUtils.readUnsigned(data, 85, 2);
		
		return new ClientInfo(uuid, addr, port, "Foscam,FI8918W");
	}

}
