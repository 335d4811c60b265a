// Stand-in for a Philips Hue bridge, on loopback only: it answers SSDP M-SEARCH datagrams with its
// LOCATION, serves the UPnP description there, and serves the REST API that HueBridgeClient calls
// (POST /api/ to pair, which succeeds only while the link button is pressed; GET .../config,
// GET .../lights, GET .../lights/<id>, PUT .../lights/<id>/state). Unknown usernames get the
// bridge's "unauthorized user" error. Its lights keep the state the PUTs set.
package com.dorlelia.haf.hue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HueBridgeStandIn implements HttpHandler, Runnable {
	private final DatagramSocket ssdp;
	private final HttpServer http;
	private final Set<String> users = new HashSet<String>();
	private final Map<String, JSONObject> lights = new LinkedHashMap<String, JSONObject>();
	private volatile boolean linkButton;
	private volatile boolean running = true;

	public HueBridgeStandIn() throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		ssdp = new DatagramSocket(new InetSocketAddress(loopback, 0));
		http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		http.createContext("/", this);
		http.start();
		Thread thread = new Thread(this, "hue stand-in ssdp");
		thread.setDaemon(true);
		thread.start();
	}

	/** Adds a light, off, reachable, with the given id, name and model. */
	public synchronized void addLight(String id, String name, String modelId) {
		try {
			JSONObject state = new JSONObject().put("on", false).put("bri", 0)
					.put("xy", new JSONArray().put(0.3227).put(0.329)).put("reachable", true);
			lights.put(id, new JSONObject().put("name", name).put("modelid", modelId)
					.put("type", "Extended color light").put("swversion", "5.23.1.13452").put("state", state));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized JSONObject getLightState(String id) {
		return lights.get(id).optJSONObject("state");
	}

	/** Pressing the bridge's link button lets the next pairing requests through. */
	public void pressLinkButton() {
		linkButton = true;
	}

	public int getSearchPort() {
		return ssdp.getLocalPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		running = false;
		ssdp.close();
		http.stop(0);
	}

	/** Answers the searches that come to the search port until stop. */
	@Override
	public void run() {
		byte[] buf = new byte[1024];
		while (running) {
			DatagramPacket in = new DatagramPacket(buf, buf.length);
			try {
				ssdp.receive(in);
				String request = new String(buf, 0, in.getLength(), StandardCharsets.US_ASCII);
				if (!request.startsWith("M-SEARCH")) {
					continue;
				}
				byte[] reply = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=100\r\nEXT:\r\nLOCATION: " + getBaseUrl()
						+ "description.xml\r\nSERVER: Linux/3.14.0 UPnP/1.0 IpBridge/1.23.0\r\nST: upnp:rootdevice\r\n"
						+ "USN: uuid:2f402f80-da50-11e1-9b23-001788255acc::upnp:rootdevice\r\n\r\n")
						.getBytes(StandardCharsets.US_ASCII);
				ssdp.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
			} catch (IOException e) {
				return;
			}
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String method = exchange.getRequestMethod();
		try {
			if (path.equals("/description.xml")) {
				reply(exchange, "text/xml", "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
						+ "<URLBase>" + getBaseUrl() + "</URLBase><device><friendlyName>Hue bridge (127.0.0.1)"
						+ "</friendlyName><modelName>Philips hue bridge 2015</modelName></device></root>");
				return;
			}
			if (!path.startsWith("/api")) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			String[] parts = path.substring("/api".length()).split("/");
			// parts: "", user, resource, id, "state"
			if (parts.length < 2 || parts[1].isEmpty()) {
				if (method.equals("POST")) {
					pair(exchange);
				} else {
					error(exchange, 4, path, "method, " + method + ", not available for resource, /");
				}
				return;
			}
			if (!users.contains(parts[1])) {
				error(exchange, 1, path, "unauthorized user");
				return;
			}
			String resource = parts.length > 2 ? parts[2] : "";
			if (resource.equals("config") && method.equals("GET")) {
				reply(exchange, "application/json", new JSONObject().put("name", "Philips hue")
						.put("ipaddress", "127.0.0.1").put("swversion", "01023599").put("apiversion", "1.23.0").toString());
			} else if (resource.equals("lights") && parts.length == 3 && method.equals("GET")) {
				synchronized (this) {
					reply(exchange, "application/json", new JSONObject(lights).toString());
				}
			} else if (resource.equals("lights") && parts.length == 4 && method.equals("GET")) {
				JSONObject light;
				synchronized (this) {
					light = lights.get(parts[3]);
				}
				if (light == null) {
					error(exchange, 3, path, "resource, /lights/" + parts[3] + ", not available");
				} else {
					reply(exchange, "application/json", light.toString());
				}
			} else if (resource.equals("lights") && parts.length == 5 && parts[4].equals("state")
					&& method.equals("PUT")) {
				setState(exchange, parts[3], new JSONObject(read(exchange.getRequestBody())));
			} else {
				error(exchange, 3, path, "resource, " + path + ", not available");
			}
		} catch (JSONException e) {
			error(exchange, 2, path, "body contains invalid json");
		}
	}

	private void pair(HttpExchange exchange) throws IOException, JSONException {
		JSONObject body = new JSONObject(read(exchange.getRequestBody()));
		if (!body.has("devicetype")) {
			error(exchange, 5, "/", "invalid/missing parameters in body");
		} else if (!linkButton) {
			error(exchange, 101, "", "link button not pressed");
		} else {
			String username = UUID.randomUUID().toString().replace("-", "");
			users.add(username);
			reply(exchange, "application/json", new JSONArray()
					.put(new JSONObject().put("success", new JSONObject().put("username", username))).toString());
		}
	}

	private void setState(HttpExchange exchange, String id, JSONObject change) throws IOException, JSONException {
		JSONArray result = new JSONArray();
		synchronized (this) {
			JSONObject light = lights.get(id);
			if (light == null) {
				error(exchange, 3, "/lights/" + id, "resource, /lights/" + id + ", not available");
				return;
			}
			JSONObject state = light.getJSONObject("state");
			for (Iterator<String> keys = change.keys(); keys.hasNext();) {
				String key = keys.next();
				state.put(key, change.get(key));
				result.put(new JSONObject().put("success",
						new JSONObject().put("/lights/" + id + "/state/" + key, change.get(key))));
			}
		}
		reply(exchange, "application/json", result.toString());
	}

	private static void error(HttpExchange exchange, int type, String address, String description)
			throws IOException {
		try {
			reply(exchange, "application/json", new JSONArray().put(new JSONObject().put("error",
					new JSONObject().put("type", type).put("address", address).put("description", description)))
					.toString());
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void reply(HttpExchange exchange, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
