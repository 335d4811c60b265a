/*
 * Saves the sunrise/sunset trigger from the activity's current choices: sun type, signed offset,
 * repeat days and, for a new trigger, its group, then submits it with a callback. While the scene
 * is enabled it opens an error screen with the scene id instead and changes nothing.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.controller.Weekday;

import java.util.TreeSet;

final class SunriseSunsetSaveClickListener implements View.OnClickListener {
	
	final SunriseSunsetTriggerActivity activity;
	
	SunriseSunsetSaveClickListener(final SunriseSunsetTriggerActivity activity) {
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
		// The offset is turned into seconds and made negative when isSunrise is set: 15 minutes
		// gives 900, or -900.
		int n = this.activity.offsetMinutes * 60;
		if (this.activity.isSunrise) {
			n *= -1;
		}
		this.activity.trigger.setSunTypeAndDistance(this.activity.sunTime, n);
		// The TreeSet keeps each selected day once, and day views with no selection are skipped.
		final TreeSet set = new TreeSet();
		for (final DayOfWeekItemView dayOfWeekItemView : (java.util.ArrayList<DayOfWeekItemView>) this.activity.dayViews) {
			final Weekday selectedDay = dayOfWeekItemView.getSelectedDay();
			if (selectedDay != null) {
				set.add(selectedDay);
			}
		}
		this.activity.trigger.setRepeat(set);
		if (!this.activity.isEditing) {
			if (this.activity.groupId >= 0) {
				this.activity.trigger.setGroup(this.activity.groupId);
			}
			else {
				this.activity.trigger.setGroup(this.activity.scene.incrementPriority());
			}
		}
		// 0 is VISIBLE, so contentLayout shows during the submit, and the error callback hides it.
		this.activity.contentLayout.setVisibility(View.VISIBLE);
		this.activity.trigger.submit(new SunriseSunsetSaveCallback(this, this.activity.serviceConnector));
	}
}
