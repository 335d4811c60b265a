package com.dorlelia.bagon.util;

import android.os.Build;

/**
 * Tells which known hardware the app runs on, by Build.MODEL. Model numbers index MODEL_NAMES;
 * 0 stands for any other device.
 */
public final class ModelUtil {
	private static final String[] MODEL_NAMES = { "", "prizm", "Full Android on MINI210", "general" };

	public static boolean isModel(int model) {
		return model > 0 && model < MODEL_NAMES.length && MODEL_NAMES[model].equals(Build.MODEL);
	}
}
