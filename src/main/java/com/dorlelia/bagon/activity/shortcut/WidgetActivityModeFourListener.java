/*
 * Click listener that makes slot 4 the WidgetActivity's selection and redraws the slots to show
 * it.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

final class WidgetActivityModeFourListener implements View.OnClickListener {
    final WidgetActivity activity;

    WidgetActivityModeFourListener(WidgetActivity widgetActivity) {
        activity = widgetActivity;
    }

    @Override
    public final void onClick(View view) {
        // Stored first so the redraw and a later Next click, which sends this slot number, both
        // see 4.
        activity.selectedSlot = 4;
        activity.refreshSlots(activity.selectedSlot);
    }
}
