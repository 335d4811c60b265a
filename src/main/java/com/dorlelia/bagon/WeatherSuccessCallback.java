/*
 * On completion, shows badgeTwo when the device reports an unread notice. It never hides the
 * badge, and onError changes nothing on screen.
 */
package com.dorlelia.bagon;

import android.view.View;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class WeatherSuccessCallback extends Task {
    final HomeActivity activity;

    WeatherSuccessCallback(HomeActivity activity, TaskManager callbackHandler) {
        // The null second argument hands Task no resource object, unlike WeatherUpdateCallback.
        super(callbackHandler, null);
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        new StringBuilder().append(getClass().getSimpleName()).append(":onSuccess");
        if (activity.device.hasUnreadNotice()) {
            activity.badgeTwo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onError(String error) {
        new StringBuilder().append(getClass().getSimpleName()).append(":onErrorUpdate // ").append(error);
    }

}
