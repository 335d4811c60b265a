/*
 * Holds one forecast day's high, low and condition as public fields, tied to the WeatherInfo it
 * was created with.
 */
package com.dorlelia.bagon.service;

public final class ForecastDay
{
    final WeatherInfo weather;
    public int high;
    public int low;
    public WeatherCondition condition;

    protected ForecastDay(WeatherInfo weather)
    {
        this.weather = weather;
    }
}
