/*
 * Turns a weather JSON object into the inherited condition, temperatures and forecast list. For
 * each object in the "weather" array, its numeric "id" picks a WeatherCondition by range. The
 * top-level "main" object then supplies the temperatures, and one ForecastDay is appended.
 * condition, tempHigh and tempLow are overwritten per entry, so the last entry's values remain,
 * while forecasts gets one item per entry. With a null json this constructor sets nothing.
 */
package com.dorlelia.bagon.service;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WeatherData extends WeatherInfo {
    private final String tag = "bagon";

    public WeatherData(JSONObject json) {
        if (json != null) {
            // Defaults before parsing are no forecasts, zero temperatures and CLEAR, and they stay
            // if the array is missing or empty.
            this.forecasts = new ArrayList();
            this.tempHigh = 0;
            this.tempLow = 0;
            this.condition = WeatherCondition.CLEAR;
            JSONArray weatherArray = json.optJSONArray("weather");
            if (weatherArray != null) {
                int i = 0;
                while (i < weatherArray.length()) {
                    JSONObject weather = weatherArray.optJSONObject(i);
                    // optInt gives 0 for a missing or non-numeric id, which falls in the first
                    // range and yields THUNDERSTORM.
                    Integer weatherId = weather.optInt("id");
                    if (weatherId != null) {
                        // Ranges are checked in ascending order, each branch covering ids above
                        // the previous bound: up to 232 THUNDERSTORM, 233 to 531 RAIN, 532 to 622
                        // SNOW, 623 to 781 MIST.
                        if (weatherId.intValue() <= 232)
                            this.condition = WeatherCondition.THUNDERSTORM;
                        else if (weatherId.intValue() <= 321)
                            this.condition = WeatherCondition.RAIN;
                        else if (weatherId.intValue() <= 531)
                            this.condition = WeatherCondition.RAIN;
                        else if (weatherId.intValue() <= 622)
                            this.condition = WeatherCondition.SNOW;
                        else if (weatherId.intValue() <= 781) {
                            this.condition = WeatherCondition.MIST;
                        } else if (weatherId.intValue() <= 804) {
                            // Within 782 to 804, 800 gives CLEAR, 801 gives PARTLY_CLOUDY and 802
                            // to 804 give CLOUDY. Ids 782 to 799 match no case and keep the
                            // condition from the previous entry, or CLEAR for the first entry.
                            switch (weatherId) {
                                case 800:
                                    this.condition = WeatherCondition.CLEAR;
                                    break;
                                case 801:
                                    this.condition = WeatherCondition.PARTLY_CLOUDY;
                                    break;
                                case 802:
                                case 803:
                                case 804:
                                    this.condition = WeatherCondition.CLOUDY;
                                    break;
                            }
                        } else {
                            // Above 804, ids 903, 904 and 906 have their own conditions, and every
                            // other id, e.g. 905 or 1000, becomes STORM.
                            switch (weatherId) {
                                case 903:
                                    this.condition = WeatherCondition.ICY;
                                    break;
                                case 904:
                                    this.condition = WeatherCondition.FLURRIES;
                                    break;
                                case 906:
                                    this.condition = WeatherCondition.HAIL;
                                    break;
                                default:
                                    this.condition = WeatherCondition.STORM;
                                    break;
                            }
                        }
                        // temperatures arrive in Kelvin and are stored in hundredths of a degree Celsius
                        JSONObject main = json.optJSONObject("main");
                        // E.g. a temp of 293.15 gives about 2000. The cast truncates toward zero,
                        // and a missing value is NaN, which the cast turns into 0.
                        this.tempHigh = (int)(100.0D * (main.optDouble("temp") - 273.15D));
                        this.tempLow = (int)Math.round(main.optDouble("humidity"));
                        // Each forecast reads the same top-level "main", so forecasts built from
                        // one object differ only in condition.
                        ForecastDay forecast = new ForecastDay(this);
                        forecast.high = (int)(100.0D * (main.optDouble("temp_max") - 273.15D));
                        forecast.low = (int)(100.0D * (main.optDouble("temp_min") - 273.15D));
                        forecast.condition = this.condition;
                        this.forecasts.add(forecast);
                    }
                    i++;
                }
            }
        }
    }
}
