/*
 * Drives the app's side of a coordinator: HTTP requests for registration, authentication, logs,
 * devices, cameras, lights and purchases, plus the Bayeux socket at "/faye". Each request method
 * obtains an AppRequest and fills a RequestContext with a RequestType, a URL and the caller's Task
 * before sending it; the URL is getBaseUrl (or deviceInfo.getReadyToken) plus an ApiPaths segment.
 * Replies come back through the two sendRequest overloads, which switch on the type and report
 * either straight to the Task or to every CoordinatorListener. The five server settings and the
 * configured flag are shared by setConfig, getBaseUrl, openChannel and the channel reply handlers.
 * The state field orders socket use: getChannel starts only from CLOSED and sets ASSOCIATING,
 * handleChannel opens the socket only while still ASSOCIATING, and close returns it to CLOSED.
 */
package com.dorlelia.bagon.service;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.bagon.api.BaseResponse;
import com.dorlelia.bagon.api.LoginResponse;
import com.dorlelia.bagon.api.ResponseStatus;
import com.dorlelia.bagon.api.ServerInfoResponse;
import com.dorlelia.bagon.api.management.ConnectionControl;
import com.dorlelia.bagon.device.DeviceFactory;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.DeviceRegistry;
import com.dorlelia.bagon.bayeux.BayeuxClient;
import com.dorlelia.bagon.scene.SceneManager;

/**
 * Implements RequestSender through the two sendRequest overloads, which receive the outcome of
 * every request sent here, and ConnectionControl through connect and disconnect.
 */
public final class ManagerClient implements RequestSender, ConnectionControl {
	private final String clientId = "bagon";
	/**
	 * Supplies serial, name, model, manager id and key store for bodies, paths and the socket. Its
	 * getReadyToken gives the base URL whenever configured is false, and clearConfig resets it.
	 */
	private final Identifiable deviceInfo;
	/**
	 * Server settings come either from the tab-separated string given to setConfig or from a
	 * successful GET_CHANNEL or GET_CHANNEL_UPDATE_ONLY reply; port forms HTTPS API URLs and
	 * wssPort the socket URL.
	 */
	private String host;
	private String port;
	private String wssPort;
	/**
	 * token and secret hold the channel name and signature from the server reply, and both are
	 * passed to BayeuxClient.connect when the socket opens.
	 */
	private String token;
	private String secret;
	/**
	 * Chooses the base URL: true means host and port are used, false means
	 * deviceInfo.getReadyToken(); clearConfig only lowers this flag and keeps the old field
	 * values.
	 */
	private boolean configured;
	private BayeuxClient faye;
	/**
	 * Package-private socket state; getChannel proceeds only from CLOSED, and handleChannel stores
	 * settings only while it is still ASSOCIATING.
	 */
	ConnectionState state = ConnectionState.CLOSED;
	final SceneManager eventStore;
	/**
	 * Receives every device built from a successful GET_DEVICES reply.
	 */
	final DeviceRegistry deviceStore;
	final ProbeQueue voiceSettings;
	/**
	 * Handed to AssociationCallback each time openChannel starts a socket.
	 */
	final TaskManager cookieStore;
	/**
	 * Listeners are notified in insertion order for each event routed to them; addListener keeps
	 * out entries equal to one already present.
	 */
	final ArrayList<CoordinatorListener> listeners = new ArrayList<CoordinatorListener>();

	public ManagerClient(final Identifiable deviceInfo,
			final DeviceRegistry deviceStore, final SceneManager eventStore,
			final ProbeQueue settings, final TaskManager cookieStore) {
		// Defaults are HTTPS on 443, the socket on 8443, and an empty host and credentials; the
		// client stays unconfigured until setConfig or a channel reply fills them.
		this.host = "";
		this.port = "443";
		this.wssPort = "8443";
		this.token = "";
		this.secret = "";
		this.configured = false;
		this.deviceInfo = deviceInfo;
		this.deviceStore = deviceStore;
		this.eventStore = eventStore;
		this.voiceSettings = settings;
		this.cookieStore = cookieStore;
	}

	public final String getBaseUrl() {
		if (configured) {
			return ApiPaths.route("https://" + host + ":" + port);
		}
		return deviceInfo.getReadyToken();
	}

	public final void setConfig(final String config) {
		if (config != null) {
			// Reads the format getConfig writes: host, port, wssPort, token and secret separated
			// by tabs. Example: "h\t443\t8443\tt\ts" splits into five parts and is stored. Null
			// input or any other part count leaves every field and the flag unchanged; because
			// split drops trailing empty strings, an empty secret yields four parts and is ignored
			// too.
			String[] subs = config.split("\t");
			if (subs.length == 5) {
				host = subs[0];
				port = subs[1];
				wssPort = subs[2];
				token = subs[3];
				secret = subs[4];
				configured = true;
			}
		}
	}

	public final void clearConfig() {
		// The fields keep their values, but getBaseUrl falls back to deviceInfo until setConfig or
		// a channel reply raises the flag again.
		configured = false;
		deviceInfo.reset();
	}

	public final String getConfig() {
		// Inverse of setConfig. The "empty" marker splits into a single part, so feeding it back
		// to setConfig changes nothing.
		if (configured) {
			return host + "\t" + port + "\t" + wssPort + "\t" + token + "\t"
					+ secret;
		} else {
			return "empty";
		}
	}

	public final boolean isConfigured() {
		return configured;
	}

