package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.customview.CircleBtnView;

/**
 * Saves the chosen colour and blink setting into the action and applies it.
 */
final class SceneMultiColorActionApplyListener implements View.OnClickListener {
    final SceneMultiColorActionActivity activity;

    SceneMultiColorActionApplyListener(SceneMultiColorActionActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View clicked) {

		// A new scene skips the error check, since only an existing scene can carry errors.
		if (activity.scene.isNew()) {
		}else {
			if (activity.scene.hasError()) {
				Intent intent = new Intent(activity, SceneErrorMsgActivity.class);
				intent.putExtra("scene_id", activity.sceneId);
				activity.startActivity(intent);
				return;
			}
		}

		activity.rootLayout.setVisibility(View.VISIBLE);
		// The colour is read from the tag of the selected CircleBtnView; with no circle button
		// selected, colour 0 with no blink is sent.
		if (activity.selectedColorButton instanceof CircleBtnView) {
			activity.action.setColor((Integer) activity.selectedColorButton.getTag(), activity.blinkButton.isOn()
					);
		} else {
			activity.action.setColor(0, false);
		}

		activity.action.apply(new SceneMultiColorActionApplyCallback(
				this, activity.taskManager));
	}
}
