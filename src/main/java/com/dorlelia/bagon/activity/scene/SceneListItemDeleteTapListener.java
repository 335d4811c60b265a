/*
 * Click handler that passes the tapped view to the row session's onSingleTap. The tap is ignored
 * while no session is attached.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class SceneListItemDeleteTapListener implements View.OnClickListener {
    final SceneListItemDeleteView view;

    SceneListItemDeleteTapListener(SceneListItemDeleteView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (view.session != null) {
            view.session.onSingleTap(v);
        }
    }
}
