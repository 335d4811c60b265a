/*
 * Shows one energy figure from a component as a row with a device-type prefix, description,
 * serial, and a value with its unit, inflated from its own layout into this view. setIndex chooses
 * which figure a GamutData component supplies, and setSensor reads it once and fills the texts. No
 * listener is registered, so the row changes only when setSensor is called again. setIndex must
 * come before setSensor, because setSensor reads index at that moment.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.GamutData;
import com.dorlelia.bagon.util.DisplayUtil;

public class PowerMeterView extends LinearLayout implements Releasable {
  private final String tag = "PowerMeterView";

  private final float baseHeight = 130f;
  private final float largeTextSize = 55f;
  private final float smallTextSize = 38f;
  private final float valueTextSize = 55f;
  private final float sideMargin = 20;
  private final float maxLabelWidth = 320f;
  private final float labelWidth = 320f;

  private float scale;
  private Typeface regularFont;
  private Typeface lightFont;

  private TextView prefixView;
  private TextView nameView;
  private TextView subtitleView;
  private TextView valueView;
  private TextView unitView;

  private LayoutInflater inflater;

  private Component sensor;
  /**
   * Selects the figure: 0 minimum level, 1 maximum level, 2 step size; any other value leaves the
   * value and unit texts unset.
   */
  private int index;

  public PowerMeterView(Context context) {
    super(context);
    init(context);
  }

  public PowerMeterView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    scale = DisplayUtil.getScale(context);
    lightFont =
        Typeface.createFromAsset(context.getAssets(),
            "fonts/MyriadPro-Light_0.otf");
    regularFont =
        Typeface.createFromAsset(context.getAssets(),
            "fonts/MyriadPro-Regular.otf");

    inflater = LayoutInflater.from(context);

    // The row is full width and baseHeight tall, e.g. 130 pixels at scale 1.
    setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        (int) (baseHeight * scale)));

    inflater.inflate(LayoutIds.power_meter_view, this);

    LinearLayout.LayoutParams lp =
        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);

    // The prefix and subtitle get a scaled left margin, and the unit gets a scaled right margin.
    lp.leftMargin = (int) (sideMargin * scale);

    prefixView = (TextView) findViewById(IdRes.prefix_text);

    prefixView.setTypeface(regularFont);
    prefixView.setLayoutParams(lp);
    prefixView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize
        * DisplayUtil.getTextScale(context));

    nameView = (TextView) findViewById(IdRes.name_text);

    nameView.setTypeface(lightFont);
    nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize
        * DisplayUtil.getTextScale(context));

    lp =
        new LinearLayout.LayoutParams((int) (labelWidth * scale),
            LayoutParams.WRAP_CONTENT);

    lp.leftMargin = (int) (sideMargin * scale);

    subtitleView = (TextView) findViewById(IdRes.subtitle_text);

    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize
        * DisplayUtil.getTextScale(context));
    subtitleView.setLayoutParams(lp);
    subtitleView.setMaxWidth((int) (maxLabelWidth * scale));
    subtitleView.setTypeface(regularFont);

    valueView = (TextView) findViewById(IdRes.value_text);

    valueView.setTypeface(regularFont);
    // Value and unit sizes use the display scale, whereas the label texts use getTextScale.
    valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize * scale);

    lp =
        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);

    lp.rightMargin = (int) (sideMargin * scale);

    unitView = (TextView) findViewById(IdRes.unit_text);

    unitView.setTypeface(lightFont);
    unitView.setLayoutParams(lp);
    unitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize * scale);
  }

  public final void setIndex(int index) {
    this.index = index;
  }

  public final void setSensor(Component component) {
    sensor = component;

    // A null component clears the field and leaves all texts as they were.
    if (sensor != null) {
      // Only GamutData supplies a value; any other component still gets its prefix, name and
      // serial.
      if (sensor instanceof GamutData) {
        GamutData data = (GamutData) sensor;

        switch (index) {
        case 0:
          showValue(data.getMinimumLevel());
          break;
        case 1:
          showValue(data.getMaximumLevel());
          break;
        case 2:
          showValue(data.getStepSize());
          break;
        }
      }

      prefixView.setText(DeviceStrings.getDeviceTypeName(getContext(),
          sensor.getTargetClass()) + ". ");

      nameView.setText(sensor.getDescription());

      subtitleView.setText(sensor.getSerial());

      invalidate();
    }
  }

  private void showValue(double data) {
    // Values under 10 are multiplied by 1000 and shown in Wh, e.g. 2.5 becomes 2500 Wh; from 10 up
    // the value is truncated and shown in kWh, e.g. 12.7 becomes 12 kWh. Tiny values truncate to
    // 0, e.g. 0.0004 shows 0 Wh.
    if (data < 10.f) {
      valueView.setText(((int) (data * 1000)) + "");
      unitView.setText("Wh");
    } else {
      valueView.setText(((int) data) + "");
      unitView.setText("kWh");
    }
  }

  @Override
  public final void release() {
    // Only drops the reference; texts already shown stay on screen.
    sensor = null;
  }
}
