/*
 * Renders one temperature sensor as a fixed-height list row and keeps its reading, type name,
 * description and serial in step with a bound TemperatureSensor. setupViews inflates the layout
 * and sizes fonts and margins by a display scale. bindDevice registers this view as the device's
 * listener and fills the text at once. Listener callbacks (onStart, onStop, onCancelled) post an
 * immediate refresh message to the handler. setMode only picks the reading's color, and release
 * detaches the row from the device.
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

import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.TemperatureSensor;
import com.dorlelia.bagon.device.listener.CancelCallback;
import com.dorlelia.bagon.res.IdRes;
import com.dorlelia.bagon.res.LayoutIds;
import com.dorlelia.bagon.util.DisplayUtil;
import com.dorlelia.bagon.util.TemperatureUtil;

import java.util.Locale;

public class TemperatureSensorView extends LinearLayout 
	implements CancelCallback, VisibilityListener, Releasable {
	private final String TAG = "bagon " + this.getClass().getSimpleName();

	/**
	 * These sizes are unscaled and are multiplied by scale before use; at scale 1.5 the 130 row is
	 * 195 px tall.
	 */
	private final float itemHeight = 130.0f;
	private final float sideMargin = 20.0f;
	private final float bottomMarginOffset = -10.0f;

	private final float largeTextSize = 55.0f;
	private final float smallTextSize = 38.0f;

	/**
	 * iconSize serves as the pixel text size of the temperature reading, 45 × scale.
	 */
	private final float iconSize = 45.0f;
	private final float maxTextWidth = 380.0f;

	private final int refreshMessage = 101;

	private Typeface lightFont;
	private Typeface regularFont;
	
	private LayoutInflater inflater;
	private Handler handler;
	
	private TemperatureSensor device;
	private TextView temperatureText;
	private TextView titleText;
	private TextView statusText;
	private TextView detailText;

	private Context context;
	/**
	 * Empty by default, which selects coolColor; only "shortcut" selects warmColor.
	 */
	private String mode = "";
	
	private final int warmColor = Color.parseColor("#abf79d");
	private final int coolColor = Color.parseColor("#6a8be3");
	private final int grayColor = Color.parseColor("#999999");
	
	private float scale;
	
	/**
	 * Both constructors call this. context is stored first because the text sizes below read
	 * this.context. It looks up the text views used later, so it must run before bindDevice or
	 * hide.
	 */
	private void setupViews(Context context) {
		this.context = context;
		
		scale = DisplayUtil.getScale(context);

		lightFont = Typeface.createFromAsset(
				context.getAssets(), "fonts/MyriadPro-Light_0.otf");
		regularFont = Typeface.createFromAsset(
				context.getAssets(), "fonts/MyriadPro-Regular.otf");
		inflater = LayoutInflater.from(context);

		// This handler receives the refresh messages that scheduleRefresh sends.
		handler = new TemperatureSensorHandler(this);

		LayoutParams listItemParams = new 
				LayoutParams(LayoutParams.MATCH_PARENT, (int) (itemHeight * scale));
		this.setLayoutParams(listItemParams);

		inflater.inflate(LayoutIds.temperature_sensor_item, this);

		FrameLayout.LayoutParams colorIndicatorBarParams = 
			new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 
					FrameLayout.LayoutParams.WRAP_CONTENT);
		colorIndicatorBarParams.leftMargin = (int) (sideMargin * scale);
		colorIndicatorBarParams.rightMargin = (int) (sideMargin * scale);
		colorIndicatorBarParams.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout listTextPanel = (LinearLayout) findViewById(IdRes.sensor_text_panel);
		listTextPanel.setLayoutParams(colorIndicatorBarParams);

		LayoutParams textPanelParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Only locale strings containing neither ko nor zh get the negative bottom margin; for
		// en_US at scale 1.5 that is -15 px.
		String localeDisplayLanguage = Locale.getDefault().toString();
		if (!localeDisplayLanguage.contains("ko") && !localeDisplayLanguage.contains("zh")) {
			textPanelParams.bottomMargin = (int) (bottomMarginOffset * scale);
		}
		LinearLayout textPanel = (LinearLayout) findViewById(IdRes.text_panel);
		textPanel.setLayoutParams(textPanelParams);

		titleText = (TextView) findViewById(IdRes.sensor_title_text);
		titleText.setTypeface(regularFont);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize * DisplayUtil.getScale(this.context));

		statusText = (TextView) findViewById(IdRes.sensor_status_text);
		statusText.setTypeface(lightFont);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize * DisplayUtil.getScale(this.context));

		LayoutParams detailTextParams = new
				LayoutParams((int) (maxTextWidth * scale), LayoutParams.WRAP_CONTENT);

		detailText = (TextView) findViewById(IdRes.sensor_detail_text);
        detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize * DisplayUtil.getScale(this.context));
		detailText.setLayoutParams(detailTextParams);
		detailText.setMaxWidth((int) (maxTextWidth * scale));
		detailText.setTypeface(regularFont);
		
		temperatureText = (TextView) findViewById(IdRes.temperature_text);
		temperatureText.setTypeface(regularFont);
        temperatureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize * scale);

		// The status icon starts hidden, and hide makes it visible in place of the reading.
		ImageView statusIcon = (ImageView) findViewById(IdRes.status_icon);
		statusIcon.setVisibility(View.GONE);
	}

	public TemperatureSensorView(Context context) {
		super(context);
		setupViews(context);
	}

	public TemperatureSensorView(Context context, AttributeSet attr) {
		super(context, attr);
		setupViews(context);
	}

	public final void setMode(String mode) { this.mode = mode; }

	/**
	 * Null is ignored and any earlier device stays. Anything that is not a TemperatureSensor
	 * throws ClassCastException at the cast. The refresh right after registering shows the current
	 * reading without waiting for a callback.
	 */
	public final void bindDevice(Component device) {
		if (device == null)
			return;

		this.device = (TemperatureSensor) device;
		this.device.registerListener(this);
		refreshFromDevice();
	}

	final void refreshFromDevice() {
		if (device == null)
			return;
		
		// Math.round rounds the reading to a whole degree, with halves going up: 21.5 becomes 22℃
		// and -21.5 becomes -21℃. When TemperatureUtil.isDebugEnabled() is true, the value goes
		// through celsiusToFahrenheit before rounding and is shown with ℉.
		if (TemperatureUtil.isDebugEnabled()) {
			int degree = (int) Math.round(TemperatureUtil.celsiusToFahrenheit(device.getValue()));
			temperatureText.setText(degree + "℉");
		} else {
			int degree = (int) Math.round(device.getValue());
			temperatureText.setText(degree + "℃");
		}
		// The color depends only on the mode, not on the reading, and is applied only here, so
		// setMode takes effect at the next refresh.
		if (mode.equals("shortcut")) {
			temperatureText.setTextColor(warmColor);
		} else {
			temperatureText.setTextColor(coolColor);
		}
		titleText.setText(DeviceStrings.getDeviceTypeName(getContext(), device.getTargetClass()) + ". ");
		statusText.setText(device.getDescription());
		detailText.setText(device.getSerial());

		invalidate();
	}
	
	private void scheduleRefresh() {
		// The message is queued at once, and earlier refresh messages are not removed.
		handler.sendEmptyMessage(refreshMessage);
	}

	@Override
	public final void onStart() { scheduleRefresh(); }

	@Override
	public final void onStop() { scheduleRefresh(); }

	/**
	 * All three listener callbacks lead to the same immediate refresh.
	 */
	@Override
	public final void onCancelled() { scheduleRefresh(); }

	@Override
	public final void poll() { }

	@Override
	public final void release() {
		if (device != null) {
			device.unregisterListener(this);
		}
		device = null;
	}

	@Override
	public final void hide() {
		temperatureText.setVisibility(View.GONE);

		ImageView statusIcon = (ImageView) findViewById(IdRes.status_icon);
		statusIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public final void show() {
		LinearLayout leftPanel = (LinearLayout) findViewById(IdRes.left_panel);
		LinearLayout rightPanel = (LinearLayout) findViewById(IdRes.right_panel);
		leftPanel.setVisibility(View.INVISIBLE);
		rightPanel.setVisibility(View.INVISIBLE);
	}
}
