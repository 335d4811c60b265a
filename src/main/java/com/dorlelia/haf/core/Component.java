/*
 * Base for one functional part of a Device. It registers itself with that device on construction
 * and derives its type and display name from its subclass's supported types and from its sibling
 * components. It sends state, energy and attribute updates to the server through AppRequest under
 * a path built from the device id and component id. Incoming data reaches subclasses through the
 * empty on* hooks, which DeviceManager and UpdateComponentCommand call. State and energy reports
 * are sent only after the owning device has turned on reportingEnabled. Attribute and target-type
 * changes are always sent, and their outcome goes to the caller's Callback.
 */
package com.dorlelia.haf.core;

import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.cloud.AppRequest;
import com.dorlelia.haf.cloud.MessageType;
import com.dorlelia.haf.startup.Callback;

/**
 * A component within a device.
 */
public abstract class Component
{
   /**
    * Key under which DeviceManager indexes this component, and the second part of every update
    * path.
    */
   private final int id;
   /**
    * Appended to the display name when a sibling shares this component's type.
    */
   private final int ordinal;
   final Device device;
   private String name;
   private ComponentType type;

   /**
    * Adding itself to device.components means the device lists the component from construction
    * onward. A DeviceManager indexes it only if addDevice runs after this. The name starts empty,
    * so getDisplayName falls back to the device name.
    */
   public Component(Device device, int id, final int ordinal)
   {
      this.device = device;
      this.name = "";
      this.id = id;
      this.ordinal = ordinal;
      device.components.add(this);
   }

   /**
    * Get numerical identifier of the component.
    * @return the id
    */
   public final int getId()
   {
      return id;
   }

   public final int getOrdinal()
   {
      return ordinal;
   }

   /**
    * Get the component configuration.
    * @return the config
    */
   public JSONObject toJson()
   {
      return new JSONObject();
   }

   /**
    * Get the component kind.
    * @return the component kind
    */
   public abstract String getKind();

   public final void setType(ComponentType type)
   {
      this.type = type;
   }

   public final ComponentType getType()
   {
      // UNKNOWN is replaced by the first supported type, or kept when the list is empty. If
      // setType was never called, the field is null, null is not UNKNOWN, and null is returned.
      if (type == ComponentType.UNKNOWN) {
         ArrayList types = getSupportedTypes();
         if (types.size() > 0) {
            return (ComponentType) types.get(0);
         }
      }
      return type;
   }

   public final void setName(final String name)
   {
      this.name = name;
   }

   /**
    * An explicit name wins. Otherwise the device name is used, plus the ordinal when needed. For
    * example, take device "Kitchen" with two components whose first supported type is LIGHT: the
    * one with ordinal 2 shows "Kitchen 2".
    */
   public final String getDisplayName()
   {
      String displayName;

      if (this.name.isEmpty()) {
         displayName = this.device.getName();
         if (displayName.isEmpty()) {
            displayName = this.name;
         }
         if (this.device.listComponents().size() > 1) {
            // append the ordinal when another component shares this component's type
            boolean append = false;
            // Compares the raw type field, not getType(), against each sibling's first supported
            // type, so an UNKNOWN or null type never matches a sibling.
            final ComponentType myType = this.type;
            for (Component other : this.device.listComponents()) {
               if (!equals(other)) {
                  final ArrayList types = other.getSupportedTypes();
                  if (types.size() > 0) {
                     final ComponentType t = (ComponentType)types.get(0);
                     if ((myType != null) && myType.equals(t)) {
                        append = true;
                     }
                  }
               }
            }
            if (append) {
               displayName = displayName + " " + this.ordinal;
            }
         }
      }
      else {
         displayName = this.name;
      }
      return displayName;
   }

   public final String getDeviceName()
   {
      return this.device.getDescription();
   }

   public void onStatesChanged(JSONObject states)
   {
   }

   public void onConfigUpdated(JSONObject config)
   {
   }

