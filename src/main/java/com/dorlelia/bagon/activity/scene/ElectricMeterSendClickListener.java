/*
 * Handles the send click on the electric meter trigger screen, where an enabled scene opens the
 * error screen. Otherwise it parses the kWh value, shows the overlay and gives the meter a group
 * when new, a base flag from the selected tab, the value and a period, then sends it. Daily is
 * checked first, then weekly, then monthly; with none checked, no period is set.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;
import com.dorlelia.bagon.controller.Period;

final class ElectricMeterSendClickListener implements android.view.View.OnClickListener {

    final SceneElectricMeterTriggerActivity activity;

    ElectricMeterSendClickListener(SceneElectricMeterTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean blocked = activity.scene.isEnabled();
        if (blocked) {
            Intent i = new Intent(activity, SceneErrorMsgActivity.class);
            i.putExtra("scene_id", activity.sceneId);
            activity.startActivity(i);
        } else {
            int value;
            try {
                value = Integer.parseInt(activity.valueInput.getText().toString());
            } catch (Exception e) {
                // Returns before the overlay appears, so a blank or non-numeric value sends
                // nothing and shows no message.
                return;
            }

            activity.overlayLayout.setVisibility(View.VISIBLE);

            // set common parameters
            if (!activity.isExisting) {
                // Only for a meter that is not existing: a groupId of 0 or above is kept, and a
                // negative one takes scene.incrementPriority().
                if (activity.groupId >= 0)
                    activity.electricMeter.setGroup(activity.groupId);
                else
                    activity.electricMeter.setGroup(activity.scene.incrementPriority());
            }

            // set enabled
            if (activity.firstTabSelected)
                activity.electricMeter.setBase(true);
            else
                activity.electricMeter.setBase(false);

            // set value
            activity.electricMeter.setKwh(value);

            // set period
            if (activity.dailyCheck.isChecked())
                activity.electricMeter.setRange(Period.DAILY);
            else if (activity.weeklyCheck.isChecked())
                activity.electricMeter.setRange(Period.WEEKLY);
            else if (activity.monthlyCheck.isChecked())
                activity.electricMeter.setRange(Period.MONTHLY);

            // apply
            activity.electricMeter.send(new ElectricMeterSendCallback(this, activity.serviceConnector));
        }
    }
}
