/*
 * Holds its activity as a SceneActionCallback; this class declares no methods of its own.
 */
package com.dorlelia.bagon.activity.scene;

final class TimeTriggerListenerTwo implements SceneActionCallback {

   final TimeTriggerActivity activity;

   TimeTriggerListenerTwo(TimeTriggerActivity activity) {
      this.activity = activity;
   }
}
