// Stand-in for a Foscam FI8918W IP camera, on loopback only: it answers the UDP search packet that
// FoscamDriver sends (the reply laid out at the offsets FoscamDriver reads), and serves the CGI
// requests FoscamCamera, PanWorker and TiltWorker make (decoder_control, set_ftp, set_alarm) and the
// MJPEG stream of videostream.cgi. Requests with other credentials get 401. Each CGI call is
// recorded, so a caller can see what the camera was told to do. It keeps the FTP account and the
// alarm settings it is given; on motion (motion()), with the motion alarm armed and an upload
// interval set, it uploads an image by FTP to that account every interval while the motion lasts,
// its seconds those of the Android clock that the hub times its uploads by (Robolectric's, moved on
// by the test).
package com.dorlelia.haf.camera;

import android.os.SystemClock;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class FoscamStandIn implements HttpHandler, Runnable {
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
	/** What set_ftp.cgi and set_alarm.cgi set, without the camera's login. */
	private final Map<String, String> ftp = new LinkedHashMap<String, String>();
	private final Map<String, String> alarm = new LinkedHashMap<String, String>();
	private int uploads;

	/** id: the 12-character device id the camera reports. */
	public FoscamStandIn(String id, String user, String password) throws IOException {
		this.id = (id + "            ").substring(0, 12);
		this.user = user;
		this.password = password;
		InetAddress loopback = InetAddress.getLoopbackAddress();
		searchSocket = new DatagramSocket(new InetSocketAddress(loopback, 0));
		http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		http.createContext("/", this);
		// a request each on its own thread: a viewer's stream runs on while pan and tilt come in
		http.setExecutor(requestThreads);
		http.start();
		Thread searchThread = new Thread(this, "foscam stand-in search");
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

	/** Images uploaded by FTP so far. */
	public synchronized int getUploads() {
		return uploads;
	}

	/** Motion in front of the camera for the given seconds; the alarm acts on it in the background. */
	public void motion(final int seconds) {
		Thread alarmThread = new Thread(new Runnable() {
			@Override
			public void run() {
				alarm(seconds);
			}
		}, "foscam stand-in alarm");
		alarmThread.setDaemon(true);
		alarmThread.start();
	}

	public void stop() {
		running = false;
		searchSocket.close();
		http.stop(0);
		requestThreads.shutdownNow();
	}

	/** Answers the searches that come to the search port until stop. */
	@Override
	public void run() {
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

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> params = parse(query);
		// set_ftp.cgi's user and pwd are the FTP account; the camera's login comes as cam_user, cam_pwd
		String login = path.equals("/set_ftp.cgi") ? "cam_" : "";
		if (!user.equals(params.get(login + "user")) || !password.equals(params.get(login + "pwd"))) {
			reply(exchange, 401, "Unauthorized");
			return;
		}
		requests.add(path.substring(1) + "?" + query);
		if (path.equals("/decoder_control.cgi")) {
			move(Integer.parseInt(params.get("command")));
			reply(exchange, 200, "ok.");
		} else if (path.equals("/set_ftp.cgi") || path.equals("/set_alarm.cgi")) {
			params.remove(login + "user");
			params.remove(login + "pwd");
			synchronized (this) {
				(login.isEmpty() ? alarm : ftp).putAll(params);
			}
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

	/** While the motion lasts, one image every upload interval, if the motion alarm is armed. */
	private void alarm(int seconds) {
		int interval;
		synchronized (this) {
			interval = "1".equals(alarm.get("motion_armed")) && ftp.containsKey("svr")
					? Integer.parseInt(alarm.getOrDefault("upload_interval", "0")) : 0;
		}
		for (int second = 0; interval > 0 && second < seconds && running; second += interval) {
			try {
				long next = SystemClock.uptimeMillis() + interval * 1000L;
				upload(id.trim() + "_" + System.currentTimeMillis() + ".jpg", image());
				synchronized (this) {
					uploads++;
				}
				while (running && SystemClock.uptimeMillis() < next) {
					Thread.sleep(10);
				}
			} catch (IOException | InterruptedException e) {
				return;
			}
		}
	}

	/** One upload to the FTP account set_ftp.cgi set: log in, binary, its folder, passive STOR. */
	private void upload(String name, byte[] image) throws IOException {
		Map<String, String> account;
		synchronized (this) {
			account = new LinkedHashMap<String, String>(ftp);
		}
		Socket control = new Socket(account.get("svr"), Integer.parseInt(account.get("port")));
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(control.getInputStream(), StandardCharsets.US_ASCII));
			OutputStream out = control.getOutputStream();
			ftp(in, out, null, "220");
			ftp(in, out, "USER " + account.get("user"), "331");
			ftp(in, out, "PASS " + account.get("pwd"), "230");
			ftp(in, out, "TYPE I", "200");
			ftp(in, out, "CWD " + account.get("dir"), "250");
			String passive = ftp(in, out, "PASV", "227");
			String[] address = passive.substring(passive.indexOf('(') + 1, passive.indexOf(')')).split(",");
			Socket data = new Socket(address[0] + "." + address[1] + "." + address[2] + "." + address[3],
					Integer.parseInt(address[4]) * 256 + Integer.parseInt(address[5]));
			try {
				ftp(in, out, "STOR " + name, "150");
				data.getOutputStream().write(image);
			} finally {
				data.close();
			}
			ftp(in, out, null, "226");
			ftp(in, out, "QUIT", "221");
		} finally {
			control.close();
		}
	}

	/** Sends the command (if any) and reads its reply, which must have the given code. */
	private static String ftp(BufferedReader in, OutputStream out, String command, String code) throws IOException {
		if (command != null) {
			out.write((command + "\r\n").getBytes(StandardCharsets.US_ASCII));
			out.flush();
		}
		String line = in.readLine();
		// a reply of several lines ends with the line that has a space after its code
		while (line != null && (line.length() < 4 || line.charAt(3) != ' ')) {
			line = in.readLine();
		}
		if (line == null || !line.startsWith(code)) {
			throw new IOException(command + ": " + line);
		}
		return line;
	}

	/** A frame of the camera's picture: one grey field. */
	private static byte[] image() throws IOException {
		BufferedImage frame = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < frame.getHeight(); y++) {
			for (int x = 0; x < frame.getWidth(); x++) {
				frame.setRGB(x, y, 0x808080);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(frame, "jpg", out);
		return out.toByteArray();
	}

	private void stream(HttpExchange exchange) throws IOException {
		String boundary = "ipcamera";
		exchange.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace;boundary=" + boundary);
		exchange.sendResponseHeaders(200, 0);
		OutputStream out = exchange.getResponseBody();
		// each frame is the camera's picture, as its uploads carry it
		try {
			byte[] jpeg = image();
			while (running) {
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
