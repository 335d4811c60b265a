package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class ErrorMsgCloseClickListener implements android.widget.LinearLayout.OnClickListener {

    final SceneErrorMsgActivity activity;

    ErrorMsgCloseClickListener(SceneErrorMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no scene only the screen closes; otherwise deactivate() is started first and the screen
        // closes without waiting.
        if (activity.scene == null)
            activity.finish();
        else {
            activity.scene.deactivate(new ErrorMsgCloseCallback(this, activity.serviceConnector));
            activity.finish();
        }
    }

}
