/*
 * Builds a horizontal control from an inflated layout holding a level label and two seek bars, and
 * drives it through three calls: setMode picks the colour scheme, setLevel places the label and
 * sets both bars' progress, and setOn enables the bars, recolours the label and, on a real state
 * change, swaps the thumb and starts a ramp task on a new thread. The on, animating, level,
 * dataSource and primarySeekBar fields are package-visible, and this view is handed to the two
 * seek-bar listeners and the ramp tasks, so those objects share its state. setMode should run
 * before setLevel or setOn, because both read mode to choose colours and thumbs.
 */
package com.dorlelia.bagon.customview;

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

import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.util.DeviceCapabilities;
import com.dorlelia.bagon.util.DeviceHelper;
import com.dorlelia.bagon.util.DisplayUtil;

public class MultiLevelSwitchView extends LinearLayout {
  /**
   * Current switch state; setOn changes it only when no ramp is in progress.
   */
  boolean on;
  /**
   * Set true by setOn just before a ramp thread starts; while it is true, further toggles neither
   * flip on nor start another ramp.
   */
  boolean animating;
  Component dataSource;
  SeekBar primarySeekBar;
  /**
   * Last value passed to setLevel; the label offset treats 100 as the full 580-unit bar width.
   */
  int level;

  private final String tag;

  /**
   * Sizes below are base units multiplied by scale when applied, except thumbHeight, which is used
   * as a raw pixel height.
   */
  private final float baseHeight;
  private final float barWidth;
  private final float barHeight;
  private final float labelWidth;
  private final float thumbHeight;
  private final float labelTopMargin;
  private final float labelTextSize;

  private final int activeColor;
  private final int inactiveColor;
  private final int shortcutColor;
  private final int othersColor;

  private String mode;
  private float scale;
  private Typeface regularFont;
  private Typeface lightFont;

  private TextView levelLabel;
  private SeekBar secondarySeekBar;
  private Drawable activeThumb;
  private Drawable inactiveThumb;

  StateChangeListener changeListener;

  {
    tag = "bagon " + this.getClass().getSimpleName();

    baseHeight = 130f;
    barWidth = 580f;
    barHeight = 15f;
    labelWidth = 640f;
    thumbHeight = 84;
    labelTopMargin = 20f;
    labelTextSize = 35f;

    activeColor = Color.parseColor("#56d2c7");
    inactiveColor = Color.parseColor("#9d9d9d");
    shortcutColor = Color.parseColor("#abf79d");
    othersColor = Color.parseColor("#6a8be3");

    mode = "";
  }

  public MultiLevelSwitchView(Context context) {
    super(context);
  }

  public MultiLevelSwitchView(Context context, AttributeSet attrs) {
    super(context, attrs);

    scale = DisplayUtil.getScale(getContext());

    lightFont =
        Typeface.createFromAsset(getContext().getAssets(),
            "fonts/MyriadPro-Light_0.otf");
    regularFont =
        Typeface.createFromAsset(context.getAssets(),
            "fonts/MyriadPro-Regular.otf");

    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Inflated without a parent and attached by addView at the end, after its children have been
    // sized and wired.
    View rootView = inflater.inflate(LayoutIds.multi_level_switch_view, null);

    LinearLayout.LayoutParams lp =
        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);

    levelLabel = (TextView) rootView.findViewById(IdRes.level_label);

