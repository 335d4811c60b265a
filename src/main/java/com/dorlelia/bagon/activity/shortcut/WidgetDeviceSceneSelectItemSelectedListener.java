/*
 * Debounces gallery selection. Each selection cancels the pending refresh, stores the selected
 * view's tag as the filter name, and posts the refresh again 300 ms later, so fast scrolling ends
 * in a single refresh.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.view.View;
import android.widget.AdapterView;

final class WidgetDeviceSceneSelectItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
    final WidgetDeviceSceneSelectActivity activity;

    WidgetDeviceSceneSelectItemSelectedListener(WidgetDeviceSceneSelectActivity selectActivity) {
        activity = selectActivity;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        // Removing first means this listener never leaves more than one refresh queued at a time.
        activity.getHandler().removeCallbacks(activity.refreshRunnable);
        activity.filterName = (String) view.getTag();
        activity.getHandler().postDelayed(activity.refreshRunnable, 300L);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview) {
    }
}
