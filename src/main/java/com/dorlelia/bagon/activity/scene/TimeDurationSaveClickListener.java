/*
 * Saves the time-duration trigger. If the scene is enabled it opens an error screen instead;
 * otherwise it shows the overlay, gives a new trigger a group, sets a daily or weekly range from
 * whichever panel is visible, and submits with a callback that hides the overlay on failure.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

final class TimeDurationSaveClickListener implements View.OnClickListener {
	
	final TimeDurationTriggerActivity activity;
	
	TimeDurationSaveClickListener(final TimeDurationTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		if (this.activity.scene.isEnabled()) {
			final Intent intent = new Intent(this.activity, SceneErrorMsgActivity.class);
			intent.putExtra("scene_id", this.activity.sceneId);
			this.activity.startActivity(intent);
			return;
		}
		this.activity.overlayLayout.setVisibility(View.VISIBLE);
		final TimeDurationSaveCallback timeDurationSaveCallback = new TimeDurationSaveCallback(this, this.activity.serviceConnector);
		if (!this.activity.editMode) {
			// A new trigger takes the activity's groupId when that is 0 or more, for example 2,
			// and otherwise the value from scene.incrementPriority().
			if (this.activity.groupId >= 0) {
				this.activity.trigger.setGroup(this.activity.groupId);
			}
			else {
				this.activity.trigger.setGroup(this.activity.scene.incrementPriority());
			}
		}
		if (this.activity.durationPanel.getVisibility() == View.VISIBLE) {
			if (this.activity.durationAllDayCheck.isChecked()) {
				// All-day ranges append 0000 and 2359 to the start and end dates, so the range
				// covers the given days from their first to their last minute.
				this.activity.trigger.setDailyRange(this.activity.durationStartDate + "0000", this.activity.durationEndDate + "2359");
			}
			else {
				this.activity.trigger.setDailyRange(this.activity.durationStartDate + this.activity.durationStartTime, this.activity.durationEndDate + this.activity.durationEndTime);
			}
			this.activity.trigger.submit(timeDurationSaveCallback);
		}
		else if (this.activity.schedulePanel.getVisibility() == View.VISIBLE) {
			if (this.activity.scheduleAllDayCheck.isChecked()) {
				this.activity.trigger.setWeeklyRange("0000", "2359", this.activity.selectedDays);
			}
			else {
				this.activity.trigger.setWeeklyRange(this.activity.scheduleStartTime, this.activity.scheduleEndTime, this.activity.selectedDays);
			}
			this.activity.trigger.submit(timeDurationSaveCallback);
		}
	}
}
