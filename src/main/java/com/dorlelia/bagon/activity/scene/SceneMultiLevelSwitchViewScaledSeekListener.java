/*
 * Seek-bar listener that changes the view's level only while enabledState is set. It stores the
 * adjusted value in level and applies it through setLevel; progress from code and from the user is
 * treated alike.
 */
package com.dorlelia.bagon.activity.scene;

import android.widget.SeekBar;

final class SceneMultiLevelSwitchViewScaledSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SceneMultiLevelSwitchView view;

    SceneMultiLevelSwitchViewScaledSeekListener(SceneMultiLevelSwitchView view) {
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
			// The seek bar is offset by 6; clamp the level to 1..100
			int theSeekbarLevel = theLevel - 6;
			if (theSeekbarLevel <= 0) {
				view.level = 1;
			} else if (theSeekbarLevel > 100) {
				view.level = 100;
			} else {
				view.level = theSeekbarLevel;
			}

			view.setLevel(view.level);
		}
	}
}
