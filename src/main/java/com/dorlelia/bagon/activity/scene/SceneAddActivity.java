/*
 * Shows a screen with a single scene-name field, and the title bar's OK button is enabled only
 * while that field is non-empty. Saving is handled by SceneAddSaveListener. When the cloud update
 * completes, showUpdateComplete fetches the scene service from the device, clears the field and
 * disables OK. A scene-added callback schedules SceneAddFinishRunnable on the main handler.
 * Leaving the screen detaches from the scene service and finishes the activity, so the screen is
 * never resumed.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.ThemeColors;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;

public class SceneAddActivity extends CloudClientActivity implements
		TextWatcher, SceneListener {

	Intent intent;
	private View rootView;
	LinearLayout contentLayout;

	private Handler handler;
	private Runnable updateTask;
	EditText searchInput;

	SceneManager session;
	private TitlebarLayout titlebar;

	private final float maxWidth = 580;
	private final float topMargin = 20;
	private final float bottomMargin = 10;
	private final float titleTextSize = 40;
	private final float inputWidth = 580;
	private final float inputHeight = 68;
	private final float inputPadding = 15;
	private final float inputTextSize = 40;

	/**
	 * Mirrors whether the name field currently holds text; onTextChanged and showUpdateComplete
	 * keep it in step with the OK button's enabled state.
	 */
	boolean hasText = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.intent = getIntent();
		rootView = LayoutInflater.from(this).inflate(
				ResourceIds.LayoutIds.scene_add, null);
		titlebar = attachContent(rootView, MenuCategory.SCENE, false);
		titlebar.setTitle(ResourceIds.StringIds.sceneAddTitle);
		titlebar.setRightButton(ActionButton.OK, new SceneAddSaveListener(this));
		contentLayout = getOverlayLayout();
		contentLayout.bringToFront();
		contentLayout.setClickable(true);

		handler = new Handler();
		updateTask = new SceneAddFinishRunnable(this);

		// Sizes are design pixels scaled by the inherited density, so at density 2 the caption is
		// 1160 px wide with margins of 40 and 20 px.
		LinearLayout.LayoutParams caption1Params = new LinearLayout.LayoutParams(
				(int) (maxWidth * density), LinearLayout.LayoutParams.WRAP_CONTENT);
		caption1Params.topMargin = (int) (topMargin * density);
		caption1Params.bottomMargin = (int) (bottomMargin * density);
		caption1Params.gravity = Gravity.CENTER;

		TextView caption1Text = (TextView) rootView
				.findViewById(ResourceIds.IdRes.sceneNameCaption);
		caption1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * density);
		caption1Text.setTypeface(regularFont);
		caption1Text.setTextColor(ThemeColors.lilac);
		caption1Text.setLayoutParams(caption1Params);

		// Enter name field
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
				(int) (inputWidth * density), (int) (inputHeight * density));
		inputParams.gravity = Gravity.CENTER;

		searchInput = (EditText) rootView.findViewById(ResourceIds.IdRes.sceneNameInput);
		searchInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize * density);
		searchInput.setTypeface(lightFont);
		searchInput.setLayoutParams(inputParams);
		searchInput.setPadding((int) (inputPadding * density), 0, 0, 0);
		searchInput.setBackgroundColor(ThemeColors.lightSilver);
		searchInput.setTextColor(ThemeColors.graphite);
		searchInput.addTextChangedListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

		if (session != null) {
			this.session.removeListener(this);
		}
		// Pausing always ends the activity, so any unsaved name is discarded.
		finish();
	}

	@Override
	public void onDestroy() {
		// Removes the listener again and drops the reference, so later scene events no longer
		// reach this finished activity.
		if (session != null) {
			this.session.removeListener(this);
			this.session = null;
		}
		super.onDestroy();
	}

	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
		this.session = device.getSceneService();
		searchInput.setText("");
		hasText = false;
		titlebar.setRightEnabled(false);
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the whole field rather than the changed range, so clearing the text by any edit
		// disables OK.
		if (searchInput.getText().toString().isEmpty()) {
			titlebar.setRightEnabled(false);
			hasText = false;
		} else {
			titlebar.setRightEnabled(true);
			hasText = true;
		}
	}

	@Override
	public final void onSceneAdded(Scene sd) {
		// Removing before posting keeps at most one finish task queued, even when several scenes
		// are reported in quick succession.
		handler.removeCallbacks(updateTask);
		handler.post(updateTask);
	}

	@Override
	public final void onSceneRemoved(Scene sd) {
	}
}
