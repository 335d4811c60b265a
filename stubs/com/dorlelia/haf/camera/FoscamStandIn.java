// Stand-in for a Foscam FI8918W IP camera, on loopback only: it answers the UDP search packet that
// FoscamDriver sends (the reply laid out at the offsets FoscamDriver reads), and serves the CGI
// requests FoscamCamera, PanWorker and TiltTask2 make (decoder_control, set_ftp, set_alarm) and the
// MJPEG stream of videostream.cgi. Requests with other credentials get 401. Each CGI call is
// recorded, so a caller can see what the camera was told to do.
package com.dorlelia.haf.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FoscamStandIn {
	private static final byte[] SEARCH = { 0x4D, 0x4F, 0x5F, 0x49 };

	private final String id;
	private final String user;
	private final String password;
	private final DatagramSocket searchSocket;
	private final HttpServer http;
	private final ExecutorService requestThreads = Executors.newCachedThreadPool();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private volatile boolean running = true;
	/** Pan/tilt position, moved by the decoder_control start commands. */
	private int pan;
	private int tilt;

	/** id: the 12-character device id the camera reports. */
	public FoscamStandIn(String id, String user, String password) throws IOException {
		this.id = (id + "            ").substring(0, 12);
		this.user = user;
		this.password = password;
		InetAddress loopback = InetAddress.getLoopbackAddress();
		searchSocket = new DatagramSocket(new InetSocketAddress(loopback, 0));
		http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		http.createContext("/", this::serve);
		// a request each on its own thread: a viewer's stream runs on while pan and tilt come in
		http.setExecutor(requestThreads);
		http.start();
		Thread searchThread = new Thread(this::answerSearches, "foscam stand-in search");
		searchThread.setDaemon(true);
		searchThread.start();
	}

	public int getSearchPort() {
		return searchSocket.getLocalPort();
	}

	public int getHttpPort() {
		return http.getAddress().getPort();
	}

	public String getId() {
		return id;
	}

	/** The CGI requests served so far, as "name?query". */
	public List<String> getRequests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	public synchronized int getPan() {
		return pan;
	}

	public synchronized int getTilt() {
		return tilt;
	}

	public void stop() {
		running = false;
		searchSocket.close();
		http.stop(0);
		requestThreads.shutdownNow();
	}

	private void answerSearches() {
		byte[] buf = new byte[256];
		while (running) {
			DatagramPacket in = new DatagramPacket(buf, buf.length);
			try {
				searchSocket.receive(in);
			} catch (IOException e) {
				return;
			}
			if (in.getLength() < 4 || buf[0] != SEARCH[0] || buf[1] != SEARCH[1] || buf[2] != SEARCH[2]
					|| buf[3] != SEARCH[3]) {
				continue;
			}
			// reply: "MO_I", type 1, the id at 23, the IPv4 address at 57 and the HTTP port at 85
			byte[] reply = new byte[88];
			System.arraycopy(SEARCH, 0, reply, 0, 4);
			reply[4] = 0x01;
			System.arraycopy(id.getBytes(StandardCharsets.US_ASCII), 0, reply, 23, 12);
			System.arraycopy(InetAddress.getLoopbackAddress().getAddress(), 0, reply, 57, 4);
			reply[85] = (byte) (getHttpPort() >> 8);
			reply[86] = (byte) getHttpPort();
			try {
				searchSocket.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> params = parse(query);
		if (!user.equals(params.get("user")) || !password.equals(params.get("pwd"))) {
			reply(exchange, 401, "Unauthorized");
			return;
		}
		requests.add(path.substring(1) + "?" + query);
		if (path.equals("/decoder_control.cgi")) {
			move(Integer.parseInt(params.get("command")));
			reply(exchange, 200, "ok.");
		} else if (path.equals("/set_ftp.cgi") || path.equals("/set_alarm.cgi")) {
			reply(exchange, 200, "ok.");
		} else if (path.equals("/videostream.cgi")) {
			stream(exchange);
		} else {
			reply(exchange, 404, "Not Found");
		}
	}

	/** Commands 0/2 start a tilt up/down and 4/6 a pan; the odd ones after them stop it. */
	private synchronized void move(int command) {
		switch (command) {
		case 0: tilt++; break;
		case 2: tilt--; break;
		case 4: pan++; break;
		case 6: pan--; break;
		default: break;
		}
	}

	private void stream(HttpExchange exchange) throws IOException {
		String boundary = "ipcamera";
		exchange.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace;boundary=" + boundary);
		exchange.sendResponseHeaders(200, 0);
		OutputStream out = exchange.getResponseBody();
		// a minimal JPEG (start and end markers around one comment segment), numbered per frame
		try {
			for (int frame = 0; running; frame++) {
				byte[] jpeg = { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xFE, 0, 3, (byte) frame,
						(byte) 0xFF, (byte) 0xD9 };
				out.write(("--" + boundary + "\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length
						+ "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
				out.write(jpeg);
				out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
				Thread.sleep(200);
			}
		} catch (IOException | InterruptedException e) {
			// the viewer went away
		} finally {
			exchange.close();
		}
	}

	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (query == null) {
			return params;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return params;
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.US_ASCII);
		exchange.getResponseHeaders().set("Content-Type", "text/plain");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