	/**
	 * Registers this manager with the coordinator
	 */
	public final void register(final String password, final String pushToken,
			final Task callback) {
		// obtain may return null. In every branch that follows, failure is reported to the
		// listeners with onFailed and never through callback.fail.
		AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			// Body shape:
			// {"coordinator":{"sn":serial,"password":...},"manager":{"type":"android","push_token":...,"mobile_id":name,"version":model}}.
			JSONObject json = new JSONObject();
			try {
				json.putOpt(
						"coordinator",
						new JSONObject().put("sn", deviceInfo.getSerial())
								.put("password", password));
				json.putOpt(
						"manager",
						new JSONObject().put("type", "android")
								.put("push_token", pushToken)
								.put("mobile_id", deviceInfo.getName())
								.put("version", deviceInfo.getModel()));
			} catch (JSONException e) {
				for (CoordinatorListener l : listeners) {
					l.onFailed(callback, "internal error");
				}
			}
			try {
				// The context travels with the request and returns to sendRequest, where type
				// selects the handler and callback names the Task the outcome is reported for.
				RequestContext context = new RequestContext();
				context.type = RequestType.REGISTER;
				context.path = getBaseUrl()
						+ ApiPaths.getPath(context.type);
				context.callback = callback;
				// The reply reaches the REGISTER case of sendRequest, where a success carrying a
				// non-empty manager id clears the request pool and raises onSerialChanged.
				req.postJsonWithBody(context.path, context, json);
			} catch (UnsupportedEncodingException e) {
				for (CoordinatorListener l : listeners) {
					l.onFailed(callback, "internal error");
				}
			}
		} else {
			for (CoordinatorListener l : listeners) {
				l.onFailed(callback, "internal error");
			}
		}
	}

	public final void getCapability(final Task callback) {
		AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			RequestContext context = new RequestContext();
			context.type = RequestType.GET_CAPABILITY;
			// The capability path is keyed by the coordinator serial; a successful reply hands its
			// data object to listeners through onStateData.
			context.path = getBaseUrl()
					+ ApiPaths.getPathWithId(context.type,
							deviceInfo.getSerial());
			context.callback = callback;
			req.get(context.path, context);
		} else {
			// A missing request is reported as onFailed, not as a capability failure.
			for (CoordinatorListener l : listeners) {
				l.onFailed(callback, "internal error");
			}
		}
	}

	/** Unregisters this manager */
	public final void unregister() {
		// If obtain returns null, nothing is sent and no one is notified. No
		// callback is set, and the UNREGISTER handlers on both the error path and the response
		// path ignore the callback.
		AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req == null) {
			return;
		}
		RequestContext context = new RequestContext();
		context.type = RequestType.UNREGISTER;
		// Keyed by the manager id, unlike getCapability, which uses the serial.
		context.path = getBaseUrl()
				+ ApiPaths.getPathWithId(context.type,
						deviceInfo.getManagerId());
		req.delete(context.path, context);
	}

	/** Updates the push token of this manager */
	public final void updatePushToken(final String token, final Task callback) {
		// Unlike register, every local failure here goes straight to callback.fail; a successful
		// reply gives listeners onDone, and a failed one gives the callback the server message.
		final AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			JSONObject json = new JSONObject();
			try {
				// token here is the parameter, not the channel token field.
				json.put("push_token", token);
			} catch (JSONException e) {
				callback.fail("internal error");
				return;
			}
			try {
				RequestContext context = new RequestContext();
				context.type = RequestType.UPDATE_PUSH_TOKEN;
				context.path = getBaseUrl()
						+ ApiPaths.getPath(context.type);
				context.callback = callback;
				req.put(context.path, context, json);
			} catch (UnsupportedEncodingException e) {
				callback.fail("internal error");
			}
		} else {
			callback.fail("internal error");
		}
	}

	/** Open socket */
	private Object openChannel(final Task callback) {
		// The host part stays empty unless configured; both callers, getChannel and handleChannel,
		// set configured before calling.
		String server = "";
		if (configured) {
			server += host + ":" + wssPort;
		}
		// A new client replaces any previous one on each call, and close and closeChannel act only
		// on the latest.
		faye = new BayeuxClient();
		faye.setListener(new MessageServerListener(this));
		faye.connect(ApiPaths.route("wss://" + server + "/faye"), token,
				secret, deviceInfo.getManagerId(), deviceInfo.getKeyStore(),
				new AssociationCallback(this, cookieStore, callback));
		return null;
	}

	/** Establishes a Channel */
	public final Object getChannel(final Task callback) {
		// A call while ASSOCIATING, ASSOCIATED, CLOSING or REASSOCIATING is refused with onFailed
		// and returns null; close() resets the state so a new attempt can start.
		if (state != ConnectionState.CLOSED) {
			new StringBuilder(getClass().getSimpleName())
					.append(":Channel has not been closed yet. ")
					.append(state);
			for (CoordinatorListener l : listeners) {
				l.onFailed(callback, "internal error");
			}
		} else {
			// With stored settings the socket opens at once and null is returned; otherwise the
			// settings are fetched first with GET_CHANNEL.
			if (configured) {
				state = ConnectionState.ASSOCIATING;
				return openChannel(callback);
			} else {
				AppRequest req = AppRequest.obtain(deviceInfo, this);
				if (req != null) {
					RequestContext context = new RequestContext();
					// ASSOCIATING is set before sending, so if close() runs while the request is
					// pending, handleChannel sees the change and drops the reply.
					state = ConnectionState.ASSOCIATING;
					context.type = RequestType.GET_CHANNEL;
					context.path = getBaseUrl()
							+ ApiPaths.getPathWithId(context.type,
									deviceInfo.getManagerId());
					context.callback = callback;
					req.get(context.path, context);
					// The pending context is returned as a handle; the failure paths return null.
					return context;
				} else {
					for (CoordinatorListener l : listeners) {
						l.onFailed(callback, "internal error");
					}
				}
			}
		}
		return null;
	}

	public final void getChannelUpdateOnly(final Task callback) {
		AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			RequestContext context = new RequestContext();
			// Reuses the GET_CHANNEL path under a distinct type, so the reply only refreshes the
			// five settings and completes the callback, leaving state and the socket alone.
			context.type = RequestType.GET_CHANNEL_UPDATE_ONLY;
			context.path = getBaseUrl()
					+ ApiPaths.getPathWithId(RequestType.GET_CHANNEL,
							deviceInfo.getManagerId());
			context.callback = callback;
			req.get(context.path, context);
		} else {
			callback.fail("internal error");
		}
	}

	/** Check the state of the socket */
	public final boolean isAssociated() {
		return state == ConnectionState.ASSOCIATED;
	}

	/** Disconnect the socket */
	public final void closeChannel() {
		// Graceful close, taken only from ASSOCIATED: it moves to CLOSING and asks the server to
		// disconnect, and this method does not itself set CLOSED.
		if (state == ConnectionState.ASSOCIATED) {
			state = ConnectionState.CLOSING;
			faye.sendDisconnect();
		}
	}

	/** Forcefully disconnect the socket */
	public final void close() {
		// Forced close from any state: CLOSED is set first, and faye is null until openChannel has
		// run once.
		state = ConnectionState.CLOSED;
		if (faye != null) {
			faye.disconnect();
		}
	}

	/** Check the state of the socket */
	public final boolean isClosed() {
		return state == ConnectionState.CLOSED;
	}

	/** Change password request */
	public final void changePassword(final String password,
			final Task callback) {
		// JSON failures, encoding failures and a missing request all go to listeners; a successful
		// reply raises onReady through handlePasswordChange.
		AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			JSONObject json = new JSONObject();
			try {
				json.put("password", password);
				RequestContext context = new RequestContext();
				context.type = RequestType.CHANGE_PASSWORD;
				context.path = getBaseUrl()
						+ ApiPaths.getPath(context.type);
				context.callback = callback;
				req.postJsonWithBody(context.path, context, json);
			} catch (JSONException e) {
				for (CoordinatorListener l : listeners) {
					l.onFailed(callback, "internal error");
				}
			} catch (UnsupportedEncodingException e) {
				for (CoordinatorListener l : listeners) {
					l.onFailed(callback, "internal error");
				}
			}
		} else {
			for (CoordinatorListener l : listeners) {
				l.onFailed(callback, "internal error");
			}
		}
	}

	/** Report google in-app purchase */
	public final void verifyPurchase(final String data, final String sig,
			final Task callback) {
		AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			final String encodedData;
			try {
				// Flag 0 is Base64.DEFAULT; the purchase data is UTF-8 encoded, then sent as
				// "inappPurchaseData" next to the signature.
				encodedData = Base64.encodeToString(data.getBytes("UTF-8"), 0);
			} catch (UnsupportedEncodingException e) {
                callback.fail("base64 encoding error");
				return;
			}
			JSONObject json = new JSONObject();
			try {
				json.put("inappPurchaseData", encodedData).put(
						"inappDataSignature", sig);
			} catch (JSONException e) {
                callback.fail("verifyPurchase error");
				return;
			}
			try {
				RequestContext context = new RequestContext();
				context.type = RequestType.GOOGLE_IAB_PURCHASE;
				context.path = getBaseUrl()
						+ ApiPaths.getPath(context.type);
				context.callback = callback;
				req.postJson(context.path, context, json);
			} catch (UnsupportedEncodingException e) {
                callback.fail("verifyPurchase error");
			}
		} else {
            callback.fail("internal error");
		}
	}

	/** Charge point request */
	public final void chargePoint(final Task callback) {
		final AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			JSONObject json = new JSONObject();
			try {
				// The body holds only the current time in milliseconds since the epoch.
				json.put("time", System.currentTimeMillis());
			} catch (JSONException e) {
                callback.fail("internal error");
				return;
			}
			try {
				RequestContext context = new RequestContext();
				context.type = RequestType.CHARGE_POINT;
				context.path = getBaseUrl()
						+ ApiPaths.getPath(context.type);
				context.callback = callback;
				req.postJson(context.path, context, json);
			} catch (UnsupportedEncodingException e) {
                callback.fail("internal error");
			}
		} else {
            callback.fail("internal error");
		}
	}

	/** Request security log */
	public final void getSecurityLog(final String last, final Task callback) {
		AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			JSONObject json = new JSONObject();
			try {
				// The three log requests differ only in filter and error text: each asks for 10
				// entries keyed by the last time seen, all under type GET_LOGS.
				json.put("count", 10).put("time", last)
						.put("filter", "security");
			} catch (JSONException e) {
                callback.fail("requestSecurityLog error");
				return;
			}
			try {
				RequestContext context = new RequestContext();
				context.type = RequestType.GET_LOGS;
				context.path = getBaseUrl()
						+ ApiPaths.getPath(context.type);
				// GET_LOGS replies cast the callback to JsonPayloadRequest, so the callback passed
				// to any of the three log methods must be one.
				context.callback = callback;
				req.postJsonWithBody(context.path, context, json);
			} catch (UnsupportedEncodingException e) {
                callback.fail("requestSecurityLog error");
			}
		} else {
            callback.fail("internal error");
		}
	}

	/** Request connection log */
	public final void getConnectionLog(final String last, final Task callback) {
		AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			JSONObject json = new JSONObject();
			try {
				json.put("count", 10).put("time", last)
						.put("filter", "connection");
			} catch (JSONException e) {
                callback.fail("requestConnectionLog error");
				return;
			}
			try {
				RequestContext context = new RequestContext();
				context.type = RequestType.GET_LOGS;
				context.path = getBaseUrl()
						+ ApiPaths.getPath(context.type);
				context.callback = callback;
				req.postJsonWithBody(context.path, context, json);
			} catch (UnsupportedEncodingException e) {
                callback.fail("requestConnectionLog error");
			}
		} else {
            callback.fail("internal error");
		}
	}

	/** Request alarm log */
	public final void getAlarmLog(final String last, final Task callback) {
		final AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			JSONObject json = new JSONObject();
			try {
				json.put("count", 10).put("time", last).put("filter", "alarm");
			} catch (JSONException e) {
                callback.fail("requestAlarmLog error");
				return;
			}
			try {
				RequestContext context = new RequestContext();
				context.type = RequestType.GET_LOGS;
				context.path = getBaseUrl()
						+ ApiPaths.getPath(context.type);
				context.callback = callback;
				req.postJsonWithBody(context.path, context, json);
			} catch (UnsupportedEncodingException e) {
                callback.fail("requestAlarmLog error");
			}
		} else {
            callback.fail("internal error");
		}
	}

	/** Consume a point for the camera log */
	public final void consumeCamLogPoint(final Task callback) {
		AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			// An empty object is sent as the PUT body.
			JSONObject json = new JSONObject();
			try {
				RequestContext context = new RequestContext();
				context.type = RequestType.CAM_LOG_CONSUME_POINT;
				context.path = getBaseUrl() + ApiPaths.getPath(context.type);
				context.callback = callback;
				req.put(context.path, context, json);
			} catch (UnsupportedEncodingException e) {
                callback.fail("requestSecurityLog error");
			}
		} else {
            callback.fail("internal error");
		}
	}

	/** Verify password */
	public final void verifyPassword(final String password, final Task callback) {
		AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			JSONObject json = new JSONObject();
			try {
				json.put("password", password);
			} catch (JSONException e) {
                callback.fail("internal error");
				return;
			}
			try {
				RequestContext context = new RequestContext();
				context.type = RequestType.VERIFY_PASSWORD;
				context.path = getBaseUrl()
						+ ApiPaths.getPath(context.type);
				context.callback = callback;
				req.postJsonWithBody(context.path, context, json);
			} catch (UnsupportedEncodingException e) {
                callback.fail("internal error");
			}
		} else {
            callback.fail("internal error");
		}
	}

	/** Reauthentication */
	public final void reauthenticate(final String password, final Task callback) {
		AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			JSONObject json = new JSONObject();
			try {
				// The body pairs the stored manager id with the password; a successful reply
				// clears the config and the request pool before onTokenRefreshed.
				json.put("manager_id", deviceInfo.getManagerId()).put(
						"password", password);
			} catch (JSONException e) {
				for (CoordinatorListener l : listeners) {
					l.onFailed(callback, "internal error");
				}
				return;
			}
			try {
				RequestContext context = new RequestContext();
				context.type = RequestType.REAUTH;
				context.path = getBaseUrl()
						+ ApiPaths.getPath(context.type);
				context.callback = callback;
				req.postJsonWithBody(context.path, context, json);
			} catch (UnsupportedEncodingException e) {
				for (CoordinatorListener l : listeners) {
					l.onFailed(callback, "internal error");
				}
			}
		} else {
			for (CoordinatorListener l : listeners) {
				l.onFailed(callback, "internal error");
			}
		}
	}

	/** Get all devices */
	public final void getDevices(final Task callback) {
		AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			RequestContext context = new RequestContext();
			context.type = RequestType.GET_DEVICES;
			// Devices from a successful reply go into deviceStore before listeners get
			// onLoginSucceeded; an error with status 0 also clears the config.
			context.path = getBaseUrl() + ApiPaths.getPath(context.type);
			context.callback = callback;
			req.get(context.path, context);
		} else {
			for (CoordinatorListener l : listeners) {
				l.onFailed(callback, "internal error");
			}
		}
	}

	/** Get coordinator details */
	public final void getCoordinator(final Task callback) {
		AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			RequestContext context = new RequestContext();
			context.type = RequestType.GET_COORDINATOR;
			// A successful reply must hold a "coordinator" object, which listeners get through
			// onDataReceived; an error with status 0 clears the config.
			context.path = getBaseUrl() + ApiPaths.getPath(context.type);
			context.callback = callback;
			req.get(context.path, context);
		} else {
			for (CoordinatorListener l : listeners) {
				l.onFailed(callback, "internal error");
			}
		}
	}

	/** Set coordinator details */
	public final void setCoordinator(final String name, final String desc,
			final String email, final String lat, final String lon,
			final Boolean isMigrationRequired, final Task callback) {
		AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			JSONObject json = new JSONObject();
			try {
				// coordinates is a two-element array [lat, lon] of strings. isMigrationRequired is
				// unboxed, so it must not be null; when true, a top-level "migration":"required"
				// is added.
				json.put(
						"coordinator",
						new JSONObject()
								.put("name", name)
								.put("description", desc)
								.put("email", email)
								.put("coordinates",
										new JSONArray().put(0, lat).put(1, lon)));
				if (isMigrationRequired) {
					json.put("migration", "required");
				}
			} catch (JSONException e) {
				for (CoordinatorListener l : listeners) {
					l.onFailed(callback, "internal error");
				}
				return;
			}
			try {
				RequestContext context = new RequestContext();
				context.type = RequestType.SET_COORDINATOR;
				context.path = getBaseUrl() + ApiPaths.getPath(context.type);
				context.callback = callback;
				req.put(context.path, context, json);
			} catch (UnsupportedEncodingException e) {
				for (CoordinatorListener l : listeners) {
					l.onFailed(callback, "internal error");
				}
			}

		} else {
			for (CoordinatorListener l : listeners) {
				l.onFailed(callback, "internal error");
			}
		}
	}

	/** Register ipcam */
	public final void registerIpcam(final String user, final String password,
			final String model, final String ip, final String port,
			final String name, final String desc, final String mpid,
			final boolean isCamLogEnable, final Task callback) {
		final AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			JSONObject json = new JSONObject();
			try {
				// mpid is sent as "key" and isCamLogEnable as the boolean "camlog" inside the
				// "ipcam" object.
				json.putOpt(
						"ipcam",
						new JSONObject().put("username", user)
								.put("password", password).put("model", model)
								.put("ip", ip).put("port", port)
								.put("name", name).put("key", mpid)
								.put("camlog", isCamLogEnable)
								.put("description", desc));
			} catch (JSONException e) {
				for (CoordinatorListener l : listeners) {
					l.onFailed(callback, "internal error");
				}
				return;
			}
			try {
				RequestContext context = new RequestContext();
				context.type = RequestType.REGISTER_IPCAM;
				context.path = getBaseUrl()
						+ ApiPaths.getPath(RequestType.REGISTER_IPCAM);
				context.callback = callback;
				req.postJsonWithBody(context.path, context, json);
			} catch (UnsupportedEncodingException e) {
				for (CoordinatorListener l : listeners) {
					l.onFailed(callback, "internal error");
				}
			}
		} else {
			for (CoordinatorListener l : listeners) {
				l.onFailed(callback, "internal error");
			}
		}
	}

	/** Probe a register ipcam */
	public final void probeCamera(final Task callback) {
		AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			RequestContext context = new RequestContext();
			context.type = RequestType.PROBE_CAMERA;
			// The base comes straight from deviceInfo.getReadyToken(), not getBaseUrl, so the
			// configured host is not used here or in registerNest; the POST carries no body.
			context.path = deviceInfo.getReadyToken()
					+ ApiPaths.getPath(context.type);
			context.callback = callback;
			req.post(context.path, context);
		} else {
            callback.fail("internal error");
		}
	}

	/** Register nest device */
	public final void registerNest(final JSONObject nest, final Task callback) {
		AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			JSONObject json = new JSONObject();
			try {
				// optString gives an empty string for a missing key, so absent fields in nest are
				// sent as empty strings; type and description are fixed values.
				json.putOpt(
						"nest",
						new JSONObject()
								.put("type", "thermostat")
								.put("nest_device_id",
										nest.optString("device_id"))
								.put("structure_id",
										nest.optString("structure_id"))
								.put("description", "nest")
								.put("name", nest.optString("name")));
			} catch (JSONException e) {
				return;
			}

			try {
				RequestContext context = new RequestContext();
				context.type = RequestType.REGISTER_NEST;
				context.path = deviceInfo.getReadyToken()
						+ ApiPaths.getPath(context.type);
				context.callback = callback;
				req.postJsonWithBody(context.path, context, json);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
            callback.fail("internal error");
		}
	}

	/** Request registered ipcams */
	public final void getIpcams(final Task callback) {
		AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			RequestContext context = new RequestContext();
			context.type = RequestType.GET_IPCAM;
			context.path = getBaseUrl()
					+ ApiPaths.getPath(RequestType.GET_IPCAM);
			context.callback = callback;
			req.get(context.path, context);
		} else {
			for (CoordinatorListener l : listeners) {
				l.onFailed(callback, "internal error");
			}
		}
	}

	/** toggle device */
	public final void toggle(final String id, final Task callback) {
		AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req == null) {
            callback.fail("internal error");
			return;
		}
		JSONObject json = new JSONObject();
		try {
			// Body shape: {"component":{"id":id}}.
			json.putOpt("component", new JSONObject().put("id", id));
		} catch (JSONException e) {
            callback.fail("internal error");
			return;
		}

		try {
			RequestContext context = new RequestContext();
			context.type = RequestType.TOGGLE;
			context.path = getBaseUrl()
					+ ApiPaths.getPath(RequestType.TOGGLE);
			context.callback = callback;
			req.postJsonWithBody(context.path, context, json);
		} catch (UnsupportedEncodingException e) {
            callback.fail("internal error");
		}
	}

	/** Send voice command */
	public final void sendVoiceCommand(final List<String> cmds,
			final Task callback) {
		AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req == null) {
            callback.fail("internal error");
			return;
		}
		JSONObject json = new JSONObject();
		try {
			// The list becomes the JSON array under "cmds", in list order.
			json.put("cmds", new JSONArray(cmds));
		} catch (JSONException e) {
            callback.fail("internal error");
			return;
		}

		try {
			RequestContext context = new RequestContext();
			context.type = RequestType.VOICE_COMMAND;
			context.path = getBaseUrl()
					+ ApiPaths.getPath(RequestType.VOICE_COMMAND);
			context.callback = callback;
			req.postJson(context.path, context, json);
		} catch (UnsupportedEncodingException e) {
            callback.fail("internal error");
		}
	}

	/** Update nickname */
	public final void updateNickname(final String nick, final Task callback) {
		AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			JSONObject json = new JSONObject();
			try {
				json.put("nickname", nick);
			} catch (JSONException e) {
                callback.fail("internal error");
				return;
			}
			try {
				RequestContext context = new RequestContext();
				context.type = RequestType.UPDATE_NICK;
				context.path = getBaseUrl() + ApiPaths.getPath(context.type);
				context.callback = callback;
				req.put(context.path, context, json);
			} catch (UnsupportedEncodingException e) {
                callback.fail("internal error");
			}
		} else {
            callback.fail("internal error");
		}
	}

	/** Report version */
	public final void reportVersion(final String version, final Task callback) {
		AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			JSONObject json = new JSONObject();
			try {
				json.put("version", version);
			} catch (JSONException e) {
                callback.fail("internal error");
				return;
			}
			try {
				RequestContext context = new RequestContext();
				context.type = RequestType.REPORT_VERSION;
				context.path = getBaseUrl() + ApiPaths.getPath(context.type);
				context.callback = callback;
				req.put(context.path, context, json);
			} catch (UnsupportedEncodingException e) {
                callback.fail("internal error");
			}
		} else {
            callback.fail("internal error");
		}
	}

	/** Set Nest access token */
	public final void setNestAuth(final String token, final String expires,
			final Task callback) {
		final AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			JSONObject json = new JSONObject();
			try {
				// token here is the parameter, not the channel token field; expires is sent as the
				// given string, not converted to a number.
				json.put("access_token", token);
				json.put("expires_in", expires);
			} catch (JSONException e) {
                callback.fail("internal error");
				return;
			}
			try {
				RequestContext context = new RequestContext();
				context.type = RequestType.SET_NEST_AUTH;
				context.path = getBaseUrl() + ApiPaths.getPath(context.type);
				context.callback = callback;
				req.postJson(context.path, context, json);
			} catch (UnsupportedEncodingException e) {
                callback.fail("internal error");
			}
		} else {
            callback.fail("internal error");
		}
	}

	/** Probe hue light - start or stop */
	public final void probeHue(final boolean enable, final Task callback) {
		AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			// The context is built before the body here; the order does not matter, since nothing
			// is sent until put.
			RequestContext context = new RequestContext();
			context.type = RequestType.PROBE_HUE;
			context.path = getBaseUrl() + ApiPaths.getPath(context.type);
			context.callback = callback;
			JSONObject json = new JSONObject();
			try {
				// enable true sends mode "start", and false sends "stop".
				json.put("mode", enable ? "start" : "stop");
			} catch (JSONException e) {
                callback.fail("internal error");
				return;
			}
			try {
				req.put(context.path, context, json);
			} catch (UnsupportedEncodingException e) {
                callback.fail("internal error");
			}
		} else {
            callback.fail("internal error");
		}
	}

	/** Request probed hue lights */
	public final void getHueLights(final Task callback) {
		AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			RequestContext context = new RequestContext();
			context.type = RequestType.GET_HUE_LIGHTS;
			context.path = getBaseUrl() + ApiPaths.getPath(context.type);
			context.callback = callback;
			// A POST with no body; the reply is treated as a simple success or failure.
			req.post(context.path, context);
		} else {
            callback.fail("internal error");
		}
	}

	/** Register Hue light */
	public final void registerHueLight(final DeviceInfo hde,
			final Task callback) {
		AppRequest req = AppRequest.obtain(deviceInfo, this);
		if (req != null) {
			JSONObject json = new JSONObject();
			try {
				// The light's own JSON from hde.getJson() is nested under "hue_light".
				json.put("hue_light", hde.getJson());
			} catch (JSONException e) {
				callback.fail("internal error");
				return;
			}
			try {
				RequestContext context = new RequestContext();
				context.type = RequestType.REGISTER_HUE_LIGHT;
				context.path = getBaseUrl() + ApiPaths.getPath(context.type);
				context.callback = callback;
				req.postJson(context.path, context, json);
			} catch (UnsupportedEncodingException e) {
                callback.fail("internal error");
			}
		} else {
            callback.fail("internal error");
		}
	}

	/*
	 * Request responses below
	 */

	@Override
	public final void sendRequest(final URI uri, final Object context, String error, final int status) {
		// Error path for every request: status is the HTTP status and error the message, and
		// context must be a RequestContext built by this class.
		RequestContext ctx = (RequestContext) context;
		// 401 is handled before any type check. It is dropped when no callback is set, as for
		// UNREGISTER; otherwise a pending GET_CHANNEL rolls state back to CLOSED and listeners get
		// onReauthRequired instead of a failure.
		if (status == 401) {
			if (ctx.callback != null) {
				if (ctx.type == RequestType.GET_CHANNEL) {
					if (state == ConnectionState.ASSOCIATING) {
						state = ConnectionState.CLOSED;
					}
				}
				for (CoordinatorListener l : listeners) {
					l.onReauthRequired(ctx.callback);
				}
			}
			return;
		}
		// 301 and 404 clear the config, so later requests fall back to deviceInfo's base, and they
		// replace the message. Example: a 404 on GET_DEVICES clears the config, and listeners get
		// onFailed(callback, "invalid manager").
		if (status == 301) {
			clearConfig();
			error = "redirect";
		} else if (status == 404) {
			clearConfig();
			error = "invalid manager";
		}
		switch (ctx.type) {
		case REGISTER:
			for (CoordinatorListener l : listeners) {
				l.onFailed(ctx.callback, error);
			}
			break;
		case UNREGISTER:
			break;
		// These types report to the callback with the "error received:" prefix, for example "error
		// received:redirect" after a 301.
		case VERIFY_PASSWORD:
		case GET_LOGS:
		case UPDATE_NICK:
		case GOOGLE_IAB_PURCHASE:
		case CHARGE_POINT:
		case GET_CHANNEL_UPDATE_ONLY:
		case REGISTER_IPCAM:
		case CAM_LOG_CONSUME_POINT:
		case REGISTER_NEST:
		case SET_NEST_AUTH:
		case PROBE_HUE:
		case REGISTER_HUE_LIGHT:
		case PROBE_CAMERA:
        case GET_HUE_LIGHTS:
			ctx.callback.fail("error received:" + error);
			break;
		// These types pass the message to the callback unchanged.
		case UPDATE_PUSH_TOKEN:
		case TOGGLE:
		case VOICE_COMMAND:
			ctx.callback.fail(error);
			break;
		case CHANGE_PASSWORD:
			for (CoordinatorListener l : listeners) {
				l.onFailed(ctx.callback, error);
			}
			break;
		case SET_COORDINATOR:
			for (CoordinatorListener l : listeners) {
				l.onFailed(ctx.callback, error);
			}
			break;
		case GET_DEVICES:
			// Status 0 also clears the config for GET_DEVICES and GET_COORDINATOR, on top of the
			// 301 and 404 rule above.
			if (status == 0) {
				clearConfig();
			}
			for (CoordinatorListener l : listeners) {
				l.onFailed(ctx.callback, error);
			}
			break;
		case GET_CAPABILITY:
			for (CoordinatorListener l : listeners) {
				l.onFailed(ctx.callback, error);
			}
			break;
		case GET_COORDINATOR:
			if (status == 0) {
				clearConfig();
			}
			for (CoordinatorListener l : listeners) {
				l.onFailed(ctx.callback, error);
			}
			break;
		case REAUTH:
			for (CoordinatorListener l : listeners) {
				l.onFailed(ctx.callback, error);
			}
			break;
		case GET_CHANNEL:
			// Rolling back from ASSOCIATING lets getChannel be called again; a state that changed
			// meanwhile is left alone.
			if (state == ConnectionState.ASSOCIATING) {
				state = ConnectionState.CLOSED;
			}
			for (CoordinatorListener l : listeners) {
				l.onFailed(ctx.callback, error);
			}
			break;
		case GET_IPCAM:
			for (CoordinatorListener l : listeners) {
				l.onFailed(ctx.callback, error);
			}
			break;
		case GET_WEATHER:
			for (CoordinatorListener l : listeners) {
				l.onFailed(ctx.callback, error);
			}
			break;
		default:
			break;

		}
	}

	/**
	 * Body path for every request that got a reply. json may be null, and most cases report that
	 * as "no body object" through the same route the type uses for failures.
	 */
	@Override
	public final void sendRequest(final URI uri, final Object context, final JSONObject json,
			final CookieStore cookies) {
		RequestContext ctx = (RequestContext) context;
		switch (ctx.type) {
		case REGISTER:
			if (json == null) {
				for (CoordinatorListener l : listeners) {
					l.onFailed(ctx.callback, "no body object");
				}
			} else {
				LoginResponse response = new LoginResponse(json);
				if (response.getStatus() == ResponseStatus.SUCCESS) {
					// Success needs a non-empty manager id; the pool is cleared before listeners
					// get the new auth token and manager id through onSerialChanged.
					if (response.getManagerId() != null
							&& !response.getManagerId().isEmpty()) {
						AppRequest.clearPool();
						for (CoordinatorListener l : listeners) {
							l.onSerialChanged(ctx.callback, response.getAuthToken(),
									response.getManagerId());
						}
					} else {
						for (CoordinatorListener l : listeners) {
							l.onFailed(ctx.callback, "missing auth token");
						}
					}
				} else {
					for (CoordinatorListener l : listeners) {
						l.onFailed(ctx.callback, response.getErrorMessage());
					}
				}
			}
			break;
		case UNREGISTER:
			BaseResponse unregisterResponse = new BaseResponse(json);
			new StringBuilder("unregister the manager : ")
					.append(unregisterResponse.getStatus() == ResponseStatus.SUCCESS ? "success"
							: "failed");
			break;
		case REAUTH:
			if (json == null) {
				for (CoordinatorListener l : listeners) {
					l.onFailed(ctx.callback, "no body object");
				}
			} else {
				handleReauth(ctx, json);
			}
			break;
		case VERIFY_PASSWORD:
			if (json == null) {
				ctx.callback.fail("no body object");
			} else {
				handleSimpleResponse(ctx, json);
			}
			break;
		case GET_LOGS:
			if (json == null) {
				ctx.callback.fail("no body object");
			} else {
				BaseResponse response = new BaseResponse(json);
				if (response.getStatus() == ResponseStatus.SUCCESS) {
					// The data is stored on the callback before complete(), so complete can read
					// it.
					JsonPayloadRequest payload = (JsonPayloadRequest) ctx.callback;
					payload.setJson(response.getData());
					ctx.callback.complete();
				} else {
					ctx.callback.fail(response.getErrorMessage());
				}
			}
			break;
		case GET_CHANNEL:
			// A missing body rolls a pending association back to CLOSED, the same as an error
			// status does.
			if (json == null) {
				if (state == ConnectionState.ASSOCIATING) {
					state = ConnectionState.CLOSED;
				}
				for (CoordinatorListener l : listeners) {
					l.onFailed(ctx.callback, "no body object");
				}
			} else {
				handleChannel(ctx, json);
			}
			break;
		case GET_CHANNEL_UPDATE_ONLY:
			if (json == null) {
				ctx.callback.fail("no body object");
			} else {
				ServerInfoResponse response = new ServerInfoResponse(json);
				if (response.getStatus() == ResponseStatus.SUCCESS) {
					// Same field mapping as handleChannel: server, app port, message port,
					// signature and channel become host, port, wssPort, secret and token.
					host = response.getServer();
					port = response.getAppPort();
					wssPort = response.getMsgPort();
					secret = response.getSignature();
					token = response.getChannel();
					configured = true;
					ctx.callback.complete();
				} else {
					// The server's own message is not passed on here.
					ctx.callback.fail("unsupported error");
				}
			}
			break;
		case UPDATE_PUSH_TOKEN:
			if (json == null) {
				ctx.callback.fail("no body object");
			} else {
				handlePushToken(ctx, json);
			}
			break;
		case CHANGE_PASSWORD:
			if (json == null) {
				for (CoordinatorListener l : listeners) {
					l.onFailed(ctx.callback, "no body object");
				}
			} else {
				handlePasswordChange(ctx, json);
			}
			break;
		case GET_DEVICES:
			if (json == null) {
				for (CoordinatorListener l : listeners) {
					l.onFailed(ctx.callback, "no body object");
				}
			} else {
				handleDevices(ctx, json);
			}
			break;
		case GET_COORDINATOR:
			if (json == null) {
				for (CoordinatorListener l : listeners) {
					l.onFailed(ctx.callback, "no body object");
				}
			} else {
				handleCoordinator(ctx, json);
			}
			break;
		case SET_COORDINATOR:
			if (json == null) {
				for (CoordinatorListener l : listeners) {
					l.onFailed(ctx.callback, "no body object");
				}
			} else {
				handleCoordinatorSet(ctx, json);
			}
			break;
		case GET_CAPABILITY:
			// No null check here; handleCapability receives json as it arrived.
			handleCapability(ctx, json);
			break;
		case CHARGE_POINT:
		case GOOGLE_IAB_PURCHASE:
		case REGISTER_HUE_LIGHT:
		case TOGGLE:
		case VOICE_COMMAND:
		case CAM_LOG_CONSUME_POINT:
		case REGISTER_NEST:
		case SET_NEST_AUTH:
		case PROBE_HUE:
		case UPDATE_NICK:
        case GET_HUE_LIGHTS:
			if (json == null) {
				ctx.callback.fail("no body object");
			} else {
				handleSimpleResponse(ctx, json);
			}
			break;
		case REGISTER_IPCAM:
			// The null check for this type sits inside handleIpcamRegister.
			handleIpcamRegister(ctx, json);
			break;
		case PROBE_CAMERA:
			if (json == null) {
				ctx.callback.fail("no body object");
			} else {
				// Same outcome as handleSimpleResponse, written inline.
				BaseResponse r = new BaseResponse(json);
				if (r.getStatus() == ResponseStatus.SUCCESS) {
					ctx.callback.complete();
				} else {
					ctx.callback.fail(r.getErrorMessage());
				}
			}
			break;
		case GET_IPCAM:
			if (json == null) {
				for (CoordinatorListener l : listeners) {
					l.onFailed(ctx.callback, "no body object");
				}
			} else {
				handleIpcam(ctx, json);
			}
			break;
		case GET_WEATHER:
			if (json == null) {
				for (CoordinatorListener l : listeners) {
					l.onFailed(ctx.callback, "no body object");
				}
			} else {
				handleWeather(ctx, json);
			}
			break;
		default:
			break;
		}
	}

	private void handleCapability(final RequestContext ctx, final JSONObject json) {
		// Success passes the response data to listeners through onStateData; otherwise the server
		// message goes to onFailed.
		BaseResponse resp = new BaseResponse(json);
		if (resp.getStatus() == ResponseStatus.SUCCESS) {
			for (CoordinatorListener l : listeners) {
				l.onStateData(ctx.callback, resp.getData());
			}
		} else {
			for (CoordinatorListener l : listeners) {
				l.onFailed(ctx.callback, resp.getErrorMessage());
			}
		}
	}

	/** Handle reauthentication response */
	private void handleReauth(final RequestContext ctx, final JSONObject json) {
		LoginResponse response = new LoginResponse(json);
		// On success, clearConfig runs before the listeners are told, so any request they send at
		// once uses deviceInfo's base, and the request pool is cleared via AppRequest.clearPool.
		if (response.getStatus() == ResponseStatus.SUCCESS) {
			if (response.getManagerId() != null
					&& !response.getManagerId().isEmpty()) {
				clearConfig();
				AppRequest.clearPool();
				for (CoordinatorListener l : listeners) {
					l.onTokenRefreshed(ctx.callback, response.getAuthToken());
				}
			} else {
				for (CoordinatorListener l : listeners) {
					l.onFailed(ctx.callback, "missing auth token");
				}
			}
		} else {
			for (CoordinatorListener l : listeners) {
				l.onFailed(ctx.callback, response.getErrorMessage());
			}
		}
	}

	/** Handle channel query response */
	private void handleChannel(final RequestContext ctx, final JSONObject json) {
		ServerInfoResponse response = new ServerInfoResponse(json);
		if (response.getStatus() == ResponseStatus.SUCCESS) {
			// A reply that arrives after close() or another state change is refused with "suspect
			// to be cancelled", and its settings are not stored. Example: getChannel sets
			// ASSOCIATING, close() sets CLOSED, then the reply lands here and is dropped.
			if (state != ConnectionState.ASSOCIATING) {
				for (CoordinatorListener l : listeners) {
					l.onFailed(ctx.callback, "suspect to be cancelled");
				}
				return;
			}
			// Settings are stored and the flag raised before openChannel, which reads host,
			// wssPort, token and secret; state stays ASSOCIATING.
			host = response.getServer();
			port = response.getAppPort();
			wssPort = response.getMsgPort();
			secret = response.getSignature();
			token = response.getChannel();
			configured = true;
			openChannel(ctx.callback);
		} else {
			// A failed status rolls back a pending association so getChannel can retry.
			if (state == ConnectionState.ASSOCIATING) {
				state = ConnectionState.CLOSED;
			}
			for (CoordinatorListener l : listeners) {
				l.onFailed(ctx.callback, response.getErrorMessage());
			}
		}
	}

	/** Handle password change response */
	private void handlePasswordChange(RequestContext ctx, JSONObject json) {
		BaseResponse resp = new BaseResponse(json);
		if (resp.getStatus() == ResponseStatus.SUCCESS) {
			for (CoordinatorListener l : listeners) {
				l.onReady(ctx.callback);
			}
		} else {
			for (CoordinatorListener l : listeners) {
				l.onFailed(ctx.callback, resp.getErrorMessage());
			}
		}
	}

	/** Handle push token update response */
	private void handlePushToken(RequestContext ctx, JSONObject json) {
		BaseResponse resp = new BaseResponse(json);
		// Success is reported to listeners through onDone, but failure goes to the callback
		// directly.
		if (resp.getStatus() == ResponseStatus.SUCCESS) {
			for (CoordinatorListener l : listeners) {
				l.onDone(ctx.callback);
			}
		} else {
            ctx.callback.fail(resp.getErrorMessage());
		}
	}

	/** Handle simple response */
	private static void handleSimpleResponse(RequestContext ctx, JSONObject json) {
		// Static, so it touches only the callback: it completes it on SUCCESS and fails it with
		// the server message otherwise.
		BaseResponse response = new BaseResponse(json);
		if (response.getStatus() == ResponseStatus.SUCCESS) {
			ctx.callback.complete();
		} else {
            ctx.callback.fail(response.getErrorMessage());
		}
	}

	/** Handle device list response */
	private void handleDevices(RequestContext ctx, JSONObject json) {
		BaseResponse response = new BaseResponse(json);
		if (response.getStatus() == ResponseStatus.SUCCESS) {
			JSONObject data = response.getData();
			// Each entry of "devices" is turned into a DeviceManager by DeviceFactory and added to
			// deviceStore with false as the second argument.
			JSONArray list = data.optJSONArray("devices");
			new StringBuilder("handleUpdate: ").append(data.toString());
			if (list != null) {
				try {
					for (int i = 0; i < list.length(); i++) {
						DeviceManager dm = DeviceFactory.create((JSONObject) list
								.get(i));
						deviceStore.addDevice(dm, false);
					}
					for (CoordinatorListener l : listeners) {
						l.onLoginSucceeded(ctx.callback);
					}
				} catch (JSONException e) {
					// If an entry cannot be read, devices added before it stay in deviceStore, and
					// listeners get onFailed.
					new StringBuilder(getClass().getSimpleName()).append(
							": handleUpdate");
					for (CoordinatorListener l : listeners) {
						l.onFailed(ctx.callback, "courrupt message");
					}
				}
			}
		} else {
			for (CoordinatorListener l : listeners) {
				l.onFailed(ctx.callback, response.getErrorMessage());
			}
		}

	}

	/** Handle coordinator details response */
	private void handleCoordinator(RequestContext ctx, JSONObject json) {
		BaseResponse response = new BaseResponse(json);
		if (response.getStatus() == ResponseStatus.SUCCESS) {
			JSONObject data = response.getData();
			// Only the nested "coordinator" object is passed on; without it, listeners get "no
			// data found".
			JSONObject coord = data.optJSONObject("coordinator");
			new StringBuilder("handleUpdateCoordinator: ").append(data
					.toString());
			if (coord == null) {
				for (CoordinatorListener l : listeners) {
					l.onFailed(ctx.callback, "no data found");
				}
			} else {
				for (CoordinatorListener l : listeners) {
					l.onDataReceived(ctx.callback, coord);
				}
			}
		} else {
			for (CoordinatorListener l : listeners) {
				l.onFailed(ctx.callback, response.getErrorMessage());
			}
		}
	}

	/** Handle coordinator update response */
	private void handleCoordinatorSet(RequestContext ctx, JSONObject json) {
		BaseResponse response = new BaseResponse(json);
		if (response.getStatus() == ResponseStatus.SUCCESS) {
			for (CoordinatorListener l : listeners) {
				l.onReady(ctx.callback);
			}
		} else {
			for (CoordinatorListener l : listeners) {
				l.onFailed(ctx.callback, response.getErrorMessage());
			}
		}
	}

	/** Handle ipcam register response */
	private void handleIpcamRegister(RequestContext ctx, JSONObject json) {
		// Needed because the REGISTER_IPCAM case in sendRequest passes json without checking it.
		if (json == null) {
			for (CoordinatorListener l : listeners) {
				l.onFailed(ctx.callback, "no body object");
			}
			return;
		}
		BaseResponse response = new BaseResponse(json);
		if (response.getStatus() == ResponseStatus.SUCCESS) {
			for (CoordinatorListener l : listeners) {
				l.onReady(ctx.callback);
			}
		} else {
			for (CoordinatorListener l : listeners) {
				l.onFailed(ctx.callback, response.getErrorMessage());
			}
		}
	}

	/** Handle ipcam data */
	private void handleIpcam(final RequestContext ctx, final JSONObject json) {
		BaseResponse resp = new BaseResponse(json);
		if (resp.getStatus() == ResponseStatus.SUCCESS) {
			// The "ipcam" object is only checked for presence; listeners get onReady without it.
			JSONObject cams = resp.getData().optJSONObject("ipcam");
			if (cams == null) {
				for (CoordinatorListener l : listeners) {
					l.onFailed(ctx.callback, "no data found");
				}
			} else {
				for (CoordinatorListener l : listeners) {
					l.onReady(ctx.callback);
				}
			}
		} else {
			for (CoordinatorListener l : listeners) {
				l.onFailed(ctx.callback, resp.getErrorMessage());
			}
		}
	}

	/** Handle weather data */
	private void handleWeather(final RequestContext ctx, final JSONObject json) {
		BaseResponse resp = new BaseResponse(json);
		if (resp.getStatus() == ResponseStatus.SUCCESS) {
			// The "weather" object from the data is what listeners receive through onResponse.
			JSONObject cams = resp.getData().optJSONObject("weather");
			if (cams == null) {
				for (CoordinatorListener l : listeners) {
					l.onFailed(ctx.callback, "no data found");
				}
			} else {
				for (CoordinatorListener l : listeners) {
					l.onResponse(ctx.callback, cams);
				}
			}
		} else {
			for (CoordinatorListener l : listeners) {
				l.onFailed(ctx.callback, resp.getErrorMessage());
			}
		}
	}

	/** Add listener */
	public final boolean addListener(final CoordinatorListener l) {
		// contains uses equals, so a listener equal to one already added is refused and false is
		// returned.
		if (listeners.contains(l)) {
			return false;
		}
		listeners.add(l);
		return true;
	}

	/** Resets an associated channel by dropping its connection */
	@Override
	public final void connect() {
		// Acts only on an associated channel: it marks REASSOCIATING and force-drops the socket;
		// in any other state nothing changes.
		if (state != ConnectionState.ASSOCIATED) {
			new StringBuilder(getClass().getSimpleName())
					.append(":ResetChannel: Not a associated state - ")
					.append(state);
		} else {
			state = ConnectionState.REASSOCIATING;
			faye.disconnect();
		}
	}

	@Override
	public final void disconnect() {
		// Asks each listener for reauthentication with a null callback; state and socket are
		// untouched.
		for (CoordinatorListener l : listeners) {
			l.onReauthRequired(null);
		}
	}

	public final void notifyUpdate(final JSONObject label) {
		// Passes the payload to each listener through onPayload.
		for (CoordinatorListener l : listeners) {
			l.onPayload(label);
		}
	}
}
