/*
 * Holds its activity as a SceneItemListener; this class declares no methods of its own.
 */
package com.dorlelia.bagon.activity.scene;

final class TimeTriggerListenerOne implements SceneItemListener {

   final TimeTriggerActivity activity;

   TimeTriggerListenerOne(TimeTriggerActivity activity) {
      this.activity = activity;
   }
}
