/*
 * Builds one row of the security state log from an ActivityLogItem in its constructor. It inflates
 * a layout into itself, scales fixed design sizes to pixels and styles the device type, device
 * name, status, state and time labels. It then colors the state, sets the badge and fills the
 * text. The state and badge views are kept in fields, and release has nothing to free.
 */
package com.dorlelia.bagon.activity.arm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.service.ActivityLogItem;
import com.dorlelia.bagon.util.DisplayUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class SecurityStateItemView extends LinearLayout implements
		Releasable {
	@SuppressWarnings("unused")
	private final String logTag = "bagon " + this.getClass().getSimpleName();

	private final ActivityLogItem data;

	private LayoutInflater inflater;
	private Typeface regularTypeface;
	private Typeface lightTypeface;

	private final float titleTextSize = 34;
	private final float deviceTextSize = 45;
	private final float timeTextSize = 28;
	private final float statusTextSize = 45;
	private final float stateTextSize = 45;
	private final int titleColor = Color.parseColor("#c1c1c1");
	private final int deviceColor = this.titleColor;
	private final int statusColor = Color.WHITE;
	private final int timeColor = Color.WHITE;
	private final int offColor = Color.WHITE;
	private final int activeStateColor = Color.parseColor("#e66494");

	/**
	 * Design-unit sizes are multiplied by scale and truncated, e.g. frameHeight 130 at scale 2.0
	 * gives a 260 px row.
	 */
	private float scale;
	private final float paddingRight = 32;
	private final float paddingLeft = 32;
	private final float paddingTop = 15;
	private final float stateBottomMargin = -10;
	private final float stateTopMargin = 15;
	private final float iconWidth = 28;
	private final float iconHeight = 32;
	private final float maxTitleWidth = 220;
	private final float maxStatusWidth = 400;
	private final float frameHeight = 130;
	private ImageView badgeView;
	private TextView stateView;

	public SecurityStateItemView(Context context, ActivityLogItem data) {
		super(context);
		this.data = data;
		scale = DisplayUtil.getScale(context);
		lightTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/MyriadPro-Light_0.otf");
		regularTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/MyriadPro-Regular.otf");
		inflater = LayoutInflater.from(context);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (this.frameHeight * this.scale));
		// Gravity in these params is the row's layout gravity within its LinearLayout parent.
		params.gravity = Gravity.CENTER_VERTICAL;

		this.setLayoutParams(params);
		this.setPadding((int) (this.paddingLeft * this.scale),
				(int) (this.paddingTop * this.scale), (int) (this.paddingRight * this.scale),0);

		// Inflating with this as root attaches the children, so the lookups that follow must run
		// after it.
		this.inflater.inflate(ResourceIds.LayoutIds.security_state_item, this);

		LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// The device row gets a negative bottom margin of -10 times scale unless the default
		// locale string contains "ko" or "zh".
		if (!Locale.getDefault().toString().contains("ko")
				&& !Locale.getDefault().toString().contains("zh")) {
			bottomLayoutParams.bottomMargin = (int) (stateBottomMargin * scale);
		}
		LinearLayout bottomPart = (LinearLayout) this.findViewById(ResourceIds.IdRes.device_row);
		bottomPart.setLayoutParams(bottomLayoutParams);

		// text
		TextView title = (TextView) this.findViewById(ResourceIds.IdRes.device_type_text);
		title.setTypeface(this.regularTypeface);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize * DisplayUtil.getTextScale(context));
		title.setMaxWidth((int) (this.maxTitleWidth * this.scale));
		title.setTextColor(this.titleColor);

		TextView device = (TextView) this.findViewById(ResourceIds.IdRes.device_name_text);
		device.setTypeface(this.lightTypeface);
		device.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.deviceTextSize * DisplayUtil.getTextScale(context));
		device.setMaxWidth((int) (this.maxTitleWidth * this.scale));
		device.setTextColor(this.deviceColor);

		TextView status = (TextView) this.findViewById(ResourceIds.IdRes.status_text);
		status.setTypeface(this.lightTypeface);
		status.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.statusTextSize * DisplayUtil.getTextScale(context));
		status.setMaxWidth((int) (this.maxStatusWidth * this.scale));
		status.setTextColor(this.statusColor);

		stateView = (TextView) this.findViewById(ResourceIds.IdRes.state_text);
		stateView.setTypeface(this.regularTypeface);
		// The state text sizes by the display scale rather than the text scale used by the other
		// labels. Its left padding comes from stateTopMargin, e.g. 15 at scale 2.0 gives 30 px.
		stateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.stateTextSize * this.scale);
		stateView.setPadding((int) (this.scale * stateTopMargin), 0, 0, 0);
		// The active color is only the default; the state check further down can override it.
		stateView.setTextColor(this.activeStateColor);

		LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
				(int) (this.iconWidth * this.scale),
				(int) (this.iconHeight * this.scale));

		badgeView = (ImageView) this.findViewById(ResourceIds.IdRes.badge_image);
		badgeView.setLayoutParams(statusParams);

		TextView timeText = (TextView) findViewById(ResourceIds.IdRes.time_text);
		timeText.setTypeface(regularTypeface);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.timeTextSize
				* this.scale);
		timeText.setTextColor(Color.WHITE);

		// The states "off", "closed", "unlocked" and "clear" turn the state text white, and any
		// other state keeps the active color; getState must not be null.
		if (this.data.getState().equals("off") || data.getState().equals("closed") || data.getState().equals("unlocked")
				|| data.getState().equals("clear")) {
			stateView.setTextColor(Color.WHITE);
		}


		
		// GONE removes the badge's space from the row.
		if (data.isBadgeVisible()) {
			badgeView.setVisibility(View.VISIBLE);
		} else {
			badgeView.setVisibility(View.GONE);
		}

		// The device type name comes from TargetClass.fromName and is followed by ". " before the
		// device name.
		title.setText(DeviceStrings.getDeviceTypeName(getContext(), TargetClass.fromName(data.getDeviceType()))+ ". ");
		device.setText(data.getDeviceName());
		status.setText(data.getStatus());
		stateView.setText(DeviceStrings.getStateName(getContext(), data.getState()));

		// timestamp "yyyyMMddHHmmss" to Epoch
		String temp = data.getTime();
		// Needs at least 14 leading digits, read as year, month, day, hour, minute and second; the
		// month loses 1 because Calendar months count from 0.
		GregorianCalendar gc = new GregorianCalendar(Integer.parseInt(temp
				.substring(0, 4)), Integer.parseInt(temp.substring(4, 6)) - 1,
				Integer.parseInt(temp.substring(6, 8)),
				Integer.parseInt(temp.substring(8, 10)),
				Integer.parseInt(temp.substring(10, 12)),
				Integer.parseInt(temp.substring(12, 14)));
		Date itemTime = new Date(gc.getTimeInMillis());
		int offset = TimeZone.getDefault().getOffset(
				gc.getTimeInMillis());
		// The default zone's offset at the instant is added before formatting with "h:mm a"; hour
		// 23, minute 10 and +3600000 ms wrap to 12:10 AM.
		Date localTime = new Date(itemTime.getTime() + offset);
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
		timeText.setText(sdf.format(localTime));
	}

	/**
	 * release is empty because nothing held needs freeing.
	 */
	@Override
	public final void release() {
	}
}
