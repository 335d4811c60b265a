/*
 * Shows a message passed in the launching intent under the "msg" extra, with one confirm button,
 * on an overlay inside the base activity's content frame. onCreate inflates the layout and sizes
 * each view by scaling fixed unit values with the inherited density. showUpdateComplete later
 * fills in the text, or closes the screen when there is nothing to show. The confirm button's
 * behaviour lives in two listener classes, and each one receives this activity.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.ResourceIds;

public class BillingMsgActivity extends CloudClientActivity {

	private View			rootView;
	private LinearLayout	contentLayout;
	private ImageView		iconView;
	private TextView		messageText;
	private LinearLayout	buttonContainer;
	private TextView		confirmButton;

	/**
	 * Launching intent, kept from onCreate so that showUpdateComplete can read its "msg" extra
	 * later.
	 */
	private Intent			intent;

	/**
	 * Sizes in unscaled units; each is multiplied by the inherited density and truncated to int,
	 * so 77 at density 1.5 becomes 115 px.
	 */
	private final float		iconTopMargin		= 100f;
	private final float		iconWidthFactor		= 77f;
	private final float		iconHeightFactor	= 69f;
	private final float		messagePadding		= 60f;
	/**
	 * Applied as the message's bottom margin, not as padding.
	 */
	private final float		messageBottomPadding= 60f;
	private final float		messageTopMargin	= 10f;
	private final float		buttonMargin		= 60f;
	private final float		buttonTextSize		= 50f;
	private final float		buttonTopMargin		= 40f;

	public BillingMsgActivity() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = LayoutInflater.from(this).inflate(
				ResourceIds.LayoutIds.billingMsg, null);
		this.getContentFrame().addView(rootView);

		// A clickable view consumes the touches it receives, so taps on the overlay stop there.
		contentLayout = getOverlayLayout();
		contentLayout.setClickable(true);

		intent = getIntent();
		clearContentBackground();

		// Stretches the overlay across the frame's width while its height follows its content.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(lp);

		LinearLayout.LayoutParams lp2;

		lp2 = new LinearLayout.LayoutParams((int) (iconWidthFactor * density),
				(int) (iconHeightFactor * density));
		lp2.gravity = Gravity.CENTER;
		lp2.topMargin = (int) (iconTopMargin * density);
		iconView = (ImageView) rootView.findViewById(ResourceIds.IdRes.billingIcon);
		iconView.setLayoutParams(lp2);
		// INVISIBLE rather than GONE, so the icon keeps its 77 by 69 unit slot and the message
		// stays below it and its 100 unit top margin.
		iconView.setVisibility(View.INVISIBLE);

		lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.setMargins(0, (int) (messageTopMargin * density), 0,
				(int) (messageBottomPadding * density));
		lp2.gravity = Gravity.CENTER;
		messageText = (TextView) rootView.findViewById(ResourceIds.IdRes.billingMessage);
		messageText.setLayoutParams(lp2);
		messageText.setPadding((int) (messagePadding * density), 0,
				(int) (messagePadding * density), 0);

		messageText.setTypeface(lightFont);
		// The message reuses the button text size, so both scale together; at density 2 that is
		// 100 px.
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				buttonTextSize * density);
		messageText.setGravity(Gravity.CENTER);

		lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.gravity = Gravity.CENTER;
		lp2.topMargin = (int) (buttonTopMargin * density);
		buttonContainer = (LinearLayout) rootView
				.findViewById(ResourceIds.IdRes.billingButtonContainer);

		buttonContainer.setGravity(Gravity.CENTER);
		buttonContainer.setLayoutParams(lp2);

		// Width and height come from the base class; buttonMargin becomes the button's left margin
		// inside the centred container.
		lp2 = new LinearLayout.LayoutParams((int) (buttonWidth * density),
				(int) (buttonHeight * density));
		lp2.leftMargin = (int) (buttonMargin * density);
		confirmButton = (TextView) rootView.findViewById(ResourceIds.IdRes.billingConfirmButton);
		confirmButton.setLayoutParams(lp2);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setTypeface(lightFont);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				buttonTextSize * density);

		confirmButton.setOnClickListener(new FinishOnClickListener(this));

		confirmButton.setOnTouchListener(new BillingMsgTouchListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();

		// Shows the extra only when the view exists and the intent carries "msg"; when launched
		// without it, the activity finishes instead of showing an empty box.
		if (messageText != null && intent.getStringExtra("msg") != null) {
			messageText.setText(intent.getStringExtra("msg"));
		} else {
			finish();
		}
	}
}
