/*
 * Lists the component kinds. Each constant carries two spellings: a config name, which toString
 * returns and Component sends as target_class, and a type name. The two lookups map a string back
 * to a constant, and UNKNOWN stands for anything unmatched.
 */
package com.dorlelia.haf.core;

public enum ComponentType
{
   ZW_CONTROLLER("zwcontroller", "zwcontroller"),
   LIGHT("light", "light"),
   THERMOSTAT("thermostat", "thermostat"),
   MOTION_SENSOR("motion_sensor", "motion"),
   DOORWINDOW_SENSOR("doorwindow_sensor", "doorwindow"),
   SMOKE_SENSOR("smoke_sensor", "smoke"),
   FLOOD_SENSOR("flood_sensor", "flood"),
   TAMPER_SENSOR("tamper_sensor", "tamper"),
   CO_SENSOR("co_sensor", "co"),
   TEMPERATURE_SENSOR("temperature_sensor", "temperature"),
   LUMINANCE_SENSOR("luminance_sensor", "luminance"),
   HUMIDITY_SENSOR("humidity_sensor", "humidity"),
   IP_CAMERA("ip_camera", "camera"),
   DOORLOCK("doorlock", "doorlock"),
   ELECTRIC_METER("emeter", "powermeter"),
   SIREN("siren", "siren"),
   SHADE("shade", "shade"),
   VOICE_PLAYER("voice_player", "voiceplayer"),
   FRIDGE("fridge", "fridge"),
   POWER_SWITCH("power_switch", "powerswitch"),
   ZWAVE_BASIC("zwave_basic", "zwavebasic"),
   BUTTON("button", "button"),
   REPEATER("repeater", "repeater"),
   RECEPTACLE("receptacle", "receptacle"),
   GAS_TIMER("gas_timer", "gasTimer"),
   OVERHEAT_SENSOR("overheat_sensor", "overheat"),
   LEVEL("level", "level"),
   UV_SENSOR("uv_sensor", "uv"),
   VOC_SENSOR("voc_sensor", "voc"),
   UNKNOWN("unknown", "unknown");


   /**
    * configName and typeName differ for some constants. For example, MOTION_SENSOR has
    * "motion_sensor" and "motion".
    */
   private final String configName;
   private final String typeName;

   private ComponentType(String name, String type)
   {
      this.configName = name;
      this.typeName = type;
   }

   @Override
   public final String toString()
   {
      return this.configName;
   }

   public final String getTypeName()
   {
      return this.typeName;
   }

   /**
    * Scans the constants in declaration order. A null name or no exact, case-sensitive match
    * returns UNKNOWN.
    */
   public static ComponentType fromConfigName(String name)
   {
      if (name != null) {
         for (ComponentType c : ComponentType.values()) {
            if (name.equals(c.configName)) {
               return c;
            }
         }
      }
      return UNKNOWN;
   }

   /**
    * Matches type names only. fromTypeName("motion") gives MOTION_SENSOR, while
    * fromConfigName("motion") gives UNKNOWN.
    */
   public static ComponentType fromTypeName(String type)
   {
      if (type != null) {
         for (ComponentType c : ComponentType.values()) {
            if (type.equals(c.typeName)) {
               return c;
            }
         }
      }
      return UNKNOWN;
   }
}
