/*
 * Shows a read-only summary of one device. On every finishUpdate it rebuilds `infoList` with a
 * category row, a divider, then a fresh `detailList` of label/value rows and their dividers.
 * addInfoRow appends one row plus a one-pixel divider to `detailList`, so it only works after
 * finishUpdate has created that list. The device is treated as a ZwaveDevice, and rows for battery
 * level and inclusion time appear only when the device reports them. Device-added events are
 * ignored here.
 */
package com.dorlelia.bagon.portable;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.ThemeColors;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.core.ZwaveDevice;

public class PoDeviceInfoActivity extends PortableActivity {

    private static final MenuCategory DEVICE_CATEGORY = MenuCategory.DEVICE_MANAGEMENT;
	private static final int COLOR_GREEN = Color.parseColor("#24ff00");
	private static final int COLOR_RED = Color.parseColor("#ff0000");
	private static final int COLOR_GRAY = Color.parseColor("#555555");
	private TitlebarLayout titlebar;
	private LinearLayout infoList;
	private LinearLayout detailList;
	private Intent intent;
	private View contentView;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        intent = getIntent();
        
        LayoutInflater inflater = LayoutInflater.from(this);
    	contentView = inflater.inflate(R.layout.po_dev_info, null);
    	titlebar = showContent(contentView, DEVICE_CATEGORY, false);
    	adjustContentPadding(0.0f);
    	 
    	LinearLayout overlay = getStatusLayout();
    	overlay.bringToFront();
    	overlay.setClickable(true);
    	
