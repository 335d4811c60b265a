/*
 * Shows one multilevel sensor reading as a row with a device-type prefix, description, serial and
 * a rounded value, inflated from the shared sensor layout into this view. setSensor casts the
 * component, registers this view as its listener and fills the texts through refresh. The start,
 * stop and cancel callbacks then only post an update message to a handler built for this view, and
 * change no views themselves. release unregisters and drops the sensor, and hide swaps the value
 * for a warning sign; setMode should run before setSensor, since refresh reads mode for the value
 * colour.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.MultilevelSensor;
import com.dorlelia.bagon.device.listener.CancelCallback;
import com.dorlelia.bagon.util.DisplayUtil;

public class MultilevelSensorView extends LinearLayout implements
    CancelCallback, VisibilityListener, Releasable {
  private MultilevelSensor sensor;

  private final String tag;

  private final int shortcutColor;
  private final int activeColor;
  private final int inactiveColor;

  private final float baseHeight;
  private final float sideMargin;
  private final float bottomMargin;
  private final float largeTextSize;
  private final float smallTextSize;
  private final float valueTextSize;
  private final float maxLabelWidth;

  /**
   * Message code that each listener callback posts to the handler.
   */
  private final int updateMessage;

  private String mode;
  private float scale;
  private Typeface regularFont;
  private Typeface lightFont;

  private TextView prefixView;
  private TextView nameView;
  private TextView subtitleView;
  private TextView valueView;

  private Handler handler;
  private LayoutInflater inflater;

  private Context context;

  {
    tag = "bagon " + this.getClass().getSimpleName();

    baseHeight = 130f;
    sideMargin = 20f;
    // Negative, so it pulls the row below the header upward; init applies it only for some
    // locales.
    bottomMargin = -10f;
    largeTextSize = 55f;
    smallTextSize = 38f;
    valueTextSize = 45f;
    maxLabelWidth = 380f;

    updateMessage = 101;

    shortcutColor = Color.parseColor("#abf79d");
    activeColor = Color.parseColor("#6a8be3");
    inactiveColor = Color.parseColor("#999999");

    mode = "";
  }

  public MultilevelSensorView(Context context) {
    super(context);
    init(context);
  }

  public MultilevelSensorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    this.context = context;

    scale = DisplayUtil.getScale(context);
    lightFont =
        Typeface.createFromAsset(context.getAssets(),
            "fonts/MyriadPro-Light_0.otf");
    regularFont =
        Typeface.createFromAsset(context.getAssets(),
            "fonts/MyriadPro-Regular.otf");

    inflater = LayoutInflater.from(context);
    // Created before inflation; what it does with updateMessage is defined in the handler class
    // built with this view.
    handler = new MultilevelSensorHandler(this);

    // The row is full width and baseHeight tall, e.g. 130 pixels at scale 1.
    setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        (int) (baseHeight * scale)));
    inflater.inflate(LayoutIds.sensor_view, this);

    FrameLayout.LayoutParams lp =
        new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);

    lp.leftMargin = (int) (sideMargin * scale);
    lp.rightMargin = (int) (sideMargin * scale);
    lp.gravity = Gravity.CENTER_VERTICAL;

    LinearLayout mainContainer = (LinearLayout) findViewById(IdRes.main_container);
    mainContainer.setLayoutParams(lp);

    LinearLayout.LayoutParams rowLp =
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);

    // The negative margin is skipped when the default locale string contains "ko" or "zh", e.g.
    // ko_KR or zh_CN, leaving a zero bottom margin.
    if (!Locale.getDefault().toString().contains("ko")
        && !Locale.getDefault().toString().contains("zh")) {
      rowLp.bottomMargin = (int) (bottomMargin * scale);
    }

    LinearLayout cn = (LinearLayout) findViewById(IdRes.header_container);
    cn.setLayoutParams(rowLp);

    prefixView = (TextView) findViewById(IdRes.prefix_text);

    prefixView.setTypeface(regularFont);
    // Label texts scale with getTextScale, while the value text further down uses the display
    // scale.
    prefixView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize
        * DisplayUtil.getTextScale(this.context));

    nameView = (TextView) findViewById(IdRes.name_text);
    nameView.setTypeface(lightFont);
    nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize
        * DisplayUtil.getTextScale(this.context));

    rowLp =
        new LinearLayout.LayoutParams((int) (maxLabelWidth * scale),
            LayoutParams.WRAP_CONTENT);

    subtitleView = (TextView) findViewById(IdRes.subtitle_text);
    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize
        * DisplayUtil.getTextScale(this.context));
    subtitleView.setLayoutParams(rowLp);
    subtitleView.setMaxWidth((int) (maxLabelWidth * scale));
    subtitleView.setTypeface(regularFont);

    valueView = (TextView) findViewById(IdRes.value_text);

    valueView.setTypeface(regularFont);
    valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize * scale);

    ImageView warningSign = (ImageView) findViewById(IdRes.warning_sign);
    // The warning sign starts hidden; hide is what reveals it.
    warningSign.setVisibility(View.GONE);
  }

  public final void setMode(String mode) {
    this.mode = mode;
  }

  public final void setSensor(Component component) {
    // A null component is ignored and the previous sensor is kept; any other component must be a
    // MultilevelSensor, or the cast throws ClassCastException.
    if (component != null) {
      sensor = (MultilevelSensor) component;

      sensor.registerListener(this);

      refresh();
    }
  }

  final void refresh() {
    if (sensor != null) {
      // The reading is rounded to the nearest whole number, so 21.5 shows as 22 and 21.4 as 21.
      valueView.setText(String.valueOf((int) Math.round(sensor.getValue())));

      // Shortcut mode uses shortcutColor; every other mode, including the empty default, uses
      // activeColor.
      if (mode.equals("shortcut")) {
        valueView.setTextColor(shortcutColor);
      } else {
        valueView.setTextColor(activeColor);
      }

      // The prefix is the device type name followed by a period and a space, e.g. "Sensor" becomes
      // "Sensor. ".
      prefixView.setText(DeviceStrings.getDeviceTypeName(getContext(),
          sensor.getTargetClass()) + ". ");

      nameView.setText(sensor.getDescription());

      subtitleView.setText(sensor.getSerial());

      invalidate();
    }
  }

  /**
   * Posts updateMessage to the handler; each listener callback below goes through here instead of
   * calling refresh.
   */
  private void scheduleUpdate() {
    handler.sendEmptyMessage(updateMessage);
  }

  // //////////////////////////////////////////////
  // Component Listener
  // //////////////////////////////////////////////

  @Override
  public final void onStart() {
    scheduleUpdate();
  }

  @Override
  public final void onStop() {
    scheduleUpdate();
  }

  @Override
  public final void onCancelled() {
    scheduleUpdate();
  }

  @Override
  public final void poll() {
  }

  @Override
  public final void release() {
    // Unregisters this view before clearing the field; a second call finds the sensor null and
    // skips the unregister.
    if (sensor != null) {
      sensor.unregisterListener(this);
    }

    sensor = null;
  }

  @Override
  public final void hide() {
    // GONE removes the value from the layout so the warning sign appears in its place.
    valueView.setVisibility(View.GONE);

    ImageView warningSign = (ImageView) findViewById(IdRes.warning_sign);
    warningSign.setVisibility(View.VISIBLE);
  }

  @Override
  public final void show() {
    // Looks up the level label wrapper and sensor window in the inflated layout and makes both
    // invisible, which keeps their layout space.
    LinearLayout levelLabel = (LinearLayout) findViewById(IdRes.level_label_wrapper);
    LinearLayout sensorWindow = (LinearLayout) findViewById(IdRes.sensor_window);

    levelLabel.setVisibility(View.INVISIBLE);
    sensorWindow.setVisibility(View.INVISIBLE);
  }
}
