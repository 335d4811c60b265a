/*
 * Runs the cloud link for one Gateway: it resolves the server, fetches the channel and server
 * info, opens the Bayeux message socket, loads and saves the compressed config, and routes server
 * commands through CommandChannelRouter. Its Handler drives a 15-second keep-alive loop and timed
 * reconnect rounds, and stop and reconnect clear that Handler before anything new is scheduled.
 * The chain steps write the shared socket and serverInfo fields, while running gates reconnect
 * rounds.
 */
package com.dorlelia.haf.cloud;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import com.dorlelia.haf.cloud.bayeux.BayeuxClient;
import com.dorlelia.haf.cloud.bayeux.CommandChannelRouter;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.Gateway;
import com.dorlelia.haf.startup.GatewayInfo;
import com.dorlelia.haf.startup.TaskChain;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.zip.Deflater;
import java.util.zip.InflaterInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageClient {

	Gateway service;

	/**
	 * Supplies the service id for the directory lookup, and the trust store, key store and
	 * password for HTTPS.
	 */
	protected GatewayInfo settings;
	/**
	 * Bound to the constructing thread's Looper, so keep-alive and reconnect tasks run on that
	 * thread.
	 */
	protected Handler handler;

	protected CommandChannelRouter dispatcher;
	/**
	 * Null while no message session is open, and ConnectMessageServerStep fails while it is set.
	 */
	protected BayeuxClient socket;
	protected ServerInfo serverInfo;
	/**
	 * Set by connect and cleared by stop, and ReconnectTask does nothing while it is false.
	 */
	protected boolean running;
	protected JSONObject config;

	LinkedList listeners;
	/**
	 * Taken from the nopw flag of the last config that had a cfg payload.
	 */
	private boolean noPassword;

	public MessageClient(Gateway service) {
		this.service = service;
		running = false;
		noPassword = false;

		settings = service.getInfo();
		handler = new Handler();

		// create dispatcher to handle messages from server
		dispatcher = new CommandChannelRouter();
		dispatcher.addHandler(new ReconnectHandler(this));
		dispatcher.addHandler(new SceneNotificationHandler(this));
		dispatcher.addHandler(new UpgradeHandler(this));

		listeners = new LinkedList();

		// AppRequest is configured before the first keep-alive runs, and the keep-alive loop
		// starts here, before any connect.
		AppRequest.configure(settings.getTrustStore(), settings.getKeyStore(), settings.getPassword());
		scheduleKeepAlive();
	}

	final void scheduleKeepAlive() {
		handler.postDelayed(new KeepAliveTask(this), 15000L);
	}

	/**
	 * Logs and returns null if the built text is not a valid URI.
	 */
	public static URI getDirectoryUri(String servicename) {
		URI uri = null;
		try {
			// The setting "haf.directory.url" points the lookup at another directory server.
			uri = new URI(System.getProperty("haf.directory.url", "https://directory.example") + "/serviceset?sn=" + servicename);
		} catch (URISyntaxException e) {
			Log.e("haf", "getDirectoryUri", e);
		}
		return uri;
	}

	public final void selectServer(Callback callback) {
		new ResolveBaseUrlTask(this, callback, "selectServer").start();
	}

	/**
	 * Reverses encodeConfig by Base64-decoding the cfg text, inflating it, reading it as US-ASCII
	 * and parsing it as JSON. A missing or empty cfg gives null, and a read or parse failure also
	 * gives null, yet nopw is still taken.
	 */
	JSONObject decodeConfig(JSONObject json) {
		if (json != null) {
			String encodedString = json.optString("cfg");
			if (!encodedString.isEmpty()) {
				// decode the config payload
				byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
				InflaterInputStream decoder = new InflaterInputStream(new ByteArrayInputStream(
						decodedBytes));

				ByteArrayOutputStream decodedStream = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				JSONObject configObject = null;
				try {
					int rlen = decoder.read(buf);
					while (rlen != -1) {
						decodedStream.write(buf, 0, rlen);
						rlen = decoder.read(buf);
					}

					byte[] decodedData = decodedStream.toByteArray();
					String configString = new String(decodedData, "US-ASCII");
					// convert the json config from string
					decodedStream.close();

					configObject = new JSONObject(configString);
				} catch (IOException e) {
					;
				} catch (JSONException e) {
					;
				} finally {
					try {
						decoder.close();
					} catch (IOException e2) {
						;
					}
				}
				noPassword = json.optBoolean("nopw", false);
				return configObject;
			}
		}
		return null;
	}

	/**
	 * Builds {"coordinator":{"cfgv":1,"cfg":...}}, where cfg is the Base64 of the deflated ASCII
	 * JSON text; after an encoding or JSON error the returned object has no coordinator entry.
	 */
	private static JSONObject encodeConfig(JSONObject json) {
		JSONObject config = new JSONObject();

		String configString = escapeNonAscii(json.toString());

		try {
			byte[] jsonBytes = configString.getBytes("US-ASCII");
			Deflater compressor = new Deflater();
			compressor.setInput(jsonBytes);
			compressor.finish();

			ByteArrayOutputStream compressedStream = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// finish above marks the end of the input, so finished becomes true once every
			// compressed byte has been drained through deflate.
			while (!compressor.finished()) {
				int n = compressor.deflate(buf);
				compressedStream.write(buf, 0, n);
			}
			compressor.end();

			String encodedString = Base64.encodeToString(compressedStream.toByteArray(),
					Base64.DEFAULT);

			JSONObject cfg = new JSONObject();
			cfg.put("cfgv", 1);
			cfg.put("cfg", encodedString);
			config.put("coordinator", cfg);
		} catch (UnsupportedEncodingException e) {
			;
		} catch (JSONException e) {
			;
		}
		return config;
	}

	// writes every non-ASCII character as a JSON \\uXXXX escape so the text stays ASCII
	private static String escapeNonAscii(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x80) {
				sb.append(c);
			} else {
				sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
			}
		}
		return sb.toString();
	}

	public final JSONObject getConfig() {
		return config;
	}

	public final void loadConfig(Callback callback) {
		AppRequest appRequest = AppRequest.acquire();
		JsonCommandRequest handler = new GetConfigRequest(this, callback.getHandler(),
				"load config", new Object[] { callback });
		appRequest.get(MessageType.GET_CONFIG.toPath(), handler);
	}

	public final void saveConfig(JSONObject config) {
		JSONObject req = encodeConfig(config);

		AppRequest appRequest = AppRequest.acquire();
		JsonCommandRequest handler = new SaveConfigRequest(this, new Handler(),
				"save config");
		try {
			appRequest.put(MessageType.UPDATE_CONFIG.toPath(), handler, req);
			// The local copy changes as soon as the request is issued, without waiting for the
			// reply, whose outcome SaveConfigRequest ignores; an encoding failure leaves it
			// unchanged.
			this.config = config;
		} catch (UnsupportedEncodingException e) {
			;
		}
	}

	public final void connect(Callback callback) {
		// running is set before the chain starts, so later ReconnectTask rounds are allowed to
		// run.
		running = true;

		new TaskChain("message server", callback)
				.add(new FetchChannelOnConnectStep(this, "fetch channel"))
				.add(new ChannelListener(this, "connect message server")).start();
	}

	// drops the current socket and starts a new connection round right away
	public final void reconnect() {
		if (this.socket != null) {
			socket.sendDisconnect();
			socket.setListener(null);
			socket = null;
		}

		// Clearing the Handler drops any pending keep-alive and reconnect tasks, so only the ones
		// scheduled below stay queued.
		handler.removeCallbacksAndMessages(null);
		AppRequest.clearPool();
		scheduleKeepAlive();
		scheduleReconnect(0);
	}

	public final void scheduleReconnect(int delay) {
		// The time is on the uptime clock, so a delay of 0 runs at the Handler's next turn.
		handler.postAtTime(new ReconnectTask(this),
				SystemClock.uptimeMillis() + delay);
	}

	// opens the message socket on the channel fetched last
	static void openSession(MessageClient client, Callback callback) {
		// Runs the connect step alone, outside any chain, so serverInfo must already be set.
		new ConnectMessageServerStep(client, "connect message server").execute(null, callback);
	}

	// drops the message socket without telling the server
	static void closeSession(MessageClient client) {
		if (client.socket != null) {
			client.socket.setListener(null);
			client.socket.disconnect();
			client.socket = null;
		}
	}

	// a new connection round, as after a lost connection
	static void restartSession(MessageClient client) {
		client.scheduleReconnect(0);
	}

	public final boolean isPasswordRequired() {
		return !noPassword;
	}

	public final void addListener(SocketConnector listener) {
		// A listener that is already present is not added a second time.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public final CommandChannelRouter getDispatcher() {
		return dispatcher;
	}

	public final void stop() {
		// With running cleared, any ReconnectTask that still runs returns at once, and clearing
		// the Handler below ends the keep-alive loop.
		running = false;
		if (socket != null) {
			socket.sendDisconnect();
			socket.setListener(null);
			socket = null;
		}

		listeners.clear();
		handler.removeCallbacksAndMessages(null);
		AppRequest.clearPool();
	}
}
