/*
 * Shared table of theme colors, parsed from hex strings once when the class initializes. The
 * fields are public static and not final, so any code can reassign one at run time. Every later
 * reader then sees the new value, while a value copied earlier stays as it was.
 */
package com.dorlelia.bagon;

import android.graphics.Color;

public final class ThemeColors {
    /**
     * Color.parseColor turns a six-digit "#rrggbb" string into an ARGB int with full alpha. For
     * example, "#4b4b4b" gives 0xFF4B4B4B. A malformed string would throw during class
     * initialization.
     */
    public static int white          = Color.parseColor("#ffffff");
    public static int black          = Color.parseColor("#000000");
    public static int silver         = Color.parseColor("#aaaaaa");
    /**
     * The same hex value that SettingTouchHighlightListener parses from its own literal, rather
     * than reading this field.
     */
    public static int charcoal       = Color.parseColor("#4b4b4b");
    public static int lightSilver    = Color.parseColor("#cfcfcf");
    public static int graphite       = Color.parseColor("#444444");
    public static int paleGray       = Color.parseColor("#dddddd");
    public static int slate          = Color.parseColor("#555555");
    public static int brightYellow   = Color.parseColor("#fff000");
    /**
     * Same value as silver, but kept as a separate field, so reassigning one leaves the other
     * unchanged. ironGrayAlt, slateAlt, lavenderSlateAlt and lilacAlt pair with their namesakes in
     * the same way.
     */
    public static int silverAlt      = Color.parseColor("#aaaaaa");
    public static int ironGray       = Color.parseColor("#333333");
    public static int lemon          = Color.parseColor("#ebe141");
    public static int ironGrayAlt    = Color.parseColor("#333333");
    public static int mistGray       = Color.parseColor("#cccccc");
    public static int slateAlt       = Color.parseColor("#555555");
    public static int tangerine      = Color.parseColor("#ea8b01");
    public static int amber          = Color.parseColor("#e09220");
    /**
     * Each of copper's red and green channels is 0x20 below amber's (e0 to c0, 92 to 72), and blue
     * stays at 20.
     */
    public static int copper         = Color.parseColor("#c07220");
    public static int steelBlue         = Color.parseColor("#5a8ec1");
    /**
     * Each RGB channel is 0x20 below steelBlue's: 5a to 3a, 8e to 6e and c1 to a1.
     */
    public static int deepSteelBlue     = Color.parseColor("#3a6ea1");
    public static int plumDusk          = Color.parseColor("#544972");
    public static int dimGray           = Color.parseColor("#666666");
    public static int lavenderSlate     = Color.parseColor("#695b8e");
    public static int lilac             = Color.parseColor("#9c86d5");
    public static int seaMint        = Color.parseColor("#57c9a3");
    public static int paleMint       = Color.parseColor("#74e0bc");
    public static int tealGreen      = Color.parseColor("#40afa5");
    public static int aqua           = Color.parseColor("#56d2c7");
    public static int lavenderSlateAlt = Color.parseColor("#695b8e");
    public static int lilacAlt       = Color.parseColor("#9c86d5");
    public static int meadowGreen    = Color.parseColor("#78c36a");
    public static int paleGreen      = Color.parseColor("#abf79d");
    public static int darkGray       = Color.parseColor("#606060");
    public static int gray           = Color.parseColor("#8e8e8e");
    public static int orangeAccent = Color.parseColor("#ff9800");
    public static int honeyOrange  = Color.parseColor("#e99b1f");
    public static int skyBlue      = Color.parseColor("#4ca2c8");
    public static int lightSkyBlue = Color.parseColor("#65b8d1");
    public static int coralRed     = Color.parseColor("#d85c62");
    public static int salmonRed    = Color.parseColor("#f0666b");
    public static int goldAccent   = Color.parseColor("#e8a60a");
    public static int brightGold   = Color.parseColor("#ffd919");
    public static int raspberry    = Color.parseColor("#cd426d");
    public static int pink         = Color.parseColor("#e66494");
    public static int royalBlue    = Color.parseColor("#4a65ac");
    public static int periwinkle   = Color.parseColor("#6a8be3");
}
