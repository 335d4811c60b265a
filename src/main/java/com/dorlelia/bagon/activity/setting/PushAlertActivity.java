/*
 * Shows three rows for choosing how push alerts behave (vibrate, vibrate with sound, or off) and
 * compares that choice with the value stored on the device. onCreate inflates the layout, sizes
 * each row by the screen density, gives each row a click listener and puts an apply listener on
 * the title bar, which starts disabled. When device data arrives, showUpdateComplete maps the
 * stored "push_alert" text to one of three int codes and calls the matching select method, which
 * repaints all three rows and records selectedValue. updateApplyButton compares selectedValue with
 * savedValue, so apply is enabled only while the pick differs from the stored choice.
 */
package com.dorlelia.bagon.activity.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.TitlebarLayout;

public class PushAlertActivity extends CloudClientActivity {
    /**
     * Menu category handed to attachContent when the title bar is built in onCreate.
     */
    private static final MenuCategory settingCategory = MenuCategory.SETTING;

    /**
     * Stored text codes for the push_alert setting: "v" maps to vibrate and "vs" to vibrate with
     * sound; showUpdateComplete treats any other text as off.
     */
    private static final String vString = "v";
    private static final String vsString = "vs";

    /**
     * Text color for the two unselected rows; the selected row's text is set to white instead.
     */
    private static final int grayColor = Color.parseColor("#777777");

    private View rootView;
    TitlebarLayout titleBar;

    /**
     * Int codes for the three choices: 1 vibrate, 2 vibrate with sound, 3 off. savedValue holds
     * the code last read from the device and selectedValue the row currently picked; both start at
     * vibrate until showUpdateComplete overwrites them.
     */
    int vibrateValue = 1;
    int vibrateSoundValue = 2;
    private int offValue = 3;
    int savedValue = vibrateValue;
    int selectedValue = vibrateValue;

    // Enables the apply button only while the selection differs from the saved setting
    static void updateApplyButton(PushAlertActivity activity) {
        // Reads titleBar, so this must not run before onCreate has built the title bar.
        if (activity.savedValue != activity.selectedValue) {
            activity.titleBar.setRightEnabled(true);
        } else {
            activity.titleBar.setRightEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        rootView = inflater.inflate(R.layout.activity_push_alert, null);
        titleBar = attachContent(rootView, settingCategory, false);
        titleBar.setTitle(R.string.title_push_setting_title);
        titleBar.setRightButton(ActionButton.APPLY, new PushAlertSaveListener(this));
        // Nothing has changed yet, so apply stays off until the selection differs from the saved
        // value.
        titleBar.setRightEnabled(false);

        // Each option row is 100 density units tall, so with density 2.0 it is 200 px; the int
        // cast drops any fraction.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(100 * density));
        LinearLayout thisLayout = (LinearLayout) rootView.findViewById(R.id.layout_first);
        thisLayout.setLayoutParams(layoutParams);
        thisLayout.setOnClickListener(new PushAlertOptionOneListener(this));

        // Square 36-unit icon with 20 units before it and 15 after it, separating it from the
        // label; the second and third rows repeat the same sizing.
        layoutParams = new LayoutParams((int) (36 * density), (int) (36 * density));
        layoutParams.leftMargin = (int) (20 * density);
        layoutParams.rightMargin = (int) (15 * density);
        ImageView thisImage = (ImageView) rootView.findViewById(R.id.image_first);
        thisImage.setLayoutParams(layoutParams);

        TextView thisText = (TextView) rootView.findViewById(R.id.text_first);
        // The size is given in raw pixels, so 45 * density scales the label with the rows (90 px
        // at density 2.0).
        thisText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * density);
        thisText.setTypeface(regularFont);

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(100 * density));
        thisLayout = (LinearLayout) rootView.findViewById(R.id.layout_second);
        thisLayout.setLayoutParams(layoutParams);
        thisLayout.setOnClickListener(new PushAlertOptionTwoListener(this));

        layoutParams = new LayoutParams((int) (36 * density), (int) (36 * density));
        layoutParams.leftMargin = (int) (20 * density);
        layoutParams.rightMargin = (int) (15 * density);
        thisImage = (ImageView) rootView.findViewById(R.id.image_second);
        thisImage.setLayoutParams(layoutParams);