    levelLabel.setTypeface(regularFont);
    levelLabel.setLayoutParams(lp);
    levelLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * scale);

    lp =
        new LinearLayout.LayoutParams((int) (labelWidth * scale),
            LayoutParams.WRAP_CONTENT);

    LinearLayout labelContainer =
        (LinearLayout) rootView.findViewById(IdRes.level_label_container);
    labelContainer.setLayoutParams(lp);
    labelContainer.setGravity(Gravity.LEFT);

    // The primary bar is barWidth by barHeight scaled, e.g. 580 by 15 pixels at scale 1.
    lp =
        new LinearLayout.LayoutParams((int) (barWidth * scale), (int) (barHeight
            * scale));

    primarySeekBar = (SeekBar) rootView.findViewById(IdRes.primary_seek_bar);
    primarySeekBar.setLayoutParams(lp);

    // The primary bar reports to the direct listener and the secondary bar to the clamped one;
    // both listeners receive this view.
    MultiLevelSwitchDirectSeekListener seekBarListener =
        new MultiLevelSwitchDirectSeekListener(this);
    MultiLevelSwitchClampedSeekListener clampedListener =
        new MultiLevelSwitchClampedSeekListener(this);

    // The secondary bar is as wide as the label container, thumbHeight pixels tall without
    // scaling, with a scaled top margin.
    lp =
        new LinearLayout.LayoutParams((int) (labelWidth * scale),
            (int) thumbHeight);

    lp.topMargin = (int) (labelTopMargin * scale);

    secondarySeekBar = (SeekBar) rootView.findViewById(IdRes.secondary_seek_bar);
    secondarySeekBar.setLayoutParams(lp);

    activeThumb = getResources().getDrawable(DrawableIds.slider_thumb_active);
    inactiveThumb = getResources().getDrawable(DrawableIds.slider_thumb_inactive);

    // Bounds are set to the intrinsic size so each drawable has a size before it is used as a
    // thumb.
    activeThumb.setBounds(0, 0, activeThumb.getIntrinsicWidth(),
        activeThumb.getIntrinsicHeight());
    inactiveThumb.setBounds(0, 0, inactiveThumb.getIntrinsicWidth(),
        inactiveThumb.getIntrinsicHeight());

    // Starts with the inactive thumb, matching on being false.
    secondarySeekBar.setThumb(inactiveThumb);
    primarySeekBar.setOnSeekBarChangeListener(seekBarListener);
    secondarySeekBar.setOnSeekBarChangeListener(clampedListener);

    addView(rootView);
  }

  public final void setMode(String mode) {
    this.mode = mode;

    // Shortcut mode is checked first; "others" swaps drawables only outside the special build, and
    // any other mode keeps the defaults. A changed activeThumb is only applied when setOn next
    // turns the switch on.
    if (this.mode.equals("shortcut")) {
      activeThumb = getResources().getDrawable(DrawableIds.slider_thumb_active_shortcut);
      primarySeekBar.setProgressDrawable(getResources().getDrawable(
          DrawableIds.seek_bar_progress_shortcut));
    } else if (!DeviceHelper.isSpecialBuild() && this.mode.equals("others")) {
      activeThumb = getResources().getDrawable(DrawableIds.slider_thumb_active_others);
      primarySeekBar.setProgressDrawable(getResources().getDrawable(
          DrawableIds.seek_bar_progress_others));
    }
  }

  public final void setLevel(int level) {
    this.level = level;

    LayoutParams lp =
        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);

    // The label's left margin follows the thumb at 5.8 units per level, scaled: level 50 at scale
    // 1 gives 290 pixels, while level 100 is pulled back 25 units, giving 555 instead of 580.
    if (level == 100) {
      lp.leftMargin = (int) ((level * (580f / 100) * scale) - (25 * scale));
    } else {
      lp.leftMargin = (int) ((level * (580f / 100) * scale) - (0 * scale));
    }

    levelLabel.setLayoutParams(lp);
    levelLabel.setText(level + "%");

    // When on, the primary bar shows the level in the mode's colour; when off it shows 0, while
    // the label turns grey and still reads the level.
    if (on) {
      if (mode.equals("shortcut")) {
        activeThumb = getResources().getDrawable(DrawableIds.slider_thumb_active_shortcut);
        levelLabel.setTextColor(shortcutColor);
      } else if (mode.equals("others")) {
        activeThumb = getResources().getDrawable(DrawableIds.slider_thumb_active_others);
        levelLabel.setTextColor(othersColor);
      } else {
        activeThumb = getResources().getDrawable(DrawableIds.slider_thumb_active);
        levelLabel.setTextColor(activeColor);
      }

      primarySeekBar.setProgress(level);
    } else {
      levelLabel.setTextColor(inactiveColor);
      primarySeekBar.setProgress(0);
    }

    // The secondary bar runs 6 ahead of the level, so level 40 puts it at 46; both bars carry the
    // level as secondary progress whatever the on state.
    secondarySeekBar.setProgress(level + 6);
    primarySeekBar.setSecondaryProgress(level);
    secondarySeekBar.setSecondaryProgress(level + 6);
  }

  public final void setChangeListener(StateChangeListener changeListener) {
    this.changeListener = changeListener;
  }

  /**
   * Disables both bars without changing on, the label colour or the thumb.
   */
  public final void disable() {
    primarySeekBar.setEnabled(false);
    secondarySeekBar.setEnabled(false);
  }

  /**
   * Enabled state and label colour follow the argument on every call, even while a ramp is
   * running.
   */
  public final void setOn(boolean on) {
    primarySeekBar.setEnabled(on);
    secondarySeekBar.setEnabled(on);

    if (on) {
      // Shortcut mode comes first; in the special build every other mode gets the default thumb
      // and colour, so "others" takes effect only outside it.
      if (mode.equals("shortcut")) {
        activeThumb = getResources().getDrawable(DrawableIds.slider_thumb_active_shortcut);
        levelLabel.setTextColor(shortcutColor);
      } else if (DeviceHelper.isSpecialBuild()) {
        activeThumb = getResources().getDrawable(DrawableIds.slider_thumb_active);
        levelLabel.setTextColor(activeColor);
      } else if (mode.equals("others")) {
        activeThumb = getResources().getDrawable(DrawableIds.slider_thumb_active_others);
        levelLabel.setTextColor(othersColor);
      } else {
        activeThumb = getResources().getDrawable(DrawableIds.slider_thumb_active);
        levelLabel.setTextColor(activeColor);
      }
    } else {
      levelLabel.setTextColor(inactiveColor);
    }

    // A ramp starts only on a real change while none is running; animating is set before the
    // thread starts, so a toggle during the ramp leaves on and the thumb unchanged.
    if (this.on != on && !animating) {
      this.on = on;
      this.animating = true;

      if (this.on) {
        // On newer releases the progress is moved up by one and back after the thumb swap, which
        // makes the bar update; the net progress is unchanged.
        if (DeviceCapabilities.isReleaseNewerThan(4)) {
          secondarySeekBar.setThumb(activeThumb);
          int progress = secondarySeekBar.getProgress();
          secondarySeekBar.setProgress(progress + 1);
          secondarySeekBar.setProgress(progress);
        } else {
          secondarySeekBar.setThumb(activeThumb);
        }

        // The ramp runs on a new thread holding a reference to this view.
        new Thread(new MultiLevelSwitchRampUpTask(this)).start();
      } else {
        if (DeviceCapabilities.isReleaseNewerThan(4)) {
          secondarySeekBar.setThumb(inactiveThumb);
          int progress = secondarySeekBar.getProgress();
          secondarySeekBar.setProgress(progress + 1);
          secondarySeekBar.setProgress(progress);
        } else {
          secondarySeekBar.setThumb(inactiveThumb);
        }

        new Thread(new MultiLevelSwitchRampDownTask(this)).start();
      }
    }
  }

  public final void setDataSource(Component dataSource) {
    this.dataSource = dataSource;
  }
}
