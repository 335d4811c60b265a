/*
 * Posted by WeatherTask on failure; hands its stored error text to fail.
 */
package com.dorlelia.bagon.service;

final class WeatherErrorTask implements Runnable {

    final WeatherTask task;

    WeatherErrorTask(WeatherTask weatherTask) {
        task = weatherTask;
    }

    @Override
    public final void run() {
        task.callback.fail(task.result);
    }
}
