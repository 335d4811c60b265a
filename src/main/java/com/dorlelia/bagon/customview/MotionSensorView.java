/*
 * Shows one motion sensor as a fixed-height row with a colored active or inactive status, the
 * device type name, its serial and its description. setDevice casts the component, registers this
 * view as its listener and fills the texts at once. The start, stop and data-loaded callbacks only
 * post a refresh message to the handler made in init, so those callbacks never touch the views
 * themselves. mode must be set before refresh runs for the active color to follow it, and release
 * detaches the view from its device.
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
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.MotionSensor;
import com.dorlelia.bagon.device.listener.DataLoadCallback;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.Locale;

/**
 * Row view showing the state of a motion sensor.
 */

public class MotionSensorView extends LinearLayout implements DataLoadCallback, VisibilityListener, Releasable {

	private final String logTag = "bagon " + getClass().getSimpleName();

	private Context context;

	private LayoutInflater inflater;
	
	private Typeface lightTypeface;
	private Typeface regularTypeface;
	
	private Handler handler;
	
	private float scale;
	/**
	 * Row height in unscaled units; init multiplies it by scale, so at a scale of 2.0 the row is
	 * 260 px tall.
	 */
	private final float baseHeight = 130;
	private final float margin = 20;
	/**
	 * Negative bottom margin that pulls the text block's following content up by 10 units; init
	 * skips it for Korean and Chinese locales.
	 */
	private final float bottomOffset = -10;
	private final float nameTextSize = 55;
	private final float labelTextSize = 38;
	private final float statusTextSize = 45;
	/**
	 * Used both as the description's layout width and as its maximum width, so at scale 1.5 the
	 * description is held to 570 px.
	 */
	private final float maxTextWidth = 380;
	
	/**
	 * Message code posted to the handler for every refresh request.
	 */
	private final int refreshWhat = 101;
	
	private final int activeColor = Color.parseColor("#abf79d");
	private final int shortcutColor = Color.parseColor("#6a8be3");
	private final int inactiveColor = Color.parseColor("#999999");

	private TextView onOffText;
	private TextView stateText;
	private TextView nameText;
	private TextView descriptionText;

	private MotionSensor device;

	/**
	 * Empty by default; only the value "shortcut" changes which color refresh gives the active
	 * status.
	 */
	private String mode = "";

	public MotionSensorView(Context context) {
		super(context);
		init(context);
	}
	
	public MotionSensorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Setup the value in this child view.
	 * 
	 * @param context
	 *            - context of this view
	 */
	private void init(Context context) {
		this.context = context;
		this.scale = DisplayUtil.getScale(context);
		
		this.lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
		this.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
		this.inflater = LayoutInflater.from(context);
		
		handler = new MotionSensorHandler(this);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (baseHeight * scale));
		this.setLayoutParams(params);
		// Inflates the row's children straight into this LinearLayout, so every findViewById below
		// works only after this line.
		inflater.inflate(LayoutIds.motion_sensor_view, this);

		FrameLayout.LayoutParams leftParentParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		leftParentParams.leftMargin = (int) (margin * scale);
		leftParentParams.rightMargin = (int) (margin * scale);
		leftParentParams.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout leftParent = (LinearLayout) findViewById(IdRes.left_parent);
		leftParent.setLayoutParams(leftParentParams);

		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Locale.toString() yields codes such as "ko_KR" or "zh_CN"; for those the text block
		// keeps a zero bottom margin, while for "en_US" it gets bottomOffset times scale, -20 px
		// at scale 2.0.
		if (!Locale.getDefault().toString().contains("ko") && !Locale.getDefault().toString().contains("zh"))
			textParams.bottomMargin = (int) (bottomOffset * scale);

		LinearLayout textParent = (LinearLayout) findViewById(IdRes.text_parent);
		textParent.setLayoutParams(textParams);
		
