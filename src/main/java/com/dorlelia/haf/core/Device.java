/*
 * Container for Component objects. Subclasses fill it and override the JSON and lifecycle hooks.
 * register runs the overridable onRegistered hook and then, through CreateDeviceRequest, posts the
 * registration JSON to the server. The default hook also sets reportingEnabled, which both
 * reportInfo and Component's state and energy reports check before sending. DeviceManager indexes
 * the device and its components by id and sets the container. Other server calls here send JSON
 * bodies through AppRequest and hand the outcome to the caller's Callback.
 */
package com.dorlelia.haf.core;

import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

import com.dorlelia.haf.cloud.AppRequest;
import com.dorlelia.haf.cloud.MessageType;
import com.dorlelia.haf.startup.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A device acts as container for components.
 */
public class Device
{
   private final String logTag = "haf " + getClass().getSimpleName();
   final int id;
   /**
    * Raw list filled by the Component constructor, in construction order; getFirstComponent relies
    * on that order.
    */
   final LinkedList components = new LinkedList();
   /**
    * Set by DeviceManager.addDevice and reset to null by removeDevice.
    */
   private DeviceRegistry container;
   // report info and states if set to true
   boolean reportingEnabled = false;
   private String name = "";
   String description = "";

   public Device(int id)
   {
      this.id = id;
   }

   /**
    * Returns a new list, so callers can iterate while components changes. The Component objects
    * themselves are shared.
    */
   public final Collection<Component> getComponentsCopy()
   {
      return new LinkedList(components);
   }

   public final ArrayList<Component> listComponents()
   {
      final ArrayList<Component> list = new ArrayList<Component>();
      for (final Component component : (LinkedList<Component>) this.components) {
         list.add(component);
      }
      return list;
   }

   /**
    * Linear scan that returns the first component with that id, or null when none has it.
    */
   public final Component findComponent(int id)
   {
      Component found = null;
      for (Object item : components) {
         Component component = (Component)item;
         if (id == component.getId()) {
            found = component;
            break;
         }
      }
      return found;
   }

   public final int getId()
   {
      return this.id;
   }

   public JSONObject toJson()
   {
      return new JSONObject();
   }

   public String getType()
   {
      return "";
   }

   public final String getName()
   {
      return name;
   }

   public final String getDescription()
   {
      return description;
   }

   public final void setNameAndDescription(String name, String description)
   {
      this.name = name;
      this.description = description;
   }

   /**
    * First component in construction order, or null when the device has none.
    */
   public final Component getFirstComponent()
   {
      Component component = null;
      for (Object object : getComponentsCopy()) {
         component = (Component)object;
         break;
      }
      return component;
   }

   protected final void enableReporting()
   {
      reportingEnabled = true;
   }

   public final void setContainer(DeviceRegistry container)
   {
      this.container = container;
   }

   public final DeviceRegistry getContainer()
   {
      return container;
   }

   public void onCreate()
   {
   }

   /**
    * Overrides must call next.finish or next.fail, since registration waits on that callback;
    * this default enables reporting first.
    */
   public void onRegistered(Callback next)
   {
      reportingEnabled = true;
      next.finish();
   }

   public void onConfigLoaded(JSONObject config)
   {
   }

   public void onConfigParamsLoaded(JSONArray params)
   {
   }

   /**
    * The CreateDeviceRequest carries next as its argument. Once the hook finishes or fails, it
    * posts the registration, and the server's answer finally settles next.
    */
   public final void register(Callback next)
   {
      onRegistered(new CreateDeviceRequest(this, next.getHandler(), "device registration",
                                           new Object[]{next}));
   }

   public void onInfoUpdated(JSONObject info)
   {
   }

   /**
    * Silent until reporting is enabled. The body {"device":{"info":info}} is sent as a PUT to this
    * device's update path.
    */
   public final void reportInfo(JSONObject info)
   {
      if (reportingEnabled) {
         JSONObject body = new JSONObject();
         try {
            body.put("device", new JSONObject().put("info", info));
            new StringBuilder("report info => ").append(body.toString());
         }
         catch (JSONException e) {
            return;
         }
         final AppRequest req = AppRequest.acquire();
         final ReportInfoCallback cb =  new ReportInfoCallback(this, new Handler(),
               "report info", new Object[]{info});
         try {
            req.put(MessageType.UPDATE_DEVICE.toPath(id), cb, body);
         }
         catch (UnsupportedEncodingException e) {
         }
      }
   }

   /**
    * Registration payload used both by CreateDeviceRequest and by DeviceManager.pushAllDevices.
    * The base class returns an empty object.
    */
   public JSONObject toRegistrationJson()
   {
      return new JSONObject();
   }

   /**
    * Sends a PUT with {"device":{"name","description"}} to this device's update path. The local
    * name and description are not changed here; loadDevices sets them.
    */
   public final void changeAttributes(final String name, final String description,
                                      final Callback callback)
   {
      final JSONObject body = new JSONObject();
      try {
         body.putOpt("device", new JSONObject().put("name", name).put("description", description));
      }
      catch (JSONException ex) {
         callback.fail(0);
      }
      final AppRequest req = AppRequest.acquire();
      final ChangeAttributesCallback cb = new ChangeAttributesCallback(this, new Handler(),
                                                        "change attributes",
                                                        new Object[]{body}, callback);
      try {
         req.put(MessageType.UPDATE_DEVICE.toPath(this.id), cb, body);
      }
      catch (UnsupportedEncodingException ex) {
      }
   }

   /**
    * POSTs {"device":{"id":id}} to the associate-scene path, and the outcome goes to the callback.
    */
   public final void associateScenes(final Callback callback)
   {
      final JSONObject body = new JSONObject();
      try {
         body.putOpt("device", new JSONObject().put("id", id));
      }
      catch (JSONException ex) {
         callback.fail(0);
         return;
      }
      final AppRequest req = AppRequest.acquire();
      final AssociateScenesCallback cb = new AssociateScenesCallback(this, new Handler(),
                                                     "associateScenes",
                                                     new Object[]{body}, callback);
      try {
         req.post(MessageType.ASSOCIATE_SCENE.toPath(), cb, body);
      }
      catch (UnsupportedEncodingException ex) {
      }
   }

   public void onStatesReported(JSONObject warnings)
   {
   }
}
