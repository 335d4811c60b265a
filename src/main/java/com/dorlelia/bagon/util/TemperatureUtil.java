/*
 * Converts between Celsius and Fahrenheit using factor 1.8 and offset 32, and holds a static debug
 * flag behind a setter and getter.
 */
package com.dorlelia.bagon.util;

/**
 * Utilities for temperature conversion
 */
public final class TemperatureUtil {

    static boolean debugEnabled;

    /*
     * F = C * 9 / 5 + 32
     */
    public static double celsiusToFahrenheit(double celsius) {
        // Example: 100 gives 212, and -40 maps to itself.
        return 1.8 * celsius + 32.0;
    }

    /*
     * C = (F - 32) * 5 / 9
     */
    public static double fahrenheitToCelsius(double fahrenheit) {
        return (fahrenheit - 32.0) / 1.8;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

}
