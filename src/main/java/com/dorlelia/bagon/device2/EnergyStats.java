/*
 * Keeps daily, weekly and monthly energy totals plus three lists of readings, mapped onto the
 * GamutData interface. The totals come from the "states" object at construction and are merged by
 * updateStats. The reading lists are filled only through the colour-named setters: red holds daily
 * values, green weekly and blue monthly.
 */
package com.dorlelia.bagon.device2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EnergyStats implements GamutData {
    private double daily = 0;
    private double weekly = 0;
    private double monthly = 0;
    private ArrayList dailyReadings;
    private ArrayList weeklyReadings;
    private ArrayList monthlyReadings;

    /**
     * Without a "states" object, the totals stay 0 and the three lists are not created, so the
     * getters return null until a setter runs.
     */
    public EnergyStats(JSONObject json) {
        JSONObject states = json.optJSONObject("states");
        if (states != null) {
            daily = states.optDouble("daily", 0);
            weekly = states.optDouble("weekly", 0);
            monthly = states.optDouble("monthly", 0);
            this.dailyReadings = new ArrayList();
            this.weeklyReadings = new ArrayList();
            this.monthlyReadings = new ArrayList();
        }
    }

    public final void updateStats(JSONObject states) {
        // A null argument changes nothing, and each missing key keeps its previous total. For
        // example, a daily total of 2.5 stays 2.5 after {"weekly":9}.
        if (states != null) {
            daily = states.optDouble("daily", daily);
            weekly = states.optDouble("weekly", weekly);
            monthly = states.optDouble("monthly", monthly);
        }
    }

    @Override
    public final double getMinimumLevel() {
        // This returns the daily total. The maximum is the weekly total and the step size is the
        // monthly total.
        return daily;
    }

    @Override
    public final double getMaximumLevel() {
        return weekly;
    }

    @Override
    public final double getStepSize() {
        return monthly;
    }

    @Override
    public final ArrayList getRedPoints() {
        // The caller gets the live list, not a copy.
        return this.dailyReadings;
    }

    @Override
    public final void setRedPoints(JSONArray points) {
        // Each setter replaces its list with a new one. A null array leaves an empty list, and
        // entries that are not numbers become NaN through optDouble.
        this.dailyReadings = new ArrayList();
        if (points != null) {
            for (int i = 0; i < points.length(); i++) {
                this.dailyReadings.add(points.optDouble(i));
            }
        }
    }

    @Override
    public final ArrayList getBluePoints() {
        // The blue getter returns the monthly list, which setBluePoints fills.
        return this.monthlyReadings;
    }

    @Override
    public final void setGreenPoints(JSONArray points) {
        this.weeklyReadings = new ArrayList();
        if (points != null) {
            for (int i = 0; i < points.length(); i++) {
                this.weeklyReadings.add(points.optDouble(i));
            }
        }
    }

    @Override
    public final ArrayList getGreenPoints() {
        // The green getter returns the weekly list, which setGreenPoints fills.
        return this.weeklyReadings;
    }

    @Override
    public final void setBluePoints(JSONArray points) {
        this.monthlyReadings = new ArrayList();
        if (points != null) {
            for (int i = 0; i < points.length(); i++) {
                this.monthlyReadings.add(points.optDouble(i));
            }
        }
    }
}
