/*
 * Once-per-second tick for the camera detail screen. When the stream view's tick count has moved,
 * it writes the current local date and time into the portrait or landscape label. It then reads
 * the device's points value into playbackPosition, refreshes the progress, and chooses between the
 * time labels and the live labels.
 */
package com.dorlelia.bagon.activity.ipcam;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class ClockTickRunnable implements Runnable {
    final IpCamDetailActivity activity;

    ClockTickRunnable(IpCamDetailActivity activity){
        this.activity = activity;
    }

   @Override
   public final void run(){
       // The clock text changes only when the view reports a new tick count, so a stalled stream
       // leaves the last timestamp on screen.
       if (this.activity.elapsedTicks != this.activity.ipCamView.getTickCount()) {
    	   this.activity.elapsedTicks = this.activity.ipCamView.getTickCount();
           SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
           String currentDateString = sdf.format(new Date());
           if (!this.activity.isLandscape) {
               if (this.activity.durationView != null) {
            	   this.activity.durationView.setText(currentDateString);
               }
           }
           else if (this.activity.landscapeHintView != null) {
        	   this.activity.landscapeHintView.setText(currentDateString);
           }
       }
       this.activity.leftLabel.setText("--:--:--");
    
       this.activity.playbackPosition = this.activity.device.getPoints();
       this.activity.refreshPlaybackProgress();
       if (this.activity.playbackPosition > 0){
    	   this.activity.showTimeLabels();
       }
       else {
           // With no playback points and the device online, the stream is paused and the reload
           // button shown. The method then returns without reposting, which ends the one-second
           // loop.
           if(!this.activity.isOffline) {
        	   this.activity.pauseVideoStream();
        	   IpCamDetailActivity.showReloadButton(this.activity);
        	   this.activity.showLiveLabels();
        	   return;
           }
           this.activity.showLiveLabels();
       }
       // Reposts itself one second later; this is reached only in playback mode or when the device
       // is offline.
       this.activity.getHandler().postDelayed(this, 1000L);
    }
}
