/*
 * Integer codes selecting formatDate's two patterns; formatDate returns an empty string for any
 * other value.
 */
package com.dorlelia.bagon;

final class TimeFormat {
    
    public static final int DAY_FORMAT = 1;
    public static final int MINUTE_FORMAT = 2;
    private static final int[] ALL = new int[] {
        DAY_FORMAT, MINUTE_FORMAT
    };
    
    /**
     * Constructor
     */
    protected TimeFormat() { }
    
}
