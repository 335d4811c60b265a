/*
 * Read-only identity and credentials of a gateway, including its model name, password, and key and
 * trust stores.
 */
package com.dorlelia.haf.startup;

import java.security.KeyStore;

public interface GatewayInfo {

	public abstract String getId();

	public abstract String getName();

	public abstract String getModelName();

	public abstract String getManufacturer();

	public abstract KeyStore getTrustStore();

	public abstract String getPassword();

	public abstract KeyStore getKeyStore();

}
