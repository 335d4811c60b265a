/*
 * Array indexed by SunType ordinal that maps SUNRISE to 1 and SUNSET to 2, leaving 0 for any other
 * constant or for one not found at run time.
 */
package com.dorlelia.bagon.activity.scene;

import com.dorlelia.bagon.controller.SunType;

final class SunriseSunsetTypeOrdinalMap
{
    static final int[] ordinals = new int[SunType.values().length];
    
    static {
        try {
            SunriseSunsetTypeOrdinalMap.ordinals[SunType.SUNRISE.ordinal()] = 1;
        }
        catch (final NoSuchFieldError noSuchFieldError) {
        }
        try {
            SunriseSunsetTypeOrdinalMap.ordinals[SunType.SUNSET.ordinal()] = 2;
        }
        catch (final NoSuchFieldError noSuchFieldError) {}
    }
}
