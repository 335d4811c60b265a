package com.dorlelia.bagon.activity.devmgmt;

/**
 * Told when the multilevel setting view computes a float value and when it stores a new value.
 */
public interface SettingValueListener {
	void onFloatValueComputed();
	void onValueStored();
}
