/*
 * Shows a humidity sensor reading as a percentage with its device-type prefix, description and
 * serial, using the shared sensor layout inflated into this view. setSensor casts the component,
 * registers this view as a listener and calls refresh to fill the texts. The start, stop and
 * cancel callbacks only post updateMessage to a handler built for this view. release unregisters
 * and drops the sensor, and hide replaces the value with a warning sign; mode must be set before
 * setSensor to affect the first refresh.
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
import com.dorlelia.bagon.device2.HumiditySensor;
import com.dorlelia.bagon.device.listener.CancelCallback;
import com.dorlelia.bagon.util.DisplayUtil;

public class RelativeHumiditySensorView extends LinearLayout implements
    CancelCallback, VisibilityListener, Releasable {

  private HumiditySensor sensor;

  private final float baseHeight = 130f;
  private final float largeTextSize = 55f;
  private final float smallTextSize = 38f;
  private final float valueTextSize = 45f;
  private final float sideMargin = 20f;
  private final float maxLabelWidth = 380f;
  /**
   * Negative bottom margin for the header row, pulling the next row up; init skips it for some
   * locales.
   */
  private final float bottomMargin = -10f;

  /**
   * Message code posted by scheduleUpdate for each listener callback.
   */
  private final int updateMessage = 101;

  private final String tag = "bagon " + this.getClass().getSimpleName();

  private final int shortcutColor = Color.parseColor("#abf79d");
  private final int activeColor = Color.parseColor("#6a8be3");
  private final int inactiveColor = Color.parseColor("#999999");

  private String mode = "";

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

  public RelativeHumiditySensorView(Context context) {
    super(context);
    init(context);
  }

  public RelativeHumiditySensorView(Context context, AttributeSet attrs) {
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
    // Built with this view; how it handles updateMessage is defined in that handler class.
    handler = new RelativeHumiditySensorHandler(this);

    // Full width and baseHeight tall, e.g. 130 pixels at scale 1.
    setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        (int) (baseHeight * scale)));
    inflater.inflate(LayoutIds.sensor_view, this);

    FrameLayout.LayoutParams lp =
        new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);

    // The main container is inset by the scaled sideMargin on both sides and centred vertically in
    // the row.
    lp.leftMargin = (int) (sideMargin * scale);
    lp.rightMargin = (int) (sideMargin * scale);
    lp.gravity = Gravity.CENTER_VERTICAL;

    LinearLayout mainContainer = (LinearLayout) findViewById(IdRes.main_container);
    mainContainer.setLayoutParams(lp);

    LinearLayout.LayoutParams rowLp =
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);

    // Locales whose string contains "ko" or "zh" keep a zero bottom margin; all others get the
    // negative one, e.g. -10 pixels at scale 1.
    if (!Locale.getDefault().toString().contains("ko")
        && !Locale.getDefault().toString().contains("zh")) {
      rowLp.bottomMargin = (int) (bottomMargin * scale);
    }

    LinearLayout cn = (LinearLayout) findViewById(IdRes.header_container);
    cn.setLayoutParams(rowLp);

    prefixView = (TextView) findViewById(IdRes.prefix_text);

    prefixView.setTypeface(regularFont);
    prefixView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize
        * DisplayUtil.getTextScale(this.context));

    nameView = (TextView) findViewById(IdRes.name_text);
    nameView.setTypeface(lightFont);
    nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize
        * DisplayUtil.getTextScale(this.context));

    // The subtitle is fixed at maxLabelWidth, e.g. 380 pixels at scale 1, and its maximum width is
    // capped at the same value.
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
    // Hidden until hide is called.
    warningSign.setVisibility(View.GONE);
  }

  public final void setMode(String mode) {
    this.mode = mode;
  }

  public final void setSensor(Component component) {
    // Null is ignored and the previous sensor is kept; anything else must be a HumiditySensor, or
    // the cast throws ClassCastException.
    if (component != null) {
      sensor = (HumiditySensor) component;

      sensor.registerListener(this);

      refresh();
    }
  }

  final void refresh() {
    if (sensor != null) {
      // The humidity value is divided by 100 and followed by a percent sign.
      valueView.setText(sensor.getHumidity() / 100 + "%");

      // Shortcut mode uses shortcutColor; every other mode, including the empty default, uses
      // activeColor.
      if (mode.equals("shortcut")) {
        valueView.setTextColor(shortcutColor);
      } else {
        valueView.setTextColor(activeColor);
      }

      prefixView.setText(DeviceStrings.getDeviceTypeName(getContext(),
          sensor.getTargetClass()) + ". ");

      nameView.setText(sensor.getDescription());

      subtitleView.setText(sensor.getSerial());

      invalidate();
    }
  }

  /**
   * Posts updateMessage through the handler; the listener callbacks go through here rather than
   * calling refresh themselves.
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
    // Unregisters this view before clearing the field; a second call finds null and skips the
    // unregister.
    if (sensor != null) {
      sensor.unregisterListener(this);
    }

    sensor = null;
  }

  @Override
  public final void hide() {
    // GONE removes the value from the layout so the warning sign takes its place.
    valueView.setVisibility(View.GONE);

    ImageView warningSign = (ImageView) findViewById(IdRes.warning_sign);
    warningSign.setVisibility(View.VISIBLE);
  }

  @Override
  public final void show() {
    // Makes the level label wrapper and sensor window invisible, which keeps their layout space.
    LinearLayout levelLabel = (LinearLayout) findViewById(IdRes.level_label_wrapper);
    LinearLayout sensorWindow = (LinearLayout) findViewById(IdRes.sensor_window);

    levelLabel.setVisibility(View.INVISIBLE);
    sensorWindow.setVisibility(View.INVISIBLE);
  }
}
