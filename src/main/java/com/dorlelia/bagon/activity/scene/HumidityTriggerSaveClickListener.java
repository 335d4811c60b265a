/*
 * Saves the humidity trigger from the activity's form. An enabled component sends the user to
 * SceneErrorMsgActivity with the scene id instead. Otherwise the content layout is shown while the
 * trigger gets a group (new triggers only), a humidity threshold and a delay. It is then sent with
 * a callback that hides the layout on error.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class HumidityTriggerSaveClickListener
implements OnClickListener
{

	HumidityTriggerSaveClickListener(final SceneHumidityTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (activity.component.isEnabled()) {
			final Intent intent = new Intent(activity, SceneErrorMsgActivity.class);
			intent.putExtra("scene_id", activity.sceneId);
			activity.startActivity(intent);
		} else {
			activity.contentLayout.setVisibility(View.VISIBLE);
			// A group is set only outside edit mode. It uses groupId when that is zero or more,
			// otherwise the component's next priority value.
			if (!activity.editMode) {
				if (activity.groupId >= 0) {
					activity.trigger.setGroup(activity.groupId);
				} else {
					activity.trigger.setGroup(activity.component.incrementPriority());
				}
			}

			// The wheel's item index is taken directly as the percentage, so item 45 gives 45.0.
			final double humidity = 0
					+ activity.percentWheel.getCurrentItem();
			// In above mode the value is set as the switch-on threshold; otherwise it is set as
			// the switch-off threshold.
			if (activity.aboveMode) {
				activity.trigger.setHumidityOn(humidity);
			} else {
				activity.trigger.setHumidityOff(humidity);
			}
			if (activity.enableCheckBox.isChecked()) {
				int hours = 0;
				int minutes = 0;
				try {
					hours = Integer.parseInt(activity.hourInput.getText().toString());
				} catch (final Exception e) {}
				try {
					minutes = Integer.parseInt(activity.minuteInput.getText().toString());
				} catch (final Exception e) {}
				// The delay is in minutes: hours "2" and minutes "5" give 125. Unparseable text in
				// either field counts as 0.
				activity.trigger.setDuration(hours * 60 + minutes);
			} else {
				activity.trigger.setDuration(0);
			}
			activity.trigger.send(new HumidityTriggerApplyCallback(this, activity.serviceConnector));
		}
	}

	final SceneHumidityTriggerActivity activity;
}
