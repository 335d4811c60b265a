package com.dorlelia.bagon.service;

import java.security.KeyStore;

/**
 * Supplies the trust and key stores, and the password used to open the key store.
 */
public interface KeyStoreHolder {

    /**
     * Obtains trust store data
     * @return data in trust store
     */
    KeyStore getTrustStore();

    /**
     * Obtains key store data
     * @return data in key store
     */
    KeyStore getKeyStore();

    /**
     * Obtains key store password
     * @return key store password
     */
    String getKeyPassword();
}
