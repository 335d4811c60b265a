/*
 * Shows a full-screen text message passed in the "msg" intent extra, under a styled title bar with
 * a close button. Everything is set up once in onCreate, with sizes scaled by the display density.
 * The back key only finishes the screen.
 */
package com.dorlelia.bagon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.util.DisplayUtil;

/**
 * Extends Activity directly, not the CloudClientActivity base, so it works out its own density and
 * fonts.
 */
public class MessagePopupActivity extends Activity {

	private final int backgroundColor = Color.parseColor("#2d2d2d");
	private float density;
	private Intent	intent;
	
	private static final MenuCategory titleStyle = MenuCategory.DORLELIA_LIST;
	private TitlebarLayout titlebar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.activity_message_popup);
		// Taken from DisplayUtil because this class has no inherited density field.
		density = DisplayUtil.getScale(getApplicationContext());

		Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Light_0.otf");
		Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Regular.otf");

		//Set content background
		FrameLayout imageBack = (FrameLayout)findViewById(IdRes.background_frame);
		imageBack.setBackgroundColor(backgroundColor);
		
		// get the intent
		intent = getIntent();
		String body = intent.getStringExtra("msg");

		// titlebar
		titlebar = (TitlebarLayout) findViewById(IdRes.titlebar);
		titlebar.applyStyle(titleStyle);
		titlebar.setTitle(StringIds.message_popup_title);
		// Brought to front so the title bar draws over the content it overlaps.
		titlebar.bringToFront();
		
		// Close button
		titlebar.showCloseButton(new MessagePopupBackListener(this));
		
		// MessageTitle
		LinearLayout.LayoutParams messageTitleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// 60 dp on every side, e.g. 90 px at density 1.5.
		messageTitleParams.topMargin = (int) (60.0f * density);
		messageTitleParams.leftMargin = (int) (60.0f * density);
		messageTitleParams.rightMargin = (int) (60.0f * density);
		messageTitleParams.bottomMargin = (int) (60.0f * density);

		TextView messageView = (TextView) findViewById(IdRes.message_text);
		messageView.setTypeface(regularFont);
		// The text size set next is 24 × density × 2 in raw pixels, e.g. 72 px at density 1.5.
		messageView.setLayoutParams(messageTitleParams);
		// customize the popup
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24.0f * density * 2);
		// set text
		messageView.setText(body);
	}
	
	@Override
	 public void onBackPressed() {
	  // Back only closes the popup, with no result set.
	  finish();
	 }

}
