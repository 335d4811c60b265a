// Stand-in for the Nest API's data tree behind the served Firebase client's realtime connection, on
// loopback only. It speaks the client's wire protocol over a plain WebSocket (RFC 6455): the
// handshake control message, then requests {r, a, b} answered with {r, b:{s, d}}: "auth" (only the
// access tokens given to accept), "unauth", "l" listen (the node's data is pushed, then ok; without
// auth "permission_denied"), "u" unlisten, "p" put and "m" merge (stored, ok, and pushed to every
// listen above or below the written path), stats and on-disconnect requests (ok). The client's
// keep-alive "0" frames are ignored. On the same port it answers the service's plain HTTP requests:
// POST /oauth2/access_token signs an account in (username, password form fields) and hands out a new
// access token, which it then accepts; GET /devices.json?auth=<token> reads the devices node. Point
// the code at it with the setting haf.nest.url = getUrl().
package com.dorlelia.haf.nest;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class NestDataStandIn {
	private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

	private final ServerSocket server;
	private final Set<String> tokens = new HashSet<String>();
	private final java.util.Map<String, String> accounts = new java.util.HashMap<String, String>();
	private final List<Client> clients = new ArrayList<Client>();
	/** The whole data tree, e.g. {"devices":{"thermostats":{"<id>":{...}}}}. */
	private final JSONObject root = new JSONObject();
	private volatile boolean running = true;

	public NestDataStandIn() throws IOException {
		server = new ServerSocket();
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				accept();
			}
		}, "nest stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getLocalPort();
	}

	public synchronized void acceptToken(String token) {
		tokens.add(token);
	}

	/** An account that can sign in (POST /oauth2/access_token) for a token. */
	public synchronized void addAccount(String email, String password) {
		accounts.put(email, password);
	}

	/** Sets a value in the tree as the Nest service would (e.g. the room warming up); listeners get it. */
	public void set(String path, Object value) {
		synchronized (this) {
			write(path, value);
		}
		notifyListeners(path);
	}

	/** The value at a path ("a/b/c"), or null. */
	public synchronized Object get(String path) {
		Object node = root;
		for (String key : split(path)) {
			if (!(node instanceof JSONObject)) {
				return null;
			}
			node = ((JSONObject) node).opt(key);
		}
		return node;
	}

	public void stop() {
		running = false;
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
		synchronized (this) {
			for (Client client : clients) {
				client.close();
			}
		}
	}

	private static List<String> split(String path) {
		List<String> keys = new ArrayList<String>();
		for (String key : path.split("/")) {
			if (!key.isEmpty()) {
				keys.add(key);
			}
		}
		return keys;
	}

	private static String normalize(String path) {
		return String.join("/", split(path));
	}

	/** Stores value at path, creating parents; null removes the node. Caller holds the lock. */
	private void write(String path, Object value) {
		List<String> keys = split(path);
		try {
			if (keys.isEmpty()) {
				return;
			}
			JSONObject node = root;
			for (String key : keys.subList(0, keys.size() - 1)) {
				JSONObject child = node.optJSONObject(key);
				if (child == null) {
					child = new JSONObject();
					node.put(key, child);
				}
				node = child;
			}
			String last = keys.get(keys.size() - 1);
			if (value == null || value == JSONObject.NULL) {
				node.remove(last);
			} else {
				node.put(last, value);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Pushes the change at path to every listen that contains it or lies under it. */
	private void notifyListeners(String path) {
		String changed = normalize(path);
		List<Client> copy;
		synchronized (this) {
			copy = new ArrayList<Client>(clients);
		}
		for (Client client : copy) {
			for (String listen : client.listens()) {
				if (changed.equals(listen) || changed.startsWith(listen + "/") || listen.isEmpty()) {
					client.push(changed, get(changed));
				} else if (listen.startsWith(changed + "/") || changed.isEmpty()) {
					client.push(listen, get(listen));
				}
			}
		}
	}

	private void accept() {
		while (running) {
			try {
				Socket socket = server.accept();
				Client client = new Client(socket);
				synchronized (this) {
					clients.add(client);
				}
				Thread thread = new Thread(client, "nest stand-in connection");
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private final class Client implements Runnable {
		private final Socket socket;
		private OutputStream out;
		private boolean authenticated;
		private final Set<String> listens = new HashSet<String>();

		Client(Socket socket) {
			this.socket = socket;
		}

		synchronized Set<String> listens() {
			return new HashSet<String>(listens);
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}

		@Override
		public void run() {
			try {
				InputStream in = socket.getInputStream();
				out = socket.getOutputStream();
				if (!upgrade(in)) {
					return;
				}
				send(new JSONObject().put("t", "c").put("d", new JSONObject().put("t", "h").put("d",
						new JSONObject().put("ts", System.currentTimeMillis()).put("v", "5")
								.put("h", "127.0.0.1:" + server.getLocalPort()).put("s", "stand-in"))));
				DataInputStream frames = new DataInputStream(in);
				for (String text; (text = readMessage(frames)) != null;) {
					if (text.startsWith("{")) {
						handle(new JSONObject(text));
					}
				}
			} catch (IOException | JSONException e) {
				// connection ended
			} finally {
				synchronized (NestDataStandIn.this) {
					clients.remove(this);
				}
				close();
			}
		}

		private boolean upgrade(InputStream in) throws IOException {
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			while (!head.toString("US-ASCII").endsWith("\r\n\r\n")) {
				int b = in.read();
				if (b < 0) {
					return false;
				}
				head.write(b);
			}
			String key = null;
			for (String line : head.toString("US-ASCII").split("\r\n")) {
				if (line.toLowerCase().startsWith("sec-websocket-key:")) {
					key = line.substring(line.indexOf(':') + 1).trim();
				}
			}
			if (key == null) {
				serveHttp(head.toString("US-ASCII"), in);
				return false;
			}
			String accept;
			try {
				accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
						.digest((key + WS_GUID).getBytes(StandardCharsets.US_ASCII)));
			} catch (NoSuchAlgorithmException e) {
				throw new IOException(e);
			}
			out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
					+ "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			out.flush();
			return true;
		}

		/** A plain HTTP request: the token endpoint or a read of the devices node. */
		private void serveHttp(String head, InputStream in) throws IOException {
			String[] request = head.substring(0, head.indexOf("\r\n")).split(" ");
			int length = 0;
			for (String line : head.split("\r\n")) {
				if (line.toLowerCase().startsWith("content-length:")) {
					length = Integer.parseInt(line.substring(line.indexOf(':') + 1).trim());
				}
			}
			byte[] body = new byte[length];
			new DataInputStream(in).readFully(body);
			java.util.Map<String, String> params = new java.util.HashMap<String, String>();
			String query = request[1].contains("?") ? request[1].substring(request[1].indexOf('?') + 1) : "";
			for (String pair : (query + "&" + new String(body, StandardCharsets.UTF_8)).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			String path = request[1].contains("?") ? request[1].substring(0, request[1].indexOf('?')) : request[1];
			int status = 404;
			String answer = "{}";
			try {
				synchronized (NestDataStandIn.this) {
					if (request[0].equals("POST") && path.equals("/oauth2/access_token")) {
						String password = accounts.get(params.get("username"));
						status = password != null && password.equals(params.get("password")) ? 200 : 401;
						if (status == 200) {
							String token = "c." + java.util.UUID.randomUUID();
							tokens.add(token);
							answer = new JSONObject().put("access_token", token).put("expires_in", 315360000L).toString();
						}
					} else if (request[0].equals("GET") && path.equals("/devices.json")) {
						status = tokens.contains(params.get("auth")) ? 200 : 401;
						Object devices = root.opt("devices");
						answer = status == 200 && devices != null ? devices.toString() : "{}";
					}
				}
			} catch (JSONException e) {
				status = 500;
			}
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			out.write(("HTTP/1.1 " + status + " " + (status == 200 ? "OK" : "Error") + "\r\nContent-Type: application/json\r\n"
					+ "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			out.write(bytes);
			out.flush();
			close();
		}

		/** One text message (fragments joined); pings are answered, close ends the connection (null). */
		private String readMessage(DataInputStream in) throws IOException {
			ByteArrayOutputStream message = new ByteArrayOutputStream();
			while (true) {
				int b0 = in.readUnsignedByte();
				int b1 = in.readUnsignedByte();
				int opcode = b0 & 0x0F;
				long length = b1 & 0x7F;
				if (length == 126) {
					length = in.readUnsignedShort();
				} else if (length == 127) {
					length = in.readLong();
				}
				byte[] mask = new byte[4];
				if ((b1 & 0x80) != 0) {
					in.readFully(mask);
				}
				byte[] payload = new byte[(int) length];
				in.readFully(payload);
				for (int i = 0; i < payload.length; i++) {
					payload[i] ^= mask[i % 4];
				}
				if (opcode == 8) {
					return null;
				} else if (opcode == 9) {
					frame(0x8A, payload);
					continue;
				} else if (opcode == 10) {
					continue;
				}
				message.write(payload);
				if ((b0 & 0x80) != 0) {
					return new String(message.toByteArray(), StandardCharsets.UTF_8);
				}
			}
		}

		private void handle(JSONObject message) throws JSONException {
			if (!"d".equals(message.optString("t"))) {
				return;
			}
			JSONObject request = message.getJSONObject("d");
			int r = request.optInt("r");
			String action = request.optString("a");
			JSONObject body = request.optJSONObject("b");
			if (body == null) {
				body = new JSONObject();
			}
			String path = normalize(body.optString("p"));
			if (action.equals("auth")) {
				boolean ok;
				synchronized (NestDataStandIn.this) {
					ok = tokens.contains(body.optString("cred"));
				}
				authenticated = ok;
				if (ok) {
					respond(r, "ok", new JSONObject().put("auth", new JSONObject().put("uid", "stand-in"))
							.put("expires", System.currentTimeMillis() / 1000 + 3600));
				} else {
					respond(r, "invalid_token", "Could not parse auth token.");
				}
			} else if (action.equals("unauth")) {
				authenticated = false;
				respond(r, "ok", "");
			} else if (action.equals("l")) {
				if (!authenticated) {
					respond(r, "permission_denied", "Permission denied");
					return;
				}
				synchronized (this) {
					listens.add(path);
				}
				push(path, get(path));
				respond(r, "ok", "");
			} else if (action.equals("u") || action.equals("n")) {
				synchronized (this) {
					listens.remove(path);
				}
				respond(r, "ok", "");
			} else if (action.equals("p") || action.equals("m")) {
				if (!authenticated) {
					respond(r, "permission_denied", "Permission denied");
					return;
				}
				Object data = body.opt("d");
				List<String> changed = new ArrayList<String>();
				synchronized (NestDataStandIn.this) {
					if (action.equals("m") && data instanceof JSONObject) {
						JSONObject merge = (JSONObject) data;
						for (Iterator<String> keys = merge.keys(); keys.hasNext();) {
							String key = keys.next();
							String child = path.isEmpty() ? normalize(key) : path + "/" + normalize(key);
							write(child, merge.get(key));
							changed.add(child);
						}
					} else {
						write(path, data);
						changed.add(path);
					}
				}
				respond(r, "ok", "");
				for (String child : changed) {
					notifyListeners(child);
				}
			} else {
				// stats, on-disconnect requests and the like need no work here
				respond(r, "ok", "");
			}
		}

		void push(String path, Object data) {
			try {
				send(new JSONObject().put("t", "d").put("d", new JSONObject().put("a", "d")
						.put("b", new JSONObject().put("p", path).put("d", data == null ? JSONObject.NULL : data))));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}

		private void respond(int r, String status, Object data) throws JSONException {
			send(new JSONObject().put("t", "d").put("d",
					new JSONObject().put("r", r).put("b", new JSONObject().put("s", status).put("d", data))));
		}

		private void send(JSONObject message) {
			byte[] payload;
			synchronized (NestDataStandIn.this) {
				payload = message.toString().getBytes(StandardCharsets.UTF_8);
			}
			try {
				frame(0x81, payload);
			} catch (IOException e) {
				close();
			}
		}

		private synchronized void frame(int first, byte[] payload) throws IOException {
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			frame.write(first);
			if (payload.length < 126) {
				frame.write(payload.length);
			} else if (payload.length < 65536) {
				frame.write(126);
				frame.write(payload.length >> 8);
				frame.write(payload.length);
			} else {
				frame.write(127);
				for (int shift = 56; shift >= 0; shift -= 8) {
					frame.write((int) ((long) payload.length >> shift));
				}
			}
			frame.write(payload);
			out.write(frame.toByteArray());
			out.flush();
		}
	}

	/** Reads a JSON value written as text, as the tests give the tree. */
	public static Object parse(String json) {
		try {
			return new JSONTokener(json).nextValue();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
