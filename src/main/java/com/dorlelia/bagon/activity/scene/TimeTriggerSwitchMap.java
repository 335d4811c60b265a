/*
 * Lookup table that turns a Weekday's ordinal into a switch case number, numbered Sunday-first
 * from SUN as 1 to SAT as 7, unlike ScheduleSwitchMaps, which starts at MON. Each assignment has
 * its own try, so a NoSuchFieldError leaves only that entry at 0, which matches no case.
 */
package com.dorlelia.bagon.activity.scene;

import com.dorlelia.bagon.controller.Weekday;

// Maps weekday constants to the case labels used by the switches
final class TimeTriggerSwitchMap {
   static final int[] weekday = new int[Weekday.values().length];

   static {
      try {
         TimeTriggerSwitchMap.weekday[Weekday.SUN.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         TimeTriggerSwitchMap.weekday[Weekday.MON.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeTriggerSwitchMap.weekday[Weekday.TUE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeTriggerSwitchMap.weekday[Weekday.WED.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeTriggerSwitchMap.weekday[Weekday.THU.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeTriggerSwitchMap.weekday[Weekday.FRI.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeTriggerSwitchMap.weekday[Weekday.SAT.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }
   }
}
