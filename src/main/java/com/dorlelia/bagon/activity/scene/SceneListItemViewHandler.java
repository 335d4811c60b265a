/*
 * Message handler for a scene row. Every message hides the busy overlay; messages 101 and 1011
 * also refresh the row.
 */
package com.dorlelia.bagon.activity.scene;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SceneListItemViewHandler extends Handler {
    final SceneListItemView view;

    SceneListItemViewHandler(SceneListItemView view) {
        this.view = view;
    }

	@Override
	public final void handleMessage(Message msg) {
		view.busyOverlay.setVisibility(View.GONE);
		switch (msg.what) {
		case 101:
			view.refreshView();
			break;

		case 1011:
			view.refreshView();
			break;

		default:
			break;

		}
	}
}
