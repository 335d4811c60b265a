/*
 * Task for the detail screen. On completion it refreshes the camera info and then starts the video
 * stream. On error it only reads the log tag.
 */
package com.dorlelia.bagon.activity.ipcam;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class ServiceReadyCallback extends Task {
    final IpCamDetailActivity activity;

    ServiceReadyCallback(IpCamDetailActivity activity, TaskManager taskManager){
      super(taskManager, null);
      this.activity = activity;
    }

    @Override
    public final void onComplete()
    {
      String tag = this.activity.logTag;

      this.activity.refreshCameraInfo();
      this.activity.startVideoStream();
    }

    @Override
    public final void onError(String error)
    {
      String tag = this.activity.logTag;
    }
}
