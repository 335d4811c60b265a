/*
 * Lets the user turn three management tile options on or off and treats them as one string of
 * letters. Each checked box adds its letter to selectedValue in the fixed order u, f, b.
 * showUpdateComplete goes the other way, checking a box for each letter found in the device's
 * "mgmt_tile" setting. Checkbox and row clicks go to listener classes that receive this activity,
 * and updateApplyButton compares selectedValue with savedValue to enable Apply. updateCheckStates
 * is what brings selectedValue, label colours and box drawables in line with the boxes, so it has
 * to follow any change to them.
 */
package com.dorlelia.bagon.activity.setting;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;

public class DevMgmtTileSettingActivity extends CloudClientActivity {

	private static final MenuCategory settingType = MenuCategory.SETTING;

	/**
	 * Grey also used as the text colour of labels whose box is unchecked.
	 */
	private static final int dividerColor = Color.parseColor("#777777");

	private View rootView;
	TitlebarLayout titlebar;

	CheckBox firstCheckBox;
	CheckBox secondCheckBox;
	CheckBox thirdCheckBox;

	private TextView firstLabel;
	private TextView secondLabel;
	private TextView thirdLabel;

	/**
	 * Letters last read from the device; the check in showUpdateComplete allows it to be null
	 * after an update.
	 */
	String savedValue = "";
	/**
	 * Letters of the checked boxes, rebuilt by updateCheckStates; empty when none are checked.
	 */
	String selectedValue = "";

	private View.OnClickListener checkBoxClickListener = new DevMgmtRefreshListener(this);

	// Enables Apply only when a non-empty selection differs from the saved one
	static void updateApplyButton(DevMgmtTileSettingActivity activity) {
		// An empty selection always disables Apply, even when the saved value is empty too. For
		// example, saved "uf" with selected "uf" disables it, and selected "u" enables it. isEmpty
		// is tested first, so selectedValue must not be null, while a null savedValue just makes
		// equals false.
		if (!activity.selectedValue.isEmpty() && !activity.selectedValue.equals(activity.savedValue)) {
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
				ResourceIds.LayoutIds.devMgmtTileSetting, null);
		titlebar = attachContent(rootView, settingType, false);

		titlebar.setTitle(ResourceIds.StringIds.devMgmtTileSettingTitle);
		titlebar.setRightButton(ActionButton.APPLY,
				new DevMgmtSaveListener(this));
		// Apply starts disabled until updateApplyButton decides otherwise.
		titlebar.setRightEnabled(false);

		// One parameter object, 40 units square, is shared by all three boxes.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				(int) (40f * density),
				(int) (40f * density));

		lp.leftMargin = (int) (20f * density);
		lp.rightMargin = (int) (15f * density);

		firstCheckBox = (CheckBox) rootView.findViewById(ResourceIds.IdRes.mgmtFirstCheckBox);
		secondCheckBox = (CheckBox) rootView.findViewById(ResourceIds.IdRes.mgmtSecondCheckBox);
		thirdCheckBox = (CheckBox) rootView.findViewById(ResourceIds.IdRes.mgmtThirdCheckBox);

		firstCheckBox.setLayoutParams(lp);
		secondCheckBox.setLayoutParams(lp);
		thirdCheckBox.setLayoutParams(lp);

		firstCheckBox.setOnClickListener(checkBoxClickListener);
		secondCheckBox.setOnClickListener(checkBoxClickListener);
		thirdCheckBox.setOnClickListener(checkBoxClickListener);

		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (100f * density));

		LinearLayout layout = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.mgmtFirstRow);
		layout.setLayoutParams(lp);
		// A tap anywhere on the 100 unit row goes to a listener of its own, separate from the one
		// on the row's box.
		layout.setOnClickListener(new DevMgmtFirstToggleListener(this));

		firstLabel = (TextView) rootView.findViewById(ResourceIds.IdRes.mgmtFirstLabel);
		firstLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45f * density);
		firstLabel.setTypeface(regularFont);

		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (100f * density));

		layout = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.mgmtSecondRow);
		layout.setLayoutParams(lp);
		layout.setOnClickListener(new DevMgmtSecondToggleListener(this));

		secondLabel = (TextView) rootView.findViewById(ResourceIds.IdRes.mgmtSecondLabel);
		secondLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45f * density);
		secondLabel.setTypeface(regularFont);

		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (100f * density));

		layout = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.mgmtThirdRow);
		layout.setLayoutParams(lp);
		layout.setOnClickListener(new DevMgmtThirdToggleListener(this));

		thirdLabel = (TextView) rootView.findViewById(ResourceIds.IdRes.mgmtThirdLabel);
		thirdLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45f * density);
		thirdLabel.setTypeface(regularFont);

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
	 * Letters are appended in a fixed order, so checking the first and third boxes yields "ub"
	 * whichever was ticked first; checked labels turn white and unchecked ones grey.
	 */
	final void updateCheckStates() {
		StringBuilder builder = new StringBuilder();

		if (firstCheckBox.isChecked()) {
			builder.append("u");
			firstLabel.setTextColor(Color.WHITE);
		} else {
			firstLabel.setTextColor(dividerColor);
		}

		if (secondCheckBox.isChecked()) {
			builder.append("f");
			secondLabel.setTextColor(Color.WHITE);
		} else {
			secondLabel.setTextColor(dividerColor);
		}

		if (thirdCheckBox.isChecked()) {
			builder.append("b");
			thirdLabel.setTextColor(Color.WHITE);
		} else {
			thirdLabel.setTextColor(dividerColor);
		}

		selectedValue = builder.toString();
		updateCheckBoxDrawable(firstCheckBox);
		updateCheckBoxDrawable(secondCheckBox);
		updateCheckBoxDrawable(thirdCheckBox);
	}

	/**
	 * Sets the on or off picture as the box background, with bounds of its intrinsic size times
	 * density; for example, an intrinsic width of 20 at density 2 gives 40.
	 */
	private void updateCheckBoxDrawable(CheckBox checkBox) {
		Drawable d;
		if (checkBox.isChecked()) {
			d = this.getResources().getDrawable(ResourceIds.DrawableIds.checkBoxOn);
		} else {
			d = this.getResources().getDrawable(ResourceIds.DrawableIds.checkBoxOff);
		}

		d.setBounds(new Rect(0, 0, (int) (d.getIntrinsicWidth() * density),
				(int) (d.getIntrinsicHeight() * density)));
		checkBox.setBackgroundDrawable(d);
	}

	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();

		if (device != null) {
			// All boxes are cleared first, so letters missing from the saved value leave their
			// boxes off.
			firstCheckBox.setChecked(false);
			secondCheckBox.setChecked(false);
			thirdCheckBox.setChecked(false);

			savedValue = device.getAppSetting("mgmt_tile");
			// With no saved value the boxes stay off, and updateCheckStates still runs, greying
			// all labels and setting selectedValue to empty.
			if (savedValue == null || savedValue.isEmpty()) {
				this.updateCheckStates();
				return;
			}

			// contains only checks presence, so order and repeats in the saved string do not
			// matter; for example, "bu" checks the first and third boxes.
			if (savedValue.contains("u")) {
				firstCheckBox.setChecked(true);
			}

			if (savedValue.contains("f")) {
				secondCheckBox.setChecked(true);
			}

			if (savedValue.contains("b")) {
				thirdCheckBox.setChecked(true);
			}

			this.updateCheckStates();
		}
	}
}
