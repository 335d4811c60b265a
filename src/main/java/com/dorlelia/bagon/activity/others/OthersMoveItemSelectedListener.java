package com.dorlelia.bagon.activity.others;

import android.view.View;
import android.widget.AdapterView;

final class OthersMoveItemSelectedListener implements AdapterView.OnItemSelectedListener
{
    final OthersMoveActivity activity;

    OthersMoveItemSelectedListener(final OthersMoveActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view == null) {
            return;
        }
        activity.handler.removeCallbacks(activity.selectionRunnable);
        // As on the Others screen, a null view is skipped above before getTag is
        // called.
        activity.selectedTag = (String)view.getTag();
        // The 300 ms delay debounces fast scrolling so only the final selection fires.
        activity.handler.postDelayed(activity.selectionRunnable, 300);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }
}
