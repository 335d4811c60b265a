/*
 * Task that, on error, logs the message under the light view's tag and asks that view for a
 * delayed refresh; other behaviour comes from Task.
 */
package com.dorlelia.bagon.customview;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class HueColorChangeCallback extends Task {
    final HueLightView view;

    HueColorChangeCallback(HueLightView hueLightView, TaskManager taskManager) {
        super(taskManager, null);
        this.view = hueLightView;
    }

    @Override
    public final void onError(String str) {
        Log.e(this.view.tag, "actionColorChange error : " + str);
        this.view.requestDelayedRefresh();
    }
}
