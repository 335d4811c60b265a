/*
 * Records the chosen category and reschedules refreshRunnable for 300 ms later, cancelling any
 * pending run, so only the last choice in that window triggers a refresh.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.view.View;
import android.widget.AdapterView;

/**
 * Debounces category changes so that rapid spinner moves run refreshRunnable only once.
 */
final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final ShortcutAddActivity activity;

    ItemSelectedListener(final ShortcutAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.activity.handler.removeCallbacks(this.activity.refreshRunnable);
        // The category comes from the view's tag, not the position; the tag must be a String or
        // the cast fails.
        this.activity.categoryFilter = (String) view.getTag();
        this.activity.handler.postDelayed(this.activity.refreshRunnable, 300L);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
