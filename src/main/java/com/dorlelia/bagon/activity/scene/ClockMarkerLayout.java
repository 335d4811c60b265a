/*
 * Holds a ClockView plus two fixed tables that pair a clock-face angle in degrees with an hour
 * number.
 */
package com.dorlelia.bagon.activity.scene;

public final class ClockMarkerLayout {

  final ClockView clockView;
  /**
   * The first value of each pair is the second times 30, e.g. hour 4 gives 120; the 0-degree slot
   * pairs with 12.
   */
  private final int minorHourAngles[][] = { { 30, 1 }, { 60, 2 }, { 120, 4 }, { 150, 5 }, { 210, 7 }, { 240, 8 }, { 300, 10 }, { 330, 11 } };
  private final int majorHourAngles[][] = { { 0, 12 }, { 90, 3 }, { 180, 6 }, { 270, 9 } };

  public ClockMarkerLayout(ClockView clockview) {
    clockView = clockview;
  }

}
