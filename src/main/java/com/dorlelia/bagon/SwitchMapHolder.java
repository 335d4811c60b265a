/*
 * Filled once by the static initializer when the class is first used. A switch over MenuCategory
 * can index this array by ordinal, so its case numbers do not depend on the enum's declaration
 * order. Nine constants get cases 1 to 9, in the order written below.
 */
package com.dorlelia.bagon;

/**
 * Lookup table from MenuCategory ordinals to switch case numbers; unlisted constants stay 0, the
 * default case.
 */
final class SwitchMapHolder {
	// Maps MenuCategory constants to their switch case numbers.
	static final int[] $SwitchMap$com$dorlelia$bagon$MenuCategory = new int[MenuCategory.values().length];

	static {
		// Each write has its own try, so that a constant absent from the MenuCategory loaded at
		// run time throws NoSuchFieldError. That error is swallowed and the remaining entries are
		// still filled. Example: without SCENE, the other eight constants keep cases 1 to 4 and 6
		// to 9.
		try {
			$SwitchMap$com$dorlelia$bagon$MenuCategory[MenuCategory.DORLELIA_LIST.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$dorlelia$bagon$MenuCategory[MenuCategory.QUICK_INCLUSION.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$dorlelia$bagon$MenuCategory[MenuCategory.NOTICE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$dorlelia$bagon$MenuCategory[MenuCategory.SETTING.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$dorlelia$bagon$MenuCategory[MenuCategory.SCENE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$dorlelia$bagon$MenuCategory[MenuCategory.SHORTCUTS.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$dorlelia$bagon$MenuCategory[MenuCategory.THERMOSTAT.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$dorlelia$bagon$MenuCategory[MenuCategory.CAMERA.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$dorlelia$bagon$MenuCategory[MenuCategory.DEVICE_MANAGEMENT.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
	}
}
