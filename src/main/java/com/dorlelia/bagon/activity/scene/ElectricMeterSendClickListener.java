package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;
import com.dorlelia.bagon.controller.Period;

/**
 * Builds and sends the electric meter trigger from the form fields.
 */
final class ElectricMeterSendClickListener implements android.view.View.OnClickListener {

    final SceneElectricMeterTriggerActivity activity;

    ElectricMeterSendClickListener(SceneElectricMeterTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean blocked = activity.scene.f();
        if (blocked) {
            Intent i = new Intent(activity, SceneErrorMsgActivity.class);
            i.putExtra("scene_id", activity.sceneId);
            activity.startActivity(i);
        } else {
            int value;
            try {
                // A blank or non-numeric threshold cancels the send silently, before the overlay
                // is shown or anything is set.
                value = Integer.parseInt(activity.valueInput.getText().toString());
            } catch (Exception e) {
                return;
            }

            activity.contentLayout.setVisibility(View.VISIBLE);

            // set common parameters
            if (!activity.editMode) {
                if (activity.groupId >= 0)
                    activity.meter.a(activity.groupId);
                else
                    activity.meter.a(activity.scene.c());
            }

            // set enabled
            if (activity.enabled)
                activity.meter.a(true);
            else
                activity.meter.a(false);

            // set value
            activity.meter.b(value);

            // set period
            if (activity.dailyButton.isChecked())
                activity.meter.a(Period.DAILY);
            else if (activity.weeklyButton.isChecked())
                activity.meter.a(Period.WEEKLY);
            else if (activity.monthlyButton.isChecked())
                activity.meter.a(Period.MONTHLY);

            // apply
            activity.meter.a(new ElectricMeterSendCallback(this, activity.serviceConnector));
        }
    }
}
