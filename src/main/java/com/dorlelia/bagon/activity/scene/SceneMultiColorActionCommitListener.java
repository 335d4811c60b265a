/*
 * Click handler that only toggles the blink button; the apply listener later reads its isLit
 * state.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class SceneMultiColorActionCommitListener implements View.OnClickListener {
    final SceneMultiColorActionActivity activity;

    SceneMultiColorActionCommitListener(SceneMultiColorActionActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		activity.blinkButton.toggle();
	}
}
