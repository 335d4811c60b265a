package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Click handler for the save button; it does nothing while the activity reports no text, so an
 * empty name never reaches the session.
 */
class SceneAddSaveListener implements View.OnClickListener {

    final SceneAddActivity activity;

    SceneAddSaveListener(final SceneAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (this.activity.hasText) {
            // Shown before the createScene call so the view stays visible while the request runs;
            // SceneSaveCallback hides it again on error.
            this.activity.contentLayout.setVisibility(View.VISIBLE);
            this.activity.session.addListener(this.activity);
            this.activity.session.createScene(this.activity.searchInput.getText().toString(),
                    new SceneSaveCallback(this, this.activity.serviceConnector));
        }
    }
}