		this.stateText = (TextView) findViewById(IdRes.state_text);
		stateText.setTypeface(regularTypeface);
		// Text sizes are set in raw pixels and scaled by the text scale, not the layout scale.
		stateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * DisplayUtil.getTextScale(this.context));
		
		this.nameText = (TextView) findViewById(IdRes.name_text);
		nameText.setTypeface(lightTypeface);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * DisplayUtil.getTextScale(this.context));
		
		LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams((int) (maxTextWidth * scale), LinearLayout.LayoutParams.WRAP_CONTENT);

		this.descriptionText = (TextView) findViewById(IdRes.description_text);
		descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize * DisplayUtil.getTextScale(this.context));
		descriptionText.setLayoutParams(descriptionParams);
		descriptionText.setMaxWidth((int) (maxTextWidth * scale));
		descriptionText.setTypeface(regularTypeface);

		this.onOffText = (TextView) findViewById(IdRes.on_off_text);
		onOffText.setTypeface(regularTypeface);
		// Unlike the other texts, the status size follows the layout scale: 45 units become 90 px
		// at scale 2.0.
		onOffText.setTextSize(TypedValue.COMPLEX_UNIT_PX, statusTextSize * scale);
		
		ImageView lightImage = (ImageView) findViewById(IdRes.light_image);
		lightImage.setVisibility(View.GONE);
	}
	
	public final void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * A null component leaves the current device as it is; any other must be a MotionSensor or the
	 * cast throws ClassCastException. The view registers itself as listener before the first
	 * refresh, and release() undoes that.
	 */
	public final void setDevice(Component c) {
		if (c != null) {
			device = (MotionSensor) c;
			device.addListener(this);
			refresh();
		}
	}
	
	/**
	 * Does nothing without a device. An active device shows the active string in a mode-dependent
	 * color; an inactive one shows the inactive string in gray.
	 */
	final void refresh() {
		if (device != null) {
			if (device.isOn()) {
				onOffText.setText(context.getResources().getString(StringIds.sensor_active));
				
				if (mode.equals("shortcut"))
					onOffText.setTextColor(activeColor);
				else
					onOffText.setTextColor(shortcutColor);
			} else {
				onOffText.setText(context.getResources().getString(StringIds.sensor_inactive));
				onOffText.setTextColor(inactiveColor);
			}
			
			final String modelName = DeviceStrings.getDeviceTypeName(getContext(), device.getTargetClass());
			stateText.setText(modelName + ". ");
			nameText.setText(device.getSerial());
			descriptionText.setText(device.getDescription());

			invalidate();
		}
	}

	/**
	 * Only posts a refreshWhat message to the handler; no view is changed here.
	 */
	private void scheduleRefresh() {
		handler.sendEmptyMessage(refreshWhat);
	}

	@Override
	public final void onStart() {
		scheduleRefresh();
	}

	@Override
	public final void poll() {
		// Do nothing
	}

	@Override
	public final void onStop() {
		scheduleRefresh();
	}

	@Override
	public final void onDataLoaded() {
		// Data modified
		scheduleRefresh();
	}

	/**
	 * After this, refresh() does nothing because device is null; a second call only sets device to
	 * null again.
	 */
	@Override
	public final void release() {
		if (device != null)
			device.removeListener(this);
		device = null;
	}

	/**
	 * Replaces the status text with the light image that init hid.
	 */
	@Override
	public final void hide() {
		(onOffText).setVisibility(View.GONE);
		(((ImageView) findViewById(IdRes.light_image))).setVisibility(View.VISIBLE);
	}

	/**
	 * Uses INVISIBLE rather than GONE, so both containers keep their space in the layout.
	 */
	@Override
	public final void show() {
		LinearLayout refreshParent = (LinearLayout) findViewById(IdRes.refresh_parent);
		LinearLayout updateParent = (LinearLayout) findViewById(IdRes.update_parent);

		refreshParent.setVisibility(View.INVISIBLE);
		updateParent.setVisibility(View.INVISIBLE);
	}
}
