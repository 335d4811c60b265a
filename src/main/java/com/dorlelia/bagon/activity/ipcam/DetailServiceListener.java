/*
 * Task for the detail screen that reacts to neither completion nor error beyond reading the
 * activity's log tag. Like the other detail tasks, it passes null as the second Task argument.
 */
package com.dorlelia.bagon.activity.ipcam;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class DetailServiceListener extends Task {
    final IpCamDetailActivity activity;

    DetailServiceListener(IpCamDetailActivity activity, TaskManager taskManager){
      super(taskManager, null);
      this.activity = activity;
    }

    @Override
    public final void onComplete(){
        String str = this.activity.logTag;
    }

    @Override
    public final void onError(String error) {
        String tag = this.activity.logTag;
    }
}
