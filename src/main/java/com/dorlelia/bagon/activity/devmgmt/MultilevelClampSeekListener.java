/*
 * Forwards every seek bar progress change to the multilevel setting view, whether the user or code
 * made it, with values of zero or below passed as zero.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.widget.SeekBar;

final class MultilevelClampSeekListener implements SeekBar.OnSeekBarChangeListener {
	final DeviceOptionMultilevelSettingView view;

	MultilevelClampSeekListener(DeviceOptionMultilevelSettingView view) {
	    this.view = view;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {		
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
    @Override
    public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) { 
        int newProgress = progress;
        
        // Only the lower bound is clamped here, so any positive progress reaches setProgressValue
        // unchanged.
        if (newProgress <= 0) {
            newProgress = 0;
        }
        
        view.setProgressValue(newProgress);
    }
}
