/*
 * Builds the scene list only after showUpdateComplete, which registers with the scene manager and
 * either builds the rows at once or, while scenes are still loading, posts refreshTask to run one
 * second later. The rebuild also runs from onRefresh and from a RESULT_OK result for request code
 * 427, and onPause drops any pending refreshTask. Scenes without a scene type are split by
 * isEditable into the predefined container and a user list sorted by the scene_order setting, and
 * an empty user list shows an empty-state layout instead.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionLabel;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.res.IdRes;
import com.dorlelia.bagon.res.LayoutIds;
import com.dorlelia.bagon.res.StringIds;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;

import java.util.ArrayList;
import java.util.List;
import android.app.Activity;

/**
 * Lists the predefined scenes and the user scenes, rebuilding every row from the scene manager
 * each time rebuildSceneList runs.
 */
public class SceneListActivity extends CloudClientActivity implements SceneListener {
	private final float topOffsetDp = -10;
	private final float textSizeDp = 65;
	/**
	 * Colour of the empty-state message; the hint under it uses whiteTextColor.
	 */
	private final int emptyTextColor = Color.parseColor("#9c86d5");
	private final int whiteTextColor = Color.parseColor("#ffffff");
	/**
	 * Request code matched in onActivityResult; only a RESULT_OK result with it triggers a
	 * rebuild.
	 */
	private final int sceneRequestCode = 427;
	SceneManager sceneManager;
	LinearLayout contentLayout;
	private View rootView;
	private LinearLayout predefinedContainer;
	private LinearLayout sceneContainer;
	/**
	 * These four lists are replaced together on each rebuild; the two view lists keep the rows so
	 * that each one can be released before the next rebuild.
	 */
	private ArrayList predefinedScenes;
	private ArrayList userScenes;
	private ArrayList sceneItemViews;
	private ArrayList predefinedItemViews;
	/**
	 * A single touch listener instance is shared by every predefined and user row.
	 */
	private final View.OnTouchListener itemTouchListener = new SceneListTouchListener(this);
	private final Runnable refreshTask = new SceneListPollRunnable(this);

	public SceneListActivity() {
	}

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		rootView = layoutInflater.inflate(LayoutIds.scene_list, null);
		TitlebarLayout titlebarLayout = attachContent(rootView, MenuCategory.SCENE, false);
		titlebarLayout.setTitle(StringIds.scene_list_title);
		titlebarLayout.showTwoItemMenu(
				ActionLabel.ADD, new SceneListAddClickListener(this),
				ActionLabel.DELMOVE, new SceneListEditClickListener(this));

