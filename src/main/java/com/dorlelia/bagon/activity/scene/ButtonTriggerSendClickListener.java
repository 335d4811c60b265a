/*
 * Handles the send click on the button trigger screen. It either opens the error screen or shows
 * the content layout and gives a new trigger a group. It then records the chosen press action on
 * the trigger and sends it with a callback that hides the layout again on failure.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

final class ButtonTriggerSendClickListener implements android.view.View.OnClickListener {

    final SceneButtonTriggerActivity activity;

    ButtonTriggerSendClickListener(SceneButtonTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When isEnabled() is true the trigger is not sent; the error screen gets the scene id
        // instead.
        boolean blocked = activity.scene.isEnabled();
        if (blocked) {
            Intent i = new Intent(activity, SceneErrorMsgActivity.class);
            i.putExtra("scene_id", activity.sceneId);
            activity.startActivity(i);
        } else {
            activity.contentLayout.setVisibility(View.VISIBLE);

            // set common parameters
            if (!activity.hasTrigger) {
                // Only a new trigger gets a group: any groupId of zero or more is kept, and a
                // negative one takes the next value from scene.incrementPriority().
                if (activity.groupId >= 0)
                    activity.buttonTrigger.setGroup(activity.groupId);
                else
                    activity.buttonTrigger.setGroup(activity.scene.incrementPriority());
            }

            // There is no default branch, so an action outside these four cases sends the trigger
            // with no action call made.
            switch (activity.selectedAction) {
                case PRESS:
                    activity.buttonTrigger.press();
                    break;
                case DOUBLE_PRESS:
                    activity.buttonTrigger.doublePress();
                    break;
                case HOLD:
                    activity.buttonTrigger.hold();
                    break;
                case RELEASE:
                    activity.buttonTrigger.release();
                    break;
            }

            // apply
            activity.buttonTrigger.send(new ButtonTriggerSendCallback(this, activity.serviceConnector));
        }
    }
}
