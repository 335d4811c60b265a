/*
 * Shows the result of an update as one of two button sets, chosen by the "update" string extra of
 * the starting intent. onCreate builds an icon, a title and three buttons with sizes scaled by
 * density, and stores the extra. When showUpdateComplete runs, it either finishes the screen,
 * shows an exit message with only the right button, or shows an update message with the left and
 * middle buttons. The exiting flag it sets changes the back key: it sends the app back to
 * TopActivity with an "exit" action instead of simply leaving this screen.
 */
package com.dorlelia.bagon;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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
import com.dorlelia.bagon.ResourceIds.StringIds;

public class ManagerUpdateMsgActivity extends CloudClientActivity {

	private View rootView;
	private LinearLayout container;

	private ImageView iconView;
	private TextView titleText;
	private LinearLayout buttonsLayout;
	private TextView leftButton;
	private TextView middleButton;
	private TextView rightButton;
	private Intent	intent;
	
	private final float iconTopMargin = 100.0f;
	private final float iconWidth = 77.0f;
	private final float iconHeight = 69.0f;

	private final float titlePaddingLeft = 60.0f;
	private final float titlePaddingRight = 60.0f;
	private final float subtitleTopMargin = 10.0f;
	private final float subtitleBottomMargin = 60.0f;
	private final float titleTextSize = 50.0f;
	
	private final float buttonTopMargin = 40.0f;
	/**
	 * Holds the "update" extra, which is null when the extra is absent. The value "exit" selects
	 * the exit layout, and any other non-empty value selects the update layout.
	 */
	private String updateAction = "";
	/**
	 * Set only by showUpdateComplete. While true, onBackPressed calls exitToTop instead of the
	 * default back handling.
	 */
	private boolean exiting = false;

	// Opens this app's page in the market
	static void openMarket(ManagerUpdateMsgActivity activity) {
		String packageName = activity.getPackageName();
		try {
			// The link is built from this app's own package name, so the page shown is this app's
			// entry.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			// No app on this device handles market links.
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState){ 
		super.onCreate(savedInstanceState);

		rootView = LayoutInflater.from(this).inflate(LayoutIds.activity_manager_update_msg, null);
		getContentFrame().addView(rootView);

		container = getOverlayLayout();
		container.setClickable(true);
		
		//get Intent
		intent = getIntent();
		// The value is read once here. showUpdateComplete reads the stored copy, not the intent.
		updateAction = intent.getStringExtra("update");
		
		//Clear Back Ground
		this.clearContentBackground();
		
		//container layout
		LayoutParams containerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(containerParams);
		
		//Icon
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int)(iconWidth*density), (int)(iconHeight*density));
		iconParams.gravity = Gravity.CENTER;
		iconParams.topMargin = (int)(iconTopMargin*density);
		iconView = (ImageView)rootView.findViewById(IdRes.icon_image);
		iconView.setLayoutParams(iconParams);
		
		//Title Text
		LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTextParams.setMargins(0, (int)(subtitleTopMargin*density), 0, (int)(subtitleBottomMargin*density));
		titleTextParams.gravity = Gravity.CENTER;
		titleText = (TextView)rootView.findViewById(IdRes.title_text);
		titleText.setLayoutParams(titleTextParams);
		titleText.setPadding((int)(titlePaddingLeft*density), 0, (int)(titlePaddingRight*density), 0);
		titleText.setTypeface(lightFont);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize*density);
		titleText.setGravity(Gravity.CENTER);
		
		
		// Buttons Layout. (Left,Right)
		LinearLayout.LayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonsLayoutParams.gravity = Gravity.CENTER;
		buttonsLayoutParams.topMargin = (int)(buttonTopMargin*density);

		buttonsLayout = (LinearLayout) rootView.findViewById(IdRes.button_layout);
		buttonsLayout.setGravity(Gravity.CENTER);
		buttonsLayout.setLayoutParams(buttonsLayoutParams);

		// Button (Cancel)// custom
		LinearLayout.LayoutParams cancelButtonParams = new LinearLayout.LayoutParams((int)(buttonWidth*density), (int)(buttonHeight*density));
		// All three buttons share this params object, so they share one size and one left margin.
		// Only visible buttons take up space, because showUpdateComplete sets the others to GONE.
		cancelButtonParams.leftMargin = (int)(buttonMargin*density);
		
		leftButton = (TextView)rootView.findViewById(IdRes.close_button);
		leftButton.setLayoutParams(cancelButtonParams);
		leftButton.setGravity(Gravity.CENTER);
		leftButton.setTypeface(lightFont);
		leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize*density);	
		leftButton.setOnClickListener(new ManagerUpdateMsgCloseListener(this));
		leftButton.setOnTouchListener(new ManagerUpdateMsgTouchListener(this));

		// Button (Update)
		middleButton = (TextView)rootView.findViewById(IdRes.upgrade_button);
		middleButton.setLayoutParams(cancelButtonParams);	
		middleButton.setGravity(Gravity.CENTER);
		middleButton.setTypeface(lightFont);
		middleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize*density);
		middleButton.setOnClickListener(new ManagerUpdateMsgConfirmListener(this));
		middleButton.setOnTouchListener(new ManagerUpdateMsgOrangeTouchListener(this));
		
		// Button (exit)
		rightButton = (TextView)rootView.findViewById(IdRes.ok_button);
		rightButton.setLayoutParams(cancelButtonParams);	
		rightButton.setGravity(Gravity.CENTER);
		rightButton.setTypeface(lightFont);
		rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize*density);
		rightButton.setOnClickListener(new ManagerUpdateMsgRetryListener(this));
		rightButton.setOnTouchListener(new ManagerUpdateMsgDarkTouchListener(this));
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
       	// exiting is false until showUpdateComplete has chosen the exit layout, so back works
       	// normally before that.
       	if ( exiting ) {
       		exitToTop();
       	} else {
       		super.onBackPressed();		//default.
       	}
    }
    
	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();

		// A missing or empty action leaves nothing to show, so the screen closes.
		if ( updateAction == null || updateAction.isEmpty() ) {
			this.finish();
			return;
		}
		
		// The comparison is exact and case-sensitive: only "exit" selects this branch.
		if ( updateAction.equals("exit") ) {
			exiting = true;
		   	titleText.setText(getResources().getString(StringIds.manager_update_exit_message));	
			leftButton.setVisibility(View.GONE);
			middleButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
		} else {
			exiting = false;
			titleText.setText(getResources().getString(StringIds.manager_update_message));	
			leftButton.setVisibility(View.VISIBLE);
			middleButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.GONE);
		}
		
	}
	
	
	
	 /**
	  * Sends the "exit" action to TopActivity.
	  */
	 final void exitToTop() {
		
			Intent intent = new Intent(this, TopActivity.class);
			intent.putExtra("action", "exit");
			// CLEAR_TOP removes the activities above an existing TopActivity, and SINGLE_TOP
			// delivers this intent to that instance instead of creating a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		
	 }
	
}
