/*
 * Central registry of devices and their components, keyed by integer id in sorted TreeMaps.
 * loadConfig must run first. It registers the command handlers on the router, restores the id
 * counters and passes each saved device entry to the first DeviceListener that accepts its type.
 * saveConfig writes the same structure back. Server sync runs either as one bulk push of every
 * registration payload or, through updateDevices, starting at the lowest-id device with its
 * onRegistered hook. fetchAllDevices requests the server's device list, and loadDevices applies
 * such a list to the known devices. Incoming update_component commands find components in the
 * public components map.
 */
package com.dorlelia.haf.core;

import android.os.Handler;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.cloud.AppRequest;
import com.dorlelia.haf.cloud.MessageType;
import com.dorlelia.haf.cloud.bayeux.CommandChannelRouter;
import com.dorlelia.haf.startup.Callback;

/**
 * Provides APIs for device registry and subscription to
 * device and component commands.
 */

public class DeviceManager implements DeviceRegistry
{
   // handler for controller call-backs
   DeviceLifecycle listener;
   // incremental ID counters to create new device and component identifiers
   private int nextDeviceId;
   private int nextComponentId;
   // fetched from config
   private boolean loaded = false;
   // handlers for device types, used during device reconstruction
   // and new device creation
   final LinkedList handlers = new LinkedList();
   // all devices
   protected final TreeMap devices = new TreeMap();
   // all components
   public final TreeMap components = new TreeMap();

   public DeviceManager()
   {
   }

   /**
    * Registers the command handlers and rebuilds device objects from the device config.
    */
   public final void loadConfig(JSONObject devices, CommandChannelRouter broker)
   {
      // registerCommands is overridable and adds the component-update handler. The five fixed
      // handlers below are always added.
      registerCommands(broker);
      broker.addHandler(new DestroyDeviceCommand(this));
      broker.addHandler(new RefreshDeviceCommand(this));
      broker.addHandler(new SetConfigParamCommand(this));
      broker.addHandler(new RefreshStatesCommand(this));
      broker.addHandler(new UpdateAssocCommand(this));

      // Both counters default to 2 when the keys are absent. saveConfig writes them back, so
      // issued ids are not reused after a reload.
      this.nextDeviceId = devices.optInt("deviceIdNext", 2);
      this.nextComponentId = devices.optInt("componentIdNext", 2);

      final JSONArray arrayDevList = devices.optJSONArray("devices");
      // loaded becomes true only when the config has a "devices" array. Without it the handlers
      // are registered but isLoaded stays false.
      if (arrayDevList != null) {
         for (int i = 0; i < arrayDevList.length(); ++i) {
            try {
               final JSONObject dev = arrayDevList.getJSONObject(i);
               final String type = dev.optString("type");
               // looking for right device type builder
               for (final Object item : this.handlers) {
                  final DeviceListener loader = (DeviceListener)item;
                  if (loader.accepts(type)) {
                     loader.handleInfo(dev);
                     break;
                  }
               }
            }
            catch (org.json.JSONException ex) {
            }
         }
         this.loaded = true;
      }
   }

   public final boolean isLoaded()
   {
      return loaded;
   }

   public final void setListener(DeviceLifecycle listener)
   {
      this.listener = listener;
   }

   /**
    * A subclass that overrides this without calling super does not register
    * UpdateComponentCommand.
    */
   protected void registerCommands(CommandChannelRouter broker)
   {
      broker.addHandler(new UpdateComponentCommand(this));
   }

   /**
    * Constructs config structure for all registered devices and components.
    */
   public final JSONObject saveConfig(final JSONObject result)
   {
      try {
         // create data structure for the result and include next-identifiers
         result.put("deviceIdNext", this.nextDeviceId);
         result.put("componentIdNext", this.nextComponentId);
         final JSONArray arr = new JSONArray();
         for (Object it : this.devices.values()) {
            final Device dev = (Device)it;
            JSONObject info = dev.toJson();
            if (info != null) {
               arr.put(info);
            }
         }
         result.put("devices", arr);
      }
      catch (JSONException ex) {
         Log.e("haf", "invalid device configuration", ex);
      }
      return result;
   }

   public final void addHandler(DeviceListener listener)
   {
      handlers.add(listener);
   }

   /**
    * Post-increment: with the counter at 2, this returns 2 and leaves 3.
    */
   public final int nextDeviceId()
   {
      return this.nextDeviceId++;
   }

   public final int nextComponentId()
   {
      return this.nextComponentId++;
   }

   /**
    * Components are indexed as the device holds them now; any added later are not in the map. An
    * existing device or component with the same id is replaced.
    */
   public final void addDevice(Device device)
   {
      devices.put(device.getId(), device);
      for (final Object item : device.getComponentsCopy()) {
         final Component component = (Component)item;
         components.put(component.getId(), component);
      }
      device.setContainer(this);
   }

