/*
 * Router handler for messages of type "command" named "update_component". It reads
 * params.component.id and params.component.states, looks up the component in the owning
 * DeviceManager's components map, and passes the states to onStatesChanged.
 */
package com.dorlelia.haf.core;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.cloud.bayeux.ChannelHandler;

final class UpdateComponentCommand extends ChannelHandler
{
   final DeviceManager owner;

   UpdateComponentCommand(DeviceManager owner)
   {
      this.owner = owner;
   }

   @Override
   public final String getType()
   {
      return "command";
   }

   @Override
   public final String getName()
   {
      return "update_component";
   }

   @Override
   public final void handle(JSONObject message)
   {
      try {
         final JSONObject params = message.getJSONObject("params");
         final JSONObject compParam = params.getJSONObject("component");
         // The id arrives as a string and is boxed to Integer to match the map keys. For example,
         // "12" finds the component that was stored under 12.
         final Integer componentId = Integer.valueOf(compParam.getString("id"));
         final JSONObject states = compParam.getJSONObject("states");
         final Component component = (Component)owner.components.get(componentId);
         // An id that no registered component has is ignored.
         if (component != null) {
            component.onStatesChanged(states);
         }
      }
      catch (JSONException ex) {
         // A missing params, component, id or states key ends up here, and the message is dropped
         // without any state change.
         new StringBuilder("invalid update component request: ").append(message);
      }
   }
}
