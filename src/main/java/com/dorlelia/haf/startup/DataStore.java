package com.dorlelia.haf.startup;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hub's identity, shared by every manager: serial number, name, model and manufacturer, the
 * cloud password, and the key and trust stores for the cloud connection. load() reads it from
 * "datastore.json" in the gateway's directory ({"sn", "name", "model", "manuf", "password"}), with
 * the optional stores "keystore.p12" (opened with the password) and "truststore.p12"; without a
 * readable identity it fails with 109.
 */
public final class DataStore implements GatewayInfo, DeviceInfo {
	private final File directory;
	private String id = "";
	private String name = "";
	private String modelName = "";
	private String manufacturer = "";
	private String password = "";
	private KeyStore keyStore;
	private KeyStore trustStore;

	public DataStore(File directory) {
		this.directory = directory;
	}

	public final void load(Callback callback) {
		try {
			JSONObject json = new JSONObject(read(new File(directory, "datastore.json")));
			id = json.getString("sn");
			name = json.optString("name", id);
			modelName = json.optString("model", "");
			manufacturer = json.optString("manuf", "");
			password = json.optString("password", "");
			keyStore = loadStore(new File(directory, "keystore.p12"), password);
			trustStore = loadStore(new File(directory, "truststore.p12"), null);
		} catch (IOException e) {
			callback.fail(109);
			return;
		} catch (JSONException e) {
			callback.fail(109);
			return;
		} catch (GeneralSecurityException e) {
			callback.fail(109);
			return;
		}
		callback.finish();
	}

	private static String read(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	// null when the file is not there
	private static KeyStore loadStore(File file, String password) throws IOException, GeneralSecurityException {
		if (!file.exists())
			return null;
		KeyStore store = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(file);
		try {
			store.load(in, password == null ? null : password.toCharArray());
		} finally {
			in.close();
		}
		return store;
	}

	@Override
	public final String getId() {
		return id;
	}

	@Override
	public final String getSerialNumber() {
		return id;
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final String getModelName() {
		return modelName;
	}

	@Override
	public final String getManufacturer() {
		return manufacturer;
	}

	@Override
	public final KeyStore getTrustStore() {
		return trustStore;
	}

	@Override
	public final String getPassword() {
		return password;
	}

	@Override
	public final KeyStore getKeyStore() {
		return keyStore;
	}
}
