package com.dorlelia.bagon;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

/**
 * Result of a weather update. Success draws the weather tile, and an error shows "-- " in the box
 * tile status.
 */
final class WeatherUpdateCallback extends Task {
    final HomeActivity activity;

    WeatherUpdateCallback(HomeActivity activity, TaskManager callbackHandler,
                          Object resource) {
        super(callbackHandler, resource);
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        activity.updateWeatherTile();
    }

    @Override
    public final void onCancel() {
        // Only logs. The tile status stays as it was.
        Log.e(activity.logTag, "updateWeather onAuthRequired");
    }

    @Override
    public final void onError(String error) {
        Log.e(activity.logTag, "onErrorUpdate : " + error);
        activity.prizmBoxTile.setTemperatureText("-- ");
        activity.prizmBoxTile.invalidate();
    }

}
