package com.dorlelia.bagon.util;

import android.os.Build;

import com.dorlelia.haf.startup.DeviceModel;

/**
 * Tells which known hardware the app runs on, by Build.MODEL. Model numbers count the
 * DeviceModel constants from 1; 0 stands for any other device.
 */
public final class ModelUtil {
	public static boolean isModel(int model) {
		DeviceModel[] models = DeviceModel.values();
		return model > 0 && model <= models.length && models[model - 1].toString().equals(Build.MODEL);
	}
}
