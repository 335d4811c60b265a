/*
 * Builds one row of the security log from an ActivityLogItem in its constructor. The row has a
 * thumbnail on the left with an overlay layer above it, and device type, device name, status, time
 * and an optional badge to its right. When the item has no image URL, the thumbnail comes from a
 * local file named after the item's time; otherwise ImageLoader supplies it. The overlay marks a
 * missing or expired image, and setOverlayVisible lets callers change it after construction.
 */
package com.dorlelia.bagon.activity.arm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.service.ActivityLogItem;
import com.dorlelia.bagon.util.DisplayUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class SecurityLogThumbView extends LinearLayout implements
		Releasable {
	@SuppressWarnings("unused")
	private String logTag = "bagon " + getClass().getSimpleName();

	private ActivityLogItem data;

	private LayoutInflater inflater;

	private Typeface regularTypeface;

	private Typeface lightTypeface;

	private float titleTextSize = 34;
	private float deviceTextSize = 45;
	private float timeTextSize = 28;
	private float statusTextSize = deviceTextSize;
	private int titleColor = Color.parseColor("#c1c1c1");
	private int deviceColor = titleColor;
	private int timeColor = Color.WHITE;
	private int statusColor = Color.WHITE;
	
	private LinearLayout thumbnailLayout;

	/**
	 * Design-unit sizes: each is multiplied by scale and truncated to pixels, e.g. thumbnailWidth
	 * 166 at scale 1.5 gives 249 px.
	 */
	private float scale;
	private float paddingLeft = 16;
	private float paddingRight = 32;
	private float spacing = 20;
	private float bottomMarginOffset = -10;
	private float thumbnailWidth = 166f;
	private float thumbnailHeight = 117f;
	private float iconWidth = 53;
	private float iconHeight = 52;
	private float expiredWidth = 82;
	private float expiredHeight = 24;
	private float badgeWidth = 28f;
	private float badgeHeight = 32f;
	private float maxTitleWidth = 220;
	private float maxStatusWidth = 400;
	private float frameHeight = 130;
	private float topMargin = 20;

	public SecurityLogThumbView(Context context, ActivityLogItem data) {
		super(context);
		this.data = data;
		scale = DisplayUtil.getScale(context);
		lightTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/MyriadPro-Light_0.otf");
		regularTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/MyriadPro-Regular.otf");
		inflater = LayoutInflater.from(context);

		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (frameHeight * scale)));
		setPadding((int) (paddingLeft * scale), 0, 
				(int) (paddingRight * scale), 0);
		
		inflater.inflate(ResourceIds.LayoutIds.security_log_thumb_item, this);
		
		// image frame
		
		FrameLayout.LayoutParams thumbLayoutParams = new FrameLayout.LayoutParams(
				(int) (thumbnailWidth * scale), (int) (thumbnailHeight * scale));
		// One params object sizes both the overlay and the thumbnail frame, so the two stay the
		// same size and are both centered vertically.
		thumbLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		
		thumbnailLayout = (LinearLayout) findViewById(ResourceIds.IdRes.thumbnail_overlay);
		thumbnailLayout.setLayoutParams(thumbLayoutParams);
		// Raising the overlay above its siblings keeps the no-thumbnail or expired icon drawn over
		// the image.
		thumbnailLayout.bringToFront();
		
		// icon
		
		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
				(int) (iconWidth * scale), (int) (iconHeight * scale));
		ImageView icon = (ImageView) findViewById(ResourceIds.IdRes.overlay_icon);
		icon.setLayoutParams(iconLayoutParams);
		
		// thumb frame
		
		LinearLayout thumbFrame = (LinearLayout) this.findViewById(ResourceIds.IdRes.thumbnail_frame);
		thumbFrame.setLayoutParams(thumbLayoutParams);
		
		// thumb view
		
		ImageView thumb = (ImageView) findViewById(ResourceIds.IdRes.thumbnail_image);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The text area fills the row but starts after the thumbnail plus its left padding, e.g.
		// (166 + 16) at scale 1.0 gives a 182 px left margin.
		params.leftMargin = (int) ((thumbnailWidth + paddingLeft)* scale);
		params.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout textArea = (LinearLayout) this.findViewById(ResourceIds.IdRes.text_area);
		textArea.setGravity(Gravity.CENTER_VERTICAL);
		textArea.setLayoutParams(params);
		
		LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// The device row gets a negative bottom margin of -10 times scale unless the default
		// locale string contains "ko" or "zh".
		if(!Locale.getDefault().toString().contains("ko") && !Locale.getDefault().toString().contains("zh")){
			bottomLayoutParams.bottomMargin =  (int) (bottomMarginOffset * scale);			
		}
		
		LinearLayout bottomPart = (LinearLayout) findViewById(ResourceIds.IdRes.device_row);
		bottomPart.setLayoutParams(bottomLayoutParams);
		
		// text
		TextView title = (TextView) this.findViewById(ResourceIds.IdRes.device_type_text);
		title.setTypeface(regularTypeface);
		// Label sizes use the text scale; the time text below uses the plain display scale.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * DisplayUtil.getTextScale(context));
		title.setMaxWidth((int) (maxTitleWidth * scale));
		title.setTextColor(titleColor);

		TextView device = (TextView) this.findViewById(ResourceIds.IdRes.device_name_text);
		device.setTypeface(lightTypeface);
		device.setTextSize(TypedValue.COMPLEX_UNIT_PX, deviceTextSize * DisplayUtil.getTextScale(context));
		device.setMaxWidth((int) (maxTitleWidth * scale));
		device.setTextColor(deviceColor);

		TextView status = (TextView) findViewById(ResourceIds.IdRes.status_text);
		status.setTypeface(lightTypeface);
		status.setTextSize(TypedValue.COMPLEX_UNIT_PX, statusTextSize * DisplayUtil.getTextScale(context));
		status.setMaxWidth((int) (maxStatusWidth * scale));
		status.setTextColor(statusColor);
        
		LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams((int) (badgeWidth * scale), (int) (badgeHeight * scale) );
		ImageView badge = (ImageView) findViewById(ResourceIds.IdRes.badge_image);
		badge.setLayoutParams(statusParams);
		
		LinearLayout.LayoutParams elapsedLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		elapsedLayoutParams.topMargin = (int) (topMargin * scale);
		TextView timeText=(TextView) findViewById(ResourceIds.IdRes.time_text);
		timeText.setTypeface(regularTypeface);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize * scale);
		timeText.setTextColor(timeColor);
		timeText.setLayoutParams(elapsedLayoutParams);

		// The device type name is looked up through TargetClass.fromName and followed by a period
		// and a space before the device name.
		title.setText(DeviceStrings.getDeviceTypeName(getContext(), TargetClass.fromName(data.getDeviceType()))+ ". ");
		device.setText(data.getDeviceName());
		status.setText(data.getStatus());
		
		// timestamp "yyyyMMddHHmmss" to Epoch
		String temp = data.getTime();
		// Requires at least 14 leading digits, read as year, month, day, hour, minute and second;
		// the month is reduced by 1 for the zero-based Calendar field.
		GregorianCalendar gc = new GregorianCalendar(Integer.parseInt(temp.substring(0, 4)),
				Integer.parseInt(temp.substring(4, 6)) - 1,
				Integer.parseInt(temp.substring(6, 8)),
				Integer.parseInt(temp.substring(8, 10)),
				Integer.parseInt(temp.substring(10, 12)),
				Integer.parseInt(temp.substring(12, 14)));
		Date itemTime = new Date(gc.getTimeInMillis());
		int offset = TimeZone.getDefault().getOffset(
				gc.getTimeInMillis());
		// Adds the default zone's offset at that instant to the parsed time before formatting;
		// hour 9, minute 5 with +3600000 ms shows 10:05 AM.
		Date localTime = new Date(itemTime.getTime()+offset);
		
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
		timeText.setText(sdf.format(localTime));
		
		// With no image URL, the thumbnail is read from filesDir/<time>.jpg; if no such file
		// exists, the overlay turns visible on a gray background with the no-thumbnail icon
		// instead. getImageUrl must not be null, because isEmpty is called on it.
		if (data.getImageUrl().isEmpty()) {
			
			File thumbnail = new File(context.getFilesDir().getAbsolutePath()
					+ "/" + data.getTime() + ".jpg");
			
			if ( !thumbnail.isFile()) {
				thumbnailLayout.setVisibility(View.VISIBLE);
				thumbnailLayout.setBackgroundColor(android.graphics.Color.parseColor("#5b5b5b"));
				icon.setImageResource(ResourceIds.DrawableIds.ic_no_thumbnail);
				
			} else {
				thumb.setImageURI(Uri.fromFile(thumbnail));
			}
		} else {
			
			// A remote image loads into the thumbnail, and an "expired" thumbnail status also
			// shows the overlay, with the icon resized to 82 by 24 design units. In every other
			// case the overlay keeps its inflated visibility.
			ImageLoader.loadImage(data.getImageUrl(), thumb);
			
			if (data.getThumbnailStatus().equals("expired")) {
				
				thumbnailLayout.setVisibility(View.VISIBLE);				
				
				LinearLayout.LayoutParams expiredLayoutParams = new LinearLayout.LayoutParams(
						(int) (expiredWidth * scale), (int) (expiredHeight * scale));
				icon.setLayoutParams(expiredLayoutParams);
				icon.setImageResource(ResourceIds.DrawableIds.ic_thumbnail_expired);
			}

		}
		if (data.isBadgeVisible()) {
			badge.setVisibility(View.VISIBLE);
		} else {
			badge.setVisibility(View.GONE);
		}
	}
	

	/**
	 * The flag runs opposite to the view's state: true hides the overlay with GONE, and false
	 * shows it.
	 */
	public final void setOverlayVisible(boolean visibility) {
		if ( visibility ) {
			thumbnailLayout.setVisibility(View.GONE);
		} else {
			thumbnailLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Nothing is held that needs freeing, so release is empty.
	 */
	@Override
	public final void release() {
	}
}
