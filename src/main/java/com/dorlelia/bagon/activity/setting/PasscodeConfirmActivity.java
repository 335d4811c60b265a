/*
 * Asks for the current passcode, checks it against the device, and finishes with RESULT_OK on
 * success or RESULT_CANCELED on back. Package-visible static helpers take the activity as a
 * parameter, so the separate click, touch, callback and handler objects built around it can drive
 * it. submitPasscode sends the code through device.verifyPassword with a PasscodeConfirmCallback.
 * The accept and reject paths cancel the pending handler message 100 and are dropped entirely once
 * showTimeout has set timedOut. The busy, timedOut, verified and buttonEnabled flags are shared,
 * non-private state that these helpers read and write.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.AppResources.IdRes;
import com.dorlelia.bagon.AppResources.LayoutIds;
import com.dorlelia.bagon.AppResources.StringIds;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.customview.TitlebarLayout;

/**
 * An activity that asks the user to confirm the current passcode.
 */
public class PasscodeConfirmActivity extends CloudClientActivity implements TextWatcher {
    private final static MenuCategory section = MenuCategory.SETTING;

    // Layout resources for this activity
    private View contentView;
    private TitlebarLayout titlebar;
    private float HDConversionRatio;
    int normalColor;
    int pressedColor;
    LinearLayout progressLayout;
    ImageView progressImage;
    TextView statusText;
    private TextView hintText;
    EditText codeInput;
    private LinearLayout actionBar;
    TextView confirmButton;

    // Values that this activity operates on
    private Intent originalIntent;
    /**
     * Set by showTimeout and cleared by submitPasscode; while it is true, accept and reject
     * results are ignored.
     */
    boolean timedOut = false;
    Handler timeoutHandler;
    final private int timeoutMillis = 20000;
    /**
     * Only tracks whether the input is non-empty; onTextChanged and disableButton keep it in sync
     * with the button colour.
     */
    boolean buttonEnabled;
    /**
     * While true, the back key is ignored. It is cleared by onCreate, showTimeout and the
     * rejection path.
     */
    boolean busy;
    boolean verified;

    /**
     * Clearing busy re-allows back, and setting timedOut makes a reply that arrives later a no-op.
     * The input is then restored for another try.
     */
    static void showTimeout(PasscodeConfirmActivity activity) {
        activity.busy = false;
        activity.timedOut = true;
        activity.statusText.setText(activity.getString(StringIds.PASSCODE_TIMEOUT_MESSAGE));
        activity.hideProgress();
    }

    /**
     * Shows the overlay, disables the input and removes the button, so a second submission cannot
     * be made while one is pending.
     */
    static void showProgress(PasscodeConfirmActivity activity) {
        activity.progressLayout.setVisibility(View.VISIBLE);
        activity.progressImage.setVisibility(View.INVISIBLE);
        activity.codeInput.setEnabled(false);
        activity.confirmButton.setVisibility(View.GONE);
    }

    static void submitPasscode(PasscodeConfirmActivity activity) {
        // Clears any earlier timeout so that the reply to this new request is honoured.
        activity.timedOut = false;
        activity.device.verifyPassword(activity.codeInput.getText().toString(), new PasscodeConfirmCallback(activity, activity.serviceConnector, activity.device));
    }

    // Results that arrive after the timeout are ignored.
    static void onPasscodeAccepted(PasscodeConfirmActivity activity) {
        // Removing message 100 cancels the pending timeout, so it cannot fire after the activity
        // has finished.
        if (!activity.timedOut) {
            activity.verified = true;
            activity.timeoutHandler.removeMessages(100);
            // Returns no data; PasscodeChangeActivity only checks whether the result is a cancel.
            activity.setResult(RESULT_OK, null);
            activity.finish();
        }
    }

    static void onPasscodeRejected(PasscodeConfirmActivity activity) {
        if (!activity.timedOut) {
            // Cancels the timeout, shows the failure text and re-enables input. Clearing busy lets
            // the user leave with back.
            activity.timeoutHandler.removeMessages(100);
            activity.statusText.setText(activity.getString(StringIds.PASSCODE_FAILED_MESSAGE));
            activity.hideProgress();
            activity.busy = false;
        }
    }

    /**
     * Unlike accept and reject, this path does not check timedOut, so the error text is shown even
     * after a timeout.
     */
    static void onPasscodeError(PasscodeConfirmActivity activity) {
        activity.statusText.setText(activity.getString(StringIds.PASSCODE_ERROR_MESSAGE));
        activity.hideProgress();
    }

