/*
 * Shows a setting value as a yellow label riding above a pair of seek bars, and converts between
 * the setting's value range and a 0 to 100 progress scale. setSetting accepts a StepIntSetting or
 * FloatSetting, turns its current value into a progress and hands it to setProgressValue.
 * setProgressValue turns that progress back into a value, stores it, calls the listener, moves the
 * label and updates both bars. Float settings are worked in tenths so that they land on one
 * decimal place. The listener has to be set before setSetting or any other progress change,
 * because both value paths call it directly.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.device.ConfigParam;
import com.dorlelia.bagon.device.FloatSetting;
import com.dorlelia.bagon.device.StepIntSetting;
import com.dorlelia.bagon.util.DeviceCapabilities;
import com.dorlelia.bagon.util.DisplayUtil;

public class DeviceOptionMultilevelSettingView extends LinearLayout {
    private final String logTag = "bagon " + getClass().getSimpleName();

    /**
     * Sizes in dp, multiplied by scale before use. The 580 track width matches the 5.8 per
     * progress unit used to place the label, so progress 100 reaches the far end of the track.
     */
    private final float seekWidthDp = 580f;
    private final float seekHeightDp = 15f;
    private final float layoutWidthDp = 640f;
    private final float thumbHeightDp = 84f;
    private final float topMarginDp = 20f;
    private final float labelTextSizeDp = 35f;
    private final int highlightColor;
    private final int grayColor;
    /**
     * Last progress passed to setProgressValue; setEnabled puts this value back on the primary
     * bar.
     */
    private int progress;
    private float scale;
    private Typeface typeface;
    private TextView valueLabel;
    private SeekBar primarySeekBar;
    private SeekBar secondarySeekBar;
    private Drawable thumbNormal;
    private Drawable thumbHighlight;
    private SettingValueListener listener;
    ConfigParam setting;
    private StepIntSetting intSetting;
    private FloatSetting floatSetting;
    private int intValue;
    private float floatValue;
    /**
     * Set to the StepIntSetting's step in setSetting.
     */
    private int baseValue;
    /**
     * Set from the FloatSetting's step in setSetting.
     */
    float minValue;

    public DeviceOptionMultilevelSettingView(Context context) {
        super(context);
        highlightColor = Color.parseColor("#ffd919");
        grayColor = Color.parseColor("#9d9d9d");
    }

    /**
     * Inflates the multilevel_setting layout, sizes its label, track container and two bars from
     * dp values times scale, and adds the inflated view as this layout's child.
     */
    public DeviceOptionMultilevelSettingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        highlightColor = Color.parseColor("#ffd919");
        grayColor = Color.parseColor("#9d9d9d");
        scale = DisplayUtil.getScale(getContext());
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.multilevel_setting, null);

        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        valueLabel = (TextView) view.findViewById(R.id.value_label);
        valueLabel.setTypeface(typeface);
        valueLabel.setLayoutParams(labelParams);
        valueLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSizeDp * scale);

        LinearLayout.LayoutParams seekIdleParams = new LinearLayout.LayoutParams((int) (scale * layoutWidthDp), LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout seekContainer = (LinearLayout) view.findViewById(R.id.seek_container);
        seekContainer.setLayoutParams(seekIdleParams);
        seekContainer.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams seekBarParams = new LinearLayout.LayoutParams((int) (seekWidthDp * scale), (int) (scale * seekHeightDp));
        seekBarParams.gravity = Gravity.CENTER;
        primarySeekBar = (SeekBar) view.findViewById(R.id.primary_seek_bar);
        primarySeekBar.setLayoutParams(seekBarParams);
        primarySeekBar.setOnSeekBarChangeListener(new MultilevelClampSeekListener(this));

        thumbNormal = getResources().getDrawable(R.drawable.seek_thumb);
        thumbHighlight = getResources().getDrawable(R.drawable.seek_thumb_highlight);
        // Gives both thumbs their intrinsic size as bounds so they draw at full size once setThumb
        // swaps them onto the bar.
        thumbNormal.setBounds(0, 0, thumbNormal.getIntrinsicWidth(), thumbNormal.getIntrinsicHeight());
        thumbHighlight.setBounds(0, 0, thumbHighlight.getIntrinsicWidth(), thumbHighlight.getIntrinsicHeight());

        // This bar's height is the raw 84 value cast to int and is not multiplied by scale, while
        // its width and top margin are scaled.
        LinearLayout.LayoutParams seekOverlayParams = new LinearLayout.LayoutParams((int) (scale * layoutWidthDp), (int) thumbHeightDp);
        seekOverlayParams.topMargin = (int) (scale * topMarginDp);
        seekOverlayParams.gravity = Gravity.CENTER;
        secondarySeekBar = (SeekBar) view.findViewById(R.id.secondary_seek_bar);
        secondarySeekBar.setLayoutParams(seekOverlayParams);
        // Starts with the highlighted thumb; setEnabled later swaps in the normal one.
        secondarySeekBar.setThumb(thumbHighlight);
        secondarySeekBar.setOnSeekBarChangeListener(new MultilevelScaledSeekListener(this));

        addView(view);
    }

    public final int getIntValue() {
        return intValue;
    }

    public final float getFloatValue() {
        return floatValue;
    }

    public final void setListener(SettingValueListener listener) {
        this.listener = listener;
    }

    public final void setSetting(ConfigParam setting) {
        // setEnabled also resets the thumb to thumbNormal, so every new setting starts with the
        // unhighlighted thumb; its nudge of the bar finds no setting yet to redraw the label from.
        setEnabled(true);
        this.setting = setting;
        if (setting instanceof StepIntSetting) {
            intSetting = (StepIntSetting)setting;
            baseValue = intSetting.getStep();
            int intValue = intSetting.getValue();
            float maxValue = intSetting.getMax();
            float minValue = intSetting.getMin();
            // Example: min 0, max 10, value 3 gives round(3 / 10 * 100) = 30, and setProgressValue
            // maps 30 back to 3.
            int progress = Math.round((intValue - minValue) / (maxValue - minValue) * 100f);
            setProgressValue(progress);
        } else if (setting instanceof FloatSetting) {
            floatSetting = (FloatSetting)setting;
            minValue = floatSetting.getStep();
            float floatValue = floatSetting.getValue();
            // Scaling by ten works in tenths. Example: min 0.5, max 2.0 and value 1.2 become 5, 20
            // and 12, so progress is round(7 / 15 * 100) = round(46.67) = 47.
            float maxValue = floatSetting.getMax() * 10f;
            float minValue = floatSetting.getMin() * 10f;
            int progress = Math.round((floatValue * 10f - minValue) / (maxValue - minValue) * 100f);
            setProgressValue(progress);
        }
    }

    /**
     * Inverse of the float mapping in setSetting. Progress 0 or below returns the minimum
     * directly; otherwise the result in tenths is rounded to a whole number and divided by ten.
     * Continuing the example, 47 gives 0.47 * 15 + 5 = 12.05, which rounds to 12 and so gives 1.2.
     */
    float computeFloatValue(int progress) {
        float value;
        if (progress <= 0) {
            value = floatSetting.getMin();
        } else {
            float maxValue = floatSetting.getMax() * 10f;
            float minValue = floatSetting.getMin() * 10f;
            // rounded to one decimal place
            float stepValue = Math.round(progress / 100f *(maxValue - minValue) + minValue) / 10f;
            value = stepValue;
        }
        // This runs before the value is returned and stored by setProgressValue, so at this point
        // the listener still sees the previous floatValue.
        listener.onFloatValueComputed();
        return value;
    }

    /**
     * Every progress change goes through here. It stores the progress, derives and stores the
     * value for the bound setting type, notifies the listener, then positions and colors the label
     * and moves both bars. With neither setting type bound, only the label position and color and
     * the bars change.
     */
    final void setProgressValue(int progress) {
        this.progress = progress;

        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (progress == 100) {
            // shift the label left at the far end of the bar
            valueParams.leftMargin = (int) (progress * 5.8f * scale - 25f * scale);
        } else {
            // Each progress unit moves the label 5.8 dp; at scale 1.5, progress 50 gives a 435 px
            // margin. At progress 100 the margin is 580 - 25 = 555 dp.
            valueParams.leftMargin = (int) (progress * 5.8f * scale);
        }
        // label value
        if (setting instanceof StepIntSetting) {
            int stepValue;
            // Progress 0 or below pins the value to the minimum instead of running it through the
            // rounding formula.
            if (progress <= 0) {
                stepValue = intSetting.getMin();
            } else {
                float maxValue = intSetting.getMax();
                float minValue = intSetting.getMin();
                stepValue = Math.round(progress / 100f *(maxValue - minValue) + minValue);
            }
            intValue = stepValue;
            // Like the float path, this requires a listener to be set first. It runs once the
            // value is stored, so the listener reads the new value.
            listener.onValueStored();
            valueLabel.setText("" + intValue);
        } else if (setting instanceof FloatSetting) {
            floatValue = computeFloatValue(progress);
            listener.onValueStored();
            valueLabel.setText("" + floatValue);
        }
        valueLabel.setLayoutParams(valueParams);
        valueLabel.setTextColor(highlightColor);

        // Here the secondary bar is set six units ahead of the primary, for both its progress and
        // its secondary progress.
        primarySeekBar.setProgress(progress);
        secondarySeekBar.setProgress(progress + 6);

        // Update seek-bar color
        primarySeekBar.setSecondaryProgress(progress);
        secondarySeekBar.setSecondaryProgress(progress + 6);
    }

    /**
     * Enables or disables both bars, puts the normal thumb back on the overlay bar, then resets
     * the primary bar to the last stored progress.
     */
    @Override
    public void setEnabled(boolean isEnable) {
        primarySeekBar.setEnabled(isEnable);
        secondarySeekBar.setEnabled(isEnable);

        if (!DeviceCapabilities.isReleaseNewerThan(4)) {
            // Refresh seek bar
            secondarySeekBar.setThumb(thumbNormal);
            // When DeviceCapabilities.isReleaseNewerThan(4) is false, moving the bar's progress up
            // by one and back forces it to redraw with the new thumb.
            int progress = secondarySeekBar.getProgress();
            secondarySeekBar.setProgress(progress + 1);
            secondarySeekBar.setProgress(progress);
        } else {
            // Update thumb for seek bar
            secondarySeekBar.setThumb(thumbNormal);
        }
        primarySeekBar.setProgress(progress);
    }
}
