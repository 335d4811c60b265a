/*
 * Lets the user set a new passcode by typing it twice, and enables the titlebar OK button only
 * while both fields are non-empty and identical. When the service connects, it first starts
 * PasscodeConfirmActivity with request code 100, unless the launching intent asks for a reset. If
 * that screen comes back cancelled, this activity finishes, so the change form is reached only
 * after the current passcode is verified. poll() sends the new passcode through
 * device.changePassword and sets submitting, which from then on stops bindDevice from switching
 * hubs. In reset mode the back key does nothing, so the user has to finish the change.
 */
package com.dorlelia.bagon.activity.setting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.AppResources.IdRes;
import com.dorlelia.bagon.AppResources.LayoutIds;
import com.dorlelia.bagon.AppResources.StringIds;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.service.HubService;

/**
 * Registered as the TextWatcher of both passcode fields, so an edit in either one re-runs the
 * enable check in onTextChanged.
 */
public class PasscodeChangeActivity extends CloudClientActivity implements TextWatcher {
    private final static MenuCategory section = MenuCategory.SETTING;

    EditText passcodeField;
    private EditText confirmField;
    LinearLayout bottomBar;
    /**
     * Tracks whether the OK button is enabled; only onTextChanged sets it true, and disableConfirm
     * clears it.
     */
    boolean confirmEnabled = false;

    /**
     * Makes sure the confirm screen is launched at most once, even if onServiceConnected runs
     * again after a reconnect.
     */
    private Boolean firstLaunch = true;
    /**
     * Set only from the "reset_passcode" intent extra; while true, onBackPressed ignores the back
     * key.
     */
    private boolean resetMode = false;
    /**
     * Set by poll() and never cleared in this class, so every later bindDevice call is ignored for
     * the rest of this activity's life.
     */
    private boolean submitting = false;

    private View contentView;
    private TitlebarLayout titlebar;
    private float HDConversionRatio;

    /**
     * ***********
     * Activity Methods
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every pixel size below is a base value times this density; at density 2.0 the label's
        // left margin of 37 becomes 74 px.
        HDConversionRatio = density;

        // Set the view and attach it to this activity.
        contentView = LayoutInflater.from(this).inflate(LayoutIds.LAYOUT_CHANGE_PASSCODE, null);
        titlebar = attachContent(contentView, section, false);
        titlebar.setTitle(StringIds.SET_LOCK_PASSCODE_TITILE);
        // The OK button starts disabled, because disableConfirm runs at the end of onCreate.
        titlebar.setRightButton(ActionButton.OK, new PasscodeChangeClickListener(this));
        bottomBar = getOverlayLayout();
        bottomBar.bringToFront();
        // A clickable overlay consumes the touches that land on it instead of letting them pass to
        // the views underneath.
        bottomBar.setClickable(true);

        // Initialize the layout resources for this view .
        LinearLayout.LayoutParams textViewLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewLayout.setMargins((int) (HDConversionRatio * 37), 0, 0, (int) (HDConversionRatio * 10));
        TextView hintLabel = (TextView) contentView.findViewById(IdRes.LOCK_PASSCODE_HINT_LABEL);
        // Size is given in raw pixels, so it scales with density: 40 × 1.5 = 60 px on a
        // 1.5-density screen.
        hintLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, HDConversionRatio * 40);
        hintLabel.setTypeface(regularFont);
        hintLabel.setLayoutParams(textViewLayout);
        hintLabel.setTextColor(this.categorySubId);
        TextView confirmLabel = (TextView) contentView.findViewById(IdRes.LOCK_CONFIRM_PASSCODE_HINT_LABEL);
        confirmLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, HDConversionRatio * 40);
        confirmLabel.setTypeface(regularFont);
        confirmLabel.setLayoutParams(textViewLayout);
        confirmLabel.setTextColor(this.categorySubId);

        float inputHeight = HDConversionRatio * 67;
        float inputWidth = HDConversionRatio * 560;
        // Both fields share these params: 560 by 67 scaled units, centred, with a bottom margin of
        // 55.
        LinearLayout.LayoutParams editLayout = new LinearLayout.LayoutParams((int) inputWidth, (int) inputHeight);
        editLayout.gravity = Gravity.CENTER;
        editLayout.bottomMargin = (int) (HDConversionRatio * 55);
        passcodeField = (EditText) contentView.findViewById(IdRes.LOCK_CURRENT_PASSCODE);
        passcodeField.setTextSize(TypedValue.COMPLEX_UNIT_PX, HDConversionRatio * 45);
        passcodeField.setTypeface(lightFont);
        passcodeField.setLayoutParams(editLayout);
        passcodeField.setPadding((int) (HDConversionRatio * 20), 0, 0, 0);
        passcodeField.addTextChangedListener(this);
        confirmField = (EditText) contentView.findViewById(IdRes.LOCK_CONFIRM_PASSCODE);
        confirmField.setTextSize(TypedValue.COMPLEX_UNIT_PX, HDConversionRatio * 45);
        confirmField.setTypeface(lightFont);
        confirmField.setLayoutParams(editLayout);
        confirmField.setPadding((int) (HDConversionRatio * 20), 0, 0, 0);
        confirmField.addTextChangedListener(this);

        // Both fields start empty, so the OK button starts disabled, matching what onTextChanged
        // would decide.
        disableConfirm();
    }

    @Override
    public void onBackPressed() {
        if (!resetMode)
            super.onBackPressed();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);

        // Ask for the current passcode first, unless this is a passcode reset.
        if (getIntent() != null && getIntent().getStringExtra("reset_passcode") != null && getIntent().getStringExtra("reset_passcode").equals("reset")) {
            resetMode = true;
            // Clearing firstLaunch here too means a later reconnect cannot launch the confirm
            // screen in reset mode.
            firstLaunch = false;
        } else if (firstLaunch) {
            firstLaunch = false;
            Intent confirmActivity = new Intent(getApplicationContext(), PasscodeConfirmActivity.class);
            // Uses device, which is expected to be available once super.onServiceConnected has
            // run.
            confirmActivity.putExtra("serial", device.getSerial());
            // Request code 100 is the value onActivityResult matches to react to the confirm
            // screen.
            startActivityForResult(confirmActivity, 100);
        }
    }

    private void disableConfirm() {
        confirmEnabled = false;
        titlebar.setRightEnabled(false);
    }

    @Override
    public final void poll() {
        // submitting is set before the request goes out, so bindDevice stops rebinding while the
        // change is in flight.
        submitting = true;
        device.stopPolling();
        // Only passcodeField is sent. confirmField is checked against it solely through the button
        // enable rule in onTextChanged.
        device.changePassword(passcodeField.getText().toString(), new PasscodeChangeResultCallback(this, serviceConnector, device));
    }

    @Override
    public final void bindDevice(HubService newSmartHub) {
        // While a change is being submitted, a new hub is not bound, so the request stays tied to
        // the device it was sent to.
        if (!submitting)
            super.bindDevice(newSmartHub);
    }

    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Enable the set_lock_passcode button.
        if (passcodeField.getText().toString().isEmpty() || confirmField.getText().toString().isEmpty()) {
            disableConfirm();
        } else {
            if (passcodeField.getText().toString().equals(confirmField.getText().toString())) {
                confirmEnabled = true;
                titlebar.setRightEnabled(true);
            } else
                disableConfirm();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the confirm screen's result is handled here. A cancel finishes this screen so no
        // change happens without verification; any other result leaves the form open.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_CANCELED)
                finish();
        }
    }
}
