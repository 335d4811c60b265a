/*
 * Implemented by types that expose an ElectricMeter trigger.
 */
package com.dorlelia.bagon.controller;

public interface MeterHolder {

	public abstract ElectricMeter getMeter();
}
