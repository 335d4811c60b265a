/*
 * Turns seek bar progress into a percent for the multilevel setting view and applies it by setting
 * type. Step-int settings accept every percent, and float settings accept only values that land on
 * the minimum step. Settings of any other type are ignored.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.widget.SeekBar;
import com.dorlelia.bagon.device.FloatSetting;
import com.dorlelia.bagon.device.StepIntSetting;

final class MultilevelScaledSeekListener implements SeekBar.OnSeekBarChangeListener {
	final DeviceOptionMultilevelSettingView view;

	MultilevelScaledSeekListener(DeviceOptionMultilevelSettingView view) {
	    this.view = view;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {		
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public void onProgressChanged(
	        SeekBar seekBar, final int progress, boolean fromUser) {
	    // The seek bar is offset by 6 steps; the result is clamped to 0..100.
	    int percent = progress - 6;
	    
	    // Traced: progress 3 gives -3 and becomes 0, progress 50 gives 44, and progress 110 gives
	    // 104, which is capped to 100.
	    if (percent <= 0) {
	        percent = 0;
	    }
	    else if (percent > 100) {
	        percent = 100;
	    }
	    
	    if (view.setting instanceof StepIntSetting) {
	        view.setProgressValue(percent);
	    }
	    else if (view.setting instanceof FloatSetting) {
	        // The check below compares in whole tenths: with minValue 0.5, a value of 1.5 gives 15
	        // % 5 == 0 and is applied, while 1.2 gives 12 % 5 == 2 and the progress is dropped.
	        final float seconds = view.computeFloatValue(percent);
	        
	        // Only accept values that fall on a multiple of the minimum step.
	        if ((int) (seconds * 10) % ((int) (view.minValue * 10)) == 0) {
	            view.setProgressValue(percent);
	        }
	    }
	}
}
