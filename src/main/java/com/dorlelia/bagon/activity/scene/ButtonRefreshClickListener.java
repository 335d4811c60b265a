/*
 * Click handler bound to the button trigger screen; a click redraws its checkbox icon and changes
 * no checkbox state.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class ButtonRefreshClickListener implements android.widget.LinearLayout.OnClickListener {

    final SceneButtonTriggerActivity activity;

    ButtonRefreshClickListener(SceneButtonTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Calls updateCheckBoxIcon only, without touching any checkbox.
        activity.updateCheckBoxIcon();
    }

}
