/*
 * The common contract for a device component covers its label and order, the display serial,
 * descriptive info and target class. It also covers binding to a DeviceManager and an AuthInfo,
 * and taking in server JSON. It extends raw Comparable so components can be sorted, which
 * DeviceComponent does by order. Both update methods report their outcome through a Task.
 */
package com.dorlelia.bagon.device2;

import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.api.DeviceType;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.service.AuthInfo;
import com.dorlelia.bagon.service.Task;

import java.util.ArrayList;

import org.json.JSONObject;

public interface Component extends Comparable {
    public String getLabel();
    public int getOrder();
    public String getSerial();
    public void updateInfo(String newName, String newDescription, TargetClass newTargetClass, Task task);
    
    public String getDescription();
    public DeviceType getType();
    public TargetClass getTargetClass();
    public void updateTargetClass(TargetClass newTargetClass, Task task);

    public void setDevice(DeviceManager device);
    public DeviceManager getDevice();

    public void setContext(AuthInfo context);
    
    public void updateFromJson(JSONObject componentJson);
   
    public ArrayList getTargetClasses();
}
