/*
 * Seek-bar listener that, while enabledState is set, stores progress as the view's level and
 * applies it. Progress of 0 or less becomes 1, and there is no upper clamp.
 */
package com.dorlelia.bagon.activity.scene;

import android.widget.SeekBar;

final class SceneMultiLevelSwitchViewSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SceneMultiLevelSwitchView view;

    SceneMultiLevelSwitchViewSeekListener(SceneMultiLevelSwitchView view) {
        this.view = view;
    }

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onProgressChanged(SeekBar someSeekBar, int theLevel, boolean fromUser) {
		if (view.enabledState) {
			if (theLevel <= 0) {
				view.level = 1;
			} else {
				view.level = theLevel;
			}
			view.setLevel(view.level);
		}
	}
}
