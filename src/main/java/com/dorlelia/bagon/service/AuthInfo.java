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
     * Obtains the manager id
     * @return manager id
     */
    String getManagerId();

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
