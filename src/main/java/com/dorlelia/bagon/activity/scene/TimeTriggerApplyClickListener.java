/*
 * Saves a time trigger from the activity's wheels and weekday rows. When the scene is enabled, it
 * opens the scene error screen with the scene id instead. The trigger gets an "HH:mm" time, a
 * sorted set of selected weekdays and, if it is new, a group, and is then submitted with a
 * callback.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.controller.Weekday;

import java.util.ArrayList;
import java.util.TreeSet;

final class TimeTriggerApplyClickListener implements View.OnClickListener {

   final TimeTriggerActivity activity;

   TimeTriggerApplyClickListener(TimeTriggerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      if (this.activity.scene.isEnabled()) {
         Intent intent = new Intent(this.activity, SceneErrorMsgActivity.class);
         intent.putExtra("scene_id", this.activity.sceneId);
         this.activity.startActivity(intent);
      } else {
         // convert the 12-hour wheels to a 24-hour value
         int hour = this.activity.hourWheel.getCurrentItem() + 1;
         // Wheel item i means hour i + 1. AM (item 0) turns 12 into 0, and PM adds 12 to hours 1
         // through 11: item 2 with PM gives 15, and item 11 with AM gives 0.
         if (this.activity.ampmWheel.getCurrentItem() == 0) {
            if (hour == 12) {
               hour = hour - 12;
            }
         } else {
            if (hour < 12) {
               hour = hour + 12;
            }
         }

         // The TreeSet orders the days by enum declaration order and drops duplicates; deselected
         // rows return null and are skipped.
         TreeSet days = new TreeSet();
         for (DayOfWeekItemView dayView : (ArrayList<DayOfWeekItemView>) this.activity.dayViews) {
            Weekday day = dayView.getSelectedDay();
            if (day != null) {
               days.add(day);
            }
         }

         String time = String.format("%02d:%02d", new Object[]{
               Integer.valueOf(hour), Integer.valueOf(this.activity.minuteWheel.getCurrentItem())
         });
         this.activity.trigger.setAt(time);
         this.activity.trigger.setRepeat(days);
         if (!this.activity.editing) {
            // Only new triggers get a group: a non-negative groupId is used if set, otherwise the
            // scene's incremented priority.
            if (this.activity.groupId >= 0) {
               this.activity.trigger.setGroup(this.activity.groupId);
            } else {
               this.activity.trigger.setGroup(this.activity.scene.incrementPriority());
            }
         }

         // The content layout is shown while the submit runs. onError hides it again.
         this.activity.contentLayout.setVisibility(View.VISIBLE);
         this.activity.trigger.submit(new TimeTriggerApplyCallback(this, this.activity.serviceConnector));
      }
   }
}
