// Stand-in for the cloud server that the hub (haf/cloud) and the app (bagon/service, bagon/bayeux)
// meet through, and for the weather, update and version servers; on loopback only, plain HTTP and
// ws://. Start it, provision hubs, and point the code's host settings at it:
//
//     CloudStandIn cloud = CloudStandIn.start();
//     cloud.addCoordinator("HUB-0001", "secret");   // what the factory does for each hub sold
//     cloud.pointProperties();                       // haf.* and bagon.server -> this server
//
// It also runs a Nest stand-in (NestDataStandIn, an empty data tree) that pointProperties names as
// the hub's Nest host: a hub connects to it when it starts.
//
// Its main port serves, for hubs and apps alike:
// - the app's API for every hub, handed on to the hub's Coordinator by the manager id (or by the
//   serial when an app signs in; an app's read of a hub's data before it signs in, to the hub the
//   directory last named a server for), and the Faye/Bayeux relay at /faye (FayeRelay, the port's
//   front door);
// - the directory: GET /serviceset?sn= -> {"ss":"host:port"} of the hub's server; GET
//   /coordinates?sn=&lat1=&lon1=&lat2=&lon2= -> {"ss1","ss2"}, the servers of the two points (one
//   region here, so both are the hub's);
// - the version server: GET /version?type=&ver= -> the release published for that type (POST
//   /version?type= or publishRelease); 404 when none;
// - the weather server: GET /data/2.5/weather?lat=&lon= -> the report posted for the nearest point
//   (POST /data/2.5/weather?lat=&lon= or putWeather); 404 when none;
// - the notices, the "ntcurl" base each hub's data names: GET /notices/notice.json -> {"maxIndex":
//   how many}, GET /notices/notice.html?n= -> the notices, those after n marked new (POST /notices
//   {"title","text"} or postNotice adds one).
// The hubs' servers send their notifications to the apps through a push service stand-in
// (PushStandIn), which delivers to the phone set by pushTo.
// Each hub reaches its Coordinator on a port of its own, which the directory names for its serial.
package com.dorlelia.cloud;

import android.content.Context;

