/*
 * Plain mutable holder for a widget entry's type, id, tag and resource name string.
 */
package com.dorlelia.bagon.appwidget;

public final class WidgetEntry {
	public WidgetType type;
	public String id;
	public String tag;
	public String resId;
}
