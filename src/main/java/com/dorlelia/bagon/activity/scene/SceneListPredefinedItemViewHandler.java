/*
 * Message handler for a predefined scene row. Every message hides the overlay layout; messages 101
 * and 1011 also call refresh on the row.
 */
package com.dorlelia.bagon.activity.scene;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SceneListPredefinedItemViewHandler extends Handler {
    final SceneListPredefinedItemView view;

    SceneListPredefinedItemViewHandler(SceneListPredefinedItemView sceneListPredefinedItemView) {
        view = sceneListPredefinedItemView;
    }

	@Override
	public final void handleMessage(Message msg) {
		view.overlayLayout.setVisibility(View.GONE);
		switch (msg.what) {
		case 101:
			view.refresh();
			break;

		case 1011:
			view.refresh();
			break;

		default:
			break;

		}
	}
}