   public void onNameUpdated(JSONObject states)
   {
   }

   /**
    * Reports the given states to the server when the device has reporting enabled.
    * @param states the states to report
    */
   public final void reportStates(JSONObject states)
   {
      // Until the device enables reporting, calls are dropped without sending anything.
      if (device.reportingEnabled) {
         JSONObject body = new JSONObject();
         try {
            // The body has the shape {"component":{"states":states}}.
            body.put("component", new JSONObject().put("states", states));
            new StringBuilder("report states => ").append(body.toString());
         }
         catch (JSONException e) {
            return;
         }
         // Sent as a PUT to this component's update path. ReportStatesCallback does nothing with
         // either outcome.
         final AppRequest req = AppRequest.acquire();
         final ReportStatesCallback cb =  new ReportStatesCallback(this, new Handler(),
                                     "report states");
         try {
            req.put(MessageType.UPDATE_COMPONENT.toPath(device.id, id), cb, body);
         }
         catch (UnsupportedEncodingException e) {
         }
      }
   }

   public final void reportKwh(double kwh)
   {
      if (device.reportingEnabled) {
         JSONObject body = new JSONObject();
         try {
            // The body has the shape {"component":{"states":{"kWh":kwh}}}. It is POSTed to the
            // REPORT_KWH path, not to the update path.
            body.put("component", new JSONObject().put("states",
                                                       new JSONObject().put("kWh", kwh)));
            new StringBuilder("report kWh => ").append(body.toString());
         }
         catch (JSONException e) {
            return;
         }
         final AppRequest req = AppRequest.acquire();
         final ReportKwhCallback cb =  new ReportKwhCallback(this, new Handler(),
                                     "report kWh");
         try {
            req.post(MessageType.REPORT_KWH.toPath(device.id, id), cb, body);
         }
         catch (UnsupportedEncodingException e) {
         }
      }
   }

   /**
    * Empty by default. The first element is the type that getType and getDisplayName fall back on.
    */
   public ArrayList getSupportedTypes()
   {
      return new ArrayList();
   }

   /**
    * Sends id, name, description and target_class as a PUT to this component's update path.
    * target_class is the config name from kind.toString(). The caller's callback gets the result
    * through ChangeComponentAttributesCallback.
    */
   public final void changeAttributes(String name, String description, ComponentType kind,
                                      Callback callback)
   {
      final JSONObject body = new JSONObject();
      try {
         body.putOpt("component", new JSONObject()
                     .put("id", this.id)
                     .put("name", name)
                     .put("description", description)
                     .put("target_class", kind.toString()));
      }
      catch (JSONException ex) {
         callback.fail(0);
      }
      final AppRequest req = AppRequest.acquire();
      final ChangeComponentAttributesCallback cb =
         new ChangeComponentAttributesCallback(this, new Handler(),
                                               "change attributes",
                                               new Object[]{body}, callback);
      try {
         req.put(MessageType.UPDATE_COMPONENT.toPath(this.device.id, this.id), cb, body);
      }
      catch (UnsupportedEncodingException ex) {
      }
   }

   /**
    * Like changeAttributes, but the body holds only id and target_class. A JSON error fails the
    * callback with 0 and returns before any request is sent.
    */
   public final void changeTargetType(ComponentType kind, Callback callback)
   {
      final JSONObject body = new JSONObject();
      try {
         body.putOpt("component", new JSONObject()
                     .put("id", this.id)
                     .put("target_class", kind.toString()));
      }
      catch (JSONException ex) {
         callback.fail(0);
         return;
      }
      final AppRequest req = AppRequest.acquire();
      final ChangeTargetTypeCallback cb =
         new ChangeTargetTypeCallback(this, new Handler(),
                                      "change TargetType", new Object[]{body}, callback);
      try {
         req.put(MessageType.UPDATE_COMPONENT.toPath(this.device.id, this.id), cb, body);
      }
      catch (UnsupportedEncodingException ex) {
      }
   }
}
