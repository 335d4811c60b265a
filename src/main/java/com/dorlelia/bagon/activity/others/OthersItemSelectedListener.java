/*
 * Delays acting on a gallery selection: it cancels the pending selection runnable, stores the
 * view's tag as the selected title and reposts the runnable after 300 ms.
 */
package com.dorlelia.bagon.activity.others;

import android.view.View;
import android.widget.AdapterView;

final class OthersItemSelectedListener implements AdapterView.OnItemSelectedListener
{
    final OthersActivity activity;

    OthersItemSelectedListener(final OthersActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        activity.handler.removeCallbacks(activity.selectionRunnable);
        // With no view there is no tag to read, so the screen is closed instead.
        if (view == null) {
            activity.finish();
            return;
        }
        activity.selectedTag = (String)view.getTag();
        activity.handler.postDelayed(activity.selectionRunnable, 300);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }
}
