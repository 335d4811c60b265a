/*
 * Shows a static help popup: a question icon and two text lines under the titlebar, with a close
 * button. Every size is a fixed figure scaled by the screen density; at density 2.0 the icon is
 * 144 by 138 px, each top margin is 120 px and each text size is 100 px. No device data is read.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;

public class DevicePasscodeQuestionPopupActivity extends CloudClientActivity {
	private static final MenuCategory category = MenuCategory.DEVICE_MANAGEMENT;
	private View contentView;
	private LinearLayout contentContainer;

	private TitlebarLayout titlebar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = LayoutInflater.from(this)
				.inflate(ResourceIds.LayoutIds.devicePasscodeQuestionPopup, null);
		titlebar = attachContent(contentView, category, false);
		// The close listener is given this activity so that it can act on the popup.
		titlebar.showCloseButton(new PasscodeQuestionCloseClickListener(this));

		contentContainer = getOverlayLayout();
		// The overlay is raised and made clickable so that, whenever it is shown, it takes taps
		// instead of the popup content.
		contentContainer.bringToFront();
		contentContainer.setClickable(true);

		int questionIconWidth = (int) (72f * density);
		int questionIconHeight = (int) (69f * density);
		LinearLayout.LayoutParams questionIconLayoutParams = new LinearLayout.LayoutParams(
				questionIconWidth, questionIconHeight);
		questionIconLayoutParams.topMargin = (int) (60f * density);
		ImageView questionIcon = (ImageView) contentView
				.findViewById(ResourceIds.IdRes.passcodeQuestionIcon);
		questionIcon.setImageResource(ResourceIds.DrawableIds.passcodeQuestionIcon);
		questionIcon.setLayoutParams(questionIconLayoutParams);

		LinearLayout.LayoutParams questionTextFrontLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		questionTextFrontLayoutParams.topMargin = (int) (60f * density);
		TextView questionTextFront = (TextView) contentView
				.findViewById(ResourceIds.IdRes.passcodeQuestionTextFront);
		questionTextFront.setLayoutParams(questionTextFrontLayoutParams);
		questionTextFront.setTypeface(regularFont);
		questionTextFront.setText(getResources().getString(
				ResourceIds.StringIds.passcodeQuestionFront));
		// Because the unit is raw pixels scaled only by density, the user's font-scale setting
		// does not change this size.
		questionTextFront.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				50f * density);

		LinearLayout.LayoutParams questionTextBackLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		questionTextBackLayoutParams.topMargin = (int) (60f * density);
		TextView questionTextBack = (TextView) contentView
				.findViewById(ResourceIds.IdRes.passcodeQuestionTextBack);
		questionTextBack.setLayoutParams(questionTextBackLayoutParams);
		questionTextBack.setTypeface(regularFont);
		questionTextBack.setText(getResources().getString(
				ResourceIds.StringIds.passcodeQuestionBack));
		questionTextBack.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				50f * density);
	}
}
