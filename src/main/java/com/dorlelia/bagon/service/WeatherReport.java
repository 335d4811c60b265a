/*
 * Fills the inherited WeatherInfo fields from a JSON report: current values from its now object
 * and one ForecastDay per element of the optional forecast array, with temperatures kept as
 * hundredths of a degree Celsius.
 */
package com.dorlelia.bagon.service;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Weather data parsed from a JSON report with current conditions and forecast.
 */
public final class WeatherReport extends WeatherInfo {
    private final String source = "bagon";  // data source

    /**
     * @param report the JSON weather report, may be null
     */
    public WeatherReport(final JSONObject report) {
        String humidity;
        JSONObject json;
        int pos;
        int i;
        ForecastDay day;

        // A null report leaves forecasts and every other field as this constructor found them.
        if (report != null) {
            forecasts = new ArrayList<>();

            json = report.optJSONObject("now");
            // A temp_c of 21.5 is stored as 2150; a missing value gives 0.
            tempHigh = (int)(json.optDouble("temp_c", 0) * 100);

            humidity = json.optString("humidity", "0%");

            // The humidity text before the first percent sign is parsed into tempLow, so 65% and
            // 65 both give 65.
            pos = humidity.indexOf("%");
            if (pos > 0) {
                tempLow = Integer.parseInt(humidity.substring(0, pos));
            } else {
                tempLow = Integer.parseInt(humidity);
            }
            condition = WeatherCondition.fromLabel(json.optString("condition", "clear"));

            JSONArray arr = report.optJSONArray("forecast");
            if (arr != null) {
                for (i = 0; i < arr.length(); i += 1) {
                    json = arr.optJSONObject(i);
                    // A missing high or low reads as 0 Fahrenheit and is stored as -1777, since (0
                    // - 32) / 1.8 * 100 truncates toward zero.
                    day = new ForecastDay(this);
                    // convert Fahrenheit to hundredths of a degree Celsius
                    day.high = (int)(((json.optDouble("high", 0) - 32) / 1.8) * 100);
                    day.low = (int)(((json.optDouble("low", 0) - 32) / 1.8) * 100);
                    day.condition = WeatherCondition.fromLabel(json.optString("condition", "clear"));
                    forecasts.add(day);
                }
            }
        }
    }
}
