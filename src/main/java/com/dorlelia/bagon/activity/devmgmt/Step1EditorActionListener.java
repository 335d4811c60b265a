package com.dorlelia.bagon.activity.devmgmt;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Closes suggestions on the IME Done action (6) or an Enter key (66); keyEvent is null for IME
 * actions.
 */
final class Step1EditorActionListener implements TextView.OnEditorActionListener {
    final DeviceNewLocationNameSettingStep1Activity activity;

    Step1EditorActionListener(final DeviceNewLocationNameSettingStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
        if (n == 6 || (keyEvent != null && keyEvent.getKeyCode() == 66)) {
            DeviceNewLocationNameSettingStep1Activity.hideSuggestions(this.activity);
        }
        // Returning false keeps the default editor handling.
        return false;
    }
}