        thisText = (TextView) rootView.findViewById(R.id.text_second);
        thisText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * density);
        thisText.setTypeface(regularFont);

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(100 * density));
        thisLayout = (LinearLayout) rootView.findViewById(R.id.layout_third);
        thisLayout.setLayoutParams(layoutParams);
        thisLayout.setOnClickListener(new PushAlertOptionThreeListener(this));

        layoutParams = new LayoutParams((int) (36 * density), (int) (36 * density));
        layoutParams.leftMargin = (int) (20 * density);
        layoutParams.rightMargin = (int) (15 * density);
        thisImage = (ImageView) rootView.findViewById(R.id.image_third);
        thisImage.setLayoutParams(layoutParams);

        thisText = (TextView) rootView.findViewById(R.id.text_third);
        thisText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * density);
        thisText.setTypeface(regularFont);

    }

    /**
     * Marks the first row as chosen: its icon gets the on drawable and white text, and the other
     * two rows get the off drawable and gray text. Views are looked up on every call, so rootView
     * must already be inflated. Only selectedValue changes here; savedValue is untouched, so the
     * apply check still sees the difference.
     */
    final void selectVibrate() {
        ImageView firstImage = (ImageView) rootView.findViewById(R.id.image_first);
        ImageView secondImage = (ImageView) rootView.findViewById(R.id.image_second);
        ImageView thirdImage = (ImageView) rootView.findViewById(R.id.image_third);
        TextView firstText = (TextView) rootView.findViewById(R.id.text_first);
        TextView secondText = (TextView) rootView.findViewById(R.id.text_second);
        TextView thirdText = (TextView) rootView.findViewById(R.id.text_third);

        firstImage.setImageResource(R.drawable.ic_rds_ic_selected_on);
        secondImage.setImageResource(R.drawable.ic_rds_ic_selected_off);
        thirdImage.setImageResource(R.drawable.ic_rds_ic_selected_off);
        firstText.setTextColor(Color.WHITE);
        secondText.setTextColor(grayColor);
        thirdText.setTextColor(grayColor);

        selectedValue = vibrateValue;
    }

    /**
     * Same repaint as selectVibrate but with the second row highlighted, and selectedValue set to
     * 2.
     */
    final void selectVibrateSound() {
        ImageView firstImage = (ImageView) rootView.findViewById(R.id.image_first);
        ImageView secondImage = (ImageView) rootView.findViewById(R.id.image_second);
        ImageView thirdImage = (ImageView) rootView.findViewById(R.id.image_third);
        TextView firstText = (TextView) rootView.findViewById(R.id.text_first);
        TextView secondText = (TextView) rootView.findViewById(R.id.text_second);
        TextView thirdText = (TextView) rootView.findViewById(R.id.text_third);

        firstImage.setImageResource(R.drawable.ic_rds_ic_selected_off);
        secondImage.setImageResource(R.drawable.ic_rds_ic_selected_on);
        thirdImage.setImageResource(R.drawable.ic_rds_ic_selected_off);
        firstText.setTextColor(grayColor);
        secondText.setTextColor(Color.WHITE);
        thirdText.setTextColor(grayColor);

        selectedValue = vibrateSoundValue;
    }

    /**
     * Same repaint with the third row highlighted; selectedValue becomes 3.
     */
    final void selectOff() {
        ImageView firstImage = (ImageView) rootView.findViewById(R.id.image_first);
        ImageView secondImage = (ImageView) rootView.findViewById(R.id.image_second);
        ImageView thirdImage = (ImageView) rootView.findViewById(R.id.image_third);
        TextView firstText = (TextView) rootView.findViewById(R.id.text_first);
        TextView secondText = (TextView) rootView.findViewById(R.id.text_second);
        TextView thirdText = (TextView) rootView.findViewById(R.id.text_third);

        firstImage.setImageResource(R.drawable.ic_rds_ic_selected_off);
        secondImage.setImageResource(R.drawable.ic_rds_ic_selected_off);
        thirdImage.setImageResource(R.drawable.ic_rds_ic_selected_on);
        firstText.setTextColor(grayColor);
        secondText.setTextColor(grayColor);
        thirdText.setTextColor(Color.WHITE);

        selectedValue = offValue;
    }

    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();

        // With no device there is nothing to read, so the rows keep their current look and both
        // values stay as they were.
        if (device == null) {
            return;
        }

        // Exact, case-sensitive match on the stored text: "vs" picks row two, "v" picks row one,
        // and any other text falls through to off.
        if (device.getAppSetting("push_alert").equals(vsString)) {
            savedValue = vibrateSoundValue;
            selectVibrateSound();
        }
        else if (device.getAppSetting("push_alert").equals(vString)) {
            savedValue = vibrateValue;
            selectVibrate();
        }
        else {
            savedValue = offValue;
            selectOff();
        }

        // Saved and selected now match, so a later updateApplyButton call leaves apply disabled
        // until the user picks a different row.
        selectedValue = savedValue;
    }
}
