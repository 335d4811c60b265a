/*
 * Shows one UV sensor reading as a row: a rounded index value, the sensor's type name, its
 * description and its serial. bindSensor casts the component to UvSensor, registers this view as a
 * listener and fills the texts at once. The sensor callbacks onStart, onStop and onCancelled only
 * post refreshMessage to the handler built in setup and do not touch the views themselves. release
 * unregisters and drops the sensor, after which refreshValues does nothing. show hides the loading
 * and button layouts, and hide hides the index text and shows the loading image.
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
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.device.listener.CancelCallback;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.UvSensor;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.Locale;

public class UvSensorView extends LinearLayout implements CancelCallback,
		VisibilityListener, Releasable {

	private final String TAG = "bagon " + getClass().getSimpleName();

	/**
	 * Design units, multiplied by a scale factor where used; the negative bottomOffset shrinks the
	 * space below the vertical layout by 10 units.
	 */
	private final float height = 130;
	private final float margin = 20;
	private final float bottomOffset = -10;

	private final float textSize = 55;
	private final float smallTextSize = 38;
	private final float indexTextSize = 45;
	private final float maxWidth = 380;

	private TextView statusText;
	private TextView valueText;
	private TextView descriptionText;
	private TextView uvIndexText;

	private UvSensor sensor;

	private Handler handler;
	/**
	 * Message code that requestRefresh sends to the handler.
	 */
	private final int refreshMessage = 101;
	private Context context;
	private LayoutInflater inflater;
	private Typeface lightFont;
	private Typeface regularFont;
	private float scale;

	private final int shortcutColor = Color.parseColor("#abf79d");
	private final int normalColor = Color.parseColor("#6a8be3");
	private final int unavailableColor = Color.parseColor("#999999");

	private String displayMode = "";

	public UvSensorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	public UvSensorView(Context context) {
		super(context);
		setup(context);
	}

	private void setup(Context context) {
		this.context = context;
		this.scale = DisplayUtil.getScale(context);
		this.lightFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/MyriadPro-Light_0.otf");
		this.regularFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/MyriadPro-Regular.otf");
		inflater = LayoutInflater.from(context);
		handler = new UvSensorHandler(this);

		// The whole view is full width and 130 units high, e.g. (int)(130 * 1.5) = 195 px.
		LayoutParams hLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (height * scale));

		this.setLayoutParams(hLayoutParams);

		inflater.inflate(LayoutIds.uv_sensor_view, this);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = (int) (margin * scale);
		lp.rightMargin = (int) (margin * scale);
		lp.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout hLayout = (LinearLayout) findViewById(IdRes.sensor_horizontal_layout);
		hLayout.setLayoutParams(lp);

		LinearLayout.LayoutParams vLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The test runs on the full locale string, so any locale whose string contains "ko" or
		// "zh" keeps a zero bottom margin, and all others get the -10 unit offset.
		if (!Locale.getDefault().toString().contains("ko")
				&& !Locale.getDefault().toString().contains("zh")) {
			vLayoutParams.bottomMargin = (int) (bottomOffset * scale);
		}
		LinearLayout vLayout = (LinearLayout) findViewById(IdRes.sensor_vertical_layout);
		vLayout.setLayoutParams(vLayoutParams);

		statusText = (TextView) findViewById(IdRes.sensor_type_text);
		statusText.setTypeface(regularFont);
		// The status and value labels use the text scale from DisplayUtil, while the UV index
		// below uses the layout scale.
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize
				* DisplayUtil.getTextScale(this.context));

		// The field names differ from the view ids: valueText is bound to the description view and
		// descriptionText to the serial view, and refreshValues fills them to match the ids.
		valueText = (TextView) findViewById(IdRes.sensor_description_text);
		valueText.setTypeface(lightFont);
		valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize
				* DisplayUtil.getTextScale(this.context));

		LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(
				(int) (maxWidth * scale), LayoutParams.WRAP_CONTENT);
		descriptionText = (TextView) findViewById(IdRes.sensor_serial_text);
		descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize
				* DisplayUtil.getTextScale(this.context));
		descriptionText.setLayoutParams(dlp);
		// The width is capped at 380 units both by the params and by the max width.
		descriptionText.setMaxWidth((int) (maxWidth * scale));
		descriptionText.setTypeface(regularFont);

		uvIndexText = (TextView) findViewById(IdRes.sensor_value_text);
		uvIndexText.setTypeface(regularFont);
		uvIndexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, indexTextSize
				* scale);

		ImageView loading = (ImageView) findViewById(IdRes.sensor_loading_image);
		loading.setVisibility(View.GONE);
	}

	// ============================================================
	// = APIs
	// ======================================================================

	public final void bindSensor(Component component) {
		// A null component is ignored and any earlier sensor is kept; a component that is not a
		// UvSensor throws ClassCastException. Binding a second sensor does not remove this view
		// from the first sensor's listeners; release does that.
		if (component != null) {
			sensor = (UvSensor) component;
			sensor.addListener(this);

			refreshValues();
		}
	}

	final void refreshValues() {
		if (sensor != null) {
			// Math.round rounds half up before the cast, so 3.5 shows as 4 and 3.49 as 3.
			uvIndexText.setText(String.valueOf((int) Math.round(sensor
					.getValue())));

			// The value colour depends on the display mode.
			if (displayMode.equals("shortcut")) {
				uvIndexText.setTextColor(shortcutColor);
			} else {
				uvIndexText.setTextColor(normalColor);
			}

			statusText.setText(DeviceStrings.getDeviceTypeName(getContext(),
					sensor.getTargetClass()) + ". ");
			valueText.setText(sensor.getDescription());
			descriptionText.setText(sensor.getSerial());

			invalidate();
		}
	}

	// ============================================================
	// = Util
	// ======================================================================

	private void requestRefresh() {
		// Callbacks only queue a message here, so the view work is left to the handler rather than
		// done inside the sensor callback.
		handler.sendEmptyMessage(refreshMessage);
	}

	// ============================================================
	// = Interface implementations
	// ======================================================================

	@Override
	public final void poll() {
	}

	@Override
	public final void onStart() {
		requestRefresh();
	}

	@Override
	public final void onStop() {
		requestRefresh();
	}

	@Override
	public final void onCancelled() {
		requestRefresh();
	}

	@Override
	public final void release() {
		// After this, sensor is null, so refreshValues does nothing even if a refresh message is
		// still queued.
		if (sensor != null) {
			sensor.removeListener(this);
		}
		sensor = null;
	}

	@Override
	public final void show() {
		LinearLayout loadingLayout = (LinearLayout) findViewById(IdRes.sensor_loading_layout);
		LinearLayout callButtonLayout = (LinearLayout) findViewById(IdRes.sensor_button_layout);

		// INVISIBLE keeps both layouts' space, so the row does not shift when they are hidden.
		loadingLayout.setVisibility(View.INVISIBLE);
		callButtonLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void hide() {
		// The index text is removed from layout, and the loading image that setup hid is shown in
		// its place.
		uvIndexText.setVisibility(View.GONE);

		ImageView loading = (ImageView) findViewById(IdRes.sensor_loading_image);
		loading.setVisibility(View.VISIBLE);
	}
}
