/*
 * Widget entry types, each with a lowercase string value that toString returns.
 */
package com.dorlelia.bagon.appwidget;

public enum WidgetType {
	COMPONENT("component"), SCENE("scene"), VOICE("voice");

	WidgetType(String value) {
		this.value = value;
	}

	private String value;

	public String toString() {
		return this.value;
	}

	/**
	 * Matches exactly and is case-sensitive; null or unknown values such as "Scene" fall back to
	 * COMPONENT.
	 */
	public static WidgetType fromValue(String value) {
		if (value != null) {
			for (WidgetType type : WidgetType.values()) {
				if (value.equals(type.value)) {
					return type;
				}
			}
		}
		return WidgetType.COMPONENT;
	}
}
