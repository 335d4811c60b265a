package com.dorlelia.bagon.service;

/**
 * Credentials and endpoint details for reaching a host, on top of the inherited key stores.
 */
public interface AuthInfo extends KeyStoreHolder {

    /**
     * Obtains client id
     * @return client id
     */
    String getClientId();

    /**
     * Obtains client secret
     * @return client secret
     */
    String getClientSecret();

    /**
     * Obtains host name
     * @return host name
     */
    String getHost();

    /**
     * Obtains locale
     * @return locale
     */
    String getLocale();


    /**
     * Resets the old state and cached data
     */
    void reset();

    /**
     * Get scope
     * @return the scope
     */
    String getScope();

}
