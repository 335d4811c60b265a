package com.dorlelia.bagon.service;

import com.dorlelia.bagon.catalog.CodeNameTable;
import com.dorlelia.bagon.catalog.TripleKeyTable;

/**
 * App-level settings: the token, user details and lookup tables, along with the key stores
 * inherited from KeyStoreHolder.
 */
public interface AppSettings extends KeyStoreHolder {

    /**
     * Stores token
     * @param token the token
     */
    void setToken(final String token);

    /**
     * Obtains the access token
     * @return the access token
     */
    String getToken();

    /**
     * Obtains the client email
     * @return the email of the client
     */
    String getEmail();

    /**
     * Obtains thermostat data
     * @return the thermostat table
     */
    TripleKeyTable getThermostat();

    /**
     * Obtains zone table
     * @return zone table
     */
    CodeNameTable getZone();

    /**
     * Obtains the preferences
     * @return the preferences
     */
    FileCache getPreferences();

    /** Stores the Z-Wave region */
    void setZwaveRegion(final String region);

    /** The app's version name */
    String getAppVersion();

    /**
     * Obtains user name
     * @return the display name
     */
    String getUserName();

}
