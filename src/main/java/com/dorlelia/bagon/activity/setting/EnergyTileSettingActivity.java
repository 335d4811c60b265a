/*
 * Lets the user choose one of three energy tile modes (default, watt or meter) and tracks the
 * choice against the value saved on the device. showUpdateComplete maps the "energy_tile" setting
 * to a mode, with "w" giving watt, "m" giving meter and anything else giving default. It then
 * calls the matching select method, which lights one row and dims the other two. Row clicks go to
 * three listener classes that receive this activity, and updateApplyButton enables Apply only when
 * selectedMode differs from savedMode.
 */
package com.dorlelia.bagon.activity.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;

public class EnergyTileSettingActivity extends CloudClientActivity {

	private static final MenuCategory settingType = MenuCategory.SETTING;

	private static final int dividerColor = Color.parseColor("#777777");

	private View rootView;
	TitlebarLayout titlebar;

	/**
	 * Mode codes are only compared for equality here; showUpdateComplete translates the setting
	 * string into them.
	 */
	int wattMode = 1;
	int defaultMode = 2;
	private int meterMode = 3;
	/**
	 * Both start at the watt mode, so the two match until an update or a row choice changes one of
	 * them.
	 */
	int savedMode = wattMode;
	int selectedMode = wattMode;

	// Enables Apply only when the selection differs from the saved mode
	static void updateApplyButton(EnergyTileSettingActivity activity) {
		// A plain int comparison: saved 2 (default) with selected 3 (meter) enables Apply, and
		// choosing default again disables it.
		if (activity.savedMode != activity.selectedMode) {
			activity.titlebar.setRightEnabled(true);
		} else {
			activity.titlebar.setRightEnabled(false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflate entire custom view
		rootView = LayoutInflater.from(this).inflate(
				ResourceIds.LayoutIds.energyTileSetting, null);
		titlebar = attachContent(rootView, settingType, false);

		titlebar.setTitle(ResourceIds.StringIds.energyTileSettingTitle);
		titlebar.setRightButton(ActionButton.APPLY,
				new EnergyTileSaveListener(this));
		// Apply starts disabled and turns on only through updateApplyButton.
		titlebar.setRightEnabled(false);

		// Each of the three rows is 100 units tall and full width, with a 36 unit square icon
		// inset 20 units on the left and 15 on the right.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (100f * density));

		LinearLayout layout = (LinearLayout) rootView
				.findViewById(ResourceIds.IdRes.energyDefaultRow);
		layout.setLayoutParams(lp);
		// The first option listener serves the default row, which sits above the watt and meter
		// rows.
		layout.setOnClickListener(new EnergyTileOptionOneClickListener(this));

		lp = new LinearLayout.LayoutParams((int) (36f * density),
				(int) (36f * density));

		lp.leftMargin = (int) (20f * density);
		lp.rightMargin = (int) (15f * density);

		ImageView iv = (ImageView) rootView.findViewById(ResourceIds.IdRes.energyDefaultIcon);
		iv.setLayoutParams(lp);

		TextView tv = (TextView) rootView.findViewById(ResourceIds.IdRes.energyDefaultLabel);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45f * density);
		tv.setTypeface(regularFont);

		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (100f * density));

		layout = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.energyWattRow);
		layout.setLayoutParams(lp);
		layout.setOnClickListener(new EnergyTileOptionTwoClickListener(this));

		lp = new LinearLayout.LayoutParams((int) (36f * density),
				(int) (36f * density));

		lp.leftMargin = (int) (20f * density);
		lp.rightMargin = (int) (15f * density);

		iv = (ImageView) rootView.findViewById(ResourceIds.IdRes.energyWattIcon);
		iv.setLayoutParams(lp);

