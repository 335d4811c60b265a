/*
 * Read-only contract that supplies a serial string and a label string.
 */
package com.dorlelia.bagon.appwidget;

public interface WidgetSource {
	String getSerial();
	String getLabel();
}
