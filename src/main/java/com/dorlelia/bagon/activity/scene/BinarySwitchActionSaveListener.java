/*
 * Saves a binary switch action: when allowed, it shows the content layout, enables or disables
 * admin according to the checkbox, and sends the action with a callback that hides the layout on
 * error.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

class BinarySwitchActionSaveListener implements View.OnClickListener {

    final SceneBinarySwitchActionActivity activity;

    BinarySwitchActionSaveListener(final SceneBinarySwitchActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {

        // Blocked only when the scene both has no scene type and is enabled; an enabled scene that
        // has a scene type can still be saved.
        if (!this.activity.scene.hasSceneType() && this.activity.scene.isEnabled()) {
            final Intent errorIntent = new Intent(this.activity, SceneErrorMsgActivity.class);
            errorIntent.putExtra("scene_id", this.activity.sceneId);
            this.activity.startActivity(errorIntent);
            return;
        }
        this.activity.contentLayout.setVisibility(View.VISIBLE);
        if (this.activity.enableCheckBox.isChecked()) {
            this.activity.action.enableAdmin();
        } else {
            this.activity.action.disableAdmin();
        }
        this.activity.action.send(new BinarySwitchActionApplyCallback(this, this.activity.serviceConnector));
    }
}