   /**
    * A device that is not registered is ignored. The local maps are cleared before the DELETE is
    * sent, and the container is reset afterwards.
    */
   public final void removeDevice(final Device device)
   {
      if (this.devices.containsKey(device.getId())) {
         devices.remove(device.getId());
         for (final Object item : device.getComponentsCopy()) {
            final Component component = (Component)item;
            if (this.components.containsKey(component.getId())) {
               components.remove(component.getId());
            }
         }
         final AppRequest req = AppRequest.acquire();
         final NoOpRequest cb = new NoOpRequest(this, new Handler(), "remove device");
         req.delete(MessageType.DESTROY_DEVICE.toPath(device.getId()), cb);
         device.setContainer(null);
      }
   }

   /**
    * next goes to JsonRequest as its argument, together with this manager.
    */
   public final void fetchAllDevices(final Callback next)
   {
      final AppRequest request = AppRequest.acquire();
      final Object[] args = new Object[]{next};
      final JsonRequest cb = new JsonRequest(this, next.getHandler(),
                                             "fetch all devices", args);
      request.get(MessageType.GET_DEVICES.toPath(), cb);
   }

   /**
    * Applies a server device list. Entries whose id has no local device are skipped. For known
    * devices it updates name and description, then config params and info. Each component's
    * "states" object is passed to that component's onNameUpdated, not to onStatesChanged.
    */
   protected void loadDevices(final JSONObject data)
   {
      final JSONArray objects = data.optJSONArray("devices");
      if (objects != null) {
         for (int i = 0; i < objects.length(); ++i) {
            final JSONObject obj = objects.optJSONObject(i);
            if (obj != null) {
               final Integer id = Integer.valueOf(obj.optString("id"));
               final Device device = (Device)devices.get(id);
               if (device != null) {
                  // 1.1 update name and description
                  device.setNameAndDescription(obj.optString("name"), obj.optString("description"));
                  // 1.2 deal with configParam
                  final JSONArray params = obj.optJSONArray("cfgparam");
                  if (params != null) {
                     device.onConfigParamsLoaded(params);
                  }
                  // 1.3 update info blocks
                  final JSONObject info = obj.optJSONObject("info");
                  if (info != null) {
                     device.onInfoUpdated(info);
                  }
                  // 1.4 reflect components states
                  final JSONArray comps = obj.optJSONArray("components");
                  if (comps != null) {
                     for (int j = 0; j < comps.length(); ++j) {
                        final JSONObject comp = comps.optJSONObject(j);
                        if (comp != null) {
                           final JSONObject states = comp.optJSONObject("states");
                           if (states != null) {
                              final String idText = comp.optString("id");
                              if (!idText.isEmpty()) {
                                 // update component states
                                 final Integer componentId = Integer.valueOf(idText);
                                 final Component cachedComp = (Component)components.get(componentId);
                                 if (cachedComp != null) {
                                    cachedComp.onNameUpdated(states);
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Sends every device's registration payload, in ascending id order, in one PUT. With no
    * devices, the array is empty.
    */
   void pushAllDevices(Callback next)
   {
      final JSONObject data = new JSONObject();
      final JSONArray registry = new JSONArray();
      for (Object item : devices.values()) {
         final Device device = (Device)item;
         registry.put(device.toRegistrationJson());
      }
      try {
         data.put("devices", registry);
      }
      catch (JSONException ex) {
      }
      final AppRequest req = AppRequest.acquire();
      final SimpleRequest cb = new SimpleRequest(this, next.getHandler(), "update all devices",
                                            new Object[]{next});
      try {
         req.put(MessageType.UPDATE_DEVICES.toPath(), cb, data);
      }
      catch (UnsupportedEncodingException e) {
      }
   }

   /**
    * NextDeviceCallback receives next and the device as arguments and is settled by the device's
    * onRegistered hook.
    */
   void fetchDevice(Callback next, Device device)
   {
      final Callback cb = new NextDeviceCallback(this, next.getHandler(), "fetch device",
                                                 new Object[]{next, device});
      device.onRegistered(cb);

   }

   // either pushes all devices (also when there is none to walk) or starts with the first device
   public final void updateDevices(boolean push, Callback next)
   {
      // Example: with push false and devices 4, 7 and 9, device 4 is handled first, since
      // firstEntry holds the lowest key. With no devices, the bulk push runs even when push is
      // false.
      if (push || devices.isEmpty()) {
         pushAllDevices(next);
      }
      else {
         final Device device = (Device)devices.firstEntry().getValue();
         fetchDevice(next, device);
      }
   }

   public final Collection getComponents()
   {
      // Live view of the map values, not a copy.
      return components.values();
   }

   @Override
   public final Device getDevice(int id)
   {
      return (Device)this.devices.get(Integer.valueOf(id));
   }

   @Override
   public final void clear()
   {
      // Requires setListener beforehand, since the listener is called without a null check.
      this.listener.start();
   }

   /**
    * Linear scan without an early exit, so it returns the last match. Map keys are unique, so it
    * gives the same result as getDevice.
    */
   public final Device findDevice(int id)
   {
      Device result = null;
      for (Object item : devices.values()) {
         final Device it = (Device)item;
         if (it.getId() == id) {
            result = it;
         }
      }
      return result;
   }
}
