/*
 * Shows a notification dialog that can appear over the lock screen. Its message joins a prefix
 * string, the "name" intent extra and a suffix string. onCreate builds the message and the OK
 * button with sizes scaled by density, and the OK listener gets this activity. Pressing back
 * returns RESULT_OK and closes the dialog.
 */
package com.dorlelia.bagon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.util.DisplayUtil;

public class NotiDialogActivity extends Activity {

	/**
	 * Filled from DisplayUtil in onCreate and used to turn the dp fields below into pixels.
	 */
	private float density;
	private Intent	intent;
	
	// Message Title
	private final float margin = 60.0f;
	/**
	 * These sizes are in dp, e.g. buttonWidth 180 at density 2 gives a 360 px wide button.
	 */
	private final float textSize = 48.0f;

	// Button
	private final float buttonWidth = 180.0f;
	private final float buttonHeight = 55.0f;
	private final float buttonTextSize = 30.0f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// After the layout is set, window flags let the dialog show over the lock screen, turn the
		// screen on and dismiss the keyguard.
		setContentView(LayoutIds.activity_noti_dialog);

		// Set Flag
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		density = DisplayUtil.getScale(getApplicationContext());

		Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Light_0.otf");

		// get the intent
		intent = getIntent();

		// put content
		LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		messageParams.topMargin = (int) (margin * density);
		messageParams.leftMargin = (int) (margin * density);
		messageParams.rightMargin = (int) (margin * density);
		messageParams.bottomMargin = (int) (margin * density);

		TextView messageView = (TextView) findViewById(IdRes.message_text);
		messageView.setTypeface(lightFont);
		messageView.setLayoutParams(messageParams);
		messageView.setGravity(Gravity.CENTER);
		// customize the popup
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * density);
		// set text
		String friendlyName = intent.getStringExtra("name");
		// The message is prefix resource + name extra + suffix resource, joined with no added
		// spaces.
		messageView.setText(getResources().getString(StringIds.noti_dialog_message_prefix)
				+ friendlyName + getResources().getString(StringIds.noti_dialog_message_suffix));

		LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams((int) (buttonWidth * density),
				(int) (buttonHeight * density));

		// okParams sets only width and height, with no margins.
		TextView okView = (TextView) findViewById(IdRes.ok_button);
		okView.setTypeface(lightFont);
		okView.setLayoutParams(okParams);
		// customize
		okView.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize * density);

		// The listener receives this activity, so it can set a result and finish it.
		okView.setOnClickListener(new NotiDialogOkListener(this));

	}

	@Override
	public void onBackPressed() {
		// If back button pressed, set result code -1
		setResult(RESULT_OK);
		finish();
	}

}
