/*
 * Shows the error message screen for a scene. onCreate inflates the layout, attaches it under the
 * scene menu, and sizes the icon, message text and close button by multiplying unscaled constants
 * by density. The close button stays invisible until showUpdateComplete runs. That method fetches
 * the scene service, looks up the scene named by the "scene_id" extra, and shows the button.
 * onPause hides the button again, so it reappears only after the next completed update. onDestroy
 * drops the scene service reference.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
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

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneManager;

public class SceneErrorMsgActivity extends CloudClientActivity {

	/**
	 * Sizes and margins are unscaled values; each use multiplies by density and truncates to int,
	 * e.g. an icon width of 77 at density 2.0 gives 154 px.
	 */
	private final float iconTopMargin = 110;
	private final float iconWidth = 77;
	private final float iconHeight = 69;

	private final float textPadding = 60;
	private final float textBottomMargin = 60;
	private final float textTopMargin = 10;

	private final float buttonPadding = 60;

	/**
	 * Applied in raw pixels after scaling, so at density 1.5 the message text is 75 px.
	 */
	private final float textSize = 50;

	private final float buttonTopMargin = 40;

	Scene scene;
	private View rootView;
	private LinearLayout contentLayout;

	private ImageView iconView;
	private TextView messageText;

	/** For setting the layout of wide close button */
	private LinearLayout buttonLayout;
	private TextView closeButton;

	private Intent intent;

	/**
	 * onCreate overwrites this with the extra, which is null when the extra is absent, so the
	 * empty default survives only when reading the intent throws.
	 */
	private String sceneId = "";

	private SceneManager cloudManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = LayoutInflater.from(this).inflate(LayoutIds.scene_error_msg, null);
		attachContent(rootView, MenuCategory.SCENE, true);
		contentLayout = getOverlayLayout();
		// A clickable overlay consumes taps, so they do not fall through to views beneath it.
		contentLayout.setClickable(true);

		// A NullPointerException here calls launchPrizmList and returns before any view setup, so
		// every view field stays null.
		try {
			intent = getIntent();
			sceneId = intent.getStringExtra("scene_id");
		} catch (NullPointerException e) {
			launchPrizmList();
			return;
		}

		// content layout
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(layoutParams);

		// icon ---------------------------------------------------------------
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				(int) (iconWidth * density), (int) (iconHeight * density));
		iconParams.gravity = Gravity.CENTER;
		// Margins are scaled the same way: 110 at density 2.0 pushes the icon 220 px down.
		iconParams.topMargin = (int) (iconTopMargin * density);
		iconView = (ImageView) rootView.findViewById(IdRes.error_icon);
		iconView.setLayoutParams(iconParams);

		// text ---------------------------------------------------------------
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewParams.setMargins(0, (int) (textTopMargin * density), 0,
				(int) (textBottomMargin * density));
		textViewParams.gravity = Gravity.CENTER;
		messageText = (TextView) rootView.findViewById(IdRes.error_message_text);
		messageText.setLayoutParams(textViewParams);
		messageText.setPadding((int) (textPadding * density), 0,
				(int) (textPadding * density), 0);
		messageText.setTypeface(regularFont);
		// COMPLEX_UNIT_PX makes the size literal pixels, so the density factor here is the only
		// scaling applied.
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * density);
		messageText.setGravity(Gravity.CENTER);

		// button -------------------------------------------------------------
		LinearLayout.LayoutParams gasCloseParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		gasCloseParams.gravity = Gravity.CENTER;
		gasCloseParams.topMargin = (int) (buttonTopMargin * density);
		buttonLayout = (LinearLayout) rootView.findViewById(IdRes.close_button_layout);
		// The wrapper spans the full width and centers its child, so the fixed-width close button
		// sits mid-row, offset by its left margin.
		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.setLayoutParams(gasCloseParams);

		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
				(int) (buttonWidth * density), (int) (buttonHeight * density));
		// The button width, height, left margin and text size come from CloudClientActivity
		// (its button margin is the left margin).
		closeParams.leftMargin = (int) (buttonMargin * density);
		closeButton = (TextView) rootView.findViewById(IdRes.close_button);
		closeButton.setLayoutParams(closeParams);
		closeButton.setGravity(Gravity.CENTER);
		closeButton.setTypeface(regularFont);
		closeButton
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize * density);
		closeButton
				.setOnClickListener(new ErrorMsgCloseClickListener(this));
		closeButton
				.setOnTouchListener(new ButtonPressFeedbackTouchListener(this));

		// An invisible view receives no clicks, so the button cannot be used before
		// showUpdateComplete has looked up the scene.
		closeButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

		// After a pause, the screen shows no close button until showUpdateComplete is called
		// again.
		closeButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onDestroy() {
		if (cloudManager != null) {
			cloudManager = null;
		}

		super.onDestroy();
	}

	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();

		// Kept in a field so onDestroy can clear it; the scene is looked up by the id read from
		// the intent in onCreate.
		cloudManager = device.getSceneService();
		scene = cloudManager.findScene(sceneId);

		closeButton.setVisibility(View.VISIBLE);
	}
}
