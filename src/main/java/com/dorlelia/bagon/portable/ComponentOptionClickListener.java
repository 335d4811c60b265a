/*
 * Handles a tap on one option label of the component setting screen. It stores the matching
 * supported type on the activity, marks the label as selected, copies its text into the activity's
 * value view and leaves editing mode.
 */
package com.dorlelia.bagon.portable;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import com.dorlelia.bagon.R;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;

final class ComponentOptionClickListener implements View.OnClickListener {
    final PoDeviceComponentSettingActivity activity;
    final Component options;
    final TextView textView;

    ComponentOptionClickListener(PoDeviceComponentSettingActivity poDeviceComponentSettingActivity, TextView view, Component component) {
        activity = poDeviceComponentSettingActivity;
        textView = view;
        options = component;
    }

    @Override
    public final void onClick(View view) {
        // Pick the type whose option label matches the tapped text
        for (int i = 0; i < activity.count; i++) {
            // The loop keeps going after a match, so if several labels have the same text the last
            // index wins. With no match, selectedType keeps its old value. Each index i below
            // count must be valid in both valueViews and getSupportedTypes.
            if (textView.getText().toString().equals(activity.valueViews[i].getText().toString())) {
                activity.selectedType = (ComponentType) options.getSupportedTypes().get(i);
            }
        }
        textView.setBackgroundResource(R.drawable.option_selected_bg);
        textView.setTextColor(Color.rgb(55, 55, 55));
        activity.valueView.setText(textView.getText().toString());
        activity.setEditingMode(false);
    }
}
