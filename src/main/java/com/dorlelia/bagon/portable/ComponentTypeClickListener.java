/*
 * Hands the tapped type back to the caller by storing its text as the selectedType extra on the
 * activity's intent, setting RESULT_OK and closing the picker.
 */
package com.dorlelia.bagon.portable;

import android.view.View;
import android.widget.TextView;
import android.app.Activity;

final class ComponentTypeClickListener implements View.OnClickListener {
    final PoDevCompTypeSelectActivity activity;

    ComponentTypeClickListener(PoDevCompTypeSelectActivity owner) {
        activity = owner;
    }

    @Override
    public final void onClick(View v) {
        // Only TextView items can use this listener, because the view is cast directly.
        TextView item = (TextView)v;
        activity.intent.putExtra("selectedType", item.getText().toString());
        activity.setResult(Activity.RESULT_OK, activity.intent);
        activity.finish();
    }
}
