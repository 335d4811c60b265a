package com.dorlelia.bagon.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Frees a finished screen's view tree: background drawables lose their callbacks so they no longer
 * hold the views.
 */
public final class ViewUtil {
	public static void unbindDrawables(View view) {
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindDrawables(group.getChildAt(i));
			}
		}
	}
}
