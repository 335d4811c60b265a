/*
 * Sends punch_response datagrams from the stream server's UDP socket. The first goes to the
 * address and port named in the request, the next to the peer's host and urPort, then two more go
 * to the requester 100 ms apart. Each datagram is a 4-byte magic, then a big-endian length, then a
 * JSON body carrying the auth token and serial number.
 */
package com.dorlelia.haf.camera;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

final class PunchSender implements Runnable
{
	final PunchRequestHandler owner;
	final JSONObject request;

	PunchSender(PunchRequestHandler owner, JSONObject request)
	{
		this.owner = owner;
		this.request = request;
	}

	@Override
	public final void run()
	{
		try {
			JSONObject params = request.getJSONObject("params");
			String name = params.getString("addr");
			int port = params.getInt("port");

			InetAddress address = InetAddress.getByName(name);

			DatagramSocket socket = owner.owner.streamServer.getSocket();

			// The 256-byte buffer holds the 8 header bytes plus at most 248 body bytes.
			ByteBuffer buf = ByteBuffer.allocate(256);
			buf.order(ByteOrder.BIG_ENDIAN);

			JSONObject body = new JSONObject();
			try {
				body.put("auth_token", owner.owner.authToken).put("type", "punch_response")
						.put("sn", owner.owner.deviceInfo.getSerialNumber());
			}
			catch (JSONException je) {
				return;
			}

			// getBytes uses the platform default charset, and the length field counts bytes, not
			// characters.
			byte[] bytes = body.toString().getBytes();
			buf.put(new byte[] { 0x45, 0x4E, 0x42, 0x4B });	// magic
			buf.putInt(bytes.length);
			buf.put(bytes);

			new StringBuilder("remote address: ").append(address).append(", port: ").append(port);

			// buf.position() is the number of bytes written so far, so only the header and body
			// are sent, not the whole 256-byte array.
			DatagramPacket packet = new DatagramPacket(buf.array(), buf.position(), address, port);
			socket.send(packet);

			InetAddress addr = InetAddress.getByName(owner.owner.peer.host);
			packet = new DatagramPacket(buf.array(), buf.position(), addr, owner.owner.peer.urPort);
			socket.send(packet);

			for (int i = 0; i < 2; i++) {
				packet = new DatagramPacket(buf.array(), buf.position(), address, port);
				socket.send(packet);
				try {
					Thread.sleep(100);
				}
				catch (InterruptedException ie) {
					ie.printStackTrace();
				}
			}
		}
		catch (JSONException je) {
			new StringBuilder("invalid relay request: ").append(request);
		}
		catch (IOException ie) {
			new StringBuilder("invalid remote address: ").append(request);
		}
	}
}
