/*
 * Builds one row of the arm log from an ActivityLogItem, entirely in its constructor. It inflates
 * a layout into itself, scales fixed design sizes into pixels and styles the text views. It then
 * fills in the title, arm status, state name, a 12-hour time and an optional badge. release has
 * nothing to free.
 */
package com.dorlelia.bagon.activity.arm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.service.ActivityLogItem;
import com.dorlelia.bagon.util.DisplayUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class ArmStateItemView extends LinearLayout implements Releasable {
	@SuppressWarnings("unused")
	private String logTag = "bagon " + getClass().getSimpleName();

	private ActivityLogItem data;

	private LayoutInflater inflater;
	private Typeface regularTypeface;
	private Typeface lightTypeface;

	/**
	 * These sizes are design units: the constructor multiplies them by scale or by the text scale
	 * and truncates to whole pixels, so frameHeight 130 at scale 1.5 gives a 195 px row.
	 */
	private float titleTextSize = 34;
	private float defaultTextSize = 45;
	private float timeTextSize = 28;
	private float statusTextSize = defaultTextSize;
	private float stateTextSize = defaultTextSize;
	private int titleColor = Color.parseColor("#c1c1c1");
	private int timeColor = Color.WHITE;
	private int statusColor = Color.WHITE;
	private int defaultColor = Color.WHITE;
	private int stateColor = Color.parseColor("#e66494");

	private float scale;
	private float paddingRight = 32;
	private float paddingLeft = 32;
	private float paddingTop = 15;
	private float statePaddingLeft = 10;
	private float bottomMarginOffset = -10;
	private float maxStatusWidth = 333;
	private float iconWidth = 28;
	private float iconHeight = 32;
	private float frameHeight = 130;

	public ArmStateItemView(Context context, ActivityLogItem data) {
		super(context);
		this.data = data;
		scale = DisplayUtil.getScale(context);
		lightTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/MyriadPro-Light_0.otf");
		regularTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/MyriadPro-Regular.otf");
		inflater = LayoutInflater.from(context);

		this.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (frameHeight * scale)));
		this.setPadding((int) (paddingLeft * scale), (int) (paddingTop * scale),
				(int) (paddingRight * scale), 0);

		// Passing this as root attaches the inflated children to this view, so every findViewById
		// below must run after this line.
		inflater.inflate(ResourceIds.LayoutIds.arm_state_item, this);

		LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Unless the default locale string contains "ko" or "zh", the title row gets a negative
		// bottom margin, e.g. -10 at scale 2.0 becomes -20 px.
		if (!Locale.getDefault().toString().contains("ko")
				&& !Locale.getDefault().toString().contains("zh")) {
			bottomLayoutParams.bottomMargin = (int) (bottomMarginOffset * scale);
		}
		LinearLayout bottomPart = (LinearLayout) this.findViewById(ResourceIds.IdRes.arm_title_row);
		bottomPart.setLayoutParams(bottomLayoutParams);

		// text
		TextView title = (TextView) this.findViewById(ResourceIds.IdRes.arm_title_text);
		title.setTypeface(regularTypeface);
		// These three labels use the text scale, while the time text below uses the plain display
		// scale.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * DisplayUtil.getTextScale(context));
		title.setTextColor(titleColor);

		TextView status = (TextView) this.findViewById(ResourceIds.IdRes.status_text);
		status.setTypeface(lightTypeface);
		status.setTextSize(TypedValue.COMPLEX_UNIT_PX, statusTextSize * DisplayUtil.getTextScale(context));
		status.setMaxWidth((int) (maxStatusWidth * scale));
		status.setTextColor(statusColor);

		TextView stateView = (TextView) this.findViewById(ResourceIds.IdRes.state_text);
		stateView.setTypeface(regularTypeface);
		stateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, stateTextSize * DisplayUtil.getTextScale(context));
		stateView.setPadding((int) (statePaddingLeft * scale), 0, 0, 0);
		stateView.setTextColor(stateColor);

		LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
				(int) (iconWidth * scale), (int) (iconHeight * scale));
		ImageView badgeView = (ImageView) this.findViewById(ResourceIds.IdRes.badge_image);
		badgeView.setLayoutParams(statusParams);

		TextView timeText = (TextView) findViewById(ResourceIds.IdRes.time_text);
		timeText.setTypeface(regularTypeface);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize * scale);
		timeText.setTextColor(timeColor);

		title.setText(getResources().getString(ResourceIds.StringIds.arm_log_title));
		
		// equals is called on getStatus, so it must not be null; "arm away" and "arm stay" become
		// localized strings, and any other status shows as sent.
		if (data.getStatus().equals("arm away")) {
			status.setText(getResources().getString(ResourceIds.StringIds.arm_away));
		} else if (data.getStatus().equals("arm stay")) {			
			status.setText(getResources().getString(ResourceIds.StringIds.arm_stay));
		} else {
			status.setText(data.getStatus());
		}
		
		stateView.setText(DeviceStrings.getStateName(getContext(), data.getState()));

		// timestamp "yyyyMMddHHmmss" to Epoch
		String temp = data.getTime();
		// The time must hold at least 14 leading digits, read as year, month, day, hour, minute
		// and second; shorter or non-numeric input throws. The month has 1 subtracted because
		// Calendar months start at 0.
		GregorianCalendar gc = new GregorianCalendar(Integer.parseInt(temp
				.substring(0, 4)), Integer.parseInt(temp.substring(4, 6)) - 1,
				Integer.parseInt(temp.substring(6, 8)),
				Integer.parseInt(temp.substring(8, 10)),
				Integer.parseInt(temp.substring(10, 12)),
				Integer.parseInt(temp.substring(12, 14)));
		Date itemTime = new Date(gc.getTimeInMillis());
		// The calendar fields are read in the default zone, and that zone's offset at the instant,
		// daylight saving included, is then added; with hour 14, minute 30 and an offset of
		// +3600000 ms the label reads 3:30 PM.
		int offset = TimeZone.getDefault().getOffset(
				gc.getTimeInMillis());
		Date localTime = new Date(itemTime.getTime() + offset);
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
		timeText.setText(sdf.format(localTime));
		
		// GONE, unlike INVISIBLE, frees the badge's space in the row.
		if (data.isBadgeVisible()) {
			badgeView.setVisibility(View.VISIBLE);
		} else {
			badgeView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void release() {
	}
}
