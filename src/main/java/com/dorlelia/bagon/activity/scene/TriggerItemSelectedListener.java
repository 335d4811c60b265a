/*
 * Debounces gallery selection: each selection cancels any pending trigger list refresh, stores the
 * selected view's tag as the filter name, and schedules the refresh 300 ms later, so quick
 * scrolling through several names refreshes only once, for the last name.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.widget.AdapterView;

class TriggerItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final SceneAddDeviceTriggerActivity activity;

    TriggerItemSelectedListener(final SceneAddDeviceTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(final AdapterView parent, final View view, final int position,
            final long id) {
        this.activity.getHandler().removeCallbacks(this.activity.refreshTask);
        // The tag must be a String, as DeviceNameAdapter rows are, or the cast throws
        // ClassCastException.
        this.activity.filterName = (String) view.getTag();
        this.activity.getHandler().postDelayed(this.activity.refreshTask, (long) 300);
    }

    @Override
    public void onNothingSelected(final AdapterView parent) {
    }
}
