package com.dorlelia.bagon.service;

/**
 * Identity of a device, on top of the credentials and key stores it inherits.
 */
public interface Identifiable extends AuthInfo {

    /**
     * Obtains the serial number
     * @return the serial number string
     */
    String getSerial();

    /**
     * Obtains the name
     * @return name string
     */
    String getName();

    /**
     * Obtains the model name
     * @return model name string
     */
    String getModel();

    String getReadyToken();

    String getAppVersion();

}
