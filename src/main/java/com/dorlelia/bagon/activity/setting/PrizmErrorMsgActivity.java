/*
 * Shows a full-screen hub error message with a single close button, without a titlebar. The text
 * comes from the "errorstate" intent extra: "upgrade_error" shows "Upgrade error", and any other
 * value shows "error". Every size is a base value multiplied by the DisplayUtil scale, and
 * PrizmErrorCloseListener handles closing.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.AppResources.IdRes;
import com.dorlelia.bagon.AppResources.LayoutIds;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.util.DisplayUtil;

public class PrizmErrorMsgActivity extends CloudClientActivity {

    // Layout resources for this activity
    private View contentView;
    private LinearLayout contentLayout;
    private Typeface font;

    // Values used to layout the view resources of this activity
    private float messageMargin = 60;
    /**
     * These sizes are in unscaled units. At scale 1.5 the button is 180 × 1.5 = 270 px wide and 55
     * × 1.5 = 82.5 px tall, which the int cast truncates to 82.
     */
    private float messageTextSize = 48;
    private float buttonWidth = 180;
    private float buttonHeight = 55;
    private float buttonTextSize = 30;
    private float displayScale;

    // Values that this activity operates on
    private Intent errorIntent;

    /******************
     * Activity Methods
     ******************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the view and attach it to the activity.
        contentView = LayoutInflater.from(this).inflate(LayoutIds.LAYOUT_HUB_ERROR_MESSAGE, null);
        // The view is added straight to the content frame rather than through attachContent, which
        // is why the screen has no titlebar.
        getContentFrame().addView(contentView);

        // Configure the overlay layout.
        contentLayout = getOverlayLayout();
        contentLayout.bringToFront();
        contentLayout.setClickable(true);
        // The overlay is raised and made clickable so it consumes touches, and the content
        // background is cleared.
        clearContentBackground();

        // Calculate the display scale and font type for the views.
        displayScale = DisplayUtil.getScale(getApplicationContext());
        font = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Light_0.otf");

        // Grab the original intent
        errorIntent = getIntent();

        // Initialize the text view resource for layout and configuration.
        LinearLayout.LayoutParams layoutText = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The same margin is applied to all four sides; at scale 2 each one is 120 px.
        layoutText.topMargin = (int) (messageMargin * displayScale);
        layoutText.leftMargin = (int) (messageMargin * displayScale);
        layoutText.rightMargin = (int) (messageMargin * displayScale);
        layoutText.bottomMargin = (int) (messageMargin * displayScale);
        // Looked up on the activity rather than on contentView; this works because contentView was
        // already added to the frame above.
        TextView textView = (TextView) findViewById(IdRes.TEXT_HUB_ERROR_MSG);
        textView.setTypeface(font);
        textView.setLayoutParams(layoutText);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize * displayScale);
        // Precondition: the launching intent carries the "errorstate" extra, because equals is
        // called on it directly.
        if (errorIntent.getStringExtra("errorstate").equals("upgrade_error"))
            textView.setText("Upgrade error");
        else
            textView.setText("error");

        // Initialize the button resource for layout and configuration.
        LinearLayout.LayoutParams layoutButton = new LinearLayout.LayoutParams(
                (int) (buttonWidth * displayScale), (int) (buttonHeight * displayScale));
        TextView btnBack = (TextView) findViewById(IdRes.BUTTON_DONE);
        btnBack.setTypeface(font);
        btnBack.setLayoutParams(layoutButton);
        btnBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize * displayScale);
        // The listener is given this activity so it can close it.
        btnBack.setOnClickListener(new PrizmErrorCloseListener(this));
    }
}
