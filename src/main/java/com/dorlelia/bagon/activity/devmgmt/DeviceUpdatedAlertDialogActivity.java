/*
 * Lays out the alert that the device settings screen opens from onRefresh before finishing. It
 * positions and sizes the title, the buttons row and the OK button, scaling the dp values by
 * density and using a font loaded from the assets. The OK button is given a
 * CloseDialogClickListener.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;

public class DeviceUpdatedAlertDialogActivity extends CloudClientActivity {
	private TextView titleView;
	private LinearLayout buttonsRow;
	private TextView okButton;

	/**
	 * These dp values are multiplied by density; at density 2.0 the title gets a 50 px top margin
	 * and a 90 px text size.
	 */
	private float topMarginDp = 25;
	private float titleTextSizeDp = 45;
	private float buttonsTopMarginDp = 55;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.device_updated_alert_dialog);

		LinearLayout.LayoutParams params;

		// Loaded from the assets on each onCreate and shared by the title and the OK button.
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Light_0.otf");

		// Title
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.setMargins(0, (int) (topMarginDp * density), 0, 0);

		titleView = (TextView) findViewById(IdRes.title_text);
		titleView.setTypeface(typeface);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSizeDp
				* density);
		titleView.setLayoutParams(params);

		// Buttons layout
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Puts 55 dp of space between the title and the buttons row.
		params.setMargins(0, (int) (buttonsTopMarginDp * density), 0, 0);

		buttonsRow = (LinearLayout) findViewById(IdRes.buttons_layout);
		buttonsRow.setLayoutParams(params);

		// OK button
		params = new LinearLayout.LayoutParams(
				(int) (buttonWidth * density),
				(int) (buttonHeight * density));
		params.setMargins(
				(int) (buttonMargin * density),
				0, 0, 0);

		okButton = (TextView) findViewById(IdRes.ok_button);
		okButton.setLayoutParams(params);
		okButton.setTypeface(typeface);
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize
				* density);
		// Centers the button's label inside its fixed-size box.
		okButton.setGravity(Gravity.CENTER);
		okButton.setOnClickListener(new CloseDialogClickListener(this));
	}
}
