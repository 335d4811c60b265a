/*
 * Common contract for every device kind the factory builds. It covers identity and type getters,
 * listener registration, applying JSON updates, access to components and configuration parameters,
 * and hub operations that report their outcome through a Task.
 */
package com.dorlelia.bagon.device;

import com.dorlelia.bagon.api.HubType;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.service.AuthInfo;
import com.dorlelia.bagon.service.Task;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONObject;

public interface DeviceManager {

    String getId();
    String getName();
    String getDeviceClass();
    String getLabel();
    String getDescription();
    HubType getType();

    void setHub(AuthInfo authInfo);
    boolean addListener(DeviceObserver listener);
    boolean removeListener(DeviceObserver listener);
    /**
     * Merges a later JSON record into the existing object; the subclasses here call the superclass
     * first and then read their own "info" keys.
     */
    void update(JSONObject object);
    int getComponentCount();
    ArrayList getComponents();
    Component getComponent(String jsonId);
    boolean isConfigurable();
    LinkedList getConfigParams();
    ConfigParam getConfigParam(String config);
    void setConfigParam(String id, float value, Task task);
    void setConfigParam(String id, int value, Task task);
    void setConfigParam(String id, String value, Task task);
    void destroy(Task task);
    void associateScene(Task task);
    void fetchConfig(Task task);
    void updateInfo(String name, String description, Task task);
    /**
     * The id of the outside account's device this one is linked to (a Nest device's id); empty
     * for a device of the hub's own.
     */
    String getLinkedId();
}