    	infoList = (LinearLayout) contentView.findViewById(R.id.po_dvinfo_list_layout);
    }
    
    /*
     * Add detail info rows
     */
    private void addInfoRow(int titleStringId, String content) {
    	
    	// Appends to `detailList`, which finishUpdate creates before its first call to this
    	// method.
    	View row = LayoutInflater.from(this).inflate(R.layout.po_dev_info_row, null);
		
		// Text1
    	LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A negative bottom margin (-12 px at scale 1) pulls the value text up, closer under its
		// title.
		titleParams.bottomMargin = (int) ((-12.0f) * scale);
		TextView titleText = (TextView) row.findViewById(R.id.po_dvir_text_1);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0f * scale);
		titleText.setTypeface(lightFont);
		titleText.setTextColor(ThemeColors.brightGold);
		titleText.setText(titleStringId);
		titleText.setLayoutParams(titleParams);
		titleText.setSingleLine();
		titleText.setEllipsize(TruncateAt.MARQUEE);
		// Selecting the view is what lets the single-line MARQUEE title scroll when it is too
		// long.
		titleText.setSelected(true);
		
		// Text2
		TextView valueText = (TextView) row.findViewById(R.id.po_dvir_text_2);
		valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50.0f * scale);
		valueText.setTypeface(regularFont);
		valueText.setText(content);
		
		// Determine color
		if (content.equals(getResources().getString(R.string.po_dev_info_det_yes))){
			valueText.setTextColor(COLOR_GREEN);
		}
    	else if (content.equals(getResources().getString(R.string.po_dev_info_det_no))) {
			valueText.setTextColor(COLOR_RED);
    	}
		else valueText.setTextColor(Color.WHITE);

		
		// Add row and divider
		detailList.addView(row);
		
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		LinearLayout divider = new LinearLayout(getApplicationContext());
		divider.setLayoutParams(dividerParams);
		divider.setBackgroundColor(COLOR_GRAY);
		detailList.addView(divider);
    }

	@Override
	public final void finishUpdate() {
		super.finishUpdate();

		// Clearing first stops repeated updates from stacking copies of every row.
		infoList.removeAllViews();
		
		Device device = this.service.getDevice(Integer.parseInt(intent.getStringExtra("device_id")));
		// If the device is no longer known, the screen closes instead of showing empty data.
		if (device == null) {
			finish();
			return;
		}
    	titlebar.setTitle(device.getName());
    	
    	// LINE AT TOP
    	String deviceCategory = service.getNodeInfo(""+device.getId()).getKey();
		
		// Category row
		View categoryRow = LayoutInflater.from(this).inflate(R.layout.po_brightness_slider, null);
		
		/* container */
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(170 * scale));
		param.leftMargin = (int)(20 * scale);
		param.rightMargin = (int)(-15 * scale);
		param.topMargin = (int)(60 * scale);
		param.bottomMargin = (int)(60 * scale);
		LinearLayout view = (LinearLayout) categoryRow.findViewById(R.id.po_dsi_container);
		view.setLayoutParams(param);
		categoryRow.setTag(view);

    	
    	// LEFT ICON
		/* container */
		LinearLayout.LayoutParams handleParams = new LinearLayout.LayoutParams((int)(580 * scale), ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout handle = (LinearLayout) categoryRow.findViewById(R.id.po_dsi_handle);
		handle.setLayoutParams(handleParams);
		
		/* image */
		ImageView imgView = (ImageView) categoryRow.findViewById(R.id.po_dvinfo_icon);
		imgView.setVisibility(View.GONE);

    	// TEXT 1
		/* container */
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = (int)(20 * scale);
		textParams.bottomMargin = (int)((-12.0f) * scale);
		TextView textView = (TextView) categoryRow.findViewById(R.id.po_dsi_brightopt);
		textView.setLayoutParams(textParams);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 55 * scale);
		textView.setTypeface(regularFont);
		
		// TEXT 2
		/* container */
		LinearLayout.LayoutParams subTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		subTextParams.leftMargin = (int)(20 * scale);
		TextView subText = (TextView) categoryRow.findViewById(R.id.po_dsi_bright);
		subText.setLayoutParams(subTextParams);
		subText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
		subText.setTypeface(regularFont);

    	// ICON
		LinearLayout iconLayout = (LinearLayout) categoryRow.findViewById(R.id.po_dsi_icon);
    	
		
		textView.setText(deviceCategory);
    	subText.setVisibility(View.GONE);
    	iconLayout.setVisibility(View.GONE);

    	infoList.addView(categoryRow);
    	
    	/* DIVIDER */
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		LinearLayout divider = new LinearLayout(getApplicationContext());
		divider.setLayoutParams(dividerParams);
		divider.setBackgroundColor(COLOR_GRAY);
		infoList.addView(divider);

    	
    	
		/*
		 * Detail layout
		 */
		ZwaveDevice zdevice = (ZwaveDevice)device;
		ServiceCredentials cred;
		
    	LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	detailParams.leftMargin = (int) (40 * scale);    	
    	
    	// A new `detailList` is built on each update because the old one was removed with
    	// `infoList`'s children.
    	detailList = new LinearLayout(getApplicationContext());
    	detailList.setOrientation(LinearLayout.VERTICAL);
    	detailList.setLayoutParams(detailParams);
    	
    	// Device maker
    	cred = service.getNodeInfo("" + zdevice.getId());
    	addInfoRow(R.string.po_dev_info_det_mkr, service.getManufacturerName(zdevice.getManufacturer()));
    	
    	// UUID
    	addInfoRow(R.string.po_dev_info_det_uuid, cred.getValue());
    	
    	if (zdevice.isBattery()) {
	    	// Battery Level
    		if (zdevice.getBatteryLevel() == -1)
    			addInfoRow(R.string.po_dev_info_det_bat, getString(R.string.default_battery_level));
    		else
    			addInfoRow(R.string.po_dev_info_det_bat, zdevice.getBatteryLevel() + "%");
    	}

    	// ZWLib Version
    	addInfoRow(R.string.po_dev_info_det_zwlib, zdevice.getZlibVersion());
    	
    	// Firmware Version
    	addInfoRow(R.string.po_dev_info_det_fw, zdevice.getFwVersion());
    	
    	// INCLUDED TIME
    	if (zdevice.getIncludedAt() != null) {
    		addInfoRow(R.string.po_dev_info_det_inc, zdevice.getIncludedAt().toLocaleString());
    	}

		ImageView img = (ImageView) contentView.findViewById(R.id.po_dvinfo_icon);
    	
		// Wakeup
    	if (zdevice.isWakeup()) {
    		img.setImageDrawable(getResources().getDrawable(R.drawable.dvc_wakeup));
    		addInfoRow(R.string.po_dev_info_det_wakeup, getResources().getString(R.string.po_dev_info_det_no));
    	}
    	else {
    		img.setImageDrawable(getResources().getDrawable(R.drawable.dvc_no_wakeup));
    		addInfoRow(R.string.po_dev_info_det_wakeup, getResources().getString(R.string.po_dev_info_det_yes));
    	}

    	// FINALLY ADD LAYOUT
    	infoList.addView(detailList);

	}

	@Override
	public final void onAdded(final Device d) {
		// Device-added events are ignored here, so this screen stays open when a device is added.
		return;
	}

}