		tv = (TextView) rootView.findViewById(ResourceIds.IdRes.energyWattLabel);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45f * density);
		tv.setTypeface(regularFont);

		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (100f * density));

		layout = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.energyMeterRow);
		layout.setLayoutParams(lp);
		layout.setOnClickListener(new EnergyTileOptionThreeClickListener(this));

		lp = new LinearLayout.LayoutParams((int) (36f * density),
				(int) (36f * density));

		lp.leftMargin = (int) (20f * density);
		lp.rightMargin = (int) (15f * density);

		iv = (ImageView) rootView.findViewById(ResourceIds.IdRes.energyMeterIcon);
		iv.setLayoutParams(lp);

		tv = (TextView) rootView.findViewById(ResourceIds.IdRes.energyMeterLabel);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45f * density);
		tv.setTypeface(regularFont);

		// The info box is 580 by 200 units, offset 40 down and 30 in, and its text gets 50 unit
		// side margins.
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				(int) (580f * density),
				(int) (200f * density));
		contentParams.topMargin = (int) (40f * density);
		contentParams.leftMargin = (int) (30f * density);

		LinearLayout container = (LinearLayout) findViewById(ResourceIds.IdRes.infoBox);
		container.setLayoutParams(contentParams);
		container.setGravity(Gravity.CENTER_VERTICAL);

		lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = (int) (50f * density);
		lp.rightMargin = (int) (50f * density);

		TextView label = (TextView) findViewById(ResourceIds.IdRes.infoText);
		label.setTypeface(regularFont);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f * density);
		label.setLayoutParams(lp);
	}

	/**
	 * Each select method looks up all six views again, turns on only its own check mark and white
	 * label, and greys the other two. It then sets selectedMode, and leaves savedMode and the
	 * Apply button untouched.
	 */
	final void selectDefaultMode() {
		ImageView defaultImg = (ImageView) rootView.findViewById(ResourceIds.IdRes.energyDefaultIcon);
		ImageView wattImg = (ImageView) rootView.findViewById(ResourceIds.IdRes.energyWattIcon);
		ImageView meterImg = (ImageView) rootView.findViewById(ResourceIds.IdRes.energyMeterIcon);

		TextView defaultTxt = (TextView) rootView.findViewById(ResourceIds.IdRes.energyDefaultLabel);
		TextView wattTxt = (TextView) rootView.findViewById(ResourceIds.IdRes.energyWattLabel);
		TextView meterTxt = (TextView) rootView.findViewById(ResourceIds.IdRes.energyMeterLabel);

		defaultImg.setImageResource(ResourceIds.DrawableIds.checkMarkOn);
		wattImg.setImageResource(ResourceIds.DrawableIds.checkMarkOff);
		meterImg.setImageResource(ResourceIds.DrawableIds.checkMarkOff);

		defaultTxt.setTextColor(Color.WHITE);
		wattTxt.setTextColor(dividerColor);
		meterTxt.setTextColor(dividerColor);

		selectedMode = defaultMode;
	}

	/**
	 * Same pattern as selectDefaultMode, with the watt row lit.
	 */
	final void selectWattMode() {
		ImageView defaultImg = (ImageView) rootView.findViewById(ResourceIds.IdRes.energyDefaultIcon);
		ImageView wattImg = (ImageView) rootView.findViewById(ResourceIds.IdRes.energyWattIcon);
		ImageView meterImg = (ImageView) rootView.findViewById(ResourceIds.IdRes.energyMeterIcon);

		TextView defaultTxt = (TextView) rootView.findViewById(ResourceIds.IdRes.energyDefaultLabel);
		TextView wattTxt = (TextView) rootView.findViewById(ResourceIds.IdRes.energyWattLabel);
		TextView meterTxt = (TextView) rootView.findViewById(ResourceIds.IdRes.energyMeterLabel);

		defaultImg.setImageResource(ResourceIds.DrawableIds.checkMarkOff);
		wattImg.setImageResource(ResourceIds.DrawableIds.checkMarkOn);
		meterImg.setImageResource(ResourceIds.DrawableIds.checkMarkOff);

		defaultTxt.setTextColor(dividerColor);
		wattTxt.setTextColor(Color.WHITE);
		meterTxt.setTextColor(dividerColor);

		selectedMode = wattMode;
	}

	/**
	 * Same pattern, with the meter row lit.
	 */
	final void selectMeterMode() {
		ImageView defaultImg = (ImageView) rootView.findViewById(ResourceIds.IdRes.energyDefaultIcon);
		ImageView wattImg = (ImageView) rootView.findViewById(ResourceIds.IdRes.energyWattIcon);
		ImageView meterImg = (ImageView) rootView.findViewById(ResourceIds.IdRes.energyMeterIcon);

		TextView defaultTxt = (TextView) rootView.findViewById(ResourceIds.IdRes.energyDefaultLabel);
		TextView wattTxt = (TextView) rootView.findViewById(ResourceIds.IdRes.energyWattLabel);
		TextView meterTxt = (TextView) rootView.findViewById(ResourceIds.IdRes.energyMeterLabel);

		defaultImg.setImageResource(ResourceIds.DrawableIds.checkMarkOff);
		wattImg.setImageResource(ResourceIds.DrawableIds.checkMarkOff);
		meterImg.setImageResource(ResourceIds.DrawableIds.checkMarkOn);

		defaultTxt.setTextColor(dividerColor);
		wattTxt.setTextColor(dividerColor);
		meterTxt.setTextColor(Color.WHITE);

		selectedMode = meterMode;
	}

	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();

		if (device != null) {
			// equals is called on the literal, so a missing (null) setting falls through to the
			// default mode; the setting is read again for the second test.
			if ("w".equals(device.getAppSetting("energy_tile"))) {
				savedMode = wattMode;
				this.selectWattMode();
			} else if ("m".equals(device.getAppSetting("energy_tile"))) {
				savedMode = meterMode;
				this.selectMeterMode();
			} else {
				// Any other string, including an empty one, also ends up here.
				savedMode = defaultMode;
				this.selectDefaultMode();
			}

			// The select methods have already set selectedMode; this keeps the saved and selected
			// modes equal after every update, so updateApplyButton would turn Apply off if it ran
			// now.
			selectedMode = savedMode;
		}
	}
}
