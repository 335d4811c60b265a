package com.dorlelia.bagon;

/**
 * Lookup table from MenuType ordinals to switch case numbers; unlisted constants stay 0, the
 * default case.
 */
final class SwitchMapHolder {
	// Maps MenuType constants to their switch case numbers.
	static final int[] $SwitchMap$com$dorlelia$bagon$MenuType = new int[MenuType.values().length];

	static {
		// Each entry has its own try so a constant missing at runtime skips only that entry and
		// the rest still load.
		try {
			$SwitchMap$com$dorlelia$bagon$MenuType[MenuType.DORLELIA_LIST.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$dorlelia$bagon$MenuType[MenuType.QUICK_INCLUSION.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$dorlelia$bagon$MenuType[MenuType.NOTICE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$dorlelia$bagon$MenuType[MenuType.SETTING.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$dorlelia$bagon$MenuType[MenuType.SCENE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$dorlelia$bagon$MenuType[MenuType.SHORTCUTS.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$dorlelia$bagon$MenuType[MenuType.THERMOSTAT.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$dorlelia$bagon$MenuType[MenuType.CAMERA.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$dorlelia$bagon$MenuType[MenuType.DEVICE_MANAGEMENT.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
	}
}
