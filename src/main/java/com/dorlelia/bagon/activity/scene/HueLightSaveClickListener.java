package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.dorlelia.bagon.customview.HueCircleBtnView;
import com.dorlelia.bagon.device2.MapMarker;

/**
 * Save button for a Hue light action; it stores the selected color, or resets it, and then applies
 * the action.
 */
final class HueLightSaveClickListener implements OnClickListener {

	HueLightSaveClickListener(final SceneHueLightActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Errors block saving only when the scene does not ignore them.
		if (!activity.scene.hasSceneType() && activity.scene.isEnabled()) {
			final Intent intent = new Intent(activity, SceneErrorMsgActivity.class);
			intent.putExtra("scene_id", activity.sceneId);
			activity.startActivity(intent);
		} else {
			activity.rootLayout.setVisibility(View.VISIBLE);
			// Only a HueCircleBtnView carries a color. Its tag must be a MapMarker holding the colour
			// position and level. Any other selection turns the light off.
			if (activity.selectedView instanceof HueCircleBtnView) {
				final MapMarker marker = (MapMarker) activity.selectedView.getTag();
				activity.action.turnOn(marker.getPosition(), marker.getLevel());
			} else {
				activity.action.turnOff();
			}
			activity.action.send(new HueLightApplyCallback(this, activity.serviceConnector));
		}
	}

	final SceneHueLightActionActivity activity;
}
