/*
 * Holds the current high and low temperature, a condition and a forecast list in protected fields,
 * for subclasses or same-package code to set. The getters return the fields as they stand, so they
 * give null until those fields are set.
 */
package com.dorlelia.bagon.service;

import java.util.ArrayList;

public class WeatherInfo
{

    protected Integer tempHigh;
    protected Integer tempLow;
    protected WeatherCondition condition;
    protected ArrayList forecasts;
    private final String appName;

    public WeatherInfo()
    {
        appName = "bagon";
    }

    public final Integer getTempHigh()
    {
        return tempHigh;
    }

    public final WeatherCondition getCondition()
    {
        return condition;
    }
}
