// Stand-in for the cloud's message server and the front door of the cloud stand-in's main port, on
// loopback only. A connection asking to upgrade to WebSocket at /faye gets the WebSocket protocol
// (RFC 6455, spoken here) and a Faye/Bayeux server: it answers the meta messages the hub's and the
// app's clients send (/meta/handshake, /meta/connect, /meta/subscribe, /meta/unsubscribe,
// /meta/disconnect). A connect is held open and answered after HOLD_MILLIS (real time or on the
// Android clock) or at the client's next connect, as a Faye server does; messages go out as they
// come. A message a client publishes on a channel, and a message the API publishes (publish),
// reaches every client subscribed to that channel. A channel with a guard admits subscribers and publishers only when the guard accepts the
// message's "ext" (the signature the API handed out with the channel). Any other request is passed
// through, bytes both ways, to the HTTP server set with forwardTo (the app's one setting names one
// port for every host: its API, directory and message server).
package com.dorlelia.cloud;

import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FayeRelay {
	/** How long a /meta/connect is held before it is answered (Faye's default timeout is 45 s). */
	static final long HOLD_MILLIS = 45000L;

	/** Decides who may use a channel, and hears when its first subscriber joins and its last leaves. */
	public interface ChannelGuard {
		boolean admits(JSONObject ext);

		void joined();

		void left();
	}

	private final ServerSocket server;
	private final ScheduledExecutorService timer;
	private final Map<String, Client> clients = new LinkedHashMap<String, Client>();
	private final Map<String, ChannelGuard> guards = new LinkedHashMap<String, ChannelGuard>();
	private final AtomicLong messageIds = new AtomicLong();
	private volatile boolean running = true;
	private volatile int forwardPort;

	public FayeRelay() throws IOException {
		server = new ServerSocket();
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
		timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "faye stand-in timer");
				thread.setDaemon(true);
				return thread;
			}
		});
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				accept();
			}
		}, "faye stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** Requests that are not a WebSocket upgrade go to this loopback port. */
	public void forwardTo(int port) {
		forwardPort = port;
	}

	public synchronized void guard(String channel, ChannelGuard guard) {
		guards.put(channel, guard);
	}

	/** Whether any client is subscribed to the channel now. */
	public synchronized boolean hasSubscribers(String channel) {
		for (Client client : clients.values()) {
			if (client.subscriptions.contains(channel)) {
				return true;
			}
		}
		return false;
	}

	/** Sends the data (any JSON value) to every client subscribed to the channel. */
	public void publish(String channel, Object data) {
		List<Client> receivers = new ArrayList<Client>();
		synchronized (this) {
			for (Client client : clients.values()) {
				if (client.subscriptions.contains(channel)) {
					receivers.add(client);
				}
			}
		}
		for (Client client : receivers) {
			try {
				JSONObject message = new JSONObject().put("channel", channel).put("data", data)
						.put("id", Long.toString(messageIds.incrementAndGet()));
				client.socket.sendText(new JSONArray().put(message).toString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			} catch (IOException e) {
				drop(client);
			}
		}
	}

	public void stop() {
		running = false;
		timer.shutdownNow();
		try {
			server.close();
		} catch (IOException e) {
			// closing anyway
		}
		List<Client> all;
		synchronized (this) {
			all = new ArrayList<Client>(clients.values());
		}
		for (Client client : all) {
			drop(client);
		}
	}

	/**
	 * Closes every client's WebSocket, as the server does when it goes down: a close frame, after
	 * which the client closes its side; clients may connect again.
	 */
	public void closeConnections() {
		List<Client> all;
		synchronized (this) {
			all = new ArrayList<Client>(clients.values());
		}
		for (Client client : all) {
			try {
				client.socket.sendFrame(0x8, new byte[0]);
			} catch (IOException e) {
				drop(client);
			}
		}
	}

	private void accept() {
		while (running) {
			try {
				final Socket socket = server.accept();
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						serve(socket);
					}
				}, "faye stand-in connection");
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	// ---- one connection: a WebSocket, or a request passed through ----

	private void serve(Socket raw) {
		WebSocket socket;
		try {
			Head head = Head.read(raw.getInputStream());
			if (head == null) {
				close(raw);
				return;
			}
			if (!"websocket".equalsIgnoreCase(head.headers.get("upgrade")) && forwardPort > 0) {
				forward(raw, head);
				return;
			}
			socket = WebSocket.accept(raw, head);
		} catch (IOException e) {
			close(raw);
			return;
		}
		if (socket == null) {
			close(raw);
			return;
		}
		List<Client> owned = new ArrayList<Client>();
		try {
			String text;
			while ((text = socket.readText()) != null) {
				JSONArray replies = new JSONArray();
				for (JSONObject message : parse(text)) {
					JSONObject reply = handle(socket, message, owned);
					if (reply != null) {
						replies.put(reply);
					}
				}
				if (replies.length() > 0) {
					socket.sendText(replies.toString());
				}
			}
		} catch (IOException e) {
			// the peer went away
		} catch (JSONException e) {
			// a message that is not Bayeux ends the connection
		}
		for (Client client : owned) {
			drop(client);
		}
		close(raw);
	}

	/**
	 * Passes one request through to the forward port: its head (asking the server to close after the
	 * answer, so that the next request comes on a new connection and is looked at here too), then
	 * bytes both ways.
	 */
	private void forward(final Socket raw, Head head) throws IOException {
		final Socket back = new Socket(InetAddress.getLoopbackAddress(), forwardPort);
		back.getOutputStream().write(head.closing());
		Thread upstream = new Thread(new Runnable() {
			@Override
			public void run() {
				copy(raw, back);
				try {
					back.shutdownOutput();
				} catch (IOException e) {
					close(back);
				}
			}
		}, "cloud stand-in forward");
		upstream.setDaemon(true);
		upstream.start();
		copy(back, raw);
		close(raw);
		close(back);
	}

	private static void copy(Socket from, Socket to) {
		byte[] buffer = new byte[8192];
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				out.flush();
			}
		} catch (IOException e) {
			// one side closed
		}
	}

	/** A request's line and headers, read byte by byte so that nothing after them is taken. */
	static final class Head {
		final byte[] bytes;
		final String requestLine;
		final Map<String, String> headers = new LinkedHashMap<String, String>();

		private Head(byte[] bytes) {
			this.bytes = bytes;
			String[] lines = new String(bytes, StandardCharsets.ISO_8859_1).split("\r?\n");
			requestLine = lines[0];
			for (int i = 1; i < lines.length; i++) {
				int colon = lines[i].indexOf(':');
				if (colon > 0) {
					headers.put(lines[i].substring(0, colon).trim().toLowerCase(Locale.ROOT), lines[i].substring(colon + 1).trim());
				}
			}
		}

		/** null when the peer closes before a whole head. */
		static Head read(InputStream in) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int newlines = 0;
			int b;
			while ((b = in.read()) != -1) {
				bytes.write(b);
				if (b == '\n') {
					if (++newlines == 2) {
						return new Head(bytes.toByteArray());
					}
				} else if (b != '\r') {
					newlines = 0;
				}
			}
			return null;
		}

		/** The head with "Connection: close" in place of any Connection header. */
		byte[] closing() {
			StringBuilder text = new StringBuilder(requestLine).append("\r\n");
			String[] lines = new String(bytes, StandardCharsets.ISO_8859_1).split("\r?\n");
			for (int i = 1; i < lines.length; i++) {
				if (!lines[i].isEmpty() && !lines[i].toLowerCase(Locale.ROOT).startsWith("connection:")) {
					text.append(lines[i]).append("\r\n");
				}
			}
			return text.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.ISO_8859_1);
		}

		String path() {
			String[] parts = requestLine.split(" ");
			String path = parts.length > 1 ? parts[1] : "";
			int query = path.indexOf('?');
			return query >= 0 ? path.substring(0, query) : path;
		}
	}

	private static List<JSONObject> parse(String text) throws JSONException {
		List<JSONObject> messages = new ArrayList<JSONObject>();
		String trimmed = text.trim();
		if (trimmed.startsWith("[")) {
			JSONArray array = new JSONArray(trimmed);
			for (int i = 0; i < array.length(); i++) {
				messages.add(array.getJSONObject(i));
			}
		} else {
			messages.add(new JSONObject(trimmed));
		}
		return messages;
	}

	private JSONObject handle(WebSocket socket, JSONObject message, List<Client> owned) throws JSONException {
		String channel = message.optString("channel");
		JSONObject reply = new JSONObject().put("channel", channel);
		if (message.has("id")) {
			reply.put("id", message.get("id"));
		}
		if (channel.equals("/meta/handshake")) {
			Client client = new Client(UUID.randomUUID().toString().replace("-", ""), socket);
			synchronized (this) {
				clients.put(client.id, client);
			}
			owned.add(client);
			return reply.put("successful", true).put("clientId", client.id).put("version", "1.0")
					.put("supportedConnectionTypes", new JSONArray().put("websocket"))
					.put("advice", advice("retry"));
		}
		Client client;
		synchronized (this) {
			client = clients.get(message.optString("clientId"));
		}
		if (client == null || client.socket != socket) {
			return reply.put("successful", false).put("error", "401::Unknown client")
					.put("advice", advice("handshake"));
		}
		reply.put("clientId", client.id);
		if (channel.equals("/meta/connect")) {
			hold(client, reply.put("successful", true).put("advice", advice("retry")));
			return null;
		}
		if (channel.equals("/meta/subscribe")) {
			String subscription = message.optString("subscription");
			reply.put("subscription", subscription);
			if (subscription.isEmpty() || subscription.startsWith("/meta/") || !admits(subscription, message)) {
				return reply.put("successful", false).put("error", "403::Forbidden channel");
			}
			subscribe(client, subscription);
			return reply.put("successful", true);
		}
		if (channel.equals("/meta/unsubscribe")) {
			String subscription = message.optString("subscription");
			unsubscribe(client, subscription);
			return reply.put("subscription", subscription).put("successful", true);
		}
		if (channel.equals("/meta/disconnect")) {
			owned.remove(client);
			drop(client);
			return reply.put("successful", true);
		}
		if (channel.startsWith("/meta/") || !message.has("data")) {
			return reply.put("successful", false).put("error", "405::Not supported");
		}
		if (!admits(channel, message)) {
			return reply.put("successful", false).put("error", "403::Forbidden channel");
		}
		publish(channel, message.get("data"));
		return reply.put("successful", true);
	}

	private JSONObject advice(String reconnect) throws JSONException {
		return new JSONObject().put("reconnect", reconnect).put("interval", 0).put("timeout", HOLD_MILLIS);
	}

	private boolean admits(String channel, JSONObject message) {
		ChannelGuard guard;
		synchronized (this) {
			guard = guards.get(channel);
		}
		if (guard == null) {
			return true;
		}
		JSONObject ext = message.optJSONObject("ext");
		return guard.admits(ext == null ? new JSONObject() : ext);
	}

	private void subscribe(Client client, String channel) {
		boolean first;
		ChannelGuard guard;
		synchronized (this) {
			first = !hasSubscribers(channel);
			client.subscriptions.add(channel);
			guard = guards.get(channel);
		}
		if (first && guard != null) {
			guard.joined();
		}
	}

	private void unsubscribe(Client client, String channel) {
		boolean last;
		ChannelGuard guard;
		synchronized (this) {
			if (!client.subscriptions.remove(channel)) {
				return;
			}
			last = !hasSubscribers(channel);
			guard = guards.get(channel);
		}
		if (last && guard != null) {
			guard.left();
		}
	}

	/** Answers the connect held before, and holds this one until HOLD_MILLIS pass. */
	private void hold(final Client client, final JSONObject reply) {
		JSONObject earlier;
		synchronized (client) {
			earlier = client.heldReply;
			if (client.heldTimer != null) {
				client.heldTimer.cancel(false);
			}
			client.heldReply = reply;
			// the clients time their connects on the Android clock, which a test runs ahead of real time
			final long heldAt = SystemClock.uptimeMillis(), realEnd = System.currentTimeMillis() + HOLD_MILLIS;
			client.heldTimer = timer.scheduleWithFixedDelay(new Runnable() {
				@Override
				public void run() {
					if (SystemClock.uptimeMillis() - heldAt >= HOLD_MILLIS || System.currentTimeMillis() >= realEnd) {
						release(client);
					}
				}
			}, 20, 20, TimeUnit.MILLISECONDS);
		}
		if (earlier != null) {
			send(client, earlier);
		}
	}

	private void release(Client client) {
		JSONObject held;
		synchronized (client) {
			held = client.heldReply;
			client.heldReply = null;
			if (client.heldTimer != null) {
				client.heldTimer.cancel(false);
			}
			client.heldTimer = null;
		}
		if (held != null) {
			send(client, held);
		}
	}

	private void send(Client client, JSONObject reply) {
		try {
			client.socket.sendText(new JSONArray().put(reply).toString());
		} catch (IOException e) {
			drop(client);
		}
	}

	private void drop(Client client) {
		List<String> channels;
		synchronized (this) {
			if (clients.remove(client.id) == null) {
				return;
			}
			channels = new ArrayList<String>(client.subscriptions);
		}
		synchronized (client) {
			if (client.heldTimer != null) {
				client.heldTimer.cancel(false);
			}
			client.heldReply = null;
		}
		for (String channel : channels) {
			unsubscribe(client, channel);
		}
	}

	private static void close(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	private static final class Client {
		final String id;
		final WebSocket socket;
		final Set<String> subscriptions = new LinkedHashSet<String>();
		JSONObject heldReply;
		ScheduledFuture<?> heldTimer;

		Client(String id, WebSocket socket) {
			this.id = id;
			this.socket = socket;
		}
	}

	/** The server side of one WebSocket: the opening handshake, then text frames both ways. */
	static final class WebSocket {
		private static final String ACCEPT_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
		private final Socket socket;
		private final InputStream in;
		private final OutputStream out;

		private WebSocket(Socket socket) throws IOException {
			this.socket = socket;
			this.in = socket.getInputStream();
			this.out = socket.getOutputStream();
		}

		/** Answers 101 to an upgrade to /faye with a key; else 404/400 and null. */
		static WebSocket accept(Socket socket, Head head) throws IOException {
			WebSocket ws = new WebSocket(socket);
			String key = head.headers.get("sec-websocket-key");
			if (!head.path().equals("/faye")) {
				ws.writeAscii("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n");
				return null;
			}
			if (key == null || !"websocket".equalsIgnoreCase(head.headers.get("upgrade"))) {
				ws.writeAscii("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n");
				return null;
			}
			ws.writeAscii("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
					+ "Sec-WebSocket-Accept: " + acceptKey(key) + "\r\n\r\n");
			return ws;
		}

		static String acceptKey(String key) {
			try {
				MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
				byte[] digest = sha1.digest((key + ACCEPT_GUID).getBytes(StandardCharsets.US_ASCII));
				return Base64.getEncoder().encodeToString(digest);
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}

		private synchronized void writeAscii(String text) throws IOException {
			out.write(text.getBytes(StandardCharsets.US_ASCII));
			out.flush();
		}

		/** The next text message (fragments joined); answers pings; null once the peer closes. */
		String readText() throws IOException {
			ByteArrayOutputStream message = new ByteArrayOutputStream();
			int messageType = -1;
			while (true) {
				int b0 = in.read();
				int b1 = in.read();
				if (b0 == -1 || b1 == -1) {
					return null;
				}
				boolean fin = (b0 & 0x80) != 0;
				int opcode = b0 & 0x0F;
				boolean masked = (b1 & 0x80) != 0;
				long length = b1 & 0x7F;
				if (length == 126) {
					length = ((long) readByte() << 8) | readByte();
				} else if (length == 127) {
					length = 0;
					for (int i = 0; i < 8; i++) {
						length = (length << 8) | readByte();
					}
				}
				byte[] mask = new byte[4];
				if (masked) {
					readFully(mask);
				}
				byte[] payload = new byte[(int) length];
				readFully(payload);
				if (masked) {
					for (int i = 0; i < payload.length; i++) {
						payload[i] ^= mask[i % 4];
					}
				}
				if (opcode == 0x8) {
					sendFrame(0x8, payload);
					return null;
				}
				if (opcode == 0x9) {
					sendFrame(0xA, payload);
					continue;
				}
				if (opcode == 0xA) {
					continue;
				}
				if (opcode != 0x0) {
					messageType = opcode;
					message.reset();
				}
				message.write(payload);
				if (fin) {
					if (messageType == 0x1) {
						return new String(message.toByteArray(), StandardCharsets.UTF_8);
					}
					// binary messages are not Bayeux: skipped
					message.reset();
				}
			}
		}

		void sendText(String text) throws IOException {
			sendFrame(0x1, text.getBytes(StandardCharsets.UTF_8));
		}

		private synchronized void sendFrame(int opcode, byte[] payload) throws IOException {
			ByteArrayOutputStream frame = new ByteArrayOutputStream(payload.length + 10);
			frame.write(0x80 | opcode);
			if (payload.length < 126) {
				frame.write(payload.length);
			} else if (payload.length < 65536) {
				frame.write(126);
				frame.write(payload.length >>> 8);
				frame.write(payload.length & 0xFF);
			} else {
				frame.write(127);
				for (int shift = 56; shift >= 0; shift -= 8) {
					frame.write((int) (((long) payload.length >>> shift) & 0xFF));
				}
			}
			frame.write(payload);
			out.write(frame.toByteArray());
			out.flush();
		}

		private int readByte() throws IOException {
			int b = in.read();
			if (b == -1) {
				throw new IOException("end of stream in a frame");
			}
			return b;
		}

		private void readFully(byte[] buffer) throws IOException {
			int read = 0;
			while (read < buffer.length) {
				int n = in.read(buffer, read, buffer.length - read);
				if (n == -1) {
					throw new IOException("end of stream in a frame");
				}
				read += n;
			}
		}
	}
}
