/*
 * Lets the user write the message of a scene notification action. onCreate reads the scene id and
 * an optional action id, then styles the title and the text input. showUpdateComplete finds the
 * scene and registers for scene changes. It then either loads the existing NotificationMessage
 * into the input (edit) or creates a new one for the scene (add). The title bar's OK button gets a
 * listener that is given this activity.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.g.component.NotificationMessage;

public class SceneNotificationActionActivity extends CloudClientActivity implements SceneListener {
	LinearLayout contentLayout;
	private View rootView;
	private Intent intent;
	private TextView titleText;
	EditText messageInput;
	private final float horizontalMargin = 20F;
	private final float inputTextSize = 40F;
	private final float inputPadding = 15F;
	private final float titleTextSize = 50F;
	private boolean editing;
	String sceneId = "";
	private String actionId = "";
	Scene scene;
	private SceneManager sceneManager;
	NotificationMessage action;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = LayoutInflater.from(this).inflate(R.layout.scene_notification_action, null);
		TitlebarLayout titlebarLayout = attachContent(this.rootView, MenuCategory.SCENE, false);
		titlebarLayout.setTitle(R.string.scene_notification_action_title);
		titlebarLayout.setRightButton(ActionButton.OK, new NotificationActionSaveListener(this));

		contentLayout = getOverlayLayout();
		contentLayout.bringToFront();
		contentLayout.setClickable(true);

		// If reading the extras throws, the list screen is launched and onCreate stops before the
		// views are styled.
		try {
			intent = this.getIntent();
			sceneId = intent.getStringExtra("scene_id");
			actionId = intent.getStringExtra("action_id");
		} catch (NullPointerException e) {
			launchPrizmList();
			return;
		}
		// The presence of action_id alone selects edit mode.
		if (actionId == null) {
			editing = false;
		} else {
			editing = true;
		}
		
		LinearLayout.LayoutParams titleLayoutParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleLayoutParam.leftMargin = (int) (horizontalMargin * density);

		titleText = (TextView) rootView.findViewById(R.id.title_text);
		titleText.setTypeface(regularFont);
		// Text sizes here are raw pixels times density; for example, 50 at density 2.0 gives a 100
		// px title.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * density);
		titleText.setLayoutParams(titleLayoutParam);
		
		// Text Input
		LinearLayout.LayoutParams inputLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The same 20-unit margin, scaled by density, is applied to all four sides of the input.
		inputLayoutParam.topMargin = (int) (horizontalMargin * density);
		inputLayoutParam.leftMargin = (int) (horizontalMargin * density);
		inputLayoutParam.rightMargin = (int) (horizontalMargin * density);
		inputLayoutParam.bottomMargin = (int) (horizontalMargin * density);

		messageInput = (EditText) rootView.findViewById(R.id.message_input);
		messageInput.setTypeface(regularFont);
		messageInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize * density);
		messageInput.setLayoutParams(inputLayoutParam);
		// Padding is horizontal only; the top and bottom padding stay zero.
		messageInput.setPadding((int)(inputPadding *density), 0, (int)(inputPadding *density), 0);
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
		// sceneManager is set only in showUpdateComplete, so this unregisters only if that method
		// ran.
		if (sceneManager != null) {
			sceneManager.removeListener(this);
			sceneManager = null;
		}
		super.onDestroy();
	}

	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
		scene = device.getSceneService().findScene(sceneId);

		sceneManager = device.getSceneService();
		// Registered before the scene check, so onDestroy still unregisters after the early finish
		// below.
		sceneManager.addListener(this);
		
		// Edit mode can't look up the action without the scene, so the screen closes; add mode
		// goes on whatever findScene returned.
		if (editing && scene == null) {
			finish();
			return;
		}
		if(editing)	{
			action = (NotificationMessage) scene.findAction(actionId);
		} 
		else {
			// A new message is built against the scene before any text is entered.
			action = new NotificationMessage(scene);
		}
		
		if(editing)	{
			// Only edit mode fills in the input; a new action keeps the input as it was inflated.
			messageInput.setText(action.getMessage());
		}		
	}

	@Override
	public final void onSceneAdded(Scene scene) {
		// When this screen's scene is added, goes to the scene detail screen, reusing an existing
		// instance of it and closing the screens above that instance.
		if (this.scene.equals(scene)) {
			Intent intent = new Intent(this.getApplicationContext(), SceneTriggerActionDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}

	@Override
	public final void onSceneRemoved(Scene scene) {
		// Closes this screen when its scene is removed.
		if (this.scene.equals(scene)) {
			finish();
		}
	}
	
	
}