import com.dorlelia.haf.nest.NestDataStandIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CloudStandIn implements HttpHandler {
	private final HttpServer http;
	private final FayeRelay relay;
	private final NestDataStandIn nest = new NestDataStandIn();
	private final PushStandIn push = new PushStandIn();
	private final Map<String, Coordinator> coordinators = new LinkedHashMap<String, Coordinator>();
	private final Map<String, JSONObject> releases = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
	private final List<double[]> weatherPoints = new ArrayList<double[]>();
	private final List<JSONObject> weatherReports = new ArrayList<JSONObject>();
	private final List<String[]> notices = new ArrayList<String[]>();
	private final Map<String, String> settingsBefore = new LinkedHashMap<String, String>();
	/** The hub the directory last named a server for. */
	private Coordinator lookedUp;

	private CloudStandIn() throws IOException {
		relay = new FayeRelay();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this);
		http.start();
		relay.forwardTo(http.getAddress().getPort());
	}

	public static CloudStandIn start() throws IOException {
		return new CloudStandIn();
	}

	/** The main port: app API, /faye, directory, version and weather. */
	public int getPort() {
		return relay.getPort();
	}

	/**
	 * Points the code's host settings at this server: the hub's (haf.directory.url, haf.cloud.scheme,
	 * haf.version.host) and the app's one setting for all its hosts (bagon.server); and the hub's Nest
	 * host (haf.nest.url) at the Nest stand-in. stop() puts back what they were.
	 */
	public synchronized void pointProperties() {
		String host = "127.0.0.1:" + getPort();
		point("haf.directory.url", "http://" + host);
		point("haf.cloud.scheme", "http");
		point("haf.version.host", host);
		point("bagon.server", "http://" + host);
		point("haf.nest.url", nest.getUrl());
	}

	private void point(String name, String value) {
		if (!settingsBefore.containsKey(name)) {
			settingsBefore.put(name, System.getProperty(name));
		}
		System.setProperty(name, value);
	}

	/** Provisions a hub: its serial and the password apps sign in with. */
	public synchronized void addCoordinator(String serial, String password) throws IOException {
		if (!coordinators.containsKey(serial)) {
			coordinators.put(serial, new Coordinator(serial, password, relay, "http://127.0.0.1:" + getPort() + "/notices", releases, push));
		}
	}

	/** The provisioned hub's server, or null. */
	synchronized Coordinator coordinator(String serial) {
		return coordinators.get(serial);
	}

	/** The Nest stand-in that pointProperties names as the Nest host. */
	public NestDataStandIn getNest() {
		return nest;
	}

	/** The mail the hub's scenes' e-mail actions sent, oldest first, as JSON ("to", "subject", "msg", "csn"). */
	public List<JSONObject> mail(String serial) {
		Coordinator coordinator = coordinator(serial);
		synchronized (coordinator) {
			return new ArrayList<JSONObject>(coordinator.mailbox);
		}
	}

	/** Whether the hub with this serial is on its channel. */
	public synchronized boolean isOnline(String serial) {
		return coordinators.containsKey(serial) && coordinators.get(serial).isOnline();
	}

	/** The phone whose app holds the push registration id: the push service delivers that id's messages to it. */
	public void pushTo(Context phone, String registrationId) {
		push.deliverTo(phone, registrationId);
	}

	/** Publishes a release for a client type ("android_remote" for the app, "android_setting" for the hub). */
	public synchronized void publishRelease(String type, String currentVersion, String minimumVersion, String downloadUrl) {
		try {
			releases.put(type, new JSONObject().put("cver", currentVersion).put("mver", minimumVersion).put("ccurl", downloadUrl));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Adds a notice for every app. */
	public synchronized void postNotice(String title, String text) {
		notices.add(new String[] { title, text });
	}

	/** Stores the weather report (OpenWeatherMap's JSON form) for a point. */
	public synchronized void putWeather(double latitude, double longitude, JSONObject report) {
		weatherPoints.add(new double[] { latitude, longitude });
		weatherReports.add(report);
	}

	/** Closes the message server's connections (the hub's and the apps'), as when it goes down. */
	public void closeConnections() {
		relay.closeConnections();
	}

	public void stop() {
		// outside the lock: stopping waits for the request being served, and serve() takes the lock
		http.stop(0);
		release();
	}

	private synchronized void release() {
		for (Map.Entry<String, String> setting : settingsBefore.entrySet()) {
			if (setting.getValue() == null) {
				System.clearProperty(setting.getKey());
			} else {
				System.setProperty(setting.getKey(), setting.getValue());
			}
		}
		settingsBefore.clear();
		push.deliverTo(null, null);
		nest.stop();
		for (Coordinator coordinator : coordinators.values()) {
			coordinator.stop();
		}
		relay.stop();
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		Request r = new Request(exchange);
		try {
			if (r.is("GET", "/serviceset")) {
				Coordinator coordinator = coordinators.get(r.param("sn"));
				if (coordinator == null) {
					r.status(404);
				} else {
					lookedUp = coordinator;
					r.reply(200, new JSONObject().put("ss", coordinator.getAddress()));
				}
			} else if (r.is("GET", "/coordinates")) {
				Coordinator coordinator = coordinators.get(r.param("sn"));
				if (coordinator == null) {
					r.status(404);
				} else {
					r.reply(200, new JSONObject().put("ss1", coordinator.getAddress()).put("ss2", coordinator.getAddress()));
				}
			} else if (r.is("GET", "/version")) {
				JSONObject release = releases.get(r.param("type"));
				if (release == null) {
					r.status(404);
				} else {
					r.reply(200, release);
				}
			} else if (r.is("POST", "/version") && r.param("type") != null) {
				JSONObject release = r.json();
				publishRelease(r.param("type"), release.optString("cver"), release.optString("mver"), release.optString("ccurl"));
				r.status(200);
			} else if (r.is("GET", "/notices/notice.json")) {
				r.reply(200, new JSONObject().put("maxIndex", notices.size()));
			} else if (r.is("GET", "/notices/notice.html")) {
				r.reply(200, "text/html; charset=utf-8", noticePage(r.param("n") == null ? 0 : Integer.parseInt(r.param("n"))));
			} else if (r.is("POST", "/notices")) {
				JSONObject notice = r.json();
				postNotice(notice.optString("title"), notice.optString("text"));
				r.status(200);
			} else if (r.is("GET", "/data/2.5/weather")) {
				JSONObject report = nearestWeather(Double.parseDouble(r.param("lat")), Double.parseDouble(r.param("lon")));
				if (report == null) {
					r.status(404);
				} else {
					r.reply(200, report);
				}
			} else if (r.is("POST", "/data/2.5/weather")) {
				putWeather(Double.parseDouble(r.param("lat")), Double.parseDouble(r.param("lon")), r.json());
				r.status(200);
			} else {
				Coordinator coordinator = coordinatorOf(r);
				if (coordinator == null) {
					r.status(401);
				} else {
					coordinator.handle(r, true);
				}
			}
		} catch (JSONException e) {
			r.status(400);
		} catch (NumberFormatException | NullPointerException e) {
			r.status(400);
		}
	}

	/**
	 * The hub an app's request is for: by its manager id, or by the serial or manager it signs in with;
	 * a read of a hub's data without a manager id is for the hub last looked up.
	 */
	private Coordinator coordinatorOf(Request r) throws JSONException {
		String managerId = r.header("Dorlelia-ManagerId");
		if (r.is("POST", "/managers")) {
			JSONObject coordinator = r.json().optJSONObject("coordinator");
			return coordinator == null ? null : coordinators.get(coordinator.optString("sn"));
		}
		if (r.is("POST", "/managers/authenticate")) {
			managerId = r.json().optString("manager_id");
		} else if (managerId == null && r.is("GET", "/coordinators/show")) {
			return lookedUp;
		}
		for (Coordinator coordinator : coordinators.values()) {
			if (coordinator.hasManager(managerId)) {
				return coordinator;
			}
		}
		return null;
	}

	/** The notices, newest first; those with a number above read are marked new. */
	private String noticePage(int read) {
		StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Notices</title></head><body>");
		for (int i = notices.size(); i >= 1; i--) {
			String[] notice = notices.get(i - 1);
			page.append("<h2>").append(escape(notice[0])).append(i > read ? " <em>new</em>" : "").append("</h2><p>")
					.append(escape(notice[1])).append("</p>");
		}
		if (notices.isEmpty()) {
			page.append("<p>No notices.</p>");
		}
		return page.append("</body></html>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private JSONObject nearestWeather(double latitude, double longitude) {
		JSONObject nearest = null;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < weatherPoints.size(); i++) {
			double dLat = weatherPoints.get(i)[0] - latitude;
			double dLon = weatherPoints.get(i)[1] - longitude;
			double distance = dLat * dLat + dLon * dLon;
			if (distance < best) {
				best = distance;
				nearest = weatherReports.get(i);
			}
		}
		return nearest;
	}
}
