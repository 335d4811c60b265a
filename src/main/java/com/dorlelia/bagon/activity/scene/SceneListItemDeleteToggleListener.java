/*
 * Click handler that slides an open row back. Otherwise it reports a tap to the session, if there
 * is one, and starts the open animation.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class SceneListItemDeleteToggleListener implements View.OnClickListener {
    final SceneListItemDeleteView view;

    SceneListItemDeleteToggleListener(SceneListItemDeleteView view) {
        this.view = view;
    }

    @Override
	public final void onClick(View v) {
		if (view.actionsOpen) {
			view.slideBack();
		} else {
			if (view.session != null) {
				view.session.onSingleTap(v);
			}
			SceneListItemDeleteView.startShowAnimation(view);
		}
	}
}
