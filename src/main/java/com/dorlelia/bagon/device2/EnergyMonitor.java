/*
 * Combines a BinarySwitch with the energy totals and reading lists of an EnergyStats helper, and
 * exposes them through GamutData and as an ElectricMeter. Each gamut method forwards directly to
 * the one EnergyStats created from the constructor's JSON.
 */
package com.dorlelia.bagon.device2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dorlelia.bagon.controller.ElectricMeter;
import com.dorlelia.bagon.controller.MeterHolder;

public class EnergyMonitor extends BinarySwitch implements GamutData, MeterHolder {
    private EnergyStats stats;

    public EnergyMonitor(JSONObject json) {
        super(json);
        this.stats = new EnergyStats(json);
    }

    @Override
    public final void updateStates(JSONObject states) {
        // The energy totals are merged before the same states object reaches the BinarySwitch
        // handling, so a single message updates both.
        this.stats.updateStats(states);
        super.updateStates(states);
    }

    @Override
    public final double getMinimumLevel() {
        // These values are EnergyStats' daily, weekly and monthly totals, reported as minimum,
        // maximum and step.
        return this.stats.getMinimumLevel();
    }

    @Override
    public final double getMaximumLevel() {
        return this.stats.getMaximumLevel();
    }

    @Override
    public final double getStepSize() {
        return this.stats.getStepSize();
    }

    @Override
    public final ArrayList getRedPoints() {
        return this.stats.getRedPoints();
    }

    @Override
    public final void setRedPoints(JSONArray points) {
        this.stats.setRedPoints(points);
    }

    @Override
    public final ArrayList getBluePoints() {
        return this.stats.getBluePoints();
    }

    @Override
    public final void setGreenPoints(JSONArray points) {
        this.stats.setGreenPoints(points);
    }

    @Override
    public final ArrayList getGreenPoints() {
        return this.stats.getGreenPoints();
    }

    @Override
    public final void setBluePoints(JSONArray points) {
        this.stats.setBluePoints(points);
    }

    @Override
    public final ElectricMeter getMeter() {
        // Every call returns a new ElectricMeter wrapping this monitor, with a null second
        // argument.
        return new ElectricMeter(this, null);
    }
}
