/*
 * Shows a popup with an icon, a message and a confirm button, sizing each by density in onCreate
 * while keeping the button hidden. showUpdateComplete then reads the device's point balance, sets
 * canViewLog and the message to match, and reveals the button. The button carries a close listener
 * and a touch listener, each given this activity.
 */
package com.dorlelia.bagon.activity.arm;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;

public class PopupConsumePointActivity extends CloudClientActivity
{		
	private LinearLayout footerLayout;
	private View rootView;
	private ImageView iconView;
	private TextView messageView;
	private LinearLayout buttonLayout;
	private TextView confirmButton;
	
	/**
	 * Layout amounts in density units; each is multiplied by density and cast to int, so
	 * iconTopMargin 280 at density 1.5 gives 420 px.
	 */
	private float iconTopMargin = 280.0f;
	private float iconBottomMargin = 70.0f;
	private float iconWidth = 70.0f;
	private float iconHeight = 70.0f;

	private float messagePaddingLeft = 60.0f;
	private float messagePaddingRight = 60.0f;
	private float messageTopMargin = 10.0f;
	private float messageTextSize = 50.0f;

	private float buttonTopMargin = 70.0f;
	
	/**
	 * Stays false until showUpdateComplete finds at least one point on the device.
	 */
	boolean canViewLog = false;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	LayoutInflater inflater = LayoutInflater.from(PopupConsumePointActivity.this);
        rootView = inflater.inflate(ResourceIds.LayoutIds.popup_consume_point, null);
        
        footerLayout = getOverlayLayout();
		footerLayout.setClickable(true);
    	
        attachContent(rootView, MenuCategory.SECURITY, true);
        
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int)(iconWidth * density), (int)(iconHeight * density));
        p.gravity = Gravity.CENTER_HORIZONTAL;
        p.topMargin = (int) (iconTopMargin * density);
        p.bottomMargin = (int) (iconBottomMargin * density);
        iconView = (ImageView)rootView.findViewById(ResourceIds.IdRes.popup_icon);
        iconView.setLayoutParams(p);
        
        LinearLayout.LayoutParams p0 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		    // Only the top margin is set here; the side space comes from the padding applied
		    // below.
		    p0.setMargins(0, (int) (messageTopMargin * density), 0, 0);
		
		p0.gravity = Gravity.CENTER;
		
		messageView = (TextView) rootView.findViewById(ResourceIds.IdRes.popup_message);
		messageView.setLayoutParams(p0);
		messageView.setPadding((int)(messagePaddingLeft * density), 0, (int)(messagePaddingRight * density), 0);
		messageView.setTypeface(regularFont);
		// A pixel size already scaled by density: 50 at density 2.0 gives 100 px, with no font
		// scale applied.
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize * density);
		messageView.setGravity(Gravity.CENTER);
		
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
		p2.gravity = Gravity.CENTER;
		p2.topMargin = (int) (buttonTopMargin * density);
		
		buttonLayout = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.popup_button_layout);
		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.setLayoutParams(p2);
		
		// buttonWidth, buttonHeight, buttonMargin and buttonTextSize come from CloudClientActivity.
		LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams((int)(buttonWidth * density), (int)(buttonHeight * density));
		p1.leftMargin = (int)(buttonMargin * density);
		
		confirmButton = (TextView) rootView.findViewById(ResourceIds.IdRes.popup_confirm_button);
		confirmButton.setLayoutParams(p1);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setTypeface(regularFont);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize * density);
		
		confirmButton.setBackgroundColor(MenuCategory.SECURITY.getSecondaryResId());
		
		confirmButton.setOnClickListener(new PopupCloseListener(this));
		confirmButton.setOnTouchListener(new SecurityTouchListener(PopupConsumePointActivity.this));
		// Hidden until showUpdateComplete has a point balance to report, so the button cannot be
		// pressed before the message is set.
		confirmButton.setVisibility(View.GONE);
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
		super.showUpdateComplete();
		// Any balance below 1.0 counts as none, so 0.5 shows the no-point message while exactly
		// 1.0 is enough.
		if(device.getPoints() < 1.0)
		{
			canViewLog = false;
			messageView.setText("No point to see the log.");
			// Both branches show the button; only canViewLog and the message text differ between
			// them.
			confirmButton.setVisibility(View.VISIBLE);
		}
		else
		{
			canViewLog = true;
			messageView.setText("1 point is consumed to see the log.");
			confirmButton.setVisibility(View.VISIBLE);
		}
	}
}