		contentLayout = getOverlayLayout();
		contentLayout.bringToFront();
		contentLayout.setClickable(true);
		predefinedContainer = (LinearLayout) rootView.findViewById(IdRes.predefined_scene_container);
		sceneContainer = (LinearLayout) rootView.findViewById(IdRes.scene_container);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removes a refreshTask still waiting from showUpdateComplete, so it cannot fire while the
		// screen is paused.
		getHandler().removeCallbacks(refreshTask);
	}

	@Override
	public void onDestroy() {
		if (sceneManager != null) {
			sceneManager.removeListener(this);
			sceneManager = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or a result other than RESULT_OK, leaves the list as it is.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case sceneRequestCode: {
					rebuildSceneList();
					break;
				}
				default:
					break;
			}

		}
	}

	/**
	 * Does nothing when device is null. It hides the overlay first, so the overlay that
	 * showUpdateComplete shows stays up only until a rebuild runs.
	 */
	final void rebuildSceneList() {
		if (device != null) {
			contentLayout.setVisibility(View.GONE);
			if (predefinedScenes != null) {
				predefinedScenes.clear();
			}
			if (userScenes != null) {
				userScenes.clear();
			}
			// Each old row is released before the lists are cleared and the containers emptied, so
			// no old row is left unreleased.
			if (sceneItemViews != null) {
				for (SceneListItemView row : (ArrayList<SceneListItemView>) sceneItemViews) {
					row.release();
				}
				sceneItemViews.clear();
			}

			if (predefinedItemViews != null) {
				for (SceneListPredefinedItemView row : (ArrayList<SceneListPredefinedItemView>) predefinedItemViews) {
					row.release();
				}

				predefinedItemViews.clear();
			}

			predefinedScenes = new ArrayList();
			userScenes = new ArrayList();
			sceneItemViews = new ArrayList();
			predefinedItemViews = new ArrayList();

			// Both containers are emptied before adding, so repeated rebuilds never stack
			// duplicate rows.
			sceneContainer.removeAllViews();
			predefinedContainer.removeAllViews();
			for (Scene scene : (ArrayList<Scene>) device.getSceneService().getScenes()) {
				// Scenes that have a scene type are skipped entirely. Editable ones become
				// predefined rows, and non-editable ones go to the user list.
				if (!scene.hasSceneType()) {
					if (scene.isEditable()) {
						// the arm scenes are not listed
						if (!scene.getSerial().equals("Arm Away") && !scene.getSerial().equals("Arm Stay")) {
							predefinedScenes.add(scene);
							SceneListPredefinedItemView predefinedView = new SceneListPredefinedItemView(
									getApplicationContext());
							predefinedView.setScene(scene);
							predefinedView.setOnClickListener(new SceneListPredefinedClickListener(this));
							predefinedView.setOnTouchListener(itemTouchListener);
							predefinedContainer.addView(predefinedView);
							predefinedItemViews.add(predefinedView);
						}
					} else {
						userScenes.add(scene);
					}

				}
			}

			// Predefined rows are still shown when the user list is empty; only the user section
			// switches to the empty-state layout.
			if (userScenes.isEmpty()) {

				LinearLayout emptyLayout = (LinearLayout) rootView.findViewById(IdRes.empty_layout);

				LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// A negative margin of 10 dp, so the hint below sits closer to the message.
				textViewParams.bottomMargin = (int) (topOffsetDp * density);
				TextView emptyText = (TextView) rootView.findViewById(IdRes.empty_text);
				emptyText.setText(StringIds.scene_list_empty);
				emptyText.setTypeface(regularFont);
				emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSizeDp * density));
				emptyText.setTextColor(emptyTextColor);
				emptyText.setLayoutParams(textViewParams);

				TextView hintText = (TextView) rootView.findViewById(IdRes.empty_hint);
				hintText.setText(StringIds.scene_list_empty_hint);
				hintText.setTypeface(regularFont);
				hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSizeDp * density));
				hintText.setTextColor(whiteTextColor);
				emptyLayout.bringToFront();
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				LinearLayout emptyLayout = (LinearLayout) rootView.findViewById(IdRes.empty_layout);
				emptyLayout.setVisibility(View.GONE);

				// User rows follow the order returned by SceneHelper.sortByOrder, which gets the
				// user scenes and the saved scene_order setting.
				List sortedScenes = SceneHelper.sortByOrder(userScenes, device.getAppSetting("scene_order"));
				for (Scene scene : (ArrayList<Scene>) sortedScenes) {
					SceneListItemView listItemView = new SceneListItemView(getApplicationContext());
					listItemView.bindScene(scene);
					listItemView.setOnClickListener(new SceneListItemClickListener(this));
					listItemView.setOnTouchListener(itemTouchListener);
					sceneContainer.addView(listItemView);
					sceneItemViews.add(listItemView);
				}
			}
		}
	}

	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
		// The overlay stays visible over the list until rebuildSceneList hides it.
		contentLayout.bringToFront();
		contentLayout.setVisibility(View.VISIBLE);
		sceneManager = device.getSceneService();
		sceneManager.addListener(this);
		// retry later while the scenes are still loading
		if (!sceneManager.isLoaded()) {
			getHandler().postDelayed(refreshTask, 1000);
		} else {
			rebuildSceneList();
		}
	}

	@Override
	public final void onRefresh() {
		rebuildSceneList();
	}

	@Override
	public final void onSceneAdded(Scene scene) {
	}

	@Override
	public final void onSceneRemoved(Scene scene) {
		// The runnable is posted to the handler rather than run at once, so it runs later from the
		// handler's queue instead of inside this callback.
		getHandler().post(new SceneListHideRunnable(this));
	}
}
