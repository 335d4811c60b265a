/*
 * Shows one luminance sensor as a row with its reading in lux, its device type, description and
 * serial, with sizes and typefaces set up in init. bindDevice stores the sensor, registers this
 * view for its sensor callbacks and fills the text at once through refreshView. The sensor's
 * start, stop and cancel callbacks each post updateWhat to handler, and release unregisters and
 * clears the sensor. hide swaps the reading for a status icon and show hides the indicator
 * layouts.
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

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.device.listener.CancelCallback;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.LuminanceSensor;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.Locale;

public class LuminanceLuxSensorView extends LinearLayout implements
		CancelCallback, VisibilityListener, Releasable {
	/**
	 * Sizes in scale units, multiplied by scale and truncated in init; at scale 2 the row is 260
	 * px tall.
	 */
	private static final float viewHeight = 130;
	private static final float sidePadding = 20;
	private static final float bottomOffset = -10;
	private static final float titleTextSize = 55;
	private static final float detailTextSize = 38;
	private static final float valueTextSize = 45;
	private static final float maxTextWidth = 380;

	/**
	 * Message code that sendUpdate posts to handler.
	 */
	private static final int updateWhat = 101;
	/**
	 * Reading colors chosen by mode in refreshView.
	 */
	private static final int activeColor = Color.parseColor("#abf79d");
	private static final int inactiveColor = Color.parseColor("#6a8be3");
	private static final int disabledColor = Color.parseColor("#999999");
	private LayoutInflater inflater;
	private Context context;
	private TextView titleText;
	private TextView subtitleText;
	private TextView labelText;
	private TextView valueText;
	private String mode = "";
	private Typeface lightTypeface;
	private Typeface regularTypeface;

	private final String logTag = "bagon "
			+ LuminanceLuxSensorView.this.getClass().getSimpleName();
	private Handler handler;
	private LuminanceSensor sensor;
	/**
	 * Display scale from DisplayUtil, applied to every fixed dimension and to the value text size.
	 */
	private float scale;

	public LuminanceLuxSensorView(Context context) {
		super(context);
		init(context);
	}

	public LuminanceLuxSensorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		scale = DisplayUtil.getScale(context);

		// initialize Typeface
		lightTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/MyriadPro-Light_0.otf");
		regularTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/MyriadPro-Regular.otf");
		inflater = LayoutInflater.from(context);

		handler = new LuminanceLuxSensorHandler(this);

		// The row's own params are set before inflating the luminance layout into it.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (viewHeight * scale));
		setLayoutParams(layoutParams);
		inflater.inflate(ResourceIds.LayoutIds.luminance_sensor_view, this);

		// initialize 2nd-level layout
		FrameLayout.LayoutParams mainLayoutParam = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mainLayoutParam.leftMargin = (int) (sidePadding * scale);
		mainLayoutParam.rightMargin = (int) (sidePadding * scale);
		mainLayoutParam.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout mainLayout = (LinearLayout) findViewById(ResourceIds.IdRes.sensor_main_layout);
		mainLayout.setLayoutParams(mainLayoutParam);

		// initialize 3rd-level layout
		LinearLayout.LayoutParams subLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		String language = Locale.getDefault().toString();
		// Substring match on the locale string such as "en_US"; only when neither "ko" nor "zh"
		// appears does the text block get the negative bottom margin, -10 * scale.
		if (!language.contains("ko") && !language.contains("zh")) {
			subLayoutParams.bottomMargin = (int) (bottomOffset * scale);
		}
		LinearLayout subLayout = (LinearLayout) findViewById(ResourceIds.IdRes.text_layout);
		subLayout.setLayoutParams(subLayoutParams);

		titleText = (TextView) findViewById(ResourceIds.IdRes.sensor_title_text);
		titleText.setTypeface(regularTypeface);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DisplayUtil.getTextScale(this.context) * detailTextSize);

		labelText = (TextView) findViewById(ResourceIds.IdRes.sensor_label_text);
		labelText.setTypeface(lightTypeface);
		labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DisplayUtil.getTextScale(this.context) * detailTextSize);

		LinearLayout.LayoutParams subTextLP = new LinearLayout.LayoutParams(
				(int) (maxTextWidth * scale), LayoutParams.WRAP_CONTENT);
		subtitleText = (TextView) findViewById(ResourceIds.IdRes.sensor_subtitle_text);
		// The subtitle, which shows the serial, uses the larger size, 55 times the text scale;
		// title and label above use 38.
		subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize
				* DisplayUtil.getTextScale(this.context));
		subtitleText.setLayoutParams(subTextLP);
		subtitleText.setMaxWidth((int) (maxTextWidth * scale));
		subtitleText.setTypeface(regularTypeface);

		valueText = (TextView) findViewById(ResourceIds.IdRes.sensor_value_text);
		valueText.setTypeface(regularTypeface);
		// The reading is sized by the display scale rather than the text scale, so at scale 2 it
		// is 90 px.
		valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * valueTextSize);

		ImageView unknownIcon = (ImageView) findViewById(ResourceIds.IdRes.status_icon);
		// Hidden until hide shows it in place of the reading.
		unknownIcon.setVisibility(View.GONE);
	}

	/**
	 * mode must not be null, since refreshView calls mode.equals; a new value takes effect on the
	 * next refresh.
	 */
	public final void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * A null component is ignored and leaves any earlier binding in place; a non-null one must be
	 * a LuminanceSensor or the cast throws.
	 */
	public final void bindDevice(Component component) {
		if (component != null) {
			sensor = (LuminanceSensor) component;
			sensor.addSensorListener(this);

			refreshView();
		}
	}

	final void refreshView() {
		if (sensor != null) {
			// Math.round rounds half up before the int cast, so 12.5 shows as "13 lx" and 12.4 as
			// "12 lx".
			valueText.setText((int) Math.round(sensor.getValue()) + " lx");
			// Shortcut mode gets activeColor; any other mode, including the default empty string,
			// gets inactiveColor.
			if (mode.equals("shortcut")) {
				valueText.setTextColor(activeColor);
			} else {
				valueText.setTextColor(inactiveColor);
			}

			String deviceType = DeviceStrings.getDeviceTypeName(getContext(),
					sensor.getTargetClass());
			titleText.setText(deviceType + ". ");
			labelText.setText(sensor.getDescription());
			subtitleText.setText(sensor.getSerial());
			invalidate();
		}
	}

	/**
	 * Schedule an update of the sensor view.
	 */
	private void sendUpdate() {
		// Posts at once with no delay or de-duplication, so several callbacks in a row queue
		// several messages.
		handler.sendEmptyMessage(updateWhat);
	}

	/**
	 * Start, stop and cancel all lead to the same update request.
	 */
	@Override
	public final void onStart() {
		sendUpdate();
	}

	@Override
	public final void onStop() {
		sendUpdate();
	}

	@Override
	public final void onCancelled() {
		sendUpdate();
	}

	@Override
	public final void poll() {
	}

	@Override
	public final void release() {
		// Unregisters so the sensor stops calling back, then clears the field so refreshView does
		// nothing until another bindDevice.
		if (sensor != null) {
			sensor.removeSensorListener(this);
		}
		sensor = null;
	}

	@Override
	public final void hide() {
		// Hides the reading and shows the status icon in its place; show does not undo this.
		valueText.setVisibility(View.GONE);
		ImageView unknownIcon = (ImageView) findViewById(ResourceIds.IdRes.status_icon);
		unknownIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public final void show() {
		// INVISIBLE hides the indicator layouts while keeping their space.
		LinearLayout controlLayout = (LinearLayout) findViewById(ResourceIds.IdRes.indicator_layout);
		LinearLayout subControlLayout = (LinearLayout) findViewById(ResourceIds.IdRes.sub_indicator_layout);
		controlLayout.setVisibility(View.INVISIBLE);
		subControlLayout.setVisibility(View.INVISIBLE);
	}
}
