/*
 * Hides the location suggestions when the keyboard's Done action fires or an Enter key event
 * arrives.
 */
package com.dorlelia.bagon.portable;

import android.view.KeyEvent;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

final class EditorActionSubmitListener implements TextView.OnEditorActionListener {
    final PoDeviceLocationNameSettingActivity activity;

    EditorActionSubmitListener(PoDeviceLocationNameSettingActivity poDeviceLocationNameSettingActivity) {
        activity = poDeviceLocationNameSettingActivity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // event can be null for editor actions, so it is checked before its key code is read.
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            PoDeviceLocationNameSettingActivity.hideSuggestions(activity);
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
