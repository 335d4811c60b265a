/*
 * Refreshes the detail screen from the device state. It hides the spinner and, if the activity is
 * resumed, records whether the device is offline. It then chooses between playback, offline and
 * online handling.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

final class UpdateStatusRunnable implements Runnable {
    final IpCamDetailActivity activity;

    UpdateStatusRunnable(IpCamDetailActivity activity){
      this.activity = activity;
    }

    @Override
    public final void run() {
      String tag = activity.logTag;

      if(activity.loadingSpinner != null){
    	  activity.loadingSpinner.setVisibility(View.GONE);
      }
      
      if (!activity.isResumed) {
    	  tag = activity.logTag;
          return;
      }
      // isOffline set here is also read by the clock tick to decide whether its loop continues.
      activity.isOffline = !activity.device.isConnected();

      activity.playbackPosition = activity.device.getPoints();
      // Points above zero mean playback mode. The playing flag decides whether the stream starts,
      // or is paused with controls shown.
      if(activity.playbackPosition > 0) { // playback mode
        if(activity.playing){ // playing
          activity.startVideoStream();
        }
        else{ // stop
          activity.pauseVideoStream();
          activity.showControls();
        }
        activity.showTimeLabels();
        return;
      }
      // The offline branch makes the same start-or-pause choice. When online, only the reload
      // button is shown and the stream is left as it is.
      if(activity.isOffline) {
          if(activity.playing){ // playing
              activity.startVideoStream();
          }
          else{ // stop
              activity.pauseVideoStream();
              activity.showControls();
          }
      }
      else {
    	  IpCamDetailActivity.showReloadButton(activity);
      }
      activity.showLiveLabels();
    }
}
