/*
 * Updates the activity's hour and minute wheels from a range control and flips AM/PM when the
 * value jumps across the range's ends.
 */
package com.dorlelia.bagon.activity.scene;

final class TimeTriggerSeekListener implements OnRangeChangedListener {

   final TimeTriggerActivity activity;

   TimeTriggerSeekListener(TimeTriggerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onRangeChanged(int hour, int totalMinutes) {
      // A jump from above 500 to below 220, or the other way round, toggles AM/PM once: 600 then
      // 100 toggles, but 300 then 100 does not.
      if (this.activity.lastMinutes > 500 && totalMinutes < 220) {
         this.activity.toggleAmPm();
      } else {
         if (this.activity.lastMinutes < 220 && totalMinutes > 500) {
            this.activity.toggleAmPm();
         }

      }
      // The wheel item is hour - 1, and the minute comes from totalMinutes % 60, so 135 gives 15.
      this.activity.hourWheel.setCurrentItem(hour - 1);
      this.activity.minuteWheel.setCurrentItem(totalMinutes % 60);
      this.activity.lastMinutes = totalMinutes;
   }
}
