/*
 * Shows a message screen with an icon, a title and two buttons, inflated into the content frame of
 * the inherited CloudClientActivity. onCreate sizes every view from density-independent values
 * scaled by the inherited density and wires a close listener and an upgrade listener to the
 * buttons. The update button starts invisible. It appears only when showUpdateComplete runs, and
 * onPause hides it again, so it is visible only between a completed update and the next pause.
 */
package com.dorlelia.bagon;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;

/**
 * Sizing fields such as density, buttonWidth, buttonHeight, buttonMargin and buttonTextSize are
 * not declared here and come from the superclass.
 */
public class HomeMsgActivity extends CloudClientActivity {

	private View rootView;
	private LinearLayout container;
	private String	TAG	= HomeMsgActivity.class.getSimpleName();
	
	private ImageView iconView;
	private TextView titleView;
	private LinearLayout buttonsLayout;
	private TextView leftButton;
	private TextView updateButton;
	
	/**
	 * Values in these fields are in dp. Each is multiplied by density and cast to int, which
	 * truncates: iconWidth 77 at density 1.5 gives 115.5, stored as 115 px.
	 */
	private float iconTopMargin = 100.0f;
	private float iconWidth = 77.0f;
	private float iconHeight = 69.0f;

	private float titlePaddingLeft = 60.0f;
	private float titlePaddingRight = 60.0f;
	private float subtitleTopMargin = 10.0f;
	private float subtitleBottomMargin = 60.0f;
	private float titleTextSize = 50.0f;
	
	private float buttonTopMargin = 40.0f;

	private Intent	intent;

	@Override
	public void onCreate(Bundle savedInstanceState){ 
		super.onCreate(savedInstanceState);

		rootView = LayoutInflater.from(this).inflate(LayoutIds.activity_home_msg, null);
		getContentFrame().addView(rootView);

		// Making the overlay clickable lets it take taps itself, so they do not pass to the views
		// beneath it.
		container = getOverlayLayout();
		container.setClickable(true);
		
		//get Intent
		intent = getIntent();
		
		//Apply Font
		Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Light_0.otf");
		
		//container layout
		LayoutParams containerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(containerParams);
		
		//Icon
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int)(iconWidth*density), (int)(iconHeight*density));
		iconParams.gravity = Gravity.CENTER;
		iconParams.topMargin = (int)(iconTopMargin*density);
		iconView = (ImageView)rootView.findViewById(IdRes.icon_image);
		iconView.setLayoutParams(iconParams);
		
		//Title
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(0, (int)(subtitleTopMargin*density), 0, (int)(subtitleBottomMargin*density));
		titleParams.gravity = Gravity.CENTER;
		titleView = (TextView)rootView.findViewById(IdRes.title_text);
		titleView.setLayoutParams(titleParams);
		titleView.setPadding((int)(titlePaddingLeft*density), 0, (int)(titlePaddingRight*density), 0);
		titleView.setTypeface(lightFont);
		// The size is given in raw pixels, so density is applied by hand: 50 at density 2 gives
		// 100 px.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize*density);
		titleView.setGravity(Gravity.CENTER);
		
		// Buttons Layout. (Left,Right)
		LinearLayout.LayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonsLayoutParams.gravity = Gravity.CENTER;
		buttonsLayoutParams.topMargin = (int)(buttonTopMargin*density);

		buttonsLayout = (LinearLayout) rootView.findViewById(IdRes.button_layout);
		buttonsLayout.setGravity(Gravity.CENTER);
		buttonsLayout.setLayoutParams(buttonsLayoutParams);

		// Button (Cancel)// custom
		LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams((int) (buttonWidth * density),
				(int) (buttonHeight * density));
		// This one LayoutParams object is shared by both buttons, so both get the same size and
		// left margin, and changing it later changes both.
		buttonsParams.leftMargin = 	(int) (buttonMargin*density);

		leftButton = (TextView) rootView.findViewById(IdRes.cancel_button);
		leftButton.setLayoutParams(buttonsParams);
		leftButton.setGravity(Gravity.CENTER);
		leftButton.setTypeface(lightFont);
		leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize * density);
		leftButton.setOnClickListener(new HomeMsgCloseListener(this));
		leftButton.setOnTouchListener(new HomeMsgTouchListener(this));
		
		// Button (Update)
		updateButton = (TextView) rootView.findViewById(IdRes.update_button);
		updateButton.setLayoutParams(buttonsParams);
		updateButton.setGravity(Gravity.CENTER);
		updateButton.setTypeface(lightFont);
		updateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize * density);
		updateButton.setOnClickListener(new HomeMsgUpgradeListener(this));
		updateButton.setOnTouchListener(new HomeMsgOrangeTouchListener(this));
		// The button stays hidden until showUpdateComplete makes it visible.
		updateButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hiding it here means that after the screen resumes, the button stays hidden until
		// showUpdateComplete runs again.
		updateButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}	

	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
		
		new StringBuilder().append(getClass().getSimpleName()).append(":onUpdateComplete !!!!!!");
				
	  	// Visibility is set only after the superclass handler has run.
	  	updateButton.setVisibility(View.VISIBLE);
	}
}
