/*
 * A settings screen for choosing Celsius or Fahrenheit for the device's temp_scale app setting.
 * Two fields hold the state: celsius is the scale read from the device, and showingCelsius is the
 * scale the radio rows currently show. Row clicks go to listeners that receive this activity;
 * selectCelsius and selectFahrenheit change only the display, and refreshApplyButton enables Apply
 * only while the two fields differ. showUpdateComplete loads the stored scale once device data is
 * available and makes both fields agree.
 */
package com.dorlelia.bagon.activity.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;

public class TemperatureScaleActivity extends CloudClientActivity {
    private View contentView;
    TitlebarLayout titlebar;
    private static final MenuCategory settingType = MenuCategory.SETTING;
    private static final int grayColor = Color.parseColor("#777777");
    /**
     * Scale as last loaded from the device setting; the select methods change only showingCelsius,
     * never this.
     */
    boolean celsius;

    // Apply is only enabled while the shown scale differs from the stored one
    static void refreshApplyButton(TemperatureScaleActivity activity) {
        if (activity.celsius != activity.showingCelsius) {
            activity.titlebar.setRightEnabled(true);
        }
        else {
            activity.titlebar.setRightEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        contentView = inflater.inflate(ResourceIds.LayoutIds.temperature_scale, null);
        titlebar = attachContent(contentView, settingType, false);
        titlebar.setTitle(ResourceIds.StringIds.temperature_scale);
        titlebar.setRightButton(ActionButton.APPLY, new TemperatureScaleSaveListener(this));
        // Apply starts disabled because nothing has been changed yet; showUpdateComplete does not
        // change this state.
        titlebar.setRightEnabled(false);

        // Each option row is 100 density units tall, for example 200 pixels at density 2.0, and
        // the whole row is the click target rather than just the icon.
        LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(100 * density));
        LinearLayout panel = (LinearLayout)contentView.findViewById(ResourceIds.IdRes.celsius_row);
        panel.setLayoutParams(flp);
        panel.setOnClickListener(new TemperatureScaleUpdateListener(this));

        flp = new LinearLayout.LayoutParams((int)(36 * density), (int)(36 * density));
        flp.leftMargin = (int) (20 * density);
        flp.rightMargin = (int) (15 * density);
        ImageView icon = (ImageView)contentView.findViewById(ResourceIds.IdRes.celsius_icon);
        icon.setLayoutParams(flp);

        TextView label = (TextView)contentView.findViewById(ResourceIds.IdRes.celsius_text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * density);
        label.setTypeface(regularFont);

        flp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(100 * density));
        panel = (LinearLayout)contentView.findViewById(ResourceIds.IdRes.fahrenheit_row);
        panel.setLayoutParams(flp);
        panel.setOnClickListener(new TemperatureScaleAltUpdateListener(this));

        flp = new LinearLayout.LayoutParams((int)(36 * density), (int)(36 * density));
        flp.leftMargin = (int) (20 * density);
        flp.rightMargin = (int) (15 * density);
        icon = (ImageView)contentView.findViewById(ResourceIds.IdRes.fahrenheit_icon);
        icon.setLayoutParams(flp);

        label = (TextView)contentView.findViewById(ResourceIds.IdRes.fahrenheit_text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * density);
        label.setTypeface(regularFont);
    }

    /**
     * Views are looked up from contentView on every call instead of being kept in fields. The
     * chosen row gets the on radio image and white text, and the other row gets the off image and
     * gray text.
     */
    final void selectCelsius() {
        ImageView       celsiusIcon = (ImageView)contentView.findViewById(ResourceIds.IdRes.celsius_icon),
                        fahrenheitIcon = (ImageView)contentView.findViewById(ResourceIds.IdRes.fahrenheit_icon);
        TextView        celsiusText = (TextView)contentView.findViewById(ResourceIds.IdRes.celsius_text),
                        fahrenheitText = (TextView)contentView.findViewById(ResourceIds.IdRes.fahrenheit_text);

        celsiusIcon.setImageResource(ResourceIds.DrawableIds.radio_on);
        fahrenheitIcon.setImageResource(ResourceIds.DrawableIds.radio_off);
        celsiusText.setTextColor(Color.WHITE);
        fahrenheitText.setTextColor(grayColor);
        // Only the shown choice changes here; refreshApplyButton compares it against celsius.
        showingCelsius = true;
    }

    final void selectFahrenheit() {
        ImageView       celsiusIcon = (ImageView)contentView.findViewById(ResourceIds.IdRes.celsius_icon),
                        fahrenheitIcon = (ImageView)contentView.findViewById(ResourceIds.IdRes.fahrenheit_icon);
        TextView        celsiusText = (TextView)contentView.findViewById(ResourceIds.IdRes.celsius_text),
                        fahrenheitText = (TextView)contentView.findViewById(ResourceIds.IdRes.fahrenheit_text);

        celsiusIcon.setImageResource(ResourceIds.DrawableIds.radio_off);
        fahrenheitIcon.setImageResource(ResourceIds.DrawableIds.radio_on);
        celsiusText.setTextColor(grayColor);
        fahrenheitText.setTextColor(Color.WHITE);
        showingCelsius = false;
    }


    /**
     * Scale currently selected on screen, set by selectCelsius, selectFahrenheit and
     * showUpdateComplete.
     */
    boolean showingCelsius;

    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();

        if (device != null) {
            // Only the exact string "f" means Fahrenheit. Any other stored value falls to Celsius
            // and is written back as "c", so a value such as "F" is replaced by "c".
            if (device.getAppSetting("temp_scale").equals("f")) {
                celsius = false;
                device.putAppSetting("temp_scale", "f");
                selectFahrenheit();
            }
            else {
                celsius = true;
                device.putAppSetting("temp_scale", "c");
                selectCelsius();
            }

            // After this both fields match, so refreshApplyButton would keep Apply disabled until
            // the user picks the other row.
            showingCelsius = celsius;
        }
    }
}
