/*
 * Shows an update message page inside the content frame supplied by CloudClientActivity, with
 * sizes scaled by the inherited density. The "update" extra read in onCreate decides what
 * showUpdateComplete displays. "must" shows the required-update text with the action button
 * hidden. Any other non-empty value shows the available-update text with the button. A missing or
 * empty value finishes the activity. Click and touch handling for the action button are handed to
 * listener classes.
 */
package com.dorlelia.bagon;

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

import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;

public class SettingUpdateMsgActivity extends CloudClientActivity {
	
	/**
	 * Unscaled sizes; each is multiplied by density and cast to int, e.g. iconWidth 77 at density
	 * 2 gives 154 px.
	 */
	private final float topMargin = 100;
	private final float iconWidth = 77;
	private final float iconHeight = 69;
	private final float textSidePadding = 60;
	private final float textBottomMargin = 60;
	private final float textTopMargin = 10;
	private final float actionMargin = 60;
	private final float textSize = 50;
	private final float rowTopMargin = 40;
	
	private LinearLayout overlayLayout;
	private View settingView;
	private ImageView iconView;
	private TextView messageText;
	private LinearLayout buttonRow;
	private TextView actionButton;
	private Intent intent;
	/**
	 * Starts empty, but onCreate replaces it with the intent extra, which is null when absent;
	 * showUpdateComplete checks for both.
	 */
	private String updateType = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Inflated without a parent, then attached to the frame supplied by the base class.
		settingView = LayoutInflater.from(this).inflate(LayoutIds.activitySettingUpdateMsg, null);
		getContentFrame().addView(settingView);
		
		overlayLayout = getOverlayLayout();
		// A clickable overlay consumes touches so views beneath it don't react.
		overlayLayout.setClickable(true);
		
		/*Get the update type*/
		intent = getIntent();
		updateType = intent.getStringExtra("update");
		
		/*Set activity information*/
		clearContentBackground();		
		// Overlay spans full width and wraps its content height.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);	
		overlayLayout.setLayoutParams(lp);
		
		/*Set activity information, update status icon image*/
		LinearLayout.LayoutParams iconLayout = new LinearLayout.LayoutParams(
				(int)(iconWidth * density), (int)(iconHeight * density));
		iconLayout.gravity = Gravity.CENTER;
		iconLayout.topMargin = (int)(topMargin * density);
		iconView = (ImageView) settingView.findViewById(IdRes.statusIcon);
		iconView.setLayoutParams(iconLayout);
        
        /*Set activity information, update status text*/
        LinearLayout.LayoutParams textMessageLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textMessageLayout.setMargins(0, (int)(textTopMargin * density), 
        		0, (int)(textBottomMargin * density));
        textMessageLayout.gravity = Gravity.CENTER;
        
        messageText = (TextView) settingView.findViewById(IdRes.messageText);
        messageText.setLayoutParams(textMessageLayout);
        messageText.setPadding((int)(textSidePadding * density), 0, 
        		(int)(textSidePadding * density), 0);
        messageText.setTypeface(lightFont);
        // Size given in raw pixels, already multiplied by density.
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * density);
        messageText.setGravity(Gravity.CENTER);

		/*Set activity information, update status button frame*/
		LinearLayout.LayoutParams buttonRowLayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonRowLayout.gravity = Gravity.CENTER;
		buttonRowLayout.topMargin = (int)(rowTopMargin * density);
		
		buttonRow = (LinearLayout) settingView.findViewById(IdRes.buttonRow);
		buttonRow.setGravity(Gravity.CENTER);
		buttonRow.setLayoutParams(buttonRowLayout);

		/*Find and customize the activity content action button*/
		LinearLayout.LayoutParams actionButtonLayout = new LinearLayout.LayoutParams(
					(int)(buttonWidth * density), (int)(buttonHeight * density));
		// buttonWidth, buttonHeight, buttonMargin, buttonTextSize, lightFont and density are not
		// declared here, so they come from CloudClientActivity.
		actionButtonLayout.leftMargin = (int)(buttonMargin * density);

		actionButton = (TextView) settingView.findViewById(IdRes.confirmButton);
		actionButton.setLayoutParams(actionButtonLayout);
		actionButton.setGravity(Gravity.CENTER);
		actionButton.setTypeface(lightFont);
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize
				* density);

		actionButton.setOnClickListener(new SettingFinishClickListener(this));
		actionButton.setOnTouchListener(new SettingTouchHighlightListener(this));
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
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public final void showUpdateComplete() {
		// Runs the base class behaviour first, then picks the message from updateType.
		super.showUpdateComplete();
		// A null or empty type finishes the activity instead of showing any message.
		if(updateType != null && !updateType.isEmpty()) {
			if(updateType.equals("must")) {
				messageText.setText(getResources().getString(StringIds.updateRequired));
				actionButton.setVisibility(View.GONE);
			} else {
				messageText.setText(getResources().getString(StringIds.updateAvailable));
				actionButton.setVisibility(View.VISIBLE);
			}
		} else {
			finish();
		}
	}
}
