// Part of the cloud server stand-in (see CloudStandIn): the server of one hub ("coordinator"). The hub
// reaches it on its own loopback port, which the directory hands out for the hub's serial; the port
// stands for the hub's client certificate, so requests there without a manager id are the hub's
// (haf/cloud MessageType paths). Apps reach it through the main port (CloudStandIn hands on the
// requests of its managers, and an app's read of the hub's data before it signs in): requests with
// Dorlelia-ManagerId/Dorlelia-AuthToken (bagon/service ApiPaths), checked against the managers
// registered with the hub's password; a new passcode tells them to sign in again (a "mgmt"
// "reauthorize" message on their channels). Everything posted is kept in memory and
// read back by later requests: devices and components, scenes, the hub's saved configuration, its
// camera service point, managers, logs and kWh readings; what the app set on a device (names, a Hue
// light's bookmarks, five of which the server gives a new light) and the states the hub's reports
// leave out outlast the hub's reports of the device. App commands (/command/<name>, cfgparam,
// assoc, scene activation) go to the hub over its Bayeux channel as {"type":"command",...} (toggle
// and vcmd as the update_component that switches the component they name; upgrade only while the
// hub's release the version server publishes is newer than the hub's fwver, which the hub's info
// then says as "upgrade":"ready"); what the
// hub reports (devices, component states, progress, probe results) goes to every manager's channel
// as {"category":"event",...}. The hub's data names the app's and the hub's current and least
// releases as the version server publishes them; log entries say whether the hub was armed (an
// arm scene on) when they were made. The server's notifications (the hub gone off, a scene's
// notification action) go to every manager's push token through the push service and are kept as
// "alarm" log entries named for them, their params as "aparams". A scene's e-mail action sends its
// mail to a mailbox kept in memory (CloudStandIn.mail).
package com.dorlelia.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Coordinator implements HttpHandler {
	private static final long HOUR = 3600000L;
	private static final long DAY = 24 * HOUR;

	final String serial;
	private final FayeRelay relay;
	private final HttpServer http;
	private final String hubChannel;
	private final String hubSignature = UUID.randomUUID().toString();
	private final String noticeUrl;
	/** The releases the version server publishes, by client type. */
	private final Map<String, JSONObject> releases;
	private final PushStandIn push;
	private String password;
	/** Set by a reset on the hub (HubLocalStandIn) until an app changes the passcode: "upw" false. */
	private boolean passwordReset;
	/** The key of the hub's local packets, handed to the apps signed in to it as "local_key". */
	final String localKey = newLocalKey();
	private String name = "";
	private String description = "";
	private String email = "";
	private JSONObject location;
	private double points;
	private boolean online;
	private JSONObject config;
	private JSONObject servicePoint;
	private int nextSceneItemId = 1;
	private int nextSceneId = 1;
	private final Map<String, JSONObject> devices = new LinkedHashMap<String, JSONObject>();
	private final List<JSONObject> unknownDevices = new ArrayList<JSONObject>();
	private final Map<String, JSONObject> scenes = new LinkedHashMap<String, JSONObject>();
	private final Map<String, Manager> managers = new LinkedHashMap<String, Manager>();
	private final List<JSONObject> logs = new ArrayList<JSONObject>();
	private final List<Reading> readings = new ArrayList<Reading>();
	/** Camera logs handed a store and not yet completed, by log id; the store's files by path. */
	private final Map<String, JSONObject> camlogs = new LinkedHashMap<String, JSONObject>();
	private final Map<String, byte[]> camlogFiles = new LinkedHashMap<String, byte[]>();
	/** The mail a scene's e-mail actions sent: "to", "subject", "msg" and the hub's "csn". */
	final List<JSONObject> mailbox = new ArrayList<JSONObject>();

	Coordinator(String serial, String password, FayeRelay relay, String noticeUrl, Map<String, JSONObject> releases,
			PushStandIn push) throws IOException {
		this.serial = serial;
		this.push = push;
		this.releases = releases;
		this.noticeUrl = noticeUrl;
		this.password = password;
		this.relay = relay;
		this.hubChannel = "/coordinators/" + serial;
		// a hub that never saved one gets the configuration the hub saves with no devices
		this.config = encodeConfig(new JSONObject(java.util.Collections.singletonMap("devices", new JSONArray())));
		// the scenes the server keeps for every hub beside the users' own: the two arm modes, off
		// until an app activates one (the app's security screen finds them by these names)
		predefineScene("Arm Away");
		predefineScene("Arm Stay");
		relay.guard(hubChannel, new FayeRelay.ChannelGuard() {
			@Override
			public boolean admits(JSONObject ext) {
				return hubSignature.equals(ext.optString("signature"));
			}

			@Override
			public void joined() {
				setOnline(true);
			}

			@Override
			public void left() {
				setOnline(false);
			}
		});
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this);
		http.start();
	}

	int getPort() {
		return http.getAddress().getPort();
	}

	/** host:port, as the directory names this hub's server. */
	String getAddress() {
		return "127.0.0.1:" + getPort();
	}

	void stop() {
		http.stop(0);
	}

	synchronized boolean isOnline() {
		return online;
	}

	private synchronized void setOnline(boolean online) {
		if (this.online == online) {
			return;
		}
		this.online = online;
		try {
			log(new JSONObject().put("type", "connection").put("event", online ? "c" : "d"));
			sendEvent("codi_updated", new JSONObject().put("state", online ? "on" : "off"));
			if (!online) {
				sendNotification("codi_state_changed", new JSONObject().put("name", name).put("sn", serial).put("state", "off"));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- requests ----

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		if (exchange.getRequestURI().getPath().startsWith("/camlogs/")) {
			camlogStore(exchange);
		} else {
			handle(new Request(exchange), false);
		}
	}

	/**
	 * The store camera logs go to, at the addresses ipcamlogstore hands out: each takes one PUT of
	 * the file's bytes (a later one replaces it) and gives them back on GET, without credentials.
	 */
	private synchronized void camlogStore(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		byte[] file = camlogFiles.get(path);
		int status = 404;
		if (exchange.getRequestMethod().equals("PUT") && camlogFiles.containsKey(path)) {
			camlogFiles.put(path, body);
			status = 200;
			file = null;
		} else if (exchange.getRequestMethod().equals("GET") && file != null) {
			status = 200;
		}
		exchange.sendResponseHeaders(status, file == null ? -1 : file.length);
		if (file != null) {
			exchange.getResponseBody().write(file);
		}
		exchange.close();
	}

	synchronized boolean hasManager(String id) {
		return id != null && managers.containsKey(id);
	}

	/** One request; from the app's door (the main port) only managers' requests are taken. */
	synchronized void handle(Request request, boolean appDoor) throws IOException {
		try {
			if (request.method.equals("OPTIONS")) {
				request.status(200);
			} else if (request.is("POST", "/managers")) {
				register(request);
			} else if (request.is("POST", "/managers/authenticate")) {
				reauthenticate(request);
			} else if (request.header("Dorlelia-ManagerId") != null) {
				Manager manager = managers.get(request.header("Dorlelia-ManagerId"));
				if (manager == null || !manager.authToken.equals(request.header("Dorlelia-AuthToken"))) {
					request.status(401);
				} else if (!serveApp(request, manager) && !serveShared(request)) {
					request.status(404);
				}
			} else if (appDoor && request.is("GET", "/coordinators/show")) {
				// an app adding the hub reads its data, "local_key" too, before it signs in
				request.success(new JSONObject().put("coordinator", describe()));
			} else if (appDoor || !serveHub(request) && !serveShared(request)) {
				// a path only managers use, asked without credentials
				request.status(401);
			}
		} catch (JSONException e) {
			request.status(400);
		} catch (RuntimeException e) {
			request.status(500);
		}
	}

	// ---- what the hub asks (haf/cloud MessageType) ----

	private boolean serveHub(Request r) throws IOException, JSONException {
		String[] s = r.segments;
		if (r.is("POST", "/coordinators/channel")) {
			r.success(new JSONObject().put("server", "127.0.0.1").put("appport", getPort())
					.put("msgport", relay.getPort()).put("channel", hubChannel).put("signature", hubSignature)
					.put("lfver", ""));
		} else if (r.is("GET", "/coordinators/config")) {
			r.success(new JSONObject(config.toString()).put("nopw", password.isEmpty()));
		} else if (r.is("PUT", "/coordinators/config")) {
			JSONObject saved = r.json().optJSONObject("coordinator");
			if (saved == null || saved.optString("cfg").isEmpty()) {
				r.fail("no configuration", 400);
				return true;
			}
			config = saved;
			r.success(null);
		} else if (r.is("GET", "/coordinators/inclusion_progress")) {
			sendEvent("inclusion_progress", new JSONObject().put("count", r.param("count")));
			r.success(null);
		} else if (r.is("GET", "/coordinators/exclusion_progress")) {
			sendEvent("exclusion_progress", new JSONObject().put("count", r.param("count")));
			r.success(null);
		} else if (r.is("GET", "/hue/progress")) {
			sendEvent("hue_progress", new JSONObject().put("count", r.param("count")));
			r.success(null);
		} else if (r.is("POST", "/hue/lights")) {
			sendEvent("hue_lights", new JSONObject().put("lights", r.json().optJSONArray("lights")));
			r.success(null);
		} else if (r.is("PUT", "/devices")) {
			JSONArray list = r.json().optJSONArray("devices");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject device = list.optJSONObject(i);
				if (device != null && !device.optString("id").isEmpty()) {
					boolean known = devices.containsKey(device.optString("id"));
					keepAppSettings(devices.get(device.optString("id")), device);
					devices.put(device.optString("id"), device);
					markUpgrade();
					sendEvent(known ? "device_updated" : "device_registered", new JSONObject().put("device", device));
				}
			}
			r.success(null);
		} else if (r.is("POST", "/devices")) {
			JSONObject device = r.json().optJSONObject("device");
			if (device == null || device.optString("id").isEmpty()) {
				r.fail("no device id", 400);
				return true;
			}
			keepAppSettings(devices.get(device.optString("id")), device);
			devices.put(device.optString("id"), device);
			markUpgrade();
			sendEvent("device_registered", new JSONObject().put("device", device));
			r.success(new JSONObject().put("device", device));
		} else if (r.method.equals("DELETE") && s.length == 2 && s[0].equals("devices")) {
			if (devices.remove(s[1]) == null) {
				r.fail("no such device", 404);
				return true;
			}
			sendEvent("device_destroyed", new JSONObject().put("device", new JSONObject().put("id", s[1])));
			r.success(null);
		} else if (r.is("POST", "/devices/associate_scenes")) {
			String id = r.json().optJSONObject("device") == null ? "" : r.json().getJSONObject("device").optString("id");
			if (!devices.containsKey(id)) {
				r.fail("no such device", 404);
				return true;
			}
			r.success(new JSONObject().put("scenes", scenesUsing(devices.get(id))));
		} else if (r.is("POST", "/devices/unknown_zwave")) {
			unknownDevices.add(r.json());
			r.success(null);
		} else if (r.method.equals("POST") && s.length == 5 && s[0].equals("devices") && s[2].equals("components")
				&& s[4].equals("kwh")) {
			JSONObject component = component(s[1], s[3]);
			JSONObject states = r.json().optJSONObject("component") == null ? null
					: r.json().getJSONObject("component").optJSONObject("states");
			if (component == null || states == null || !states.has("kWh")) {
				r.fail("no such component", 404);
				return true;
			}
			long now = System.currentTimeMillis();
			readings.add(new Reading(now, s[3], states.getDouble("kWh")));
			// the server keeps each meter's use over the last day, week and 30 days in its states
			states.put("daily", sum(usage(s[3], now, HOUR, 24))).put("weekly", sum(usage(s[3], now, DAY, 7)))
					.put("monthly", sum(usage(s[3], now, DAY, 30)));
			updateComponent(s[1], s[3], new JSONObject().put("states", states));
			r.success(null);
		} else if (r.is("POST", "/ipcams")) {
			JSONObject ipcam = r.json().optJSONObject("ipcam");
			if (ipcam == null) {
				r.fail("no service point", 400);
				return true;
			}
			servicePoint = ipcam;
			r.success(null);
		} else if (r.method.equals("GET") && s.length == 5 && s[0].equals("devices") && s[2].equals("components")
				&& s[4].equals("ipcamlogstore")) {
			if (component(s[1], s[3]) == null) {
				r.fail("no such component", 404);
				return true;
			}
			String logId = UUID.randomUUID().toString();
			String base = "http://" + getAddress() + "/camlogs/" + logId;
			JSONObject camlog = new JSONObject().put("logid", logId).put("thumb", base + "/thumb.jpg")
					.put("camlog", base + "/camlog.tar");
			camlogs.put(logId, new JSONObject(camlog.toString()).put("device_id", s[1]));
			camlogFiles.put("/camlogs/" + logId + "/thumb.jpg", null);
			camlogFiles.put("/camlogs/" + logId + "/camlog.tar", null);
			r.success(camlog);
		} else if (r.is("PUT", "/ipcamlogs/completed")) {
			// the log is listed once its thumbnail and archive are in the store
			String logId = r.json().optString("logid");
			JSONObject camlog = camlogs.get(logId);
			JSONObject device = camlog == null ? null : devices.get(camlog.getString("device_id"));
			if (device == null || camlogFiles.get("/camlogs/" + logId + "/thumb.jpg") == null
					|| camlogFiles.get("/camlogs/" + logId + "/camlog.tar") == null) {
				r.fail("no such camera log", 404);
				return true;
			}
			camlogs.remove(logId);
			log(new JSONObject().put("type", "camera").put("name", device.optString("name"))
					.put("description", device.optString("description")).put("thumb", camlog.getString("thumb"))
					.put("camlog", camlog.getString("camlog")));
			r.success(null);
		} else if (r.is("POST", "/ipcams/probe_result")) {
			sendEvent("camera_probed", new JSONObject().put("cameras", r.json().optJSONArray("cameras")));
			r.success(null);
		} else {
			return false;
		}
		return true;
	}

	// ---- what both ask ----

	private boolean serveShared(Request r) throws IOException, JSONException {
		String[] s = r.segments;
		if (r.is("GET", "/devices")) {
			markUpgrade();
			JSONArray list = new JSONArray();
			for (JSONObject device : devices.values()) {
				list.put(device);
			}
			r.success(new JSONObject().put("devices", list));
		} else if (r.method.equals("PUT") && s.length == 2 && s[0].equals("devices")) {
			JSONObject device = devices.get(s[1]);
			JSONObject update = r.json().optJSONObject("device");
			if (device == null || update == null) {
				r.fail("no such device", 404);
				return true;
			}
			merge(device, update, "info");
			sendEvent("device_updated", new JSONObject().put("device", new JSONObject(update.toString()).put("id", s[1])));
			r.success(null);
		} else if (r.method.equals("PUT") && s.length == 4 && s[0].equals("devices") && s[2].equals("components")) {
			JSONObject update = r.json().optJSONObject("component");
			if (update == null || component(s[1], s[3]) == null) {
				r.fail("no such component", 404);
				return true;
			}
			updateComponent(s[1], s[3], update);
			r.success(null);
		} else {
			return false;
		}
		return true;
	}

	// ---- what an app asks (bagon/service ApiPaths) ----

	private void register(Request r) throws IOException, JSONException {
		JSONObject body = r.json();
		JSONObject coordinator = body.optJSONObject("coordinator");
		if (coordinator == null || !serial.equals(coordinator.optString("sn"))) {
			r.fail("unknown coordinator", 404);
		} else if (!password.equals(coordinator.optString("password"))) {
			r.fail("invalid password", 401);
		} else {
			Manager manager = new Manager(body.optJSONObject("manager"));
			managers.put(manager.id, manager);
			guard(manager);
			r.success(new JSONObject().put("manager_id", manager.id).put("auth_token", manager.authToken));
		}
	}

	private void reauthenticate(Request r) throws IOException, JSONException {
		JSONObject body = r.json();
		Manager manager = managers.get(body.optString("manager_id"));
		if (manager == null) {
			r.fail("unknown manager", 404);
		} else if (!password.equals(body.optString("password"))) {
			r.status(401);
		} else {
			manager.authToken = UUID.randomUUID().toString();
			r.success(new JSONObject().put("manager_id", manager.id).put("auth_token", manager.authToken));
		}
	}

	private void guard(final Manager manager) {
		relay.guard(manager.channel, new FayeRelay.ChannelGuard() {
			@Override
			public boolean admits(JSONObject ext) {
				synchronized (Coordinator.this) {
					return managers.get(manager.id) == manager && manager.signature.equals(ext.optString("signature"))
							&& manager.id.equals(ext.optString("managerId"));
				}
			}

			@Override
			public void joined() {
			}

			@Override
			public void left() {
			}
		});
	}

	private boolean serveApp(Request r, Manager manager) throws IOException, JSONException {
		String[] s = r.segments;
		if (r.is("GET", "/managers/channel")) {
			if (!manager.id.equals(r.param("id"))) {
				r.status(404);
				return true;
			}
			r.success(new JSONObject().put("server", "127.0.0.1").put("appport", getPort())
					.put("msgport", relay.getPort()).put("channel", manager.channel).put("signature", manager.signature));
		} else if (r.method.equals("DELETE") && s.length == 2 && s[0].equals("managers")) {
			if (!manager.id.equals(s[1])) {
				r.status(404);
				return true;
			}
			managers.remove(manager.id);
			r.success(null);
		} else if (r.is("PUT", "/managers/push_token") || r.is("PUT", "/managers/nickname")
				|| r.is("PUT", "/managers/report_property")) {
			merge(manager.info, r.json(), null);
			r.success(null);
		} else if (r.is("GET", "/coordinators/show")) {
			r.success(new JSONObject().put("coordinator", describe()));
		} else if (r.is("PUT", "/coordinators")) {
			JSONObject update = r.json().optJSONObject("coordinator");
			if (update == null) {
				r.fail("no coordinator", 400);
				return true;
			}
			name = update.optString("name", name);
			description = update.optString("description", description);
			email = update.optString("email", email);
			JSONArray coordinates = update.optJSONArray("coordinates");
			if (coordinates != null) {
				// the server derives the place's time zone and hands the place on to the hub; here
				// the zone is the nautical one of the longitude (15 degrees an hour)
				String tz = String.format("GMT%+03d:00", Math.round(coordinates.optDouble(1) / 15));
				location = (location == null ? new JSONObject() : location).put("coordinates", coordinates).put("tz", tz);
				if (online) {
					sendCommand("set_location", new JSONObject().put("lat", coordinates.optDouble(0))
							.put("lon", coordinates.optDouble(1)).put("tz", tz));
				}
			}
			sendEvent("codi_updated", describe());
			r.success(null);
		} else if (r.is("POST", "/coordinators/change_password")) {
			String newPassword = r.json().optString("password");
			if (newPassword.isEmpty()) {
				r.fail("empty password", 400);
				return true;
			}
			if (!newPassword.equals(password)) {
				// a new passcode: the hub's apps are told to sign in with it
				JSONObject reauthorize = new JSONObject().put("category", "mgmt").put("name", "reauthorize");
				for (Manager each : managers.values()) {
					relay.publish(each.channel, new JSONObject().put("messages", new JSONArray().put(reauthorize)));
				}
			}
			password = newPassword;
			passwordReset = false;
			r.success(null);
		} else if (r.is("POST", "/coordinators/verify_password")) {
			if (password.equals(r.json().optString("password"))) {
				r.success(null);
			} else {
				r.fail("invalid password", 401);
			}
		} else if (r.is("GET", "/coordinators/capability")) {
			if (servicePoint == null || !serial.equals(r.param("sn"))) {
				r.fail("no service point", 404);
				return true;
			}
			JSONObject address = servicePoint.optJSONObject("address");
			JSONObject capability = new JSONObject().put("auth_token", servicePoint.optString("auth_token"));
			if (address != null && address.has("local")) {
				capability.put("local", address.getJSONObject("local"));
			}
			r.success(capability);
		} else if (r.is("POST", "/coordinators/getlogs")) {
			r.success(new JSONObject().put("logs", logs(r.json())));
		} else if (r.is("POST", "/coordinators/google_iab_purchase")) {
			// the billing side answers unpaid: no purchase is ever verified here
			r.fail("purchase not verified", 402);
		} else if (r.is("PUT", "/ipcamlogs/downloaded")) {
			if (points < 1.0) {
				r.fail("not enough points", 402);
				return true;
			}
			points -= 1.0;
			r.success(null);
		} else if (r.is("GET", "/ipcam")) {
			if (servicePoint == null) {
				r.fail("no service point", 404);
				return true;
			}
			r.success(new JSONObject().put("ipcam", servicePoint));
		} else if (r.is("GET", "/power")) {
			r.success(power(r));
		} else if (r.method.equals("GET") && s.length == 3 && s[0].equals("devices") && s[2].equals("cfgparam")) {
			JSONObject device = devices.get(s[1]);
			if (device == null) {
				r.fail("no such device", 404);
				return true;
			}
			JSONArray params = device.optJSONArray("cfgparam");
			r.success(new JSONObject().put("cfgparam", params == null ? new JSONArray() : ParamTexts.shown(params)));
		} else if (r.method.equals("PUT") && s.length == 3 && s[0].equals("devices") && s[2].equals("cfgparam")) {
			JSONObject device = devices.get(s[1]);
			JSONObject update = r.json().optJSONObject("cfgparam");
			if (device == null) {
				r.fail("no such device", 404);
				return true;
			}
			// the server keeps the new value in the device's parameters, which the app and the
			// restarted hub read back
			JSONArray params = device.optJSONArray("cfgparam");
			for (int i = 0; online && update != null && params != null && i < params.length(); i++) {
				if (params.getJSONObject(i).optString("key").equals(update.optString("key"))) {
					params.getJSONObject(i).put("value", update.opt("value"));
				}
			}
			command(r, "set_cfgparam", new JSONObject().put("cfgparam", update).put("device_id", s[1]));
		} else if (r.method.equals("PUT") && s.length == 3 && s[0].equals("devices") && s[2].equals("assoc")) {
			JSONObject device = devices.get(s[1]);
			JSONObject update = r.json().optJSONObject("device");
			if (device == null || update == null || !update.has("assoc")) {
				r.fail("no such device", 404);
				return true;
			}
			command(r, "update_assoc", new JSONObject().put("device", new JSONObject().put("id", s[1]).put("assoc", update.get("assoc"))));
		} else if (r.method.equals("PUT") && s.length == 5 && s[0].equals("devices") && s[2].equals("components")
				&& s[4].equals("bookmarks")) {
			// the app sends a light's whole bookmark set, keyed by bookmark id
			JSONObject component = component(s[1], s[3]);
			JSONObject bookmarks = r.json().optJSONObject("bookmarks");
			if (component == null || bookmarks == null) {
				r.fail("no such component", 404);
				return true;
			}
			component.put("bookmarks", bookmarks);
			sendEvent("component_updated", new JSONObject().put("component", new JSONObject().put("id", s[3]).put("bookmarks", bookmarks)));
			r.success(null);
		} else if (s.length >= 1 && s[0].equals("scenes")) {
			serveScenes(r);
		} else if ((r.method.equals("POST") || r.is("PUT", "/command/probe_hue")) && s.length == 2 && s[0].equals("command")) {
			// every app command is a POST but probe_hue, which the app sends as a PUT
			if (s[1].equals("charge_points")) {
				// a charge takes a point for the next period; none are ever bought here
				if (points < 1.0) {
					r.fail("not enough points", 402);
				} else {
					points -= 1.0;
					r.success(null);
				}
				return true;
			}
			if (s[1].equals("upgrade") && !markUpgrade()) {
				// an upgrade goes to the hub only while a newer release of its software is out
				r.fail("no upgrade is ready", 409);
				return true;
			}
			if (s[1].equals("set_mode")) {
				// the hub takes a mode as the new zwave_mode state of its coordinator component
				JSONObject controller = componentOfType("coordinator");
				if (controller == null) {
					r.fail("no coordinator component", 404);
					return true;
				}
				JSONObject states = new JSONObject().put("zwave_mode", r.json().optString("mode"));
				command(r, "update_component",
						new JSONObject().put("component", new JSONObject().put("id", controller.optString("id")).put("states", states)));
				return true;
			}
			if (s[1].equals("toggle") || s[1].equals("vcmd")) {
				// the server works out the component's new on/off state; the hub takes it as an update
				JSONObject update = s[1].equals("toggle") ? toggle(r.json().optJSONObject("component"))
						: voiceCommand(r.json().optJSONArray("cmds"));
				if (update == null) {
					r.fail(s[1].equals("toggle") ? "no such switch" : "no device of that name", 404);
					return true;
				}
				command(r, "update_component", new JSONObject().put("component", update));
				return true;
			}
			command(r, s[1], r.json());
		} else {
			return false;
		}
		return true;
	}

	private JSONObject describe() throws JSONException {
		JSONObject coordinator = new JSONObject().put("sn", serial).put("name", name).put("description", description)
				.put("email", email).put("state", online ? "on" : "off").put("points", points).put("ntcurl", noticeUrl);
		coordinator.put("local_key", localKey).put("upw", !passwordReset);
		if (location != null) {
			coordinator.put("location", location);
		}
		// the current and least versions of the app ("android_remote") and of the hub's software
		// ("android_setting"), as the version server publishes them; the hub's own is its fwver
		JSONObject app = releases.get("android_remote");
		JSONObject hub = releases.get("android_setting");
		if (app != null) {
			coordinator.put("cmver", app.optString("cver")).put("mmver", app.optString("mver"));
		}
		if (hub != null) {
			coordinator.put("ccver", hub.optString("cver")).put("mcver", hub.optString("mver"));
		}
		return coordinator;
	}

	/**
	 * Marks "upgrade":"ready" in the hub's info (its device 0, the coordinator) while the hub's
	 * release the version server publishes ("android_setting") is newer than the fwver it reports,
	 * compared as the app compares releases (major * 1000000 + minor * 1000 + patch); whether it is.
	 */
	private boolean markUpgrade() throws JSONException {
		JSONObject hub = devices.get("0");
		JSONObject info = hub == null ? null : hub.optJSONObject("info");
		JSONObject release = releases.get("android_setting");
		if (info == null || release == null || version(release.optString("cver")) <= version(info.optString("fwver"))) {
			return false;
		}
		info.put("upgrade", "ready");
		return true;
	}

	/** "major.minor.patch" as one number; -1 for another form. */
	private static int version(String version) {
		String[] parts = version.split("\\.");
		try {
			return parts.length == 3 ? Integer.parseInt(parts[0]) * 1000000 + Integer.parseInt(parts[1]) * 1000
					+ Integer.parseInt(parts[2]) : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** The hub's button confirmed a passcode reset: the new passcode stands until an app changes it. */
	synchronized void resetPassword(String passcode) {
		password = passcode;
		passwordReset = true;
	}

	private static String newLocalKey() {
		byte[] key = new byte[16];
		new SecureRandom().nextBytes(key);
		return Base64.getEncoder().encodeToString(key);
	}

	/** Sends a command to the hub; refused while the hub is not on its channel. */
	private void command(Request r, String name, JSONObject params) throws IOException, JSONException {
		if (!online) {
			r.fail("coordinator is offline", 503);
			return;
		}
		sendCommand(name, params);
		r.success(null);
	}

	private void sendCommand(String name, JSONObject params) throws JSONException {
		JSONObject message = new JSONObject().put("type", "command").put("name", name).put("params", params);
		relay.publish(hubChannel, new JSONObject().put("messages", new JSONArray().put(message)));
	}

	private void sendEvent(String name, JSONObject params) throws JSONException {
		JSONObject message = new JSONObject().put("category", "event").put("name", name).put("params", params);
		JSONObject data = new JSONObject().put("messages", new JSONArray().put(message));
		for (Manager manager : managers.values()) {
			relay.publish(manager.channel, data);
		}
	}

	// ---- devices and components ----

	private JSONObject component(String deviceId, String componentId) {
		JSONObject device = devices.get(deviceId);
		JSONArray components = device == null ? null : device.optJSONArray("components");
		for (int i = 0; components != null && i < components.length(); i++) {
			JSONObject component = components.optJSONObject(i);
			if (component != null && componentId.equals(component.optString("id"))) {
				return component;
			}
		}
		return null;
	}

	/**
	 * How each kind of the hub's components is switched: its type, the state it takes, the state it
	 * reports, the on and off values.
	 */
	private static final String[][] SWITCHES = { { "binary_switch", "admin", "oper", "on", "off" },
			{ "multilevel_switch", "switch", "switch", "on", "off" }, { "zwbasic", "switch", "switch", "on", "off" },
			{ "siren", "oper", "oper", "on", "off" }, { "hue_light", "oper", "oper", "on", "off" },
			{ "gas_timer", "valve", "valve", "open", "close" },
			{ "deadbolt", "lock_mode", "lock_mode", "secured", "unsecured" } };

	private static String[] switching(JSONObject component) {
		for (String[] kind : SWITCHES) {
			if (kind[0].equals(component.optString("type"))) {
				return kind;
			}
		}
		return null;
	}

	private static JSONObject switchTo(JSONObject component, String[] kind, boolean on) throws JSONException {
		return new JSONObject().put("id", component.optString("id"))
				.put("states", new JSONObject().put(kind[1], on ? kind[3] : kind[4]));
	}

	/** The update that flips the stored component named by its id, from its last reported state; null if none switches. */
	private JSONObject toggle(JSONObject named) throws JSONException {
		for (JSONObject device : devices.values()) {
			JSONObject component = named == null ? null : component(device.optString("id"), named.optString("id"));
			String[] kind = component == null ? null : switching(component);
			if (kind != null) {
				JSONObject states = component.optJSONObject("states");
				return switchTo(component, kind, !kind[3].equals(states == null ? "" : states.optString(kind[2])));
			}
		}
		return null;
	}

	/**
	 * The update spoken words ask for ("turn on porch light"): from the first of the phrases that
	 * says "on" or "off" and holds the name of a stored component that switches, or of its device
	 * (the longest such name); null if none does.
	 */
	private JSONObject voiceCommand(JSONArray phrases) throws JSONException {
		for (int i = 0; phrases != null && i < phrases.length(); i++) {
			String words = " " + phrases.optString(i).toLowerCase(Locale.ROOT).trim() + " ";
			boolean on = words.contains(" on ");
			if (on == words.contains(" off ")) {
				continue;
			}
			JSONObject target = null;
			String[] targetKind = null;
			int longest = 0;
			for (JSONObject device : devices.values()) {
				JSONArray components = device.optJSONArray("components");
				for (int j = 0; components != null && j < components.length(); j++) {
					JSONObject component = components.optJSONObject(j);
					String[] kind = component == null ? null : switching(component);
					for (String name : new String[] { component == null ? "" : component.optString("name"), device.optString("name") }) {
						name = name.toLowerCase(Locale.ROOT).trim();
						if (kind != null && name.length() > longest && words.contains(" " + name + " ")) {
							target = component;
							targetKind = kind;
							longest = name.length();
						}
					}
				}
			}
			if (target != null) {
				return switchTo(target, targetKind, on);
			}
		}
		return null;
	}

	/** The first component of the given type among the hub's devices, or null. */
	private JSONObject componentOfType(String type) {
		for (JSONObject device : devices.values()) {
			JSONArray components = device.optJSONArray("components");
			for (int i = 0; components != null && i < components.length(); i++) {
				JSONObject component = components.optJSONObject(i);
				if (component != null && type.equals(component.optString("type"))) {
					return component;
				}
			}
		}
		return null;
	}

	/** The first bookmarks the server gives a Hue light: {x, y, brightness} for ids 1 to 5. */
	private static final double[][] HUE_BOOKMARKS = { { 0.4573, 0.41, 254 }, { 0.3227, 0.329, 254 }, { 0.675, 0.322, 200 },
			{ 0.409, 0.518, 200 }, { 0.167, 0.04, 200 } };

	/**
	 * A device the hub reports again keeps what the app set on it and on its components (names,
	 * descriptions, a light's bookmarks) and the states the hub's report does not carry (a meter's
	 * use, which the server counts); a Hue light new to the server gets its first bookmarks.
	 */
	private static void keepAppSettings(JSONObject stored, JSONObject reported) throws JSONException {
		keepMissing(stored, reported);
		JSONArray components = reported.optJSONArray("components");
		JSONArray before = stored == null ? null : stored.optJSONArray("components");
		for (int i = 0; components != null && i < components.length(); i++) {
			JSONObject component = components.optJSONObject(i);
			for (int j = 0; component != null && before != null && j < before.length(); j++) {
				JSONObject old = before.optJSONObject(j);
				if (old != null && old.optString("id").equals(component.optString("id"))) {
					keepMissing(old, component);
				}
			}
			if (component != null && component.optString("type").equals("hue_light") && !component.has("bookmarks")) {
				JSONObject bookmarks = new JSONObject();
				for (int j = 0; j < HUE_BOOKMARKS.length; j++) {
					bookmarks.put(Integer.toString(j + 1), new JSONObject().put("bright", (int) HUE_BOOKMARKS[j][2])
							.put("xy", new JSONArray().put(HUE_BOOKMARKS[j][0]).put(HUE_BOOKMARKS[j][1])));
				}
				component.put("bookmarks", bookmarks);
			}
		}
	}

	/** Copies the stored object's keys that the reported one lacks onto it, and so within its states. */
	private static void keepMissing(JSONObject stored, JSONObject reported) throws JSONException {
		for (Iterator<String> keys = stored == null ? null : stored.keys(); keys != null && keys.hasNext();) {
			String key = keys.next();
			if (!reported.has(key)) {
				reported.put(key, stored.get(key));
			} else if (key.equals("states") && reported.optJSONObject(key) != null) {
				keepMissing(stored.optJSONObject(key), reported.getJSONObject(key));
			}
		}
	}

	/**
	 * Merges the update into the stored component, tells the managers, and logs a state change; a
	 * lock's unlock goes into its states' unlock log (UTC, yyyyMMdd'T'HHmmss, the newest last).
	 */
	private void updateComponent(String deviceId, String componentId, JSONObject update) throws JSONException {
		JSONObject component = component(deviceId, componentId);
		JSONObject states = update.optJSONObject("states");
		if (states != null && states.optString("lock_mode").equals("unsecured")) {
			String now = stamp(System.currentTimeMillis());
			JSONArray unlocks = component.optJSONObject("states") == null ? null : component.getJSONObject("states").optJSONArray("unlock_log");
			states.put("unlock_log", (unlocks == null ? new JSONArray() : unlocks).put(now.substring(0, 8) + "T" + now.substring(8, 14)));
		}
		merge(component, update, "states");
		JSONObject event = new JSONObject(update.toString()).put("id", componentId);
		sendEvent("component_updated", new JSONObject().put("component", event));
		if (states != null) {
			log(new JSONObject().put("type", "component").put("name", component.optString("name"))
					.put("description", component.optString("description"))
					.put("target_class", component.optString("target_class"))
					.put("component_type", component.optString("component_type", component.optString("type")))
					.put("states", states));
		}
	}

	/** Copies the update's keys over the target's; the key named deep (if any) is merged one level down. */
	private static void merge(JSONObject target, JSONObject update, String deep) throws JSONException {
		for (Iterator<String> keys = update.keys(); keys.hasNext();) {
			String key = keys.next();
			Object value = update.get(key);
			if (key.equals("id")) {
				continue;
			}
			if (key.equals(deep) && value instanceof JSONObject && target.optJSONObject(key) != null) {
				merge(target.getJSONObject(key), (JSONObject) value, null);
			} else {
				target.put(key, value);
			}
		}
	}

	// ---- scenes ----

	private void serveScenes(Request r) throws IOException, JSONException {
		String[] s = r.segments;
		JSONObject scene = s.length >= 2 ? scenes.get(s[1]) : null;
		if (r.is("GET", "/scenes")) {
			JSONArray list = new JSONArray();
			for (JSONObject each : scenes.values()) {
				list.put(each);
			}
			r.success(new JSONObject().put("scenes", list));
			return;
		}
		if (r.is("POST", "/scenes")) {
			JSONObject fields = r.json().optJSONObject("scene");
			if (fields == null || fields.optString("name").isEmpty()) {
				r.fail("no scene name", 400);
				return;
			}
			// a scene an app makes is the user's own ("custom"), unlike the hub's predefined ones
			scene = new JSONObject().put("id", Integer.toString(nextSceneId++)).put("state", "off").put("custom", true)
					.put("actions", new JSONArray()).put("triggers", new JSONArray());
			merge(scene, fields, null);
			scenes.put(scene.getString("id"), scene);
			sendEvent("scene_updated", new JSONObject().put("scene", scene));
			r.success(new JSONObject().put("scene", scene));
			return;
		}
		if (scene == null) {
			r.fail("no such scene", 404);
			return;
		}
		if (s.length == 2 && r.method.equals("PUT")) {
			JSONObject fields = r.json().optJSONObject("scene");
			merge(scene, fields == null ? new JSONObject() : fields, null);
			sendEvent("scene_updated", new JSONObject().put("scene", scene));
			r.success(new JSONObject().put("scene", scene));
		} else if (s.length == 2 && r.method.equals("DELETE")) {
			scenes.remove(s[1]);
			sendEvent("scene_destroyed", new JSONObject().put("scene", new JSONObject().put("id", s[1])));
			r.success(null);
		} else if (s.length == 3 && r.method.equals("POST") && (s[2].equals("activate") || s[2].equals("deactivate"))) {
			boolean on = s[2].equals("activate");
			if (on) {
				runActions(scene);
			}
			scene.put("state", on ? "on" : "off");
			log(new JSONObject().put("type", "scene").put("event", on ? "activated" : "deactivated")
					.put("name", scene.optString("name")));
			sendEvent("scene_updated", new JSONObject().put("scene", scene));
			r.success(null);
		} else if ((s.length == 3 || s.length == 4) && (s[2].equals("actions") || s[2].equals("triggers"))) {
			JSONArray items = scene.getJSONArray(s[2]);
			String wrapper = s[2].equals("actions") ? "scene_action" : "trigger";
			if (s.length == 3 && r.method.equals("POST")) {
				JSONObject item = r.json().optJSONObject(wrapper);
				if (item == null) {
					r.fail("no " + wrapper, 400);
					return;
				}
				item.put("id", Integer.toString(nextSceneItemId++));
				items.put(item);
			} else if (s.length == 4) {
				int index = indexOf(items, s[3]);
				if (index < 0) {
					r.fail("no such " + wrapper, 404);
					return;
				}
				if (r.method.equals("DELETE")) {
					items.remove(index);
				} else if (r.method.equals("PUT")) {
					JSONObject item = r.json().optJSONObject(wrapper);
					merge(items.getJSONObject(index), item == null ? new JSONObject() : item, null);
				} else {
					r.status(405);
					return;
				}
			} else {
				r.status(405);
				return;
			}
			sendEvent("scene_updated", new JSONObject().put("scene", scene));
			r.success(new JSONObject().put("scene", scene));
		} else {
			r.status(404);
		}
	}

	/** A scene of the server's own (not "custom"), with no actions or triggers yet. */
	private void predefineScene(String sceneName) {
		try {
			JSONObject scene = new JSONObject().put("id", Integer.toString(nextSceneId++)).put("name", sceneName)
					.put("state", "off").put("custom", false).put("actions", new JSONArray()).put("triggers", new JSONArray());
			scenes.put(scene.getString("id"), scene);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int indexOf(JSONArray items, String id) {
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (item != null && id.equals(item.optString("id"))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A scene's component actions become update_component commands to the hub (if it is on); its
	 * notification actions go to the apps, and to the hub (if it is on) as a scene_notification command;
	 * its e-mail actions send their mail to the mailbox.
	 */
	private void runActions(JSONObject scene) throws JSONException {
		JSONArray actions = scene.getJSONArray("actions");
		for (int i = 0; i < actions.length(); i++) {
			JSONObject action = actions.optJSONObject(i);
			if (action != null && action.optString("type").equals("notification")) {
				JSONObject params = new JSONObject().put("cname", name).put("sname", scene.optString("name")).put("csn", serial)
						.put("msg", action.optString("msg"));
				sendNotification("scene_notification", params);
				if (online) {
					sendCommand("scene_notification", params);
				}
			} else if (action != null && action.optString("type").equals("email")) {
				mailbox.add(new JSONObject().put("to", action.optString("to")).put("subject", action.optString("subject"))
						.put("msg", action.optString("msg")).put("csn", serial));
			} else if (online && action != null && action.optString("type").equals("component")
					&& action.optJSONObject("states") != null) {
				sendCommand("update_component", new JSONObject().put("component",
						new JSONObject().put("id", action.optString("component_id")).put("states", action.getJSONObject("states"))));
			}
		}
	}

	/** Ids of the scenes whose actions or triggers name one of the device's components. */
	private JSONArray scenesUsing(JSONObject device) {
		JSONArray ids = new JSONArray();
		JSONArray components = device.optJSONArray("components");
		for (JSONObject scene : scenes.values()) {
			boolean uses = false;
			for (String list : new String[] { "actions", "triggers" }) {
				JSONArray items = scene.optJSONArray(list);
				for (int i = 0; items != null && i < items.length(); i++) {
					String componentId = items.optJSONObject(i) == null ? "" : items.optJSONObject(i).optString("component_id");
					for (int j = 0; components != null && j < components.length(); j++) {
						JSONObject component = components.optJSONObject(j);
						uses |= component != null && !componentId.isEmpty() && componentId.equals(component.optString("id"));
					}
				}
			}
			if (uses) {
				ids.put(scene.optString("id"));
			}
		}
		return ids;
	}

	// ---- logs and power ----

	/** Each entry with its time and whether the hub was armed then. */
	private void log(JSONObject entry) throws JSONException {
		logs.add(entry.put("time", stamp(System.currentTimeMillis())).put("armed", armed()));
	}

	/**
	 * A notification, stamped with its time (UTC, yyyyMMdd'T'HHmmss): kept as an "alarm" log entry and
	 * sent to each manager that gave a push token.
	 */
	private void sendNotification(String event, JSONObject params) throws JSONException {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		params.put("time", format.format(new Date()));
		log(new JSONObject().put("type", "alarm").put("name", event).put("aparams", params));
		String message = new JSONObject().put("name", event).put("params", params).toString();
		for (Manager manager : managers.values()) {
			if (!manager.info.optString("push_token").isEmpty()) {
				push.send(manager.info.optString("push_token"), message);
			}
		}
	}

	/** Armed while one of the server's own scenes (the arm modes, which the app activates) is on. */
	private boolean armed() {
		for (JSONObject scene : scenes.values()) {
			if (!scene.optBoolean("custom", true) && scene.optString("state").equals("on")) {
				return true;
			}
		}
		return false;
	}

	/** Newest first, older than "time" when given, at most "count", of the filter's kinds (alarm: the notifications). */
	private JSONArray logs(JSONObject query) {
		String before = query.optString("time");
		String filter = query.optString("filter");
		int count = query.optInt("count", 10);
		JSONArray result = new JSONArray();
		for (int i = logs.size() - 1; i >= 0 && result.length() < count; i--) {
			JSONObject entry = logs.get(i);
			String type = entry.optString("type");
			boolean kind = filter.equals("connection") ? type.equals("connection")
					: filter.equals("alarm") ? type.equals("alarm")
					: !type.equals("connection");
			if (kind && (before.isEmpty() || entry.optString("time").compareTo(before) < 0)) {
				result.put(entry);
			}
		}
		return result;
	}

	static String stamp(long millis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(millis));
	}

	/**
	 * kWh used, from the meters' readings (each the meter's running total): per hour over the last
	 * day, per day over the last week and the last 30 days; totals as "sum". With mode=component,
	 * the same per component named in c[].
	 */
	private JSONObject power(Request r) throws JSONException {
		long now = System.currentTimeMillis();
		// the usage answer's time has a "T" between the day and the hour
		JSONObject result = new JSONObject().put("time", stamp(now).substring(0, 8) + "T" + stamp(now).substring(8));
		if ("component".equals(r.param("mode"))) {
			JSONArray components = new JSONArray();
			for (String id : r.params("c[]")) {
				components.put(new JSONObject().put("id", id).put("day", usage(id, now, HOUR, 24))
						.put("week", usage(id, now, DAY, 7)).put("month", usage(id, now, DAY, 30)));
			}
			return result.put("components", components);
		}
		for (Object[] period : new Object[][] { { "day", HOUR, 24 }, { "week", DAY, 7 }, { "month", DAY, 30 } }) {
			JSONArray values = usage(null, now, (Long) period[1], (Integer) period[2]);
			result.put((String) period[0], new JSONObject().put("sum", sum(values)).put("val", values));
		}
		return result;
	}

	private static double sum(JSONArray values) throws JSONException {
		double sum = 0;
		for (int i = 0; i < values.length(); i++) {
			sum += values.getDouble(i);
		}
		return sum;
	}

	/** Use per slot, oldest slot first: each reading's rise over the same meter's previous one. */
	private JSONArray usage(String componentId, long now, long slot, int slots) throws JSONException {
		double[] used = new double[slots];
		Map<String, Double> last = new LinkedHashMap<String, Double>();
		for (Reading reading : readings) {
			Double previous = last.put(reading.componentId, reading.kwh);
			if (previous == null || (componentId != null && !componentId.equals(reading.componentId))) {
				continue;
			}
			long age = now - reading.time;
			int index = slots - 1 - (int) (age / slot);
			if (index >= 0 && index < slots && reading.kwh >= previous) {
				used[index] += reading.kwh - previous;
			}
		}
		JSONArray values = new JSONArray();
		for (double value : used) {
			values.put(value);
		}
		return values;
	}

	/** The saved-configuration form the hub writes: {"cfgv":1,"cfg":base64(deflate(json))}. */
	static JSONObject encodeConfig(JSONObject json) {
		Deflater deflater = new Deflater();
		deflater.setInput(json.toString().getBytes(StandardCharsets.US_ASCII));
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		while (!deflater.finished()) {
			out.write(buffer, 0, deflater.deflate(buffer));
		}
		deflater.end();
		try {
			return new JSONObject().put("cfgv", 1).put("cfg", Base64.getEncoder().encodeToString(out.toByteArray()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private final class Manager {
		final String id = UUID.randomUUID().toString();
		final String signature = UUID.randomUUID().toString();
		final String channel = "/managers/" + id;
		final JSONObject info;
		String authToken = UUID.randomUUID().toString();

		Manager(JSONObject info) {
			this.info = info == null ? new JSONObject() : info;
		}
	}

	private static final class Reading {
		final long time;
		final String componentId;
		final double kwh;

		Reading(long time, String componentId, double kwh) {
			this.time = time;
			this.componentId = componentId;
			this.kwh = kwh;
		}
	}
}
