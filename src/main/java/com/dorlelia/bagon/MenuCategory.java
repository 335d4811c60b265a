/*
 * Defines the menu categories, each with a display label and two ThemeColors values, a primary and
 * a secondary. Icon and description ids are not stored. Instead, getIconResId and
 * getDescriptionResId look the constant up by its label and switch on it, giving a drawable id for
 * some categories and 0 for the rest. toString and getLabel both return the label.
 */
package com.dorlelia.bagon;

import com.dorlelia.bagon.ResourceIds.DrawableIds;

public enum MenuCategory {
    /**
     * The four menu-entry categories at the top share the same pair of colors.
     */
    DORLELIA_LIST("dorlelia list", ThemeColors.seaMint, ThemeColors.paleMint),
    QUICK_INCLUSION("quick", ThemeColors.seaMint, ThemeColors.paleMint),
    NOTICE("notice", ThemeColors.seaMint, ThemeColors.paleMint),
    SETTING("settings", ThemeColors.seaMint, ThemeColors.paleMint),
    LIGHTING("lighting", ThemeColors.tealGreen, ThemeColors.aqua),
    SCENE("scene", ThemeColors.lavenderSlateAlt, ThemeColors.lilacAlt),
    SHORTCUTS("shortcuts", ThemeColors.meadowGreen, ThemeColors.paleGreen),
    THERMOSTAT("thermostat", ThemeColors.darkGray, ThemeColors.gray),
    ENERGY("energy", ThemeColors.orangeAccent, ThemeColors.honeyOrange),
    CAMERA("camera", ThemeColors.skyBlue, ThemeColors.lightSkyBlue),
    DOORLOCK("doorlock", ThemeColors.coralRed, ThemeColors.salmonRed),
    DEVICE_MANAGEMENT("device management", ThemeColors.goldAccent, ThemeColors.brightGold),
    SECURITY("security", ThemeColors.raspberry, ThemeColors.pink),
    OTHERS("others", ThemeColors.royalBlue, ThemeColors.periwinkle);
    
    MenuCategory(String label, int primaryId, int secondaryId) {
        this.label = label;
        this.primaryResId = primaryId;
        this.secondaryResId = secondaryId;
    }
    
    private final String label;
    private final int primaryResId;
    private final int secondaryResId;
    
    /**
     * Returns the first constant whose label equals the argument, or DORLELIA_LIST when none does.
     * All labels are distinct, so when it is called with this.label it always finds this same
     * constant.
     */
    private static MenuCategory findByLabel(String label) {
        for (MenuCategory c : MenuCategory.values()) {
            if (c.label.equals(label)) {
                return c;
            }
        }
        return MenuCategory.DORLELIA_LIST;
    }
    
    public final int getPrimaryResId() {
        return primaryResId;
    }
    
    public final int getSecondaryResId() {
        return secondaryResId;
    }
    
    public final int getIconResId() {
        MenuCategory c = findByLabel(this.label);
        // LIGHTING, ENERGY, DOORLOCK, SECURITY and OTHERS reach the default and get 0. Since 0 is
        // not a valid Android resource id, a caller has to test for it before loading a drawable.
        switch (c) {
        case DORLELIA_LIST:
            return DrawableIds.categoryIconDefault;
        case QUICK_INCLUSION:
            return DrawableIds.categoryIconDefault;
        case NOTICE:
            return DrawableIds.categoryIconDefault;
        case SETTING:
            return DrawableIds.categoryIconDefault;
        case SCENE:
            return DrawableIds.categoryIconScene;
        case SHORTCUTS:
            return DrawableIds.categoryIconShortcuts;
        case THERMOSTAT:
            return DrawableIds.categoryIconThermostat;
        case CAMERA:
            return DrawableIds.categoryIconCamera;
        case DEVICE_MANAGEMENT:
            return DrawableIds.categoryIconDeviceManagement;
        default:
            return 0;
        }
    }
    
    public final int getDescriptionResId() {
        MenuCategory c = findByLabel(this.label);
        // Fewer categories have a description than an icon: SHORTCUTS and THERMOSTAT also return 0
        // here, so THERMOSTAT, for example, has an icon but no description.
        switch (c) {
        case DORLELIA_LIST:
            return DrawableIds.categoryDescriptionDefault;
        case QUICK_INCLUSION:
            return DrawableIds.categoryDescriptionDefault;
        case NOTICE:
            return DrawableIds.categoryDescriptionDefault;
        case SETTING:
            return DrawableIds.categoryDescriptionDefault;
        case SCENE:
            return DrawableIds.categoryDescriptionScene;
        case CAMERA:
            return DrawableIds.categoryDescriptionCamera;
        case DEVICE_MANAGEMENT:
            return DrawableIds.categoryDescriptionDeviceManagement;
        default:
            return 0;
        }
    }
    
    @Override
    public final String toString() {
        return this.label;
    }

    public final String getLabel() {
        return this.label;
    }
}
