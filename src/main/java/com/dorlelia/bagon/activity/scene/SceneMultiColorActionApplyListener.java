/*
 * Apply button for a multi-colour action. It checks whether the scene may be changed, shows the
 * overlay, and writes the chosen colour and blink state into colorActionState before sending it.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.customview.CircleBtnView;

final class SceneMultiColorActionApplyListener implements View.OnClickListener {
    final SceneMultiColorActionActivity activity;

    SceneMultiColorActionApplyListener(SceneMultiColorActionActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View clicked) {

		// A scene that has a scene type skips the enabled check; only a scene without one is sent
		// to the error screen when enabled.
		if (activity.scene.hasSceneType()) {
		}else {
			if (activity.scene.isEnabled()) {
				Intent intent = new Intent(activity, SceneErrorMsgActivity.class);
				intent.putExtra("scene_id", activity.sceneId);
				activity.startActivity(intent);
				return;
			}
		}

		activity.rootLayout.setVisibility(View.VISIBLE);
		// If a colour button is selected, its tag is sent as the colour together with the blink
		// button's lit state; any other selection sends colour 0 with no blink.
		if (activity.selectedButton instanceof CircleBtnView) {
			activity.colorActionState.setColorAndBlink((Integer) activity.selectedButton.getTag(), activity.blinkButton.isLit()
					);
		} else {
			activity.colorActionState.setColorAndBlink(0, false);
		}

		activity.colorActionState.send(new SceneMultiColorActionApplyCallback(
				this, activity.serviceConnector));
	}
}
