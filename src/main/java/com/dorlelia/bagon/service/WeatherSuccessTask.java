/*
 * Posted after the weather data is stored on the coordinator; completes the waiting callback.
 */
package com.dorlelia.bagon.service;

final class WeatherSuccessTask implements Runnable {

    final WeatherTask task;

    WeatherSuccessTask(final WeatherTask weatherTask) {
        task = weatherTask;
    }

    @Override
    public final void run() {
        task.callback.complete();
    }
}
