/*
 * Finds Axis cameras over SSDP: probe sends the search from buildSearchRequest, listens for five
 * seconds, and hands each successful reply to fetchDeviceInfo, which reads it through SsdpMessage
 * and downloads the device description it names for the model and HTTP port. The cameras found are
 * delivered once to the listener, even after a socket error.
 */
package com.dorlelia.haf.camera.discovery;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;

public final class AxisDriver extends CameraDriver {

	@Override
	protected final void probe(String uuid, HandlerListener hl) {
		List<ClientInfo> cams = new LinkedList<ClientInfo>();
		DatagramSocket sock = null;
		
		try {
			sock = new DatagramSocket();
			DatagramPacket inMsg, outMsg = buildSearchRequest(uuid);
			// Each receive waits at most one second; a timeout re-sends the search, so it repeats
			// after every silent second of the window.
			sock.setSoTimeout(1000);
			long time = System.currentTimeMillis();

			inMsg = new DatagramPacket(new byte[1024], 1024);
			for (boolean send = true; System.currentTimeMillis() < time+5000;) {
				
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
				
				String s = new String(inMsg.getData(), 0, 15);
				boolean success = s.equals("HTTP/1.1 200 OK");
				
				if (success) {
					ClientInfo ci = fetchDeviceInfo(inMsg);
					// continue skips the reset at the loop's end, so the length is restored here.
					if (ci == null) { inMsg.setLength(1024); continue; }
					
					// A requested uuid ends the search at its first match; otherwise each camera
					// not already in the list is kept.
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
				
				// receive shrinks the length to the last datagram, so this restores the full
				// buffer for the next one.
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
	
	/**
	 * ST asks for any Axis basic service, or for one device, e.g. "ST:uuid:1234"; null comes back
	 * if the target host cannot be resolved.
	 */
	private static DatagramPacket buildSearchRequest(String uuid) {
		byte[] newline = new byte[] {(byte)0x0D, (byte)0x0A};
		String crlf = new String(newline);
		
		StringBuffer sb = new StringBuffer("M-SEARCH * HTTP/1.1"+crlf);
		sb.append("HOST: 239.255.255.250:1900"+crlf);
		sb.append("MAN:\"ssdp:discover\""+crlf);
		sb.append("MX:3"+crlf);
		sb.append("ST:");
		
		if (uuid == null) {
			sb.append("urn:axis-com:service:BasicService:1");
		}
		
		else {
			sb.append("uuid:").append(uuid);
		}
		
		sb.append(crlf).append(crlf);
		
		byte[] buf = sb.toString().getBytes();
		DatagramPacket pkt = null;
		
		try {
			// The search goes to the SSDP multicast group, or to the host and port the settings haf.axis.search.host and .port name.
			pkt = new DatagramPacket(buf, buf.length, InetAddress.getByName(System.getProperty("haf.axis.search.host", "239.255.255.250")), Integer.getInteger("haf.axis.search.port", 1900));
		} catch (UnknownHostException e) { }
		
		return pkt;
	}
	
	// Reads the device description from the SSDP location URL to get model and port
	private ClientInfo fetchDeviceInfo(DatagramPacket msg) {
		
		SsdpMessage res = new SsdpMessage(this, msg);
		// "USN: uuid:abcd::urn:..." yields "abcd", the text after "uuid:" up to the next colon.
		String uuid = res.getHeader("uuid", ":");
		if (uuid == null) return null;
		
		String url = res.getHeader("location", null);
		if (url == null) return null;
		
		HttpURLConnection conn = null;
		
		try {
			URL location = new URL(url);
			String protocol = location.getProtocol();
			// Only HTTP or HTTPS descriptions on the host that sent the reply are fetched;
			// anything else drops the camera.
			if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) return null;
			if (!InetAddress.getByName(location.getHost()).equals(res.getAddress())) return null;
			
			conn = (HttpURLConnection)location.openConnection();
			conn.setRequestMethod("GET");
			conn.connect();
			if (conn.getResponseCode() != 200) {
				String errMsg = "axis probe error = "+conn.getResponseCode();
				return null;
			}
			
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String model = null, line;
			int port = 0;
			
			// Stops once model and port are both known; each tag must open and close on one line,
			// and a stream that ends first drops the camera.
			while ((line = br.readLine()) != null) {
				
				if (model == null) {
					int i = line.toLowerCase().indexOf("<modelname>");
					
					if (i >= 0) {
						// 11 is the length of "<modelname>"; the tag is found case-insensitively
						// but the name keeps its own case.
						int j = i+=11, k = line.toLowerCase().indexOf("</modelname>", i);
						if (k < 0) return null;
						model = line.substring(j, k);
						if (!model.startsWith("AXIS ")) return null;
						// "AXIS M1011" becomes "Axis,M1011".
						model = model.replaceFirst("AXIS ", "Axis,");
					}
				}
				
				if (port == 0) {
					int i = line.toLowerCase().indexOf("<presentationurl>");
					
					if (i >= 0) {
						int j = i+=17, k = line.toLowerCase().indexOf("</presentationurl>", i);
						if (k < 0) return null;
						String presentationUrl = line.substring(j, k);
						String[] parts = presentationUrl.split(":");
						port = parts.length == 3 ? new Scanner(parts[2]).useDelimiter("[^0-9]+").nextInt() : 80;
					}
				}
				
				if (model != null && port != 0) {
					conn.disconnect();
					return new ClientInfo(uuid, res.getAddress(), port, model);
				}
				
			}
		}
		
		catch (MalformedURLException e) { }
		catch (IOException e) { }
		catch (Exception e) { }
		
		finally {
			if (conn != null) conn.disconnect();
		}

		return null;
	}
	
}