    /**
     * *****************
     * Activity Methods
     * ****************
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HDConversionRatio = density;

        // Set the view and attach it to this activity.
        contentView = LayoutInflater.from(this).inflate(LayoutIds.LAYOUT_CONFIRM_PASSCODE, null);
        titlebar = attachContent(contentView, section, true);
        normalColor = categorySubId;
        pressedColor = categoryId;
        // The base class's overlay is reused as the progress layer that showProgress and
        // hideProgress toggle.
        progressLayout = getOverlayLayout();
        progressLayout.setClickable(true);

        // Grab the original intent
        originalIntent = getIntent();
        busy = false;

        Typeface myriadProLight = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Light_0.otf");

        // The handler is built around this activity; its message code 100 is the one the accept
        // and reject paths remove.
        timeoutHandler = new PasscodeConfirmHandler(this);

        // Initialize the layout resources for this view.
        float iconWidth = HDConversionRatio * 77;
        float iconHeight = HDConversionRatio * 69;
        LinearLayout.LayoutParams iconViewLayout = new LinearLayout.LayoutParams((int) iconWidth, (int) iconHeight);
        iconViewLayout.gravity = Gravity.CENTER;
        progressImage = (ImageView) contentView.findViewById(IdRes.LOCK_PROGRESS_SPINNER);
        progressImage.setLayoutParams(iconViewLayout);
        LinearLayout.LayoutParams statusTextViewLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        statusTextViewLayout.gravity = Gravity.CENTER;
        statusText = (TextView) contentView.findViewById(IdRes.TEXT_STATUS);
        statusText.setLayoutParams(statusTextViewLayout);
        statusText.setTypeface(regularFont);
        statusText.setPadding((int) (60 * HDConversionRatio), 0, (int) (60 * HDConversionRatio), 0);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, HDConversionRatio * 55);
        // Starts as a single space, the same value onTextChanged resets it to whenever the user
        // types.
        statusText.setText(" ");
        statusText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams hintTextViewLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintTextViewLayout.setMargins(0, (int) (HDConversionRatio * 10), 0, (int) (HDConversionRatio * 60));
        hintTextViewLayout.gravity = Gravity.CENTER;
        hintText = (TextView) contentView.findViewById(IdRes.PASSCODE_CONFIRM_HINT_LABEL);
        hintText.setLayoutParams(hintTextViewLayout);
        hintText.setPadding((int) (60 * HDConversionRatio), 0, (int) (60 * HDConversionRatio), 0);
        hintText.setTypeface(regularFont);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, HDConversionRatio * 55);
        hintText.setGravity(Gravity.CENTER);
        float inputWidth = HDConversionRatio * 580;
        float inputHeight = HDConversionRatio * 55;
        LinearLayout.LayoutParams inputLayout = new LinearLayout.LayoutParams((int) inputWidth, (int) inputHeight);
        inputLayout.gravity = Gravity.CENTER;
        inputLayout.bottomMargin = (int) (HDConversionRatio * 40);
        codeInput = (EditText) contentView.findViewById(IdRes.LOCK_CONFIRM_PASSCODE);
        codeInput.setLayoutParams(inputLayout);
        codeInput.setPadding((int) (HDConversionRatio * 20), 0, 0, 0);
        codeInput.setTypeface(myriadProLight);
        codeInput.addTextChangedListener(this);
        LinearLayout.LayoutParams layoutActionBar = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutActionBar.gravity = Gravity.CENTER;
        layoutActionBar.topMargin = (int) (HDConversionRatio * 40);
        actionBar = (LinearLayout) contentView.findViewById(IdRes.MAIN_ACTIONBAR);
        actionBar.setLayoutParams(layoutActionBar);
        actionBar.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutButton = new LinearLayout.LayoutParams((int) (HDConversionRatio * 210), (int) (HDConversionRatio * 62));
        layoutButton.leftMargin = (int) (HDConversionRatio * 10);
        confirmButton = (TextView) contentView.findViewById(IdRes.BUTTON_DONE);
        confirmButton.setLayoutParams(layoutButton);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTypeface(regularFont);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * HDConversionRatio);
        confirmButton.setBackgroundColor(categorySubId);
        // The button starts in its disabled colour, and hideProgress sets the idle state: overlay
        // hidden, input enabled.
        disableButton();
        hideProgress();
        // Click and touch handling live in separate listener classes, each built with a reference
        // to this activity.
        confirmButton.setOnClickListener(new PasscodeConfirmClickListener(this));
        confirmButton.setOnTouchListener(new PasscodeConfirmTouchListener(this));
        // busy is reset again after all setup, so the screen always starts out able to go back.
        busy = false;
    }

    @Override
    public void onBackPressed() {
        if (!busy) {
            // Returning RESULT_CANCELED makes PasscodeChangeActivity finish as well.
            setResult(RESULT_CANCELED, originalIntent);
            finish();
        }
    }

    /**
     * ******************
     * Support Methods
     * ******************
     */
    final void hideProgress() {
        progressLayout.setVisibility(View.INVISIBLE);
        progressImage.setVisibility(View.VISIBLE);
        codeInput.setEnabled(true);
        confirmButton.setVisibility(View.VISIBLE);
    }

    /**
     * The disabled state is the buttonEnabled flag plus the categoryId colour; the enabled state
     * uses categorySubId.
     */
    private void disableButton() {
        buttonEnabled = false;
        confirmButton.setBackgroundColor(categoryId);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing any character clears a previous failure or timeout message. For example, after
        // "failed", typing "1" blanks the status and turns the button to its enabled colour.
        if (codeInput.getText().toString().isEmpty()) {
            disableButton();
        } else {
            statusText.setText(" ");
            buttonEnabled = true;
            confirmButton.setBackgroundColor(categorySubId);
        }
    }


}
