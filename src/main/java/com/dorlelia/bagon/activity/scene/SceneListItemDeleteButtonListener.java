/*
 * Click handler for a row's delete button. It passes the row to its session's onDelete and does
 * nothing while no session is attached.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class SceneListItemDeleteButtonListener implements View.OnClickListener {
    final SceneListItemDeleteView view;

    SceneListItemDeleteButtonListener(SceneListItemDeleteView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (view.session != null) {
            view.session.onDelete(view);
        }
    }
}
