/*
 * Lists weather conditions, each with a display label that toString returns, and maps a label back
 * to its constant.
 */
package com.dorlelia.bagon.service;

public enum WeatherCondition
{
    PARTLY_SUNNY("Partly Sunny"),
    SCATTERED_THUNDERSTORMS("Scattered Thunderstorms"),
    SHOWERS("Showers"),
    SCATTERED_SHOWERS("Scattered Showers"),
    RAIN_AND_SNOW("Rain and Snow"),
    OVERCAST("Overcast"),
    LIGHT_SNOW("Light Snow"),
    FREEZING_DRIZZLE("Freezing Drizzle"),
    CHANCE_OF_RAIN("Chance of Rain"),
    SUNNY("Sunny"),
    CLEAR("Clear"),
    MOSTLY_SUNNY("Mostly Sunny"),
    PARTLY_CLOUDY("Partly Cloudy"),
    MOSTLY_CLOUDY("Mostly Cloudy"),
    CHANCE_OF_STORM("Chance of Storm"),
    RAIN("Rain"),
    CHANCE_OF_SNOW("Chance of Snow"),
    CLOUDY("Cloudy"),
    MIST("Mist"),
    STORM("Storm"),
    THUNDERSTORM("Thunderstorm"),
    CHANCE_OF_THUNDERSTORM("Chance of Thunderstorm"),
    SLEET("Sleet"),
    SNOW("Snow"),
    ICY("Icy"),
    DUST("Dust"),
    FOG("Fog"),
    SMOKE("Smoke"),
    HAZE("Haze"),
    FLURRIES("Flurries"),
    LIGHT_RAIN("Light Rain"),
    SNOW_SHOWERS("Snow Showers"),
    HAIL("Hail");

    private String label;

    private WeatherCondition(String label)
    {
        this.label = label;
    }

    public final String toString()
    {
        return label;
    }

    /**
     * Scans the constants in declaration order with a case-sensitive equals on the label. "Light
     * Rain" gives LIGHT_RAIN, while "light rain", an unknown label or null all fall back to CLEAR,
     * so callers never get null. If two constants shared a label, the first declared would win.
     */
    public static WeatherCondition fromLabel(String label)
    {
        if (label != null) {
            for (WeatherCondition c : values()) {
                if (!label.equals(c.label)) {
                    continue;
                }
                return c;
            }
        }
        return CLEAR;
    }
}
