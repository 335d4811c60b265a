/*
 * Header lookups on a received SSDP datagram, read as text from the whole packet buffer.
 */
package com.dorlelia.haf.camera.discovery;

import java.net.DatagramPacket;
import java.net.InetAddress;

final class SsdpMessage {
	private DatagramPacket packet;
	private String text;
	final AxisDriver driver;
	
	public SsdpMessage(AxisDriver driver, DatagramPacket packet) {
		this.driver = driver;
		this.packet = packet;
		this.text = new String(packet.getData());
	}
	
	public final InetAddress getAddress() {
		return packet.getAddress();
	}
	
	public final String getHeader(String key, String delim) {
		
		String str = null;
		String ucase = text.toLowerCase();
		int i = ucase.indexOf(key+":");
		
		if (i >= 0) {
			i += key.length()+1;
			int j = ucase.indexOf("\r\n", i);
			
			if (delim != null) {
				int k = ucase.indexOf(":", i);
				if (k >= 0) j = Math.min(j, k);
			}
			
			// With no CRLF after the key, j stays -1 and the result is null.
			if (j >= i) {
				str = text.substring(i, j);
			}
		}
		
		return str;
	}
	
}
