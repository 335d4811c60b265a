/*
 * Finds Vstarcam cameras by sending a short fixed binary search datagram and collecting replies
 * for two seconds. Replies whose first four bytes match the expected signature are decoded by
 * parseCamera into a device id, an address given as text, and a port. The search packet is built
 * once and cached; a requested uuid ends the search at its first match, otherwise distinct cameras
 * are kept.
 */
package com.dorlelia.haf.camera.discovery;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;

public final class VstarcamDriver extends CameraDriver {
	private DatagramPacket probePkt;

	@Override
	protected final void probe(String uuid, HandlerListener hl) {
		List<ClientInfo> cams = new LinkedList<ClientInfo>();
		DatagramSocket sock = null;
		
		try {
			sock = new DatagramSocket();
			DatagramPacket inMsg, outMsg = getProbePacket();
			// Each one-second receive timeout re-sends the search within the two-second window.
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
				
				byte[] signature = new byte[] {0x44,0x48,0x01,0x08};
				byte[] data = inMsg.getData();
				boolean hasSignature = data[0] == signature[0] && data[1] == signature[1] && data[2] == signature[2] && data[3] == signature[3];
				
				if (hasSignature) {
					ClientInfo ci = parseCamera(inMsg);
					// The length is reset before continue, since continue skips the reset at the
					// loop's end.
					if (ci == null) { inMsg.setLength(1024); continue; }
					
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
		byte[] data = new byte[] {0x44,0x48,0x01,0x01};
		
		try {
			// The search is broadcast on the local network, or sent to the host and port the settings haf.vstarcam.search.host and .port name.
			probePkt = new DatagramPacket(data, 4, InetAddress.getByName(System.getProperty("haf.vstarcam.search.host", "255.255.255.255")), Integer.getInteger("haf.vstarcam.search.port", 8600));
		} catch (UnknownHostException e) { return null; }
		
		return probePkt;
	}
	
	private static ClientInfo parseCamera(DatagramPacket pkt) {
		byte[] data = pkt.getData();
		String uuid = "";
		
		// device id is a NUL-terminated string starting at offset 92
		try {
			// The id ends at the first NUL or at offset 128, so it holds at most 36 bytes; an
			// empty id rejects the reply.
			int i = 92;
			while (i < 128 && data[i] != 0) i++;
			uuid = new String(data, 92, i-92, "UTF-8");
		} catch (UnsupportedEncodingException e) { }
		
		if (!uuid.isEmpty()) {
			int len = 4;
			while (len < 20 && data[len] != 0) len++;
			len -= 4;
			InetAddress addr = null;
			
			try {
				addr = InetAddress.getAllByName(new String(data, 4, len))[0];
			} catch (UnknownHostException e) { return null; }
			
			// port is stored little-endian at offset 90
			int port = (data[90] & 0xFF)+((data[91] & 0xFF) << 8);
			
			return new ClientInfo(uuid, addr, port, "Vstarcam,T7838WIP");
		}
		
		return null;
	}

}
