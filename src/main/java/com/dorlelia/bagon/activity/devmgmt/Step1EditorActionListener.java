/*
 * Closes the suggestion list when the keyboard's done action or an Enter key event arrives in a
 * step 1 text field.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.KeyEvent;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

final class Step1EditorActionListener implements TextView.OnEditorActionListener {
    final DeviceNewLocationNameSettingStep1Activity activity;

    Step1EditorActionListener(final DeviceNewLocationNameSettingStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
        // keyEvent can be null for plain IME actions, hence the null check before reading the key
        // code.
        if (n == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            DeviceNewLocationNameSettingStep1Activity.hideSuggestions(this.activity);
        }
        // Returning false lets the default editor action handling still run.
        return false;
    }
}
